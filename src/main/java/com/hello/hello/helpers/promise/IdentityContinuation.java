package com.hello.hello.helpers.promise;

/**
 * IdentityContinuation just returns the result provided to it.
 *
 */
public final class IdentityContinuation implements Promise.Continuation {
    /**
     * One stateless shared instance. It is a raw type, so it fits any Continuation through an
     * unchecked conversion.
     */
    public static final IdentityContinuation INSTANCE = new IdentityContinuation();

    private IdentityContinuation() {}

    @Override
    public final Object apply(Object result) throws Fault {
        return result;
    }
}
