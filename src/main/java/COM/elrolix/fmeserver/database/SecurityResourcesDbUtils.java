package COM.elrolix.fmeserver.database;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds the owner and category filter of the application resource queries. The keyword, the
 * WHERE clause and the parameters list the filters in the same order.
 */
public class SecurityResourcesDbUtils {

    /**
     * The keyword names the filters given, e.g. "getAllAppResourcesOwnerCategory", since each
     * combination has its own WHERE clause.
     */
    public static String buildStatementKeyword(String keyword, UUID owner, String category) {
        if (owner != null) {
            keyword += "Owner";
        }
        if (category != null) {
            keyword += "Category";
        }
        return keyword;
    }

    public static String buildWhereClause(UUID owner, String category) {
        List<String> whereClauseConditions = new ArrayList<>();
        if (owner != null) {
            whereClauseConditions.add("a.owner = ?");
        }
        if (category != null) {
            whereClauseConditions.add("c.name = ?");
        }
        // With no filter the result is an empty string, not a bare WHERE. With both filters it is
        // "WHERE a.owner = ? AND c.name = ?".
        return whereClauseConditions.isEmpty() ? "" : "WHERE " + String.join(" AND ", whereClauseConditions);
    }

    public static String buildWhereClause(UUID owner, long categoryID) {
        // The category id is always filtered, so this clause is never empty.
        return owner != null ? "WHERE a.owner = ? AND a.category_id = ?" : "WHERE a.category_id = ?";
    }

    public static List<Object> buildParameters(UUID owner, String category) {
        List<Object> parameters = new ArrayList<>();
        if (owner != null) {
            parameters.add(owner);
        }
        if (category != null) {
            parameters.add(category);
        }
        return parameters;
    }

    public static List<Object> buildParameters(UUID owner, long categoryID) {
        List<Object> parameters = new ArrayList<>();
        if (owner != null) {
            parameters.add(owner);
        }
        // Added last, matching the clause, where a.category_id = ? follows a.owner = ?.
        parameters.add(categoryID);
        return parameters;
    }
}
