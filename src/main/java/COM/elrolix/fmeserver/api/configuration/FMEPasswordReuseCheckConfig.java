/*
 * Holds whether password reuse checks are on and how many earlier passwords may not be reused.
 */
package COM.elrolix.fmeserver.api.configuration;

public class FMEPasswordReuseCheckConfig implements IFMEPasswordReuseCheckConfig {

    private final boolean isEnabled;
    private final int numPasswordsIneligibleForReuse;

    public FMEPasswordReuseCheckConfig(boolean isEnabled, int numPasswordsIneligibleForReuse) {
        this.isEnabled = isEnabled;
        this.numPasswordsIneligibleForReuse = numPasswordsIneligibleForReuse;
    }
}
