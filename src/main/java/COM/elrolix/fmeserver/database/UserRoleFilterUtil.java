/*
 * Combines up to three optional role filters into one condition string that has no WHERE keyword:
 * the internal flag, exclusion of user roles, and server name. They are joined with AND in that
 * fixed order.
 */
package COM.elrolix.fmeserver.database;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Used for constructing a SQL query string and parameters
 * based on the filter parameters and fields
 */
public class UserRoleFilterUtil {

    public static StatementComponents buildFilteredStatement(String keywordPrefix, String server, Boolean internal, Boolean includeUserRoles) {
        String where = "";
        String keyword = keywordPrefix;
        List<Object> parameters = new ArrayList<>();

        if(internal != null) {
            where += "internal = ? ";
            keyword += "Internal";
            parameters.add(internal);
        }

        // Only an explicit false excludes user roles, and this condition binds no parameter. For
        // example, internal true, includeUserRoles false and server "a" give the suffix
        // "InternalExcludeUserRolesServer" and the parameters [true, "a"].
        if((includeUserRoles != null) && !includeUserRoles) {
            if(StringUtils.isNotEmpty(where))
                where += "AND ";

            where +="r.role_id NOT IN (SELECT useraccount_id FROM fme_useraccount) ";
            keyword += "ExcludeUserRoles";
        }

        if(StringUtils.isNotBlank(server)) {
            if(StringUtils.isNotEmpty(where))
                where += "AND ";

            where += "ls.name = ? ";
            keyword += "Server";
            parameters.add(server);
        }
        StatementComponents components = new StatementComponents();
        components.keyword = keyword;
        components.where = where;
        components.parameters = parameters;

        return components;
    }

}
