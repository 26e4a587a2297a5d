// Stand-in for the interface that Realm's annotation processor generates for RConnectionSuggestion: its realmGet$/realmSet$ field accessors.
package io.realm;

import java.util.Date;

public interface com_hello_hello_models_realm_RConnectionSuggestionRealmProxyInterface {
    double realmGet$ageScore();
    String realmGet$bestJotsCSV();
    double realmGet$compatibilityScore();
    double realmGet$distanceScore();
    String realmGet$icebreakerMessage();
    Date realmGet$icebreakerMessageCreatedDate();
    String realmGet$icebreakerMessagePersonaIdsCSV();
    String realmGet$icebreakerMessageSenderId();
    boolean realmGet$incognito();
    Boolean realmGet$isIcebreaker();
    int realmGet$myAffinityRank();
    double realmGet$personaScore();
    int realmGet$score();
    short realmGet$syncStatusValue();
    String realmGet$userId();
    void realmSet$ageScore(double value);
    void realmSet$bestJotsCSV(String value);
    void realmSet$compatibilityScore(double value);
    void realmSet$distanceScore(double value);
    void realmSet$icebreakerMessage(String value);
    void realmSet$icebreakerMessageCreatedDate(Date value);
    void realmSet$icebreakerMessagePersonaIdsCSV(String value);
    void realmSet$icebreakerMessageSenderId(String value);
    void realmSet$incognito(boolean value);
    void realmSet$isIcebreaker(Boolean value);
    void realmSet$myAffinityRank(int value);
    void realmSet$personaScore(double value);
    void realmSet$score(int value);
    void realmSet$syncStatusValue(short value);
    void realmSet$userId(String value);
}
