/*
 * Result of checking a name: VALID, or one reason the name failed.
 */
package com.hello.hello.enums;

public enum NameValidationResult {
    VALID,
    MINIMUM_LENGTH_INVALID,
    MAXIMUM_LENGTH_INVALID,
    HAS_EMOJI,
    HAS_NUMBERS
}
