/*
 * Holds one named property within a category, with its value and attribute text. All four fields
 * are fixed at construction. Only category and name are exposed, the two keys by which properties
 * are grouped.
 */
package COM.elrolix.fmeserver.api;

public class FMEProperty implements IFMEProperty {

    private final String category;
    private final String name;
    private final String value;
    private final String attributes;

    public FMEProperty(String category, String name, String value, String attributes) {
        this.category = category;
        this.name = name;
        this.value = value;
        this.attributes = attributes;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getName() {
        return name;
    }
}
