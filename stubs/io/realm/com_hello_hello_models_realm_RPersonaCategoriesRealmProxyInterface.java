// Stand-in for the interface that Realm's annotation processor generates for RPersonaCategories: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_hello_hello_models_realm_RPersonaCategoriesRealmProxyInterface {
    String realmGet$Art();
    String realmGet$Beauty();
    String realmGet$Education();
    String realmGet$Entertainment();
    String realmGet$Fitness();
    String realmGet$Food();
    String realmGet$Funny();
    String realmGet$Hobbies();
    String realmGet$Lifestyle();
    String realmGet$Nature();
    String realmGet$Nightlife();
    String realmGet$Outdoor();
    String realmGet$Professional();
    String realmGet$Relationships();
    String realmGet$Science();
    String realmGet$Service();
    String realmGet$Sports();
    void realmSet$Art(String value);
    void realmSet$Beauty(String value);
    void realmSet$Education(String value);
    void realmSet$Entertainment(String value);
    void realmSet$Fitness(String value);
    void realmSet$Food(String value);
    void realmSet$Funny(String value);
    void realmSet$Hobbies(String value);
    void realmSet$Lifestyle(String value);
    void realmSet$Nature(String value);
    void realmSet$Nightlife(String value);
    void realmSet$Outdoor(String value);
    void realmSet$Professional(String value);
    void realmSet$Relationships(String value);
    void realmSet$Science(String value);
    void realmSet$Service(String value);
    void realmSet$Sports(String value);
}
