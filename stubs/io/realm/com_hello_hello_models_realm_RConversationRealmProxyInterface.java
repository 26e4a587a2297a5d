// Stand-in for the interface that Realm's annotation processor generates for RConversation: its realmGet$/realmSet$ field accessors.
package io.realm;

import java.util.Date;

public interface com_hello_hello_models_realm_RConversationRealmProxyInterface {
    String realmGet$conversationId();
    Date realmGet$createdDate();
    String realmGet$friendStatusValue();
    boolean realmGet$hasUnreadMessages();
    String realmGet$lastParticipantUserId();
    Date realmGet$modifiedDate();
    short realmGet$participantRelationValue();
    String realmGet$participantUserId();
    String realmGet$snippet();
    short realmGet$syncStatusValue();
    String realmGet$userSearchName();
    void realmSet$conversationId(String value);
    void realmSet$createdDate(Date value);
    void realmSet$friendStatusValue(String value);
    void realmSet$hasUnreadMessages(boolean value);
    void realmSet$lastParticipantUserId(String value);
    void realmSet$modifiedDate(Date value);
    void realmSet$participantRelationValue(short value);
    void realmSet$participantUserId(String value);
    void realmSet$snippet(String value);
    void realmSet$syncStatusValue(short value);
    void realmSet$userSearchName(String value);
}
