package backend;

/** The sessions the backend stand-in holds open. */
public final class Sessions {
    private Sessions() {}

    /** How many sessions of this user the backend holds open. */
    public static long open(String userId) {
        return Api.st.sessions.values().stream().filter(userId::equals).count();
    }
}
