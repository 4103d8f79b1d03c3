/*
 * Holds the SQL fragments, keyword and bound parameters returned by the filter utilities; each
 * builder sets only the fields it uses.
 */
package COM.elrolix.fmeserver.database;

import java.util.List;

/**
 * Structure containing information for building a statement.
 */
public class StatementComponents {

    public String keyword;
    public String where;
    public String tables;
    public String join;
    public String groupBy;
    public String orderBy;
    public String select;
    public List<Object> parameters;
}
