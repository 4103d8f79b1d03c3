/*
 * Builds the WHERE clause, keyword and parameters for a user account query filtered by server name
 * or tenant id. A non-blank server takes precedence and any tenant id is then ignored. With
 * neither filter, the prefix comes back unchanged with an empty WHERE.
 */
package COM.elrolix.fmeserver.database;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UserAccountFilterUtil {

    public static StatementComponents buildFilteredStatement(String keywordPrefix, String server) {

        return buildFilteredStatement(keywordPrefix, server, null);
    }

    public static StatementComponents buildFilteredStatement(String keywordPrefix, Object tenantId) {

        return buildFilteredStatement(keywordPrefix, null, tenantId);
    }

    public static StatementComponents buildFilteredStatement(String keywordPrefix, String server, Object tenantId) {
        String where = "";
        String keyword = keywordPrefix;
        List<Object> parameters = new ArrayList<>();

        // isNotBlank treats a whitespace-only name as absent, so " " falls through to the tenant
        // check.
        if(StringUtils.isNotBlank(server)) {
            where = "WHERE ls.name = ?";
            keyword += "Server";
            parameters.add(server);
        } else if (tenantId != null) {
            where = "WHERE au.tenant_id = ?";
            keyword += "Tenant";
            parameters.add(tenantId);
        }

        StatementComponents components = new StatementComponents();
        components.keyword = keyword;
        components.where = where;
        components.parameters = parameters;

        return components;
    }
}
