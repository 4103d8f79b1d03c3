/*
 * Builds the pieces of a job-listing SQL query from a filter map keyed by JOB_STATUS, JOB_USER,
 * JOB_ENGINE, JOB_REPOSITORY, JOB_WORKSPACE, JOB_SOURCE_TYPE and JOB_SOURCE_ID. buildFromClause
 * picks the table from the status, and buildWhereClause writes the conditions.
 * generateKeywordAndParameters fills the bound values and a keyword naming the filter combination.
 * The where clause and the parameter list test the keys in the same order, so the values line up
 * with the ? placeholders. buildOrderByClause maps an API sort name to a column and direction.
 */
package COM.elrolix.fmeserver.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class JobsFilterUtil {
    /**
     * Both tables use the alias j, so the same WHERE and ORDER BY text works whichever table
     * buildFromClause returns.
     */
    private static final String kJobsTable = "fme_jobs j";
    private static final String kJobHistoryTable = "fme_job_history j";

    /**
     * Added as a tie-breaker when requested, so rows with equal primary sort values come back in a
     * fixed order.
     */
    private static final String kSecondaryOrderBy = "job_id ASC";
    /**
     * Used when no sort field is given or the field maps to no column; it ignores the requested
     * direction.
     */
    private static final String kDefaultOrderBy = "date_finished DESC";

    /**
     * Generate the keyword of the statement and sets the parameter values of the preparedStatement
     */
    public static String generateKeywordAndParameters(Map<String, String> jobFilter, List<Object> parameters, String sortField) {
        // The keyword starts with the status text and then gains one name per filter and the sort
        // field. For example, status SUCCESS with a user and sort field workspace gives
        // SUCCESSUserworkspace with parameters [8, user].
        StringBuilder keyword = new StringBuilder();

        String jobStatus = jobFilter.get("JOB_STATUS");
        keyword.append(jobStatus);
        // COMPLETED, FAILED and QUEUED_OR_PULLED become literal conditions or none in
        // buildWhereClause, so they bind no value here. Any other text is mapped to its integer,
        // and unknown text becomes 1.
        if (!isQueryMultipleJobStatus(jobStatus)) {
            parameters.add(FMEServerDBUtils.jobStatusStringToInteger(jobStatus));
        }

        // Add user name filter
        if (jobFilter.containsKey("JOB_USER")) {
            keyword.append("User");
            parameters.add(jobFilter.get("JOB_USER"));
        }

        // Add engine name filter
        if (jobFilter.containsKey("JOB_ENGINE")) {
            keyword.append("Engine");
            parameters.add(jobFilter.get("JOB_ENGINE"));
        }

        // Add repository name filter
        if (jobFilter.containsKey("JOB_REPOSITORY")) {
            keyword.append("Repository");
            parameters.add(jobFilter.get("JOB_REPOSITORY"));
        }

        // Add workspace name filter
        if (jobFilter.containsKey("JOB_WORKSPACE")) {
            keyword.append("Workspace");
            parameters.add(jobFilter.get("JOB_WORKSPACE"));
        }

        // Add source type filter
        if (jobFilter.containsKey("JOB_SOURCE_TYPE")) {
            keyword.append("SourceType");
            parameters.add(jobFilter.get("JOB_SOURCE_TYPE"));
        }

        // Add source id filter
        if (jobFilter.containsKey("JOB_SOURCE_ID")) {
            keyword.append("SourceID");
            parameters.add(jobFilter.get("JOB_SOURCE_ID"));
        }

        // If not empty
        if (StringUtils.isNotEmpty(sortField)) {
            // The sort field only changes the keyword; it adds no parameter.
            keyword.append(sortField);
        }

        return keyword.toString();
    }

    public static String buildWhereClause(Map<String, String> jobFilter) {
        // If jobFilter is empty, then no additional terms need to be added
        if (jobFilter.isEmpty()) {
            return "";
        }

        // If only filter is COMPLETED (i.e. not FAILED, SUCCESS)
        if (isQueryAllCompletedJobs(jobFilter)) {
            // A filter holding only COMPLETED needs no condition. When other keys are present,
            // COMPLETED still adds nothing and only their conditions appear.
            return "";
        }

        List<String> whereClauseConditions = new ArrayList<>();

        // Add job status filter
        if (jobFilter.containsKey("JOB_STATUS")) {
            String jobStatus = jobFilter.get("JOB_STATUS");

            switch (jobStatus) {
                case "QUEUED_OR_PULLED":
                    // Codes 2 and 11 are QUEUED and PULLED in the mapping in FMEServerDBUtils.
                    whereClauseConditions.add("(job_status = 2 OR job_status = 11)");
                    break;
                case "COMPLETED":
                    break;
                case "FAILED":
                    // Codes 7, 9 and 10 are ABORTED, FME_FAILURE and JOB_FAILURE. For example,
                    // FAILED plus an engine gives WHERE (job_status = 7 OR job_status = 9 OR
                    // job_status = 10) AND engine_instance = ?.
                    whereClauseConditions.add("(job_status = 7 OR job_status = 9 OR job_status = 10)");
                    break;
                default:
                    whereClauseConditions.add("job_status = ?");
                    break;
            }
        }

        // Add user name filter
        if (jobFilter.containsKey("JOB_USER")) {
            whereClauseConditions.add("ua.username = ?");
        }

        // Add engine name filter
        if (jobFilter.containsKey("JOB_ENGINE")) {
            whereClauseConditions.add("engine_instance = ?");
        }

        // Add repository name filter
        if (jobFilter.containsKey("JOB_REPOSITORY")) {
            whereClauseConditions.add("repository_name = ?");
        }

        // Add workspace name filter
        if (jobFilter.containsKey("JOB_WORKSPACE")) {
            whereClauseConditions.add("workspace_name = ?");
        }

        // Add source type filter
        if (jobFilter.containsKey("JOB_SOURCE_TYPE")) {
            whereClauseConditions.add("source_type = ?");
        }

        // Add source id filter
        if (jobFilter.containsKey("JOB_SOURCE_ID")) {
            whereClauseConditions.add("source_id = ?");
        }

        // Return the WHERE clause
        return "WHERE " + StringUtils.join(whereClauseConditions, " AND ");
    }

    /*
     Return the correct From Clause
      */
    public static String buildFromClause(Map<String, String> jobFilter) {
        // Only PULLED, QUEUED and QUEUED_OR_PULLED read the jobs table; every other status,
        // including COMPLETED and FAILED, reads the history table.
        return isQueryJobsTable(jobFilter.get("JOB_STATUS"))
                ? kJobsTable
                : kJobHistoryTable;
    }

    /*
     Return the correct OrderBy Clause. The sorting field, order, and direction is included.
     */
    public static String buildOrderByClause(FMEServerDBUtils.SortField sorting, String sortDirection, String dbType,
                                            boolean shouldIncludeSecondarySort)  {
        String primaryOrderByClause = getPrimaryOrderByClause(sorting, sortDirection, dbType);
        // Example: sort field workspace with direction DESC on PostgreSQL, with the secondary
        // sort, gives UPPER(workspace_name) DESC , job_id ASC. The direction from getSortDirection
        // already ends in a space.
        return shouldIncludeSecondarySort ? primaryOrderByClause + ", " + kSecondaryOrderBy : primaryOrderByClause;
    }

    /*
     Return the correct OrderBy Clause without secondary order by clause.
     */
    public static String buildOrderByClause(FMEServerDBUtils.SortField sorting, String sortDirection, String dbType)  {
        boolean shouldIncludeSecondarySort = false;
        return buildOrderByClause(sorting, sortDirection, dbType, shouldIncludeSecondarySort);
    }

    private static String getPrimaryOrderByClause(FMEServerDBUtils.SortField sorting, String sortDirection, String dbType) {

        if (StringUtils.isEmpty(sorting.sortField)) {
            return kDefaultOrderBy;
        }

        String sortColumn = getColumnName(sorting.sortField);
        if (StringUtils.isEmpty(sortColumn)) {
            return kDefaultOrderBy;
        }

        if (FMEServerDBUtils.isPostgresOrOracle(dbType) && isStringColumn(sortColumn)) {
            // String columns are sorted in uppercase on Oracle and PostgreSQL
            sortColumn = FMEServerDBUtils.appendUpperToColumn(sortColumn);
        }

        return sortColumn + " " + sortDirection;
    }

    private static String getColumnName(String sortField) {
        String columnName;
        // Maps API sort names to columns. Any other name returns an empty string, which makes the
        // caller fall back to the default order.
        switch (sortField) {

            case "workspace":
                columnName = "workspace_name";
                break;
            case "timeFinished":
                columnName = "date_finished";
                break;
            case "timeStarted":
                columnName = "date_started";
                break;
            case "status":
                columnName = "js.job_status";
                break;
            default:
                columnName = "";
                break;
        }
        return columnName;
    }

    private static boolean isStringColumn(String sortColumn) {
        boolean ret;
        switch (sortColumn) {

            // These columns are case-sensitive so use UPPER function before comparing
            case "workspace_name":
            case "js.job_status":
                ret = true;
                break;


            default:
                ret = false;
                break;
        }
        return ret;
    }

    private static boolean isQueryJobsTable(String jobStatus) {
        return jobStatus.equals("PULLED") ||
                jobStatus.equals("QUEUED") ||
                jobStatus.equals("QUEUED_OR_PULLED");
    }

    private static boolean isQueryMultipleJobStatus(String jobStatus) {
        // These are the statuses that buildWhereClause expands without a ? placeholder, so this
        // list must stay in step with that switch.
        return jobStatus.equals("COMPLETED") ||
                jobStatus.equals("FAILED") ||
                jobStatus.equals("QUEUED_OR_PULLED");
    }

    private static boolean isQueryAllCompletedJobs(Map<String, String> jobFilter) {
        return jobFilter.size() == 1 && jobFilter.get("JOB_STATUS").equals("COMPLETED");
    }
}
