/*
 * Query handles for the fields of RConnectionSuggestion, built once at class load and shared. Each
 * binds the model class to a field name literal that must match the model exactly, and the generic
 * parameter confines the handle to queries over this model.
 */
package com.lorvera.android.realmtypesafequery.fields;

import com.hello.hello.models.realm.RConnectionSuggestion;
import com.lorvera.android.realmtypesafequery.properties.BooleanProperty;
import com.lorvera.android.realmtypesafequery.properties.DateProperty;
import com.lorvera.android.realmtypesafequery.properties.FloatProperty;
import com.lorvera.android.realmtypesafequery.properties.IntProperty;
import com.lorvera.android.realmtypesafequery.properties.NumericProperty;
import com.lorvera.android.realmtypesafequery.properties.StringKeyProperty;
import com.lorvera.android.realmtypesafequery.properties.StringProperty;

public class ConnectionSuggestionFields {
    /**
     * userId is the only StringKeyProperty here; the remaining string fields are plain
     * StringProperty handles.
     */
    public static final StringKeyProperty<RConnectionSuggestion> userId = new StringKeyProperty<>(RConnectionSuggestion.class, "userId");
    public static final IntProperty<RConnectionSuggestion> score = new IntProperty<>(RConnectionSuggestion.class, "score");
    public static final BooleanProperty<RConnectionSuggestion> incognito = new BooleanProperty<>(RConnectionSuggestion.class, "incognito");
    /**
     * The four fields from personaScore to compatibilityScore use FloatProperty, unlike score
     * itself, which is an IntProperty, so the two kinds of score take different handle types.
     */
    public static final FloatProperty<RConnectionSuggestion> personaScore = new FloatProperty<>(RConnectionSuggestion.class, "personaScore");
    public static final FloatProperty<RConnectionSuggestion> distanceScore = new FloatProperty<>(RConnectionSuggestion.class, "distanceScore");
    public static final FloatProperty<RConnectionSuggestion> ageScore = new FloatProperty<>(RConnectionSuggestion.class, "ageScore");
    public static final FloatProperty<RConnectionSuggestion> compatibilityScore = new FloatProperty<>(RConnectionSuggestion.class, "compatibilityScore");
    public static final BooleanProperty<RConnectionSuggestion> isIcebreaker = new BooleanProperty<>(RConnectionSuggestion.class, "isIcebreaker");
    /**
     * Being StringProperty handles, bestJotsCSV and icebreakerMessagePersonaIdsCSV can be passed
     * to containsItem(), which matches one entry of a separator-joined field when the caller gives
     * the separator.
     */
    public static final StringProperty<RConnectionSuggestion> bestJotsCSV = new StringProperty<>(RConnectionSuggestion.class, "bestJotsCSV");
    public static final IntProperty<RConnectionSuggestion> myAffinityRank = new IntProperty<>(RConnectionSuggestion.class, "myAffinityRank");
    public static final NumericProperty<RConnectionSuggestion> syncStatusValue = new NumericProperty<>(RConnectionSuggestion.class, "syncStatusValue");
    public static final StringProperty<RConnectionSuggestion> icebreakerMessageSenderId = new StringProperty<>(RConnectionSuggestion.class, "icebreakerMessageSenderId");
    public static final StringProperty<RConnectionSuggestion> icebreakerMessagePersonaIdsCSV = new StringProperty<>(RConnectionSuggestion.class, "icebreakerMessagePersonaIdsCSV");
    public static final StringProperty<RConnectionSuggestion> icebreakerMessage = new StringProperty<>(RConnectionSuggestion.class, "icebreakerMessage");
    /**
     * icebreakerMessageCreatedDate is the sole DateProperty here, so date filters on suggestions
     * go through it.
     */
    public static final DateProperty<RConnectionSuggestion> icebreakerMessageCreatedDate = new DateProperty<>(RConnectionSuggestion.class, "icebreakerMessageCreatedDate");
}
