// Stand-in for io.realm.Case (Realm Java): case sensitivity of a string condition.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
