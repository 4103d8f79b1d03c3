/*
 * Raw key and certificate bytes for both sides of SAML sign-in.
 */
package COM.elrolix.fmeserver.api.management.security;

public interface IFMESAMLCertificates {
    byte[] getServiceProviderKey();

    byte[] getServiceProviderCertificate();

    byte[] getIdentityProviderCertificate();
}
