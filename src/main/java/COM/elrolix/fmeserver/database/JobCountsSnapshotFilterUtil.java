package COM.elrolix.fmeserver.database;

import java.util.ArrayList;
import java.util.List;

public class JobCountsSnapshotFilterUtil {

    /**
     * Build SQL statement components for filtering job count snapshot history data
     *
     * @param baseKeyword Base keyword to use
     * @param sourceType Type of source for which the job was triggered/run
     * @param dbType   DB type name, either `kDBPostgres`, `kDBOracle` or `kDBSqlServer`
     *
     * @return Statement components including keyword and parameters
     */
    public static StatementComponents buildFilteredStatement(String baseKeyword, String sourceType, String dbType) {
        // Parameters are added in the same order as the placeholders in the clause.
        String whereClause = "source_type = ?";
        String keyword = baseKeyword;

        List<Object> parameters = new ArrayList<>();
        // An empty source type on Oracle is matched with IS NULL and no parameter, since Oracle
        // stores an empty string as NULL and "= ?" would never match it; other databases bind the
        // value directly.
        if ((dbType.equals(FMEServerDBUtils.kDBOracle)) && (sourceType.isEmpty())) {
            whereClause = "source_type IS NULL";
            keyword += "NullSourceType";
        } else {
            keyword += "Default";
            parameters.add(sourceType);
        }

        StatementComponents components = new StatementComponents();
        components.keyword = keyword;
        components.where = whereClause;
        components.parameters = parameters;

        return components;
    }

}
