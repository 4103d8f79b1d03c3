/*
 * Holds one automation's identity, tags, timestamps, owner, trigger flags and logging mode, all
 * fixed at construction. Each getter returns its field as stored, without copying.
 */
package COM.elrolix.fmeserver.api.automation;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FMEAutomation implements IFMEAutomation {

    /**
     * All fields are final, but the tags list and the two Date objects are mutable.
     */
    private final UUID id;
    private final String name;
    private final List<String> tags;
    private final Date dateCreated;
    private final Date dateUpdated;
    private final boolean isEnabled;
    private final UUID ownerId;
    private final String owner;
    private final boolean hasManualTrigger;
    private final boolean hasJsonPrompt;
    private final FMEAutomationLoggingMode loggingMode;

    public FMEAutomation(UUID id, String name, List<String> tags, Date dateCreated, Date dateUpdated,
            boolean isEnabled, UUID ownerId, String owner, boolean hasManualTrigger, boolean hasJsonPrompt,
            FMEAutomationLoggingMode loggingMode) {
        this.id = id;
        this.name = name;
        this.tags = tags;
        this.dateCreated = dateCreated;
        this.dateUpdated = dateUpdated;
        this.isEnabled = isEnabled;
        this.ownerId = ownerId;
        this.owner = owner;
        this.hasManualTrigger = hasManualTrigger;
        this.hasJsonPrompt = hasJsonPrompt;
        this.loggingMode = loggingMode;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public Date getDateCreated() {
        return dateCreated;
    }

    @Override
    public Date getDateUpdated() {
        return dateUpdated;
    }

    @Override
    public boolean getIsEnabled() {
        return isEnabled;
    }

    @Override
    public FMEAutomationLoggingMode getLoggingMode() {
        // The logging mode is kept as the enum; FMEAutomationLoggingMode.asInteger gives the
        // stored code.
        return loggingMode;
    }
}
