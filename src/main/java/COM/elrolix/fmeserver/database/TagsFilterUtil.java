/*
 * Builds the statement parts for a tag query filtered by type. A non-empty type list gives a WHERE
 * clause with one placeholder per type and binds each type's integer value. A null or empty list
 * returns the keyword unchanged, an empty WHERE and no parameters.
 */
package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.FMEJobRouterTagType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagsFilterUtil {

    /**
     * Builds the parameters needed for the query
     */
    public static StatementComponents buildTagStatement(List<String> types, String keyword) {
        StatementComponents components = new StatementComponents();
        List<String> sqlTags = new ArrayList<>();
        List<String> whereClauseConditions = new ArrayList<>();
        List<Object> parameters = new ArrayList<>();

        if(types != null && !types.isEmpty()) {
            // The keyword records the type count, so two types with keyword "X" give "X2Types" and
            // the clause "WHERE t.type IN (?,?)".
            sqlTags.add(String.format("%sTypes",  types.size()));
            String inOptions = String.join(",", Collections.nCopies(types.size(), "?"));
            whereClauseConditions.add(String.format("t.type IN (%s)", inOptions));

            List<Integer> typesIntegers = types.stream()
                    .map(FMEJobRouterTagType::valueOf)
                    .map(FMEJobRouterTagType::asInteger)
                    .toList();

            parameters.addAll(typesIntegers);

            String where = (whereClauseConditions.isEmpty()) ? "" : "WHERE ";

            components.keyword = keyword + String.join("", sqlTags);
            components.where = where + String.join(" AND ", whereClauseConditions);
            components.parameters = parameters;
            components.join = "";

            return components;
        }

        // On this unfiltered path, join is left null rather than empty.
        components.keyword = keyword;
        components.parameters = new ArrayList<>();
        components.where = "";

        return components;
    }

}
