/*
 * Holds a JSON parameter's name, format text and top-level flag, each set once by the constructor.
 */
package COM.elrolix.fmeserver.api;

public class FMEJsonParameter implements IFMEJsonParameter {

    private final String name;
    private final String jsonFormat;
    private final boolean isTopLevelParameter;

    public FMEJsonParameter(String name, String jsonFormat, boolean isTopLevelParameter) {
        this.name = name;
        this.jsonFormat = jsonFormat;
        this.isTopLevelParameter = isTopLevelParameter;
    }
}
