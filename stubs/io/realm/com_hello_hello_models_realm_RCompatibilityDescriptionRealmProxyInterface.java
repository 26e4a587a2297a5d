// Stand-in for the interface that Realm's annotation processor generates for RCompatibilityDescription: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxyInterface {
    String realmGet$description();
    String realmGet$id();
    void realmSet$description(String value);
    void realmSet$id(String value);
}
