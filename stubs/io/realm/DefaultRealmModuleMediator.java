// Stand-in for io.realm.DefaultRealmModuleMediator, which Realm's annotation processor generates from the app's models: the schema (model classes and primary keys).
package io.realm;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class DefaultRealmModuleMediator {
    private static final String PACKAGE = "com.hello.hello.models.realm.";

    /**
     * Model class name to primary key field name (null: no primary key). A field annotated with
     * {@link io.realm.annotations.PrimaryKey} in the model is the key as well.
     */
    static final Map<String, String> MODELS;

    static {
        Map<String, String> models = new LinkedHashMap<>();
        models.put("RAchievement", "achievementId");
        models.put("RAchievementCriteria", null);
        models.put("RAchievementInfo", "achievementId");
        models.put("RAchievementProgress", "achievementId");
        models.put("RComment", "commentId");
        models.put("RCommunity", "communityId");
        models.put("RCompatibilityDescription", "id");
        models.put("RConnectionSuggestion", "userId");
        models.put("RConversation", "conversationId");
        models.put("RExpression", "expressionId");
        models.put("RGift", "giftId");
        models.put("RHeroClass", "id");
        models.put("RJot", "jotId");
        models.put("RJotComment", "commentId");
        models.put("RMessage", "messageId");
        models.put("RNotification", "notificationId");
        models.put("RPersona", "personaId");
        models.put("RPersonaCategories", null);
        models.put("RProfileFact", "uniqueId");
        models.put("RProfileFactAnswer", null);
        models.put("RUser", "userId");
        models.put("RUserCoverImage", null);
        models.put("RUserHeadline", null);
        models.put("RUserPersonaDetails", null);
        MODELS = Collections.unmodifiableMap(models);
    }

    private DefaultRealmModuleMediator() {
    }

    static Class<? extends RealmModel> modelClass(String simpleName) {
        try {
            return Class.forName(PACKAGE + simpleName).asSubclass(RealmModel.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Model class missing from the build: " + simpleName, e);
        }
    }
}
