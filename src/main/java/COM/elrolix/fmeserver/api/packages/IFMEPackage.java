/*
 * A marker type for packages; it declares no methods.
 */
package COM.elrolix.fmeserver.api.packages;

public interface IFMEPackage {
}
