/*
 * Hides the soft keyboard whenever a friends tab loses selection, so a keyboard opened in one tab
 * does not stay up after switching.
 */
package com.hello.hello.friends;

import com.google.android.material.tabs.TabLayout;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.EmptyTabSelectedListener;

class TabSelectedListener extends EmptyTabSelectedListener {

    final FriendsFragment fragment;

    TabSelectedListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        CommonUtils.setSoftKeyboardVisible(false, fragment.getActivity());
    }
}
