/*
 * Keeps one database health row per node name and process up to date, and deletes the rows of
 * nodes of the same process whose expiry has passed. Both methods run their database work through
 * the inherited execute helper and catch its FMEServerException here, logging it instead of
 * passing it on, so a failed round does not stop the caller. healthNodeKeepAlive stamps a modified
 * time and an expiry of now plus the given timeout. removeExpiredHealthNodes first reads the
 * expired names, then deletes each one in a second execute call.
 */
package COM.elrolix.fmeserver.database.healthNode;

import COM.elrolix.fmeserver.Configuration;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.database.FMEServerDBConnectionPool;
import COM.elrolix.fmeserver.database.ManagerBase;
import COM.elrolix.utility.MessageLogger;
import COM.elrolix.utility.i18n.IFMEResourceBundle;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class HealthNodeOps extends ManagerBase {

    private final String nodeName_;
    private final Configuration.SessionType process_;

    /**
     * Initializes a manager object.
     * @param pool FMEServerDBConnectionPool
     * @param messageLogger MessageLogger
     * @param resourceBundle IFMEResourceBundle
     * @param nodeName String node name
     */
    HealthNodeOps(FMEServerDBConnectionPool pool, MessageLogger messageLogger, IFMEResourceBundle resourceBundle, Configuration.SessionType process, String nodeName) {
        super(pool, messageLogger, resourceBundle);
        this.nodeName_ = nodeName;
        this.process_ = process;
    }

    /**
     * Insert or Update a node health.
     */
    void healthNodeKeepAlive(final int timeoutMillis) {
        // The clock is read once so the modified time and expiry agree; for example, now 1,000,000
        // with a timeout of 30000 gives an expiry of 1,030,000, stored both as a Date and as raw
        // milliseconds.
        long currentTimeMillis = System.currentTimeMillis();
        Date modifiedDate = new Date(currentTimeMillis);
        long expiry = currentTimeMillis + timeoutMillis;

        Date expiryDate = new Date(expiry);
        try {
            execute(() -> {
                boolean exists = false;
                // Any matching row counts as existing, and the result set is closed before the
                // write.
                try (ResultSet rs = db_.getNodeHealthByNameAndProcess(nodeName_, process_.toString())) {
                    if (rs.next()) {
                        exists = true;
                    }
                }
                // Read-then-write: insert when no row was found, otherwise update the existing
                // one.
                if (!exists) {
                    db_.insertNodeHealth(nodeName_, process_.toString(), modifiedDate, expiryDate, timeoutMillis, expiry);
                } else {
                    db_.updateNodeHealthByName(nodeName_, process_.toString(), modifiedDate, expiryDate, timeoutMillis, expiry);
                }
            });
        } catch (FMEServerException e) {
            log(e);
        }
    }

    /**
     * Remove expired health nodes.
     */
    void removeExpiredHealthNodes() {
        // The cutoff is taken once, before querying, and is compared against stored expiries.
        long currentTimeMillis = System.currentTimeMillis();
        String process = process_.toString();
        // The first execute call fills this list and the second reads it, so the two calls must
        // run in this order.
        List<String> expiredNodeNames = new ArrayList<>();

        try {
            execute(() -> {
                try (ResultSet rs = db_.getExpiredHealthNodes(currentTimeMillis, process)) {
                    while (rs.next()) {
                        // Column 1 of each expired row is taken as the node name.
                        expiredNodeNames.add(rs.getString(1));
                    }
                }
            });
            execute(() -> {
                for (String expiredNodeName : expiredNodeNames) {
                    // Each deletion is logged before it is made; if one throws, the remaining
                    // names are skipped in this call.
                    msgLogger_.inform(393709, expiredNodeName, process);
                    db_.deleteHealthNode(expiredNodeName, process);
                }
            });
        } catch (FMEServerException e) {
            log(e);
        }
    }

    /**
     * Writes the localized message as an error, followed by the stack trace.
     */
    private void log(FMEServerException e) {
        msgLogger_.error(e.getLocalizedMessage());
        msgLogger_.logStackTrace(e);
    }
}
