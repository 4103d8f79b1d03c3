/*
 * Builds the keyword, WHERE condition and bound values for a favorite-workspace query, filtered by
 * user and, when a repository id is given, also by repository.
 */
package COM.elrolix.fmeserver.database;

import java.util.ArrayList;
import java.util.List;

public class FavoriteWorkspaceFilterUtil {

    public static StatementComponents buildFilteredStatement(String baseKeyword, Object userID, Long repositoryID) {
        String whereClause = "f.useraccount_id = ?";
        String keyword = baseKeyword + "ByUserID";

        List<Object> parameters = new ArrayList<>();
        parameters.add(userID);

        // A null repository id keeps the filter user-only; otherwise base X becomes
        // XByUserIDRepoID with parameters [userID, repositoryID].
        if (repositoryID != null) {
            whereClause += " AND i.repositoryinfo_id = ?";
            keyword += "RepoID";
            parameters.add(repositoryID);
        }

        StatementComponents components = new StatementComponents();
        components.keyword = keyword;
        components.where = whereClause;
        components.parameters = parameters;

        return components;
    }

}
