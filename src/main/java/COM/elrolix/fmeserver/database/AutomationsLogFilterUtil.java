/*
 * Builds the query fragments used to filter automation logs and list automations. For logs, it
 * produces a modifier string from the chosen severities and sort field, an `AND (...)` severity
 * filter, and a time ordering. For listings, `buildListStatement` returns a `StatementComponents`
 * holding three things: a keyword extended by the active filters, the `AND` conditions, and the
 * bind parameters in placeholder order.
 */
package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.automation.FMEAutomationLogEntry;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationLogEntry;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

class AutomationsLogFilterUtil {
    /**
     * Names are sorted, so list order never changes the result; for example, [B, A] and [A, B]
     * both give "AB".
     */
    static String buildModifier(List<IFMEAutomationLogEntry.Severity> severities) {
        return severities.stream().map(Enum::toString).sorted().collect(Collectors.joining());
    }

    static String buildModifier(List<IFMEAutomationLogEntry.Severity> severities, String sortField) {
        String keyword = severities.stream().map(Enum::toString).sorted().collect(Collectors.joining());
        // A null or empty sort field adds nothing to the modifier.
        if (StringUtils.isNotEmpty(sortField)) {
            keyword += sortField;
        }
        return keyword;
    }

    static String buildWhereClause(List<IFMEAutomationLogEntry.Severity> severities) {

        StringBuilder whereClause = new StringBuilder();

        // An empty list gives an empty string, so no severity filter applies; if `toInt` gives 1
        // and 3, the result is "AND (severity = 1 OR severity = 3)".
        if (!severities.isEmpty()) {
            whereClause.append("AND (").append(severities.stream().map(FMEAutomationLogEntry::toInt)
                .map(i -> "severity = " + i).collect(Collectors.joining(" OR "))).append(")");
        }

        return whereClause.toString();
    }

    static String buildOrderByClause(String sortField) {
        if (isLogReversed(sortField)) {
            return "time DESC ";
        }
        return "time ASC ";
    }

    static boolean isLogReversed(String sortField) {
        // `sortField` must not be null, since a switch on a null String throws
        // `NullPointerException`; every value except "-time" sorts ascending.
        switch (sortField) {
            case "-time":
                return true;
            case "+time":
            default:
                return false;
        }
    }

    static StatementComponents buildListStatement(String keyword, String userName, String tag,
        IFMEAutomationManager.OwnershipFilter ownership, IFMEAutomationManager.RunningFilter
        running) {
        List<String> modifierParts = new ArrayList<>();
        List<String> whereParts = new ArrayList<>();
        List<Object> parameters = new ArrayList<>();

        // `userName` is always the first parameter and `tag` follows only when non-null, so the
        // statement's placeholders must come in that order, ahead of the filter conditions.
        parameters.add(userName);

        if (tag != null) {
            parameters.add(tag);
        }

        // Any other ownership value adds no condition and no parameter.
        if (ownership == IFMEAutomationManager.OwnershipFilter.OnlyOwned) {
            modifierParts.add("Owned");
            whereParts.add("a.owner_name = ?");
            parameters.add(userName);
        } else if (ownership == IFMEAutomationManager.OwnershipFilter.OnlyShared) {
            modifierParts.add("Shared");
            whereParts.add("a.owner_name != ?");
            parameters.add(userName);
        }

        if (running == IFMEAutomationManager.RunningFilter.OnlyRunning) {
            modifierParts.add("Running");
            whereParts.add("au.is_enabled = ?");
            parameters.add(true);
        } else if (running == IFMEAutomationManager.RunningFilter.OnlyStopped) {
            modifierParts.add("Stopped");
            whereParts.add("au.is_enabled = ?");
            parameters.add(false);
        }

        StatementComponents components = new StatementComponents();
        // For example, keyword "K" with OnlyOwned and OnlyStopped gives "KOwnedStopped" and "AND
        // a.owner_name = ? AND au.is_enabled = ?".
        components.keyword = keyword + StringUtils.join(modifierParts, "");
        components.where = whereParts.stream().map(it -> "AND " + it).collect(Collectors.joining(" "));
        components.parameters = parameters;

        return components;
    }
}
