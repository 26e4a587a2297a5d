// Stand-in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth).
package com.google.firebase.auth;

/** The outcome of a successful sign-in. */
public interface AuthResult {
}
