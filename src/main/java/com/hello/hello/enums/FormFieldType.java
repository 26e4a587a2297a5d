package com.hello.hello.enums;

public enum FormFieldType {
    INPUT("INPUT"),
    TEXT_AREA("TEXT_AREA"),
    DROP_DOWN("DROP_DOWN"),
    RADIO("RADIO"),
    CHECKBOX("CHECKBOX"),
    DATE("DATE"),
    MONTH_YEAR_PICKER("MONTH_YEAR_PICKER"),
    YEAR_PICKER("YEAR_PICKER"),
    /**
     * Fallback for unknown field types, and also the match for the literal "NONE".
     */
    NONE("NONE");

    private String networkString;

    FormFieldType(String networkString) {
        this.networkString = networkString;
    }

    /**
     * Gets the FormFieldType whose getNetworkString method corresponds to the given String,
     * or NONE if no FormFieldType has a match.
     *
     * @param queryString the string to match.
     * @return the matching FormFieldType, or NONE if there is no match.
     */
    public static FormFieldType fromNetworkString(String queryString) {
        // Exact, case-sensitive match; lower-case or null input returns NONE.
        for (FormFieldType type : FormFieldType.values()) {
            if (type.getNetworkString().equals(queryString)) {
                return type;
            }
        }

        return NONE;
    }

    public String getNetworkString() {
        return networkString;
    }
}
