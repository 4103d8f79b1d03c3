/*
 * The single sign-on address and entity id of the SAML identity provider.
 */
package COM.elrolix.fmeserver.api.management.security;

public interface IFMESAMLIdentityProvider {
    String getSsoUrl();

    String getEntityId();
}
