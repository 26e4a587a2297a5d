package com.hello.hello.friends;

/**
 * Pager adapter backed by a fragment manager.
 */
public abstract class FriendsPagerAdapter2 extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Passes the fragment manager straight to the superclass and adds no behaviour.
     */
    public FriendsPagerAdapter2(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }
}
