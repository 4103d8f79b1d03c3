/*
 * Marker type for an import job; it declares no methods.
 */
package COM.elrolix.fmeserver.api.configuration.migration;

public interface IFMEImport {
}
