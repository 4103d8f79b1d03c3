package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Properties grouped by category, then by name, in insertion order.
 */
public class FMEPropertyAccessor implements IFMEPropertyAccessor {

    private final Map<String, Map<String, IFMEProperty>> properties = new LinkedHashMap<>();

    /**
     * Adds the property, replacing one with the same category and name.
     */
    public void setProperty(IFMEProperty property) {
        // A category's map is created with its first property. Putting an existing name replaces
        // the value but keeps its original position.
        properties.computeIfAbsent(property.getCategory(), c -> new LinkedHashMap<>())
                .put(property.getName(), property);
    }

    @Override
    public Collection<IFMEProperty> getAllPropertyObjects(String category) {
        Map<String, IFMEProperty> byName = properties.get(category);
        // A new list on each call, so callers may change it freely. An unknown category gives an
        // empty list.
        return byName == null ? new ArrayList<>() : new ArrayList<>(byName.values());
    }
}
