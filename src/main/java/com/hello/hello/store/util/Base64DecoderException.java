package com.hello.hello.store.util;

/**
 * Thrown when Base64 text can't be decoded.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
