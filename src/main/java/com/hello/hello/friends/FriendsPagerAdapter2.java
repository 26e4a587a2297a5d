package com.hello.hello.friends;

/**
 * Pager adapter backed by a fragment manager.
 */
public class FriendsPagerAdapter2 extends androidx.fragment.app.B {

    /**
     * Passes the fragment manager straight to the superclass and adds no behaviour.
     */
    public FriendsPagerAdapter2(androidx.fragment.app.o fm) {
        super(fm);
    }
}
