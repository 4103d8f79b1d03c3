/*
 * One SAML setup: its flags, an optional metadata file and a default role id, joined to its
 * certificates, identity provider and attribute map.
 */
package COM.elrolix.fmeserver.api.management.security;

import java.util.UUID;

public interface IFMESAMLConfig {
    UUID getId();

    String getName();

    boolean getSignRequests();

    boolean getUseMetadataFile();

    byte[] getMetadataFile();

    boolean getAutoAddNewUsers();

    boolean getEnabled();

    UUID getDefaultRole();

    IFMESAMLCertificates getCertificates();

    IFMESAMLIdentityProvider getIdentityProvider();

    IFMESAMLAttributeMap getAttributeMap();
}
