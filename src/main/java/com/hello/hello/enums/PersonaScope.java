package com.hello.hello.enums;

/**
 * An enumeration of which personas are to be searched in a retrieval.
 *
 */
public enum PersonaScope {
    MY_PERSONA(0),
    BASE(1),
    ALL(2);

    private int id;

    PersonaScope(int id) {
        this.id = id;

    }

    /**
     * Unknown ids fall back to MY_PERSONA, so fromId(7) returns MY_PERSONA rather than null.
     */
    public static PersonaScope fromId(int id) {

        for (PersonaScope filter : values()) {
            if (filter.getId() == id) {
                return filter;
            }
        }
        return MY_PERSONA;
    }

    public int getId() {
        return id;
    }
}
