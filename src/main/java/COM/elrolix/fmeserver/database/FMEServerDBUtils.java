package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.IFMEIdentity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers shared by the database managers for status codes, sort clauses, LIKE escaping and
 * JSON encoding; the protected constructor keeps it from being built except by subclasses.
 */
public class FMEServerDBUtils {
    public static final String kDBPostgres = "postgresql";
    public static final String kDBOracle = "oracle";
    public static final String kDBSqlServer = "sqlserver";

    private static final String kAscendingPrefix = "+";
    private static final String kDescendingPrefix = "-";

    public static final String kAscendingSuffix = "asc";
    public static final String kDescendingSuffix = "desc";

    public static final String kAscending = "ASC ";
    public static final String kDescending = "DESC ";

    protected FMEServerDBUtils() {

    }

    /**
     * Maps a job status name to its stored integer; unknown names fall back to 1 (SUBMITTED)
     * rather than failing, and a null name throws NullPointerException from the switch.
     */
    public static int jobStatusStringToInteger(String jobStatus) {
        switch (jobStatus) {
            case "SUBMITTED":
                return 1;
            case "QUEUED":
                return 2;
            case "DELAYED":
                return 3;
            case "PAUSED":
                return 4;
            case "IN_PROCESS":
                return 5;
            case "DELETED":
                return 6;
            case "ABORTED":
                return 7;
            case "SUCCESS":
                return 8;
            case "FME_FAILURE":
                return 9;
            case "JOB_FAILURE":
                return 10;
            case "PULLED":
                return 11;
            default:
                return 1; // Default to SUBMITTED
        }
    }

    /**
     * Inverse of jobStatusStringToInteger; any code outside 1 to 11 yields null, so callers must
     * handle a missing status.
     */
    public static String jobStatusIntegerToString(int jobStatus) {
        switch (jobStatus) {
            case 1:
                return "SUBMITTED";
            case 2:
                return "QUEUED";
            case 3:
                return "DELAYED";
            case 4:
                return "PAUSED";
            case 5:
                return "IN_PROCESS";
            case 6:
                return "DELETED";
            case 7:
                return "ABORTED";
            case 8:
                return "SUCCESS";
            case 9:
                return "FME_FAILURE";
            case 10:
                return "JOB_FAILURE";
            case 11:
                return "PULLED";
            default:
                return null;
        }
    }

    /**
     * Codes other than 0 and 1 yield null.
     */
    public static String tokenTypeIntegerToString(int tokenType) {
        switch (tokenType) {
            case 0:
                return "USER";
            case 1:
                return "SYSTEM";
            default:
                return null;
        }
    }

    /**
     * Codes other than 0 to 3 yield null.
     */
    public static String triggerTypeIntegerToString(int triggerType) {
        switch (triggerType) {
            case 0:
                return "cron";
            case 1:
                return "basicCron";
            case 2:
                return "interval";
            case 3:
                return "none";
            default:
                return null;
        }
    }

    /**
     * Codes other than 0 to 2 yield null.
     */
    public static String serverAppSuiteLinkTypeIntegerToString(int linkType) {
        switch (linkType) {
            case 0:
                return "URL";
            case 1:
                return "APP";
            case 2:
                return "AUTOMATIONAPP";
            default:
                return null;
        }
    }

    /**
     * The column name is concatenated unquoted into SQL, so it must come from a fixed column list,
     * never from request text.
     */
    public static String appendUpperToColumn(String sortColumn) {
        return "UPPER(" + sortColumn + ")";
    }

    /**
     * Storage class for sort field and order
     */
    public static class SortField {

        public String sortField;
        public String sortOrder;
    }

    /**
     * Get the sort field and order from a sort field value prefixed with a sort order
     *
     * @param sortField sort field string
     */
    public static SortField getSortOrder(String sortField) {
        // A leading "+" or "-" is split off as the order; anything else leaves the order empty and
        // the field untouched, e.g. "-timeFinished" gives order "-" and field "timeFinished",
        // while a null or blank field is kept as is.
        SortField sorting = new SortField();

        if (!StringUtils.isBlank(sortField) &&
                (sortField.startsWith(kAscendingPrefix) || sortField.startsWith(kDescendingPrefix))) {
            sorting.sortOrder = sortField.substring(0, 1);
            sorting.sortField = sortField.substring(1);
        } else {
            sorting.sortOrder = "";
            sorting.sortField = sortField;
        }

        return sorting;
    }

    /**
     * Get the sort direction keyword that should be used in the sort statement
     *
     * @param sortOrderPrefix sort order prefix, derived from `SortField.sortOrder`
     * @return `DESC ` if order is desc, else `ASC `
     */
    public static String getSortDirection(String sortOrderPrefix) {
        // Only an exact "-" gives descending; empty, null or "+" all give ascending.
        return (!StringUtils.isBlank(sortOrderPrefix) && sortOrderPrefix.equals(kDescendingPrefix)) ? kDescending : kAscending;
    }

    /**
     * Get the statement for sorting a date column in DB-specific SQL dialect
     *
     * @param sortColumn The date column to be sorted
     * @param sortOrder  The sort direction, either `ASC ` or `DESC `
     * @param dbType     DB type name, either `kDBPostgres`, `kDBOracle` or `kDBSqlServer`
     */
    public static String getSortStatementForDateColumn(String sortColumn, String sortOrder, String dbType) {
        // Nulls come first on ascending and last on descending on every database: PostgreSQL says
        // so directly, the others sort on a CASE that ranks null rows 0 or 1 before the column
        // itself. sortOrder must match kAscending exactly, trailing space included, or the
        // descending form is used.
        if (dbType.equals(kDBPostgres)) {
            return (sortOrder.equals(kAscending)) ? (sortColumn + " ASC NULLS FIRST") : (sortColumn + " DESC NULLS LAST");
        } else {
            return (sortOrder.equals(kAscending)) ? "CASE WHEN " + sortColumn + " IS NULL THEN 0 ELSE 1 END, " + sortColumn + " ASC " : "CASE WHEN " + sortColumn + " IS NULL THEN 1 ELSE 0 END, " + sortColumn + " DESC ";
        }
    }

    /**
     * Append UPPER function to the column name if it is case sensitive and PostgreSQL or Oracle is used
     *
     * @param sortColumn           The field to be sorted
     * @param dbType               DB type name, either `kDBPostgres`, `kDBOracle` or `kDBSqlServer`
     * @param caseSensitiveColumns A list of case sensitive columns
     */
    public static String formatSortColumnName(String sortColumn, String dbType, List<String> caseSensitiveColumns) {
        return (caseSensitiveColumns.contains(sortColumn) && isPostgresOrOracle(dbType))
                ? FMEServerDBUtils.appendUpperToColumn(sortColumn)
                : sortColumn;
    }

    /**
     * Check if dbType is kDBPostgres or kDBOracle
     *
     * @param dbType DB type name, either `kDBPostgres`, `kDBOracle` or `kDBSqlServer`
     * @return True if dbType is kDBPostgres or kDBOracle; false otherwise
     */
    public static boolean isPostgresOrOracle(String dbType) {
        return dbType.equals(kDBPostgres) || dbType.equals(kDBOracle);
    }

    /**
     * Get a string that cannot be null from a given ResultSet's column name
     *
     * @param rs         Result set from query
     * @param columnName Column name from which to obtain string
     */
    public static String getNullableString(ResultSet rs, String columnName) throws SQLException {
        // The column is read twice; a SQL NULL becomes "".
        return rs.getString(columnName) == null ? "" : rs.getString(columnName);
    }

    /**
     * Get a string that cannot be null from a given ResultSet's column index
     *
     * @param rs          Result set from query
     * @param columnIndex Column index (one-based) from which to obtain string
     */
    public static String getNullableString(ResultSet rs, int columnIndex) throws SQLException {
        // Same as the named form, read by one-based index.
        return rs.getString(columnIndex) == null ? "" : rs.getString(columnIndex);
    }

    /**
     * Check whether a given id is valid or not
     *
     * @param id id for which the validity is determined
     */
    public static boolean isValidId(long id) {
        // -1 is the one id treated as invalid; zero and other negatives count as valid.
        return id != -1;
    }

    /**
     * Escape filter field for SQL execution
     *
     * @param dbType       DB type name, either `kDBPostgres`, `kDBOracle` or `kDBSqlServer`
     * @param filterString Original filter string
     */
    public static String escapeFilterString(String dbType, String filterString) {
        // Null and "" are returned unchanged, without the surrounding % wildcards.
        if (StringUtils.isEmpty(filterString)) {
            return filterString;
        }

        // Backslash must be doubled first, otherwise the backslashes added for % and _ below would
        // themselves be doubled.
        filterString = filterString.replace("\\", "\\\\");
        filterString = filterString.replace("%", "\\%");
        filterString = filterString.replace("_", "\\_");

        // SQL Server LIKE also treats [ as the start of a character class, so it is escaped only
        // there.
        if (dbType.equals(FMEServerDBUtils.kDBSqlServer)) {
            filterString = filterString.replace("[", "\\[");
        }

		/* No need to escape ^ because if ^ is placed at the beginning of the pattern it "negates the pattern's truth",
		and since we are adding % signs, hat character will not be at the beginning.
		No need to escape - because it is only used to specify a range. */

        return "%" + filterString + "%";
    }

    /**
     * A WHERE fragment with one placeholder plus the value to bind to it.
     */
    public static class AuthorizationCheckInfo {
        public final String whereClauseFragment;
        public final String parameterValue;

        public AuthorizationCheckInfo(String whereClauseFragment, String parameterValue) {
            this.whereClauseFragment = whereClauseFragment;
            this.parameterValue = parameterValue;
        }
    }

    /**
     * Generate the WHERE clause to restrict a query to the authorized user
     */
    public static AuthorizationCheckInfo generateAuthorizationCheckSql(IFMEIdentity identity) {
        // The fragment assumes the query aliases its table as "a". A missing restricted token
        // binds "", so the check still restricts the query rather than being dropped; any other
        // login type is rejected.
        switch (identity.getLoginType()) {
            case USER:
                return new AuthorizationCheckInfo("a.user_name = ?", identity.getUserName());
            case RESTRICTEDTOKEN:
                return new AuthorizationCheckInfo("a.user_token = ?", identity.getRestrictedToken().orElse(""));
            default:
                throw new IllegalArgumentException("Unexpected login type " + identity.getLoginType());
        }
    }

    /**
     * Encode the EngineProps to be saved to DB
     */
    public static String encodeEngineProps(java.util.List<String> engineProps) {
        // Stored as {"version":1,"engineprops":[...]}; decodeEngineProps expects this shape.
        JSONObject json = new JSONObject();
        json.put("version", 1);
        json.put("engineprops", engineProps);
        return json.toString();
    }

    /**
     * Decode the EngineProps from a DB entry
     */
    public static java.util.List<String> decodeEngineProps(String enginePropsStr) {
        // Throws a JSONException if the text is not JSON, lacks "engineprops", or holds a
        // non-string entry; the version field is not checked.
        JSONObject jsonProp = new JSONObject(enginePropsStr);
        JSONArray jsonEngineProps = jsonProp.getJSONArray("engineprops");
        List<String> engineProps = new ArrayList<>();
        for (int i = 0; i < jsonEngineProps.length(); ++i) {
            engineProps.add(jsonEngineProps.getString(i));
        }
        return engineProps;
    }

}
