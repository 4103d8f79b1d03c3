/*
 * The category and name by which a property is grouped and looked up.
 */
package COM.elrolix.fmeserver.api;

public interface IFMEProperty {

    String getCategory();

    String getName();
}
