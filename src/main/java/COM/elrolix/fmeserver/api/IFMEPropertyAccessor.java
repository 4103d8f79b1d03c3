package COM.elrolix.fmeserver.api;

import java.util.Collection;

/**
 * Read access to properties, grouped by category.
 */
public interface IFMEPropertyAccessor {

    /**
     * All properties of the given category; empty if there are none.
     */
    Collection<IFMEProperty> getAllPropertyObjects(String category);
}
