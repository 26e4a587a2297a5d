/*
 * Identifies overlay kinds by short id. fromId takes an int, scans the constants, and returns
 * DEFAULT when nothing matches, so fromId(10) gives EXPLORE_ICON and fromId(11) gives DEFAULT.
 */
package com.hello.hello.enums;

public enum OverlayType {
    DEFAULT(0),
    JOT_OVERLAY(1),
    PLACEHOLDER(2),
    SIDE_MENU(3),
    REG_STANDARD(4),
    GUEST_FOLIO(5),
    CREATE_COMMUNITY_UNLOCKED(6),
    CREATE_COMMUNITY_LOCKED(7),
    PICK_ANOTHER_HAVE_ALREADY(8),
    GUEST_LIST(9),
    EXPLORE_ICON(10);

    private short id;

    OverlayType(int id) {
        this.id = (short)id;
    }

    public static OverlayType fromId(int id) {
        for (OverlayType overlayType : OverlayType.values()) {
            if (overlayType.id == id) {
                return overlayType;
            }
        }

        return DEFAULT;
    }

    public short getId() {
        return id;
    }
}
