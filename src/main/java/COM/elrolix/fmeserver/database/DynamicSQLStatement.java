package COM.elrolix.fmeserver.database;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * DynamicSQLStatement facilitates building dynamic SQL statements.
 * Dynamic SQL statements are statements like those used with filtering
 * and sorting where the 'WHERE' and 'ORDER BY' clauses must be created
 * depending on the information requested.
 */

public class DynamicSQLStatement {

    // contains the dynamic SQL statement
    private String sqlStatement_;

    /**
     * Instantiates a DynamicSQLStatement with the specified
     * statement.
     *
     * @param sqlStatement SQL statement
     */
    public DynamicSQLStatement(String sqlStatement) {
        // Each replace method changes every occurrence of its placeholder and returns this, so
        // calls can be chained.
        sqlStatement_ = sqlStatement;
    }

    /**
     * Replace the dynamic where clause placeholder (?WHERE) in the prepared statement
     * with the specified WHERE predicate.
     *
     * @param where the WHERE predicate of the statement
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceWhereClause(String where) {
        // String.replace has no token boundary, so "?WHERE" also matches the start of
        // "?WHEREPREDICATE". Predicate placeholders therefore have to be replaced before the where
        // clause.
        sqlStatement_ = sqlStatement_.replace("?WHERE", where);
        return this;
    }

    /**
     * Remove the where clause.
     *
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement removeWhereClause() {
        sqlStatement_ = sqlStatement_.replace("?WHERE", "");
        return this;
    }

    /**
     * Replace the dynamic where predicate clause placeholder (?WHEREPREDICATE) in the prepared statement
     * with the specified WHERE predicate.
     *
     * @param wherePredicate the WHERE predicate of the statement
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceWherePredicateClause(String wherePredicate) {
        sqlStatement_ = sqlStatement_.replace("?WHEREPREDICATE", wherePredicate);
        return this;
    }

    /**
     * Remove the where predicate clause.
     *
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement removeWherePredicateClause() {
        sqlStatement_ = sqlStatement_.replace("?WHEREPREDICATE", "");
        return this;
    }

    /**
     * Replace the dynamic order by clause placeholder (?ORDERBY) in the prepared statement
     * with the specified ORDER BY clause.
     *
     * @param orderBy the ORDER BY clause of the statement
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceOrderByClause(String orderBy) {
        sqlStatement_ = sqlStatement_.replace("?ORDERBY", orderBy);
        return this;
    }

    /**
     * Replace the table placeholder (?TABLE) in the prepared statement
     * with the specified table.
     *
     * @param table table to replace the clause with
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceTable(String table) {
        sqlStatement_ = sqlStatement_.replace("?TABLE", table);
        return this;
    }

    /**
     * Replace the dynamic join clause placeholder (?JOIN) in the prepared statement
     * with the specified virtual table.
     *
     * @param join the JOIN of the statement
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceJoin(String join) {
        sqlStatement_ = sqlStatement_.replace("?JOIN", join);
        return this;
    }

    /**
     * Replace the dynamic Group By clause placeholder (?GROUP) in the prepared statement
     * with the specified groupBy.
     *
     * @param groupBy the Group By of the statement
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceGroupBy(String groupBy) {
        sqlStatement_ = sqlStatement_.replace("?GROUP", groupBy);
        return this;
    }

    /**
     * Remove the Join Clause.
     *
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public  DynamicSQLStatement removeJoin() {
        sqlStatement_ = sqlStatement_.replace("?JOIN", "");
        return this;
    }

    /**
     * Call to change the "?OFFSET" to just "?" indicating that an offset param is still needed.
     *
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceOffset() {
        // "?OFFSET" also matches the start of "?OFFSET_PLUS_LIMIT", so replaceOffsetPlusLimitParam
        // must run first.
        sqlStatement_ = sqlStatement_.replace("?OFFSET", "?");
        return this;
    }

    /**
     * Replace "?SELECT" with the specified string.
     *
     * @param select clause to use in place of ?SELECT
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceSelect(String select) {
        sqlStatement_ = sqlStatement_.replace("?SELECT", select);
        return this;
    }

    /**
     * Check if sql statement contains a "?LIMIT" param.
     *
     * @return True if statement has LIMIT param, false otherwise.
     */
    public boolean hasLimitParam() {
        return sqlStatement_.contains("?LIMIT");
    }

    /**
     * Replace "?LIMIT" with "?".
     *
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceLimitParam() {
        sqlStatement_ = sqlStatement_.replace("?LIMIT", "?");
        return this;
    }

    /**
     * Check if sql statement contains a "?OFFSET_PLUS_LIMIT" param.
     *
     * @return True if statement has ?OFFSET_PLUS_LIMIT param, false otherwise.
     */
    public boolean hasOffsetPlusLimitParam() {
        return sqlStatement_.contains("?OFFSET_PLUS_LIMIT");
    }

    /**
     * Replace "?OFFSET_PLUS_LIMIT" in the prepared statement
     * with "?".
     *
     * @return same DynamicSQLStatement object with updated SQL statement
     */
    public DynamicSQLStatement replaceOffsetPlusLimitParam() {
        sqlStatement_ = sqlStatement_.replace("?OFFSET_PLUS_LIMIT", "?");
        return this;
    }

    /**
     * Build a dynamic IN clause of size count.
     * If the count of arguments to be substituted in the IN clause is nonzero, return "columnName IN (?, ?, ..., ?)".
     * Return an always false clause if the count of arguments is zero.
     *
     * @param column name of column we want to filter
     * @param size number of parameters to be inserted into the IN clause
     * @return the completed IN clause
     */
    public static String dynamicInStatement(String column, int size) {
        String inStatement;
        if (size > 0) {
            // For example, ("id", 3) gives "id IN (?,?,?)". The caller must bind exactly size
            // values.
            inStatement = column + " IN (" + String.join(",", Collections.nCopies(size, "?")) + ")";
        } else {
            // Since there are no parameters to be added to the IN clause, all records are filtered out.
            inStatement = "1=0";
        }
        return inStatement;
    }

    /**
     * Build a dynamic NOT IN clause of size count.
     * If the count of arguments to be substituted in the NOT IN clause is nonzero, return "columnName NOT IN (?, ?, ..., ?)".
     * Return an always true clause if the count of arguments is zero.
     *
     * @param column name of column we want to filter
     * @param size number of parameters to be inserted into the NOT IN clause
     * @return the completed NOT IN clause
     */
    public static String dynamicNotInStatement(String column, int size) {
        String notInStatement;
        if (size > 0) {
            notInStatement = column + " NOT IN (" + String.join(",", Collections.nCopies(size, "?")) + ")";
        } else {
            // Since there are no parameters to be added to the NOT IN clause, all records are returned.
            notInStatement = "1=1";
        }
        return notInStatement;
    }

    /**
     * Builds a dynamic case-insensitive like statement.
     * For each column a search condition is built and they are joined with OR:
     * (UPPER(column1) LIKE UPPER(?) ESCAPE '\' OR ... OR UPPER(columnN) LIKE UPPER(?) ESCAPE '\')
     * For each column the escaped filter string is added to the list of parameters.
     *
     * @param parameters a list of SQL parameters (to accumulate the filter string)
     * @param filterString a string possibly provided by the user for filtering purposes
     * @param columns the strings representing the columns with which to perform the like search
     * @return the resulting dynamic SQL statement, or an empty string if no columns are given
     */
    public static String dynamicSearchStatement(FMEServerDBParms fmeServerDBParms,
                                                List<Object> parameters,
                                                String filterString,
                                                String... columns) {
        if (columns.length == 0) {
            return "";
        }
        // The filter is escaped once and bound once per column, so the parameters list grows by
        // columns.length.
        String escapedFilterStringWildCards = FMEServerDBUtils.escapeFilterString(fmeServerDBParms.getType(), filterString);
        StringBuilder searchStatement = new StringBuilder("(");
        Iterator<String> columnsIterator = Arrays.stream(columns).iterator();
        while (columnsIterator.hasNext()) {
            searchStatement.append(buildColumnSearchStatement(columnsIterator.next()));
            parameters.add(escapedFilterStringWildCards);
            if (columnsIterator.hasNext()) {
                searchStatement.append(" OR ");
            }
        }
        searchStatement.append(")");
        return searchStatement.toString();
    }

    public static String buildColumnSearchStatement(String column) {
        // The backslash is declared as the LIKE escape character so escaped wildcards in the
        // parameter match literally.
        return "UPPER(" + column + ") LIKE UPPER(?) ESCAPE '\\'";
    }

    public static String buildColumnNotLikeSearchStatement(String column) {
        return column + " NOT LIKE ? ESCAPE '\\'";
    }

    /**
     * Adds an orderByList for one column
     *
     * @param column column to be ordered
     * @param orderByList values of the column in the order they should be sorted
     * @return the updated dynamic SQL statement
     */
    public static String dynamicOrderByStatement(String column, List<?> orderByList) {
        return buildDynamicOrderByCaseStatement(column, orderByList);
    }

    /**
     * Adds an orderByList for multiple columns. This function assumes that columns and orderByLists are sequenced
     * properly.
     *
     * @param columns List of columns to be ordered
     * @param orderByLists for each column, its values in the order they should be sorted
     * @return the updated dynamic SQL statement
     */
    public static String dynamicOrderByStatement(List<String> columns, List<? extends List<?>> orderByLists) {
        // orderByLists must have at least columns.size() entries or get(i) throws. The columns are
        // ordered in the list order, separated by commas.
        List<String> orders = IntStream.range(0, columns.size())
            .mapToObj(i -> buildDynamicOrderByCaseStatement(columns.get(i), orderByLists.get(i)))
            .collect(Collectors.toList());

        return String.join(", ", orders);
    }

    public String getStatement() {
        return sqlStatement_;
    }

    /**
     * Components left null leave their placeholders in the statement text.
     */
    public void buildSQLStatement(StatementComponents components) {
        if (components.where != null) replaceWhereClause(components.where);
        if (components.tables != null) replaceTable(components.tables);
        if (components.orderBy != null) replaceOrderByClause(components.orderBy);
        if (components.join != null) replaceJoin(components.join);
        if (components.groupBy != null) replaceGroupBy(components.groupBy);
        if (components.select != null) replaceSelect(components.select);

    }

    /**
     * Builds dynamic order by case statement using with CASE
     * Iterates over list and adds WHEN THEN statements.
     *
     * @param column column to be ordered
     * @param orderByList list containing WHEN THEN conditions.
     * @return the CASE statement
     */
    private static String buildDynamicOrderByCaseStatement(String column, List<?> orderByList) {
        // An empty list gives the bare column, so ordering is by the column's natural value.
        if (orderByList.isEmpty()) {
            return column;
        }

        StringBuilder sql = new StringBuilder("CASE ");
        // Each listed value sorts at its index, e.g. ["b","a"] maps b to 0 and a to 1. Values not
        // in the list fall through to ELSE and sort after all listed values.
        for (int i = 0; i < orderByList.size(); i++) {
            sql.append("WHEN ").append(column).append(" = ");
            // Numbers are written unquoted; all other values are written as string literals.
            if (orderByList.get(i) instanceof Number) {
                sql.append(orderByList.get(i));
            } else {
                // Quotes inside the literal are doubled so the value cannot end the string
                sql.append("'").append(String.valueOf(orderByList.get(i)).replace("'", "''")).append("'");
            }
            sql.append(" THEN ").append(i).append(" ");
        }
        sql.append("ELSE ").append(orderByList.size()).append(" END");
        return sql.toString();
    }
}
