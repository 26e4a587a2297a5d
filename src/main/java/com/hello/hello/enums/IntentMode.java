package com.hello.hello.enums;

/**
 * This enumeration is a list of valid modes in which to launch new activities with intents.
 *
 */
public enum IntentMode {
    /**
     * These constants carry no fields; only their names distinguish them.
     */
    INTENT,

    INTENT_REQUEST
}
