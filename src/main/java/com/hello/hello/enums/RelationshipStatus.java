package com.hello.hello.enums;

import com.hello.hello.R;

public enum RelationshipStatus {
    /**
     * Columns: network string, display string, ribbon drawable, edit-screen drawable, color.
     * Network names differ from the display keys, e.g. AVAILABLE shows common_single. Map by
     * network string, not by label.
     */
    AVAILABLE("AVAILABLE", R.string.common_single, R.drawable.vector_relationship_ribbon_single,
            R.drawable.vector_relationship_circle_ribbon, R.color.hGreenSingle),
    COMPLICATED("COMPLICATED", R.string.common_complicated, R.drawable.vector_relationship_ribbon_complicated,
            R.drawable.vector_relationship_circle_ribbon, R.color.hYellowComplicated),
    COMMITTED("COMMITTED", R.string.common_taken, R.drawable.vector_relationship_ribbon_taken,
            R.drawable.vector_relationship_circle_ribbon, R.color.hRedTaken),
    /**
     * UNKNOWN has no ribbon image but its own edit circle; the three known statuses share one edit
     * drawable.
     */
    UNKNOWN("UNKNOWN", R.string.common_no_comment, R.drawable.none,
            R.drawable.vector_relationship_circle_undefined, R.color.hBlackUnknown);

    private String networkString;
    private int displayString;
    private int imageId;
    private int editImageId;
    private int colorId;

    RelationshipStatus(String networkString, int displayString, int imageId, int editImageId, int color) {
        this.networkString = networkString;
        this.displayString = displayString;
        this.imageId = imageId;
        this.editImageId = editImageId;
        this.colorId = color;
    }

    /**
     * Gets the RelationshipStatus whose getNetworkString method corresponds to the given String,
     * or UNKNOWN if no RelationshipStatus has a match.
     *
     * @param queryString the string to match.
     * @return the matching RelationshipStatus, or UNKNOWN if there is no match.
     */
    public static RelationshipStatus fromNetworkString(String queryString) {
        // Reads the field directly. The match is exact and case-sensitive, and null returns
        // UNKNOWN.
        for (RelationshipStatus status : RelationshipStatus.values()) {
            if (status.networkString.equals(queryString)) {
                return status;
            }
        }

        return UNKNOWN;
    }

    public String getNetworkString() {
        return networkString;
    }

    public int getImageId() {
        return imageId;
    }
}
