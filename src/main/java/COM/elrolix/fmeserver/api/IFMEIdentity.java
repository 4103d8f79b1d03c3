package COM.elrolix.fmeserver.api;

import java.util.Optional;

/**
 * The identity a request is made under.
 */
public interface IFMEIdentity {

    enum LoginType {
        USER,
        RESTRICTEDTOKEN
    }

    LoginType getLoginType();

    String getUserName();

    /**
     * Returned as Optional, so callers must handle an identity that has no token.
     */
    Optional<String> getRestrictedToken();
}
