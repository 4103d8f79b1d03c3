/*
 * Read-only view of an automation's identity, tags, dates, enabled flag and logging mode.
 */
package COM.elrolix.fmeserver.api.automation;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public interface IFMEAutomation {

    UUID getId();

    String getName();

    List<String> getTags();

    Date getDateCreated();

    Date getDateUpdated();

    boolean getIsEnabled();

    FMEAutomationLoggingMode getLoggingMode();
}
