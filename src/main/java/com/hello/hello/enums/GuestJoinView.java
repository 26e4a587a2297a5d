/*
 * Pairs each of four guest join screens with a numeric id and a layout resource, and callers read
 * the layout through getLayoutId.
 */
package com.hello.hello.enums;

import com.hello.hello.R;

public enum GuestJoinView {
    PERSONA_VIEW(1, R.layout.guest_join_hello_view_a),
    FEATURES_LIST(2, R.layout.guest_join_hello_view_b),
    CENTRAL_BUTTON(3, R.layout.guest_join_hello_view_c),
    FACES(4, R.layout.guest_join_hello_view_d);

    private int id, layoutId;

    GuestJoinView(int id, int layoutId) {
        this.id = id;
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return this.layoutId;
    }
}
