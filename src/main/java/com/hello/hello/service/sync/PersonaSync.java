package com.hello.hello.service.sync;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.promise.Promise.FaultCallback;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoints.UserApi;
import com.hello.hello.service.discovery.DiscoveryFolioJotsLoader;
import com.hello.hello.service.discovery.PersonaStatsFetch;

import org.json.JSONObject;

/**
 * Persona activation with optimistic local updates that are undone when the server request faults.
 */
public class PersonaSync extends ServiceBase {

    /**
     * Activates a user's Persona.
     *
     * @param personaId  The Persona Id to be activated.
     * @return A Promise that will be fulfilled when the server response is received.
     */
    public static Promise<Void> activatePersonas(int personaId) {
        Trace myTrace = FirebasePerformance.startTrace("syncPersonasActivate");
        // Added locally before the request. The rollback below removes it again on fault.
        addActivePersona(personaId);

        final FaultCallback rollback = fault -> removeActivePersona(personaId);

        final Promise<JSONObject> promise = fetchJson(new UserApi().activatePersona(personaId));
        promise.addFaultCallback(rollback);
        final Promise<Void> voidPromise = promise.toVoid();
        myTrace.stop();
        return voidPromise;
    }

    /**
     * Deactivates a user's Persona.
     *
     * @param personaId  The Persona Id to be deactivated.
     * @return A Promise that will be fulfilled when the server response is received.
     */
    public static Promise<Void> deactivatePersonas(int personaId) {
        Trace myTrace = FirebasePerformance.startTrace("syncPersonasDeactivate");
        // Removed locally before the request. The rollback below adds it back on fault.
        removeActivePersona(personaId);

        final FaultCallback rollback = fault ->
        {
            addActivePersona(personaId);
        };

        final Promise<JSONObject> promise = fetchJson(new UserApi().deactivatePersona(personaId));
        promise.addFaultCallback(rollback);
        final Promise<Void> voidPromise = promise.toVoid();
        myTrace.stop();
        return voidPromise;
    }


    public static Promise<Void> listDiscovery(int catId) {
        Trace myTrace = FirebasePerformance.startTrace("syncPersonaListDiscovery");
        Promise<Void> promise = new DiscoveryFolioJotsLoader(catId).loadDiscoveryJots();
        myTrace.stop();
        return promise;
    }

    /**
     * Marks the given persona as active both in local memory and in the local database.
     *  @param personaId  The Persona Id to be activated.
     *
     */
    private static void addActivePersona(int personaId) {

        final UserData userData = UserData.getInstance();
        userData.addPersonaId(personaId);
        userData.notifyListeners();

        // Read after the change, so the stored CSV already includes the new persona. It is copied
        // into a local so the database write uses this value.
        final String personaIdsCSV = userData.getPersonaIds();

        executeOnObjectSafely(RUser.class, userData.getUserId(), (realm, rUser) -> rUser.setPersonaIdsCSV(personaIdsCSV));
    }

    /**
     * Removes an active persona from both local memory and the local database.
     * @param personaId  The Persona Id to be deactivated.
     */
    private static void removeActivePersona(int personaId) {

        final UserData userData = UserData.getInstance();
        userData.removePersonaId(personaId);
        userData.notifyListeners();

        // Read after the removal, so the stored CSV no longer contains the persona.
        final String personaIdsCSV = userData.getPersonaIds();

        executeOnObjectSafely(RUser.class, userData.getUserId(), (realm, rUser) -> rUser.setPersonaIdsCSV(personaIdsCSV));
    }

    /**
     * Gets the stats for the personas.
     *
     * @return A Promise that will be fulfilled when the server response is received.
     */
    public static Promise<Void> listStats() {
        Trace myTrace = FirebasePerformance.startTrace("syncPersonasListStats");

        final Promise<Void> promise = new PersonaStatsFetch().load();
        myTrace.stop();
        return promise;
    }

}
