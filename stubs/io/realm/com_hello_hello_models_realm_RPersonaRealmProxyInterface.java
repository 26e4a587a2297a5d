// Stand-in for the interface that Realm's annotation processor generates for RPersona: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_hello_hello_models_realm_RPersonaRealmProxyInterface {
    int realmGet$backgroundColor();
    int realmGet$backgroundTextColor();
    int realmGet$color();
    int realmGet$communityUnlockPrice();
    String realmGet$femaleDescription();
    String realmGet$femaleName();
    String realmGet$femaleShortName();
    String realmGet$icebreakerMessage();
    boolean realmGet$isMature();
    String realmGet$maleDescription();
    String realmGet$maleName();
    String realmGet$maleShortName();
    int realmGet$personaId();
    int realmGet$primaryTextColor();
    String realmGet$rawDescription();
    String realmGet$rawName();
    int realmGet$secondaryTextColor();
    String realmGet$title();
    String realmGet$topContributorsCSV();
    void realmSet$backgroundColor(int value);
    void realmSet$backgroundTextColor(int value);
    void realmSet$color(int value);
    void realmSet$communityUnlockPrice(int value);
    void realmSet$femaleDescription(String value);
    void realmSet$femaleName(String value);
    void realmSet$femaleShortName(String value);
    void realmSet$icebreakerMessage(String value);
    void realmSet$isMature(boolean value);
    void realmSet$maleDescription(String value);
    void realmSet$maleName(String value);
    void realmSet$maleShortName(String value);
    void realmSet$personaId(int value);
    void realmSet$primaryTextColor(int value);
    void realmSet$rawDescription(String value);
    void realmSet$rawName(String value);
    void realmSet$secondaryTextColor(int value);
    void realmSet$title(String value);
    void realmSet$topContributorsCSV(String value);
}
