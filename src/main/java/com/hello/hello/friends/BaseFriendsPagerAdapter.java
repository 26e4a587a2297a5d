package com.hello.hello.friends;

/**
 * Pager adapter backed by a fragment manager.
 */
public abstract class BaseFriendsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Passes the fragment manager straight to the superclass and adds no behaviour.
     */
    public BaseFriendsPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }
}
