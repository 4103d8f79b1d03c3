/*
 * Holds whether password expiry is on and how many days a password stays valid; both values are
 * fixed.
 */
package COM.elrolix.fmeserver.api.configuration;

public class FMEPasswordExpirationConfig implements IFMEPasswordExpirationConfig {

    private final boolean isEnabled;
    private final long daysUntilExpiration;

    public FMEPasswordExpirationConfig(boolean isEnabled, long daysUntilExpiration) {
        this.isEnabled = isEnabled;
        this.daysUntilExpiration = daysUntilExpiration;
    }
}
