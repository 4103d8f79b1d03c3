/*
 * Marker type that FMEJsonParameter implements; it declares no methods.
 */
package COM.elrolix.fmeserver.api;

public interface IFMEJsonParameter {
}
