package backend;

import java.util.Set;
import java.util.stream.Collectors;

/** The sessions the backend stand-in holds open. */
public final class Sessions {
    private Sessions() {}

    /** The ids of the sessions of this user that the backend holds open. */
    public static Set<String> open(String userId) {
        synchronized (Api.class) {
            return Api.st.sessions.entrySet().stream().filter(e -> userId.equals(e.getValue())).map(e -> e.getKey()).collect(Collectors.toSet());
        }
    }
}
