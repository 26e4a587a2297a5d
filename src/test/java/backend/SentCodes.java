package backend;

/** The verification codes the backend stand-in "sent", as a user would read them from mail or SMS. */
public final class SentCodes {
    private SentCodes() {}

    public static String registration(String emailOrPhone) {
        return Api.st.codes.get("reg:" + emailOrPhone);
    }

    /** The code of a verification link sent to an email address or phone number (stored as verify:&lt;code&gt;). */
    public static String verification(String emailOrPhone) {
        return Api.st.codes.entrySet().stream().filter(e -> e.getKey().startsWith("verify:") && e.getValue().endsWith("\n" + emailOrPhone))
                .map(e -> e.getKey().substring("verify:".length())).findFirst().orElse(null);
    }

    public static String get(String purpose, String emailOrPhone) {
        return Api.st.codes.get(purpose + ":" + emailOrPhone);
    }
}
