/*
 * Enumerates seven entity kinds, including UNKNOWN, with no data attached.
 */
package com.hello.hello.enums;

public enum EntityKind {
    USER,
    JOT,
    CONVERSATION,
    COMMUNITY,
    UNKNOWN,
    ONBOARDING,
    COMMUNITY_PERSONA_UNLOCK,
}
