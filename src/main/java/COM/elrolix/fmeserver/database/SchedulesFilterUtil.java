package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.IFMEIdentity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Used for constructing a SQL query string and parameters
 * based on the filter parameters and fields
 */
public class SchedulesFilterUtil {

    /**
     * Generate the keyword and parameters
     * @param scheduleFilter filter properties from the request
     * @param parameters list the query parameters are added to
     * @return the keyword
     */
    public static String generateKeywordAndParameters(Map<String, String> scheduleFilter, List<Object> parameters, IFMEIdentity identity, String sortField) {

        // The keyword grows in the same order as parameters, so each filter that adds a suffix
        // also adds exactly one value in placeholder order.
        final StringBuilder keyword = new StringBuilder();

        // apply authorization check
        final FMEServerDBUtils.AuthorizationCheckInfo authCheckInfo = FMEServerDBUtils.generateAuthorizationCheckSql(identity);
        if (identity.getLoginType() == IFMEIdentity.LoginType.USER) {
            keyword.append("ByUserName");
        }
        if (identity.getLoginType() == IFMEIdentity.LoginType.RESTRICTEDTOKEN) {
            keyword.append("ByUserToken");
        }
        // The authorization value is always the first parameter, even when the login type adds no
        // suffix, matching the authorization fragment that opens buildWhereClause.
        parameters.add(authCheckInfo.parameterValue);

        // Only key presence is checked: a key mapped to null still adds the condition and a null
        // parameter.
        if(scheduleFilter.containsKey("SCHEDULE_CATEGORY")) {
            keyword.append("Category");
            parameters.add(scheduleFilter.get("SCHEDULE_CATEGORY"));
        }

        if(scheduleFilter.containsKey("SCHEDULE_OWNER")) {
            keyword.append("Owner");
            parameters.add(scheduleFilter.get("SCHEDULE_OWNER"));
        }

        // The sort field goes into the keyword only, not the parameters, so each sort order gets
        // its own keyword.
        if(StringUtils.isNotEmpty(sortField)) {
            keyword.append(sortField);
        }

        return keyword.toString();
    }

    /**
     * Builds the where clause of the query.
     *
     * @param identity calling user identity
     * @param scheduleFilter filter properties from the request
     * @return SQL Where clause containing the relevant information from the scheduleFilter
     */
    public static String buildWhereClause(IFMEIdentity identity, Map<String, String> scheduleFilter) {
        final FMEServerDBUtils.AuthorizationCheckInfo authCheckInfo = FMEServerDBUtils.generateAuthorizationCheckSql(identity);

        List<String> whereClauseConditions = new ArrayList<>();

        // Conditions must follow the order parameters are added in generateKeywordAndParameters:
        // category, then owner.
        if(scheduleFilter.containsKey("SCHEDULE_CATEGORY")) {
            whereClauseConditions.add("t.category = ? ");
        }

        if(scheduleFilter.containsKey("SCHEDULE_OWNER")) {
            whereClauseConditions.add("a.owner_name = ? ");
        }

        if (whereClauseConditions.isEmpty())
            return authCheckInfo.whereClauseFragment;

        return authCheckInfo.whereClauseFragment + " AND " +
                StringUtils.join(whereClauseConditions, " AND ");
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

        String column = "starttime";
        String extColName = "t.name";

       // With no sort field the given direction is ignored and results always sort newest start
       // time first.
       if(StringUtils.isEmpty(sorting.sortField)) {
           return column + " DESC ";
       }

       // Only "name" is recognized; any other sort field falls back to starttime with the
       // requested direction.
       if ("name".equals(sorting.sortField)) {
           column = extColName;
       }

       return FMEServerDBUtils.formatSortColumnName(column, dbType, Collections.singletonList(extColName)) + " " + sortDirection;
    }
}
