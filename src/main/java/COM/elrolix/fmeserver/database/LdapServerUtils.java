package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.management.security.FMELdapServerType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LdapServerUtils {

    /**
     * Generate the keyword of the statement and sets the parameter values of the preparedStatement
     *
     * @param ldapServerType The LdapServerType used to set the keyword of the query
     * @param parameters     The parameters needed for the preparedStatement
     *
     * @return the keyword of the statement and sets the parameter values of the preparedStatement
     */
    public static String generateSQLQueryKeywordAndParameters(FMELdapServerType ldapServerType, List<Object> parameters) {
        // The keyword gains "Type" exactly when buildWhereClause adds its placeholder, keeping
        // keyword, clause and parameters in step.
        StringBuilder keyword = new StringBuilder();

        if (ldapServerType != null) {
            keyword.append("Type");
            parameters.add(ldapServerType.asInteger());
        }

        return keyword.toString();
    }

    /**
     * A null type means no filter and an empty clause.
     */
    public static String buildWhereClause(FMELdapServerType ldapServerType) {
        List<String> whereClauseConditions = new ArrayList<>();

        // Add type filter using database type integers
        if (ldapServerType != null) {
            whereClauseConditions.add("type = ?");
        }

        if (whereClauseConditions.isEmpty()) {
            return "";
        }
        // Return the WHERE clause
        return "WHERE " + StringUtils.join(whereClauseConditions, " AND ");
    }
}
