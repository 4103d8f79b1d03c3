/*
 * Marker type for password expiry settings; it declares no methods.
 */
package COM.elrolix.fmeserver.api.configuration;

public interface IFMEPasswordExpirationConfig {
}
