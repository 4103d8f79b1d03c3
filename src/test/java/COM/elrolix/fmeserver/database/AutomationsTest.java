/*
 * Tests the automation storage of the database access layer against a real schema, one test per
 * area: automation records and tags, listing by user access, canvas ports, parameters and links,
 * canvas node saving, log entries and stats, and metrics, manual parameters, status and event
 * counts. A one-time setup inserts three users, a role held by alice, a permission row and an
 * AUTOMATION category, and each test then starts with several automation tables truncated. The add
 * helper writes an automation plus an application resource in that category, so ownership and
 * sharing come from the resource and its assigned role. Assertions often join several values into
 * one string so that one comparison checks every field, and private fields without getters are
 * read by reflection.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.automation.FMEAutomation;
import COM.elrolix.fmeserver.api.automation.FMEAutomationLink;
import COM.elrolix.fmeserver.api.automation.FMEAutomationLoggingMode;
import COM.elrolix.fmeserver.api.automation.FMEAutomationNode;
import COM.elrolix.fmeserver.api.automation.FMEAutomationPort;
import COM.elrolix.fmeserver.api.automation.IFMEAutomation;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationLink;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationLogEntry;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationLogEntry.Severity;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationManager.OwnershipFilter;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationManager.RunningFilter;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationNode;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationNode.NodeType;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationPort;
import COM.elrolix.fmeserver.security.FMEEncryption;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Automation logs, automation metrics, status, event counts and manual parameters,
 * automations and their canvas.
 */
class AutomationsTest extends DatabaseTestBase {
    /**
     * Random user ids, written as string literals into the account table; listing calls refer to
     * these users by username, while add takes the id as the resource owner.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    private static final UUID CAROL = UUID.randomUUID();
    /**
     * Only alice holds this role, so sharing a resource with it makes the automation visible to
     * alice and to no other user.
     */
    private static final UUID ROLE = UUID.randomUUID();
    /**
     * Fixed base time in epoch milliseconds; every timestamp in the tests is an offset from it
     * made by at().
     */
    private static final long T0 = 1_700_000_000_000L;
    /**
     * Id of the AUTOMATION category, set once before all tests and given to every application
     * resource that add creates.
     */
    private static long category;

    /**
     * Runs once per class; the user, role and permission rows are not in the truncate list below,
     * so every test sees them.
     */
    @BeforeAll
    static void addUsersRoleAndCategory() throws Exception {
        // permission 1 is the one granted to ROLE on shared automations
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB
                + "', 'bob'), ('" + CAROL + "', 'carol')",
            "INSERT INTO fme_assigned_user_roles (useraccount_id, role_id) VALUES ('" + ALICE + "', '" + ROLE + "')",
            "INSERT INTO fme_permissions (permission_id, name, type) VALUES (1, 'access', 0)");
        // The category id is read right after the insert, inside the same run block, and kept for
        // add.
        category = run(() -> {
            db.addCategory("AUTOMATION", null);
            return db.getCategoryLastInsertID();
        });
    }

    /**
     * Clearing these tables keeps totals such as getAutomationTotalCount and getAllAutomationTags
     * limited to the current test's rows; tables missing from the list keep their rows between
     * tests.
     */
    @BeforeEach
    void emptyTables() throws SQLException {
        sql("TRUNCATE fme_automations, fme_automation_tags, fme_automation_assigned_tags, fme_automation_log, "
            + "fme_automation_canvas_parameters, fme_app_resources, fme_assigned_roles");
    }

    /**
     * The 1000L makes the product long, so large second counts cannot overflow int; for example
     * at(25) is 1_700_000_025_000 ms.
     */
    private static Date at(int seconds) {
        return new Date(T0 + seconds * 1000L);
    }

    /**
     * getDeclaredField looks only at fields declared on the object's own runtime class, not
     * inherited ones, and throws NoSuchFieldException when the name is absent.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Adds an automation whose application resource is owned by owner, shared with ROLE if asked. */
    private static UUID add(String name, UUID owner, boolean enabled, boolean shared, String... tags) throws Exception {
        // The automation id doubles, as text, as the application resource name; that string is the
        // link between the automation and its owner and sharing rows.
        UUID id = UUID.randomUUID();
        run(() -> {
            // Only name, tags and the enabled flag vary between tests; the dates are fixed at
            // at(1) and at(2) and the logging mode at Debug.
            db.addAutomation(new FMEAutomation(id, name, List.of(tags), at(1), at(2), enabled, null, null, true, true,
                FMEAutomationLoggingMode.Debug));
            return null;
        });
        // The resource id is needed to attach the role below; reading it right after the insert
        // gives this resource's id.
        long resource = run(() -> {
            db.addApplicationResource(id.toString(), null, null, category, owner);
            return db.getAppResourceLastInsertID();
        });
        if (shared) {
            // Grants ROLE permission 1 on the resource, which is what the shared ownership filter
            // and alice's listings pick up.
            run(() -> db.insertAppResourceAssignedRole(resource, ROLE, 1));
        }
        return id;
    }

    /**
     * Keeps the order the database returns, so tests can assert sorting and paging directly on
     * names.
     */
    private static List<String> names(String user, long offset, long limit, String tag, OwnershipFilter ownership,
            RunningFilter running) throws Exception {
        return run(() -> db.getAutomations(user, offset, limit, tag, ownership, running)).stream()
            .map(IFMEAutomation::getName).collect(Collectors.toList());
    }

    /**
     * Produces "lineNumber severity message" per entry, for example "2 Warn slow", in the order
     * the query returned.
     */
    private static List<String> lines(List<IFMEAutomationLogEntry> entries) throws Exception {
        List<String> lines = new ArrayList<>();
        for (IFMEAutomationLogEntry e : entries) {
            lines.add(field(e, "lineNumber") + " " + field(e, "severity") + " " + field(e, "message"));
        }
        return lines;
    }

    /**
     * The result of rs.next() is not checked, so the query must always yield a row; aggregates
     * such as COUNT and SUM do, and a SUM over no rows is SQL NULL, which getLong reads as 0.
     */
    private static long count(String sql) throws SQLException {
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getLong(1);
        }
    }

    @Test
    void automationIsAddedReadUpdatedAndRemoved() throws Exception {
        // Tags are given as red, blue and are expected back as [blue, red], in alphabetical order.
        UUID id = add("first", ALICE, false, false, "red", "blue");
        assertTrue(run(() -> db.automationExists(id)));
        IFMEAutomation read = run(() -> db.getAutomation(id)).get();
        assertEquals("first [blue, red] " + at(1).getTime() + " " + at(2).getTime() + " false Debug", read.getName()
            + " " + read.getTags() + " " + read.getDateCreated().getTime() + " " + read.getDateUpdated().getTime()
            + " " + read.getIsEnabled() + " " + read.getLoggingMode());
        // owned through its application resource; both flags start false whatever the automation says
        assertEquals("alice " + ALICE + " false false", field(read, "owner") + " " + field(read, "ownerId") + " "
            + field(read, "hasManualTrigger") + " " + field(read, "hasJsonPrompt"));

        run(() -> {
            // Replaces the whole tag list: blue is dropped, red kept and green added.
            db.updateAutomation(id, "renamed", List.of("green", "red"));
            db.updateAutomationTime(id, at(9));
            db.enableAutomation(id, true);
            db.updateAutomationHasManualTriggerById(id, true);
            db.updateAutomationHasJsonPrompt(id, true);
            db.updateAutomationThumbnail(id, "data:image/png");
            return null;
        });
        read = run(() -> db.getAutomation(id)).get();
        assertEquals("renamed [green, red] " + at(9).getTime() + " true true true", read.getName() + " "
            + read.getTags() + " " + read.getDateUpdated().getTime() + " " + read.getIsEnabled() + " "
            + field(read, "hasManualTrigger") + " " + field(read, "hasJsonPrompt"));
        // blue is still listed although no automation uses it any more, so unassigning a tag does
        // not delete the tag itself.
        assertEquals(Set.of("blue", "green", "red"), Set.copyOf(run(() -> db.getAllAutomationTags())));
        assertEquals("data:image/png", run(() -> db.getAutomationThumbnail(id)));
        run(() -> {
            db.updateAutomationThumbnail(id, null);
            return null;
        });
        // A null thumbnail reads back as the empty string, the same value as for an automation
        // that does not exist.
        assertEquals("", run(() -> db.getAutomationThumbnail(id)));
        assertEquals(1, run(() -> db.getAutomationTotalCount()));

        // Removal reports true only when a row was deleted, so the second call returns false; the
        // tag assignments go with the automation, as the count below shows.
        assertTrue(run(() -> db.removeAutomation(id)));
        assertFalse(run(() -> db.removeAutomation(id)));
        assertFalse(run(() -> db.automationExists(id)));
        assertEquals(Optional.empty(), run(() -> db.getAutomation(id)));
        assertEquals("", run(() -> db.getAutomationThumbnail(id)));
        assertEquals(0, count("SELECT COUNT(*) FROM fme_automation_assigned_tags"));
    }

    @Test
    void automationsAreListedByAccessOwnershipStateAndTag() throws Exception {
        // Alice owns a stopped and a running automation, bob's is shared with alice's role, and
        // carol's is neither owned by nor shared with alice.
        add("b-owned", ALICE, false, false, "x");
        add("A-owned", ALICE, true, false);
        add("shared", BOB, true, true, "x", "y");
        add("hidden", CAROL, true, false, "x");
        OwnershipFilter all = OwnershipFilter.All;
        RunningFilter any = RunningFilter.All;

        // hidden never appears for alice, and results come back sorted by name.
        assertEquals(List.of("A-owned", "b-owned", "shared"), names("alice", 0, 10, null, all, any));
        assertEquals(List.of("A-owned", "b-owned"), names("alice", 0, 10, null, OwnershipFilter.OnlyOwned, any));
        assertEquals(List.of("shared"), names("alice", 0, 10, null, OwnershipFilter.OnlyShared, any));
        assertEquals(List.of("A-owned", "shared"), names("alice", 0, 10, null, all, RunningFilter.OnlyRunning));
        assertEquals(List.of("b-owned"), names("alice", 0, 10, null, all, RunningFilter.OnlyStopped));
        assertEquals(List.of("A-owned"), names("alice", 0, 10, null, OwnershipFilter.OnlyOwned,
            RunningFilter.OnlyRunning));
        assertEquals(List.of("b-owned", "shared"), names("alice", 0, 10, "x", all, any));
        assertEquals(List.of("shared"), names("alice", 0, 10, "x", OwnershipFilter.OnlyShared,
            RunningFilter.OnlyRunning));
        // The full list for alice is A-owned, b-owned, shared; offset 1 with limit 1 yields the
        // second, b-owned, limit 0 yields nothing, and an unknown username sees nothing.
        assertEquals(List.of("b-owned"), names("alice", 1, 1, null, all, any));
        assertEquals(List.of(), names("alice", 0, 0, null, all, any));
        assertEquals(List.of(), names("nobody", 0, 10, null, all, any));

        // Filtering by tag y still returns every tag of the match, x and y, and the owner field
        // holds bob's username rather than his id.
        IFMEAutomation shared = run(() -> db.getAutomations("alice", 0, 10, "y", all, any)).get(0);
        assertEquals("shared [x, y] bob", shared.getName() + " " + shared.getTags() + " " + field(shared, "owner"));
        // An automation with no tags yields a null tag list, not an empty one.
        assertNull(run(() -> db.getAutomations("alice", 0, 10, null, OwnershipFilter.OnlyOwned, any)).get(0).getTags());

        // Counts match the listings above: 3 visible, 1 shared, 2 tagged x (b-owned and shared),
        // and 1 owned, stopped and tagged x (b-owned).
        assertEquals(3, run(() -> db.getNumAutomations("alice", null, all, any)));
        assertEquals(1, run(() -> db.getNumAutomations("alice", null, OwnershipFilter.OnlyShared, any)));
        assertEquals(2, run(() -> db.getNumAutomations("alice", "x", all, any)));
        assertEquals(1, run(() -> db.getNumAutomations("alice", "x", OwnershipFilter.OnlyOwned,
            RunningFilter.OnlyStopped)));
        // The total ignores access rules, so carol's hidden automation counts too.
        assertEquals(4, run(() -> db.getAutomationTotalCount()));
    }

    @Test
    void tagsAreCreatedFoundAndRemovedFromTheirAutomations() throws Exception {
        UUID id = add("tagged", ALICE, true, false, "keep", "drop");
        // The returned id is the new tag's key, checked against the assignment table below.
        UUID created = run(() -> db.createAutomationTag("new"));
        assertEquals(Set.of("keep", "drop", "new"), Set.copyOf(run(() -> db.getAllAutomationTags())));
        assertTrue(run(() -> db.hasAutomationTag("new")));
        run(() -> {
            // Removing a tag also removes its assignments, as the tag list read below shows, and
            // removing a name that does not exist throws nothing.
            db.removeAutomationTag("drop");
            db.removeAutomationTag("unknown");
            return null;
        });
        assertFalse(run(() -> db.hasAutomationTag("drop")));
        assertEquals(List.of("keep"), run(() -> db.getAutomation(id)).get().getTags());
        // an existing tag is reused by name
        run(() -> {
            db.updateAutomation(id, "tagged", List.of("new"));
            return null;
        });
        assertEquals(1, count("SELECT COUNT(*) FROM fme_automation_assigned_tags WHERE tag_id = '" + created + "'"));
        // Two tags remain: keep, unassigned now but not deleted, and new; drop was removed and new
        // was not created a second time.
        assertEquals(2, count("SELECT COUNT(*) FROM fme_automation_tags"));
    }

    @Test
    void canvasPortsParametersLinksAndAutomationParametersAreKept() throws Exception {
        UUID id = add("canvas", ALICE, true, false);
        UUID node = UUID.randomUUID();
        UUID port = UUID.randomUUID();
        // Shared start of each VALUES tuple, holding the automation and node ids; each row appends
        // its own remaining columns.
        String ids = "('" + id + "', '" + node + "', ";
        // the node, port and parameter rows are written by updateAutomationCanvasNodes
        sql("INSERT INTO fme_automation_canvas_ports (automation_id, node_id, port_id, name) VALUES " + ids + "'"
                + port + "', 'success')",
            "INSERT INTO fme_automation_canvas_parameters (automation_id, node_id, port_id, name, value, is_encrypted, "
                + "type) VALUES " + ids + "NULL, 'password', 'secret', TRUE, 0), " + ids + "NULL, 'host', NULL, FALSE, "
                + "0), " + ids + "NULL, 'password', 'shown', FALSE, 1), " + ids + "NULL, 'numRetries', '3', FALSE, 2), "
                + ids + "NULL, 'retryInterval', '60', FALSE, 2), " + ids + "'" + port + "', 'attr', 'v', FALSE, 0)");

        // Ports are found by the node they belong to; a port id used as the node id finds none.
        List<IFMEAutomationPort> ports = run(() -> db.getAutomationCanvasPorts(id, node));
        assertEquals(port + " success", ports.get(0).getId() + " " + ports.get(0).getName());
        assertEquals(List.of(), run(() -> db.getAutomationCanvasPorts(id, port)));

        // Details come back as a map keyed by the node or port id given.
        FMEServerDBAccess.AutomationObjectDetails details = run(() -> db.getAutomationObjectDetails(id, node)).get(node);
        // Type 0 rows without a port are parameters, and the NULL value of host reads back as "".
        assertEquals(Map.of("password", "secret", "host", ""), details.parameters);
        // Only rows flagged is_encrypted are listed here; the type 1 row named password has the
        // flag off and is not.
        assertEquals(List.of("password"), details.encrypted);
        // Type 1 rows are properties and type 2 rows are the retry policy, so the same name can
        // hold different values in different groups.
        assertEquals(Map.of("password", "shown"), details.properties);
        assertEquals(Map.of("numRetries", "3", "retryInterval", "60"), details.retryPolicy);
        // Asking for the port id yields only the row stored under that port, keyed by the port.
        assertEquals(Set.of(port), run(() -> db.getAutomationObjectDetails(id, port)).keySet());
        assertEquals(Map.of("attr", "v"), run(() -> db.getAutomationObjectDetails(id, port)).get(port).parameters);

        // re-encryption: only the encrypted parameter is replaced
        run(() -> {
            db.updateAutomationEncryptedParameter(id, node, "password", "re-encrypted");
            return null;
        });
        // The result set is closed by try-with-resources; there is exactly one encrypted row, now
        // holding the new value.
        assertEquals(List.of(id + " " + node + " password re-encrypted"), run(() -> {
            List<String> rows = new ArrayList<>();
            try (ResultSet rs = db.getAllAutomationEncryptedParameters()) {
                while (rs.next()) {
                    rows.add(db.getUuid(rs, "automation_id") + " " + db.getUuid(rs, "node_id") + " "
                        + rs.getString("name") + " " + rs.getString("value"));
                }
            }
            return rows;
        }));
        // The type 1 property sharing the encrypted parameter's name still holds "shown".
        assertEquals("shown", run(() -> db.getAutomationObjectDetails(id, node)).get(node).properties.get("password"));

        // an unknown parameter type fails the read
        sql("INSERT INTO fme_automation_canvas_parameters (automation_id, node_id, name, is_encrypted, type) VALUES "
            + ids + "'odd', FALSE, 7)");
        assertThrows(IllegalArgumentException.class, () -> run(() -> db.getAutomationObjectDetails(id, node)));

        // links are replaced as a whole
        UUID[] linkIds = {UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID()};
        // The second call replaces the first list as a whole, so only linkIds[2] should remain.
        run(() -> {
            db.updateAutomationCanvasLinks(id, List.of(new FMEAutomationLink(linkIds[0], node, port),
                new FMEAutomationLink(linkIds[1], port, node)));
            db.updateAutomationCanvasLinks(id, List.of(new FMEAutomationLink(linkIds[2], port, node)));
            return null;
        });
        List<IFMEAutomationLink> links = run(() -> db.getAutomationCanvasLinks(id));
        assertEquals(List.of(linkIds[2] + " " + port + " " + node), links.stream()
            .map(l -> l.getId() + " " + l.getFromId() + " " + l.getToId()).collect(Collectors.toList()));

        // parameters are added or changed, never removed
        run(() -> {
            db.updateAutomationParameters(id, Map.of("a", "1", "b", "2"));
            db.updateAutomationParameters(id, Map.of("b", "3"));
            return null;
        });
        // a keeps its first value and b takes the later one: 2 becomes 3.
        assertEquals(Map.of("a", "1", "b", "3"), run(() -> db.getAutomationParameters(id)));
        // An id with no stored parameters gives an empty map, not null.
        assertEquals(Map.of(), run(() -> db.getAutomationParameters(node)));

        // Converting to the database form and back must give the same UUID.
        assertEquals(id, FMEServerDBAccess.toUuid(FMEServerDBAccess.fromUuid(id)));
    }

    @Test
    void savingACanvasAgainReplacesItsNodeParametersAndPortAttributes() throws Exception {
        UUID id = add("canvas", ALICE, true, false);
        UUID node = UUID.randomUUID();
        UUID port = UUID.randomUUID();
        // Saves the same node twice, first with "old" and then with "new" as both the password and
        // the port attribute value.
        for (String value : List.of("old", "new")) {
            run(() -> {
                db.updateAutomationCanvasNodes(id, List.of(new FMEAutomationNode(node, "workspace", null,
                    NodeType.Workspace, 0, 0, true, List.of(new FMEAutomationPort(port, "success", Map.of("attr", value))),
                    Map.of("password", value), List.of("password"), Map.of(), null)), null);
                return null;
            });
        }
        IFMEAutomationNode saved = run(() -> db.getAutomationCanvasNodes(id)).get(0);
        // The expected password is computed by the same encryption call, so the check depends on
        // encryptPassword giving the same output for the same input; only values from the second
        // save should remain.
        assertEquals(List.of(Map.of("password", FMEEncryption.encryptPassword("new")), List.of("password"), Map.of("attr", "new")),
            List.of(saved.getParameters(), saved.getEncrypted(), saved.getPorts().get(0).getEventAttributes()));
    }

    @Test
    void logEntriesAreFilteredSortedPagedCountedAndDeleted() throws Exception {
        // Four entries belong to this automation (one with no event, two for event, one for later)
        // and one Debug entry belongs to an id that is not an automation.
        UUID id = add("logged", ALICE, true, false);
        UUID other = UUID.randomUUID();
        UUID event = UUID.randomUUID();
        UUID later = UUID.randomUUID();
        run(() -> {
            db.updateAutomationLoggingMode(id, FMEAutomationLoggingMode.Normal);
            db.insertAutomationLogEntry(at(10), Severity.Info, "started", id);
            db.insertAutomationLogEntry(at(20), Severity.Warn, "slow", event, id);
            db.insertAutomationLogEntry(at(30), Severity.Debug, "detail", event, id);
            db.insertAutomationLogEntry(at(40), Severity.Error, "failed", later, id);
            db.insertAutomationLogEntry(at(25), Severity.Debug, "elsewhere", other);
            return null;
        });
        assertEquals(Optional.of(FMEAutomationLoggingMode.Normal), run(() -> db.getAutomationLoggingMode(id)));
        // An id with no automation row gives an empty result rather than a default mode.
        assertEquals(Optional.empty(), run(() -> db.getAutomationLoggingMode(other)));

        // Entries are numbered by their position in the full oldest-first list, so a page starting
        // at offset 1 keeps the numbers 2 and 3.
        assertEquals(List.of("1 Info started", "2 Warn slow", "3 Debug detail", "4 Error failed"),
            lines(run(() -> db.getAutomationLogEntries(id, 0, 10))));
        assertEquals(List.of("2 Warn slow", "3 Debug detail"), lines(run(() -> db.getAutomationLogEntries(id, 1, 2))));
        // newest first, numbered down from the total
        assertEquals(List.of("3 Debug detail", "2 Warn slow"), lines(run(() -> db.getAutomationLogEntries(id,
            List.of(), "-time", 1, 2, 4))));
        // With Warn and Error only, the newest-first list is failed, slow, numbered down from the
        // given total 2; an empty severity list means no filter.
        assertEquals(List.of("2 Error failed", "1 Warn slow"), lines(run(() -> db.getAutomationLogEntries(id,
            List.of(Severity.Warn, Severity.Error), "-time", 0, 10, 2))));
        // any other sort is oldest first
        assertEquals(List.of("1 Warn slow", "2 Error failed"), lines(run(() -> db.getAutomationLogEntries(id,
            List.of(Severity.Error, Severity.Warn), "name", 0, 10, 0))));
        // Within one event and Debug only, detail is the single match and is numbered 1.
        assertEquals(List.of("1 Debug detail"), lines(run(() -> db.getAutomationLogEntries(id, event,
            List.of(Severity.Debug), "+time", 0, 10, 0))));
        assertEquals(List.of("2 Debug detail", "1 Warn slow"), lines(run(() -> db.getAutomationLogEntries(id, event,
            List.of(), "-time", 0, 10, 2))));
        // A limit of 0 gives no entries, with or without an event filter.
        assertEquals(List.of(), run(() -> db.getAutomationLogEntries(id, List.of(), "+time", 0, 0, 4)));
        assertEquals(List.of(), run(() -> db.getAutomationLogEntries(id, event, List.of(), "+time", 0, 0, 4)));

        assertEquals(4, run(() -> db.getNumAutomationLogEntries(id)));
        assertEquals(2, run(() -> db.getNumAutomationLogEntries(id, List.of(Severity.Info, Severity.Error))));
        assertEquals(2, run(() -> db.getNumAutomationLogEntries(id, event, List.of())));
        assertEquals(0, run(() -> db.getNumAutomationLogEntries(id, event, List.of(Severity.Error))));
        // Debug entries are counted across all automations: detail here and elsewhere on the other
        // id.
        assertEquals(2, run(() -> db.getNumAllAutomationDebugLogEntries()));
        List<String> events = new ArrayList<>();
        // One item per event, carrying the time of its earliest entry: event at 20 (not 30) and
        // later at 40, in time order; entries with no event are left out.
        for (Object e : run(() -> db.getAutomationEventIds(id))) {
            events.add(((Date) field(e, "time")).getTime() + " " + field(e, "eventId"));
        }
        assertEquals(List.of(at(20).getTime() + " " + event, at(40).getTime() + " " + later), events);

        // Stats start absent as an empty map; inserting creates Warn and Error at 0, and the
        // update from zero reads back as 3 and 5.
        assertEquals(Map.of(), run(() -> db.getAutomationLogStats(id)));
        assertTrue(run(() -> db.insertAutomationLogStats(id)));
        assertEquals(Map.of(Severity.Warn, 0, Severity.Error, 0), run(() -> db.getAutomationLogStats(id)));
        run(() -> {
            db.updateAutomationLogStats(id, 3, 5);
            return null;
        });
        assertEquals(Map.of(Severity.Warn, 3, Severity.Error, 5), run(() -> db.getAutomationLogStats(id)));
        assertTrue(run(() -> db.deleteAutomationLogStats(id)));
        assertFalse(run(() -> db.deleteAutomationLogStats(id)));

        // the oldest debug entries of all automations go first
        assertTrue(run(() -> db.deleteAutomationDebugLogsByNumEntries(1)));
        assertEquals(0, run(() -> db.getNumAutomationLogEntries(other)));
        assertEquals(1, run(() -> db.getNumAllAutomationDebugLogEntries()));
        // The cutoff is strict: started at exactly at(10) is not older, so nothing is deleted;
        // at(21) removes started and slow and leaves 2.
        assertFalse(run(() -> db.deleteAutomationLogEntriesOlderThan(at(10))));
        assertTrue(run(() -> db.deleteAutomationLogEntriesOlderThan(at(21))));
        assertEquals(2, run(() -> db.getNumAutomationLogEntries(id)));
        assertTrue(run(() -> db.deleteAutomationLogEntries(id)));
        assertFalse(run(() -> db.deleteAutomationLogEntries(id)));
    }

    @Test
    void metricsManualParametersStatusAndEventCountsAreKept() throws Exception {
        // Neither id is added as an automation; these tables are written and read by id alone
        // here.
        UUID id = UUID.randomUUID();
        UUID node = UUID.randomUUID();
        run(() -> {
            db.insertAutomationMetrics(id, node);
            return null;
        });
        // Updates add to the stored values: 10+5=15, 4+1=5 and 100+50=150; a pair that matches no
        // row returns false.
        assertTrue(run(() -> db.updateAutomationMetrics(10, 4, 100, id, node)));
        assertTrue(run(() -> db.updateAutomationMetrics(5, 1, 50, id, node)));
        assertFalse(run(() -> db.updateAutomationMetrics(5, 1, 50, id, id)));
        assertEquals(node + " 15 5 150", run(() -> {
            try (ResultSet rs = db.getAutomationMetrics(id)) {
                rs.next();
                return db.getUuid(rs, "node_id") + " " + rs.getLong("elapsed_time") + " " + rs.getLong("cpu_time")
                    + " " + rs.getLong("peak_mem_usage");
            }
        }));
        assertTrue(run(() -> db.deleteAutomationMetrics(id)));
        // Once the metrics row is deleted, the result set has no rows.
        assertFalse(run(() -> db.getAutomationMetrics(id).next()));

        // The && chain runs each insert only if the one before returned true; they go in out of
        // position order, second before first.
        run(() -> db.insertAutomationManualParameter(id, "second", 2, "{\"b\":2}")
            && db.insertAutomationManualParameter(id, "first", 1, "{\"a\":1}")
            && db.insertAutomationManualParameter(node, "other", 1, "{}"));
        // JSON comes back ordered by position, not by insertion, and the row stored under node is
        // left out.
        assertEquals(List.of("{\"a\":1}", "{\"b\":2}"), run(() -> db.getAutomationManualParametersJsonById(id)));
        assertTrue(run(() -> db.updateAutomationManualParameterByAutomationIdAndParameterName(id, "second", "{}")));
        assertFalse(run(() -> db.updateAutomationManualParameterByAutomationIdAndParameterName(id, "none", "{}")));
        // Rows are ordered by position; only second's JSON is checked, which the update replaced
        // with "{}".
        assertEquals(List.of("first 1", "second 2 {}"), run(() -> {
            List<String> rows = new ArrayList<>();
            try (ResultSet rs = db.getAutomationManualParametersById(id)) {
                while (rs.next()) {
                    rows.add(rs.getString("name") + " " + rs.getInt("position")
                        + (rs.getString("name").equals("second") ? " " + rs.getString("json") : ""));
                }
            }
            return rows;
        }));
        // Counts rows of every automation: two for id and one for node.
        assertEquals(3, run(() -> {
            int n = 0;
            try (ResultSet rs = db.getAllAutomationManualParameters()) {
                while (rs.next()) {
                    n++;
                }
            }
            return n;
        }));
        // Deletes only id's parameters; node's row stays.
        assertTrue(run(() -> db.deleteAutomationManualParameters(id)));
        assertEquals(List.of(), run(() -> db.getAutomationManualParametersJsonById(id)));

        assertTrue(run(() -> db.insertAutomationStatus(id, "RUNNING")));
        assertEquals("RUNNING", run(() -> {
            try (ResultSet rs = db.getAutomationStatusById(id)) {
                return rs.next() ? rs.getString("status") : null;
            }
        }));
        assertTrue(run(() -> db.deleteAutomationStatus(id)));
        assertFalse(run(() -> db.deleteAutomationStatus(id)));
        assertFalse(run(() -> db.getAutomationStatusById(id).next()));

        run(() -> {
            // One row for id with count 7 and null as the fourth argument, and one for node with
            // count 1, so deleting id's counts leaves a single row.
            db.insertAutomationEventCount(id, "topic", node, null, 7);
            db.insertAutomationEventCount(node, "topic", node, node, 1);
            return null;
        });
        assertEquals(7, count("SELECT SUM(event_count) FROM fme_automation_event_counts WHERE automation_id = '" + id
            + "'"));
        run(() -> {
            db.deleteAutomationEventCounts(id);
            return null;
        });
        assertEquals(1, count("SELECT COUNT(*) FROM fme_automation_event_counts"));
    }
}
