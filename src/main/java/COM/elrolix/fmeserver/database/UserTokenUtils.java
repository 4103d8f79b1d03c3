package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.management.security.FMETokenType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UserTokenUtils {

    /**
     * Parameters are added in the same order as buildWhereClause adds placeholders: user, type,
     * then expiration.
     */
    static String generateSQLQueryKeywordAndParameters(String userName, FMETokenType tokenType, Boolean expired, Date expirationDate,
                                                             String sortField, List<Object> parameters) {

        StringBuilder keyword = new StringBuilder();

        if(StringUtils.isNotEmpty(userName)) {
            keyword.append("User");
            parameters.add(userName);
        }

        if(null != tokenType) {
            keyword.append("Type");
            // The type is stored as its enum ordinal, so reordering FMETokenType constants changes
            // which rows match.
            parameters.add(tokenType.ordinal());
        }

        if(null != expired) {
            if(expired) {
                keyword.append("Expired");
            } else {
                keyword.append("NotExpired");
            }
            // expirationDate must be non-null whenever expired is set, or getTime throws
            // NullPointerException. Token expiry is compared with this instant.
            parameters.add(new Timestamp(expirationDate.getTime()));
        }

        if(StringUtils.isNotEmpty(sortField)) {
            keyword.append(sortField);
        }

        return keyword.toString();
    }

    /**
     * Builds the where clause of the query.
     *
     * @param userName User name to get tokens for. Should match the 'a.username' column.
     * @param tokenType Type of token to have in results. Retrieves both types if null. Should match the 't.type' column.
     * @param expired Whether query is for expired tokens or not. Has 3 possible value:
     *                TRUE: expired tokens. FALSE: non-expired tokens. NULL: all tokens.
     * @return SQL Where clause containing the user, type and status to search for
     */
    static String buildWhereClause(String userName, FMETokenType tokenType, Boolean expired) {
        List<String> whereClauseConditions = new ArrayList<>();

        if(!StringUtils.isEmpty(userName)) {
            whereClauseConditions.add("a.username = ?");
        }
        if(tokenType != null) {
            whereClauseConditions.add("t.type = ?");
        }
        if(expired != null) {
            if(expired) {
                whereClauseConditions.add("t.expirationdate < ?");
            } else {
                whereClauseConditions.add("t.expirationdate > ?");
            }
        }

        if (whereClauseConditions.isEmpty())
            return "";

        // Starts with AND, so the caller's query must already have a WHERE condition before this.
        return "AND " + StringUtils.join(whereClauseConditions, " AND ");
    }

    /**
     * Generates the order by clause of the query
     *
     * @param sorting Object containing the sortField.
     * @param sortDirection Direction to sort the entries.
     * @param dbType Type of db that will be used for the query.
     * @return SQL order by clause
     */
    public static String buildOrderByClause(final FMEServerDBUtils.SortField sorting, final String sortDirection, final String dbType) {

        final String column = "name";
        final String extColName = "name";

        if(StringUtils.isEmpty(sorting.sortField)) {
            return FMEServerDBUtils.formatSortColumnName(column, dbType, Collections.singletonList(extColName)) + " ASC ";
        }

        String column_name;
        switch (sorting.sortField) {
            // Both "expiration" and "expirationDate" map to the same column; any other value sorts
            // by name.
            case "expiration":
            case "expirationDate":
                column_name = "expirationdate";
                break;
            default:
                column_name = column;
        }
        return FMEServerDBUtils.formatSortColumnName(column_name, dbType, Collections.singletonList(extColName)) + " " + sortDirection;
    }
}
