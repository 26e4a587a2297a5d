package backend;

/** The verification codes the backend stand-in "sent", as a user would read them from mail or SMS. */
public final class SentCodes {
    private SentCodes() {}

    public static String registration(String emailOrPhone) {
        return Api.st.codes.get("reg:" + emailOrPhone);
    }

    public static String get(String purpose, String emailOrPhone) {
        return Api.st.codes.get(purpose + ":" + emailOrPhone);
    }
}
