package COM.elrolix.fmeserver.database;

import java.sql.Timestamp;
import java.util.ArrayList;

public class DeleteJobsUtil {

  /**
   * Get the statement keyword and parameters required for deleting jobs.
   *
   * @param id job id
   * @param dateFinished job date finished
   * @param userID job submitter UUID
   * @return {@link StatementComponents}
   */
  public static StatementComponents getKeywordAndParam(Long id, Timestamp dateFinished, Object userID) {
    // The first non-null argument decides the statement in the order id, date, user. With no
    // arguments set, the keyword selects all completed jobs, with no parameters.
    StatementComponents components = new StatementComponents();
    components.parameters = new ArrayList<>();

    if (id != null) {
      components.keyword = "deleteCompletedJobsByID";
      components.parameters.add(id);
    } else if (dateFinished != null) {
      components.keyword = "deleteCompletedJobsByDate";
      components.parameters.add(dateFinished);
    } else if (userID != null) {
      components.keyword = "deleteCompletedJobsByUserID";
      components.parameters.add(userID);
    } else {
      components.keyword = "deleteAllCompletedJobs";
    }

    return components;
  }
}
