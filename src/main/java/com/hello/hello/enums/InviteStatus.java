/*
 * Pairs each invite state with the string resource for its label. DEFAULT holds -1 instead, so
 * check for it before resolving the resource.
 */
package com.hello.hello.enums;

import com.hello.hello.R;

public enum InviteStatus {
    DEFAULT(-1),
    INVITE(R.string.common_invite),
    INVITED(R.string.common_invited),
    COMMUNITY_MEMBER(R.string.common_member),
    COMMUNITY_LEADER(R.string.common_leader),
    REQUEST(R.string.friend_requests_title);

    private int displayStringRes;

    InviteStatus(int displayStringRes) {
        this.displayStringRes = displayStringRes;
    }

    public int getDisplayStringRes() {
        return displayStringRes;
    }
}
