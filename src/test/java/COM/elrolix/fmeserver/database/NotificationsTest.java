/*
 * Checks the notification storage calls on the shared db object against a real database: topics,
 * aggregators, notification request tracking, completed system events and their configs,
 * publishers, publications, subscribers and subscriptions. A one-time setup adds four accounts,
 * each with a role of its own, two tokens, an access permission and three resource categories.
 * Before each test the notification and resource tables are truncated, so every test starts from
 * empty rows and fresh ids. Tests create rows through small helpers such as topic, publisher,
 * subscriber and grant. They read rows back by name, id, identity, owner or page, reducing each
 * ResultSet to one column as strings or to a single first long. Many update and delete calls are
 * asserted in pairs: true while a row is hit, false once it is gone or never existed.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.management.security.FMETokenType;
import COM.elrolix.fmeserver.api.management.security.FMEUserRoleType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Aggregators and notification requests, system events, publications and publishers,
 * subscriptions and subscribers, topics.
 */
class NotificationsTest extends DatabaseTestBase {
    /**
     * Fixed millisecond base for every Date built here, so stored times and their order do not
     * depend on the clock; at(n) adds n seconds to it.
     */
    private static final long T0 = 1_700_000_000_000L;
    /**
     * Account id per user name. It is static so the static setup can fill it once; grant reads it
     * for resource owners.
     */
    private static final Map<String, UUID> USERS = new HashMap<>();
    /**
     * Role id per user name. Each user gets a distinct role, so a grant to one user's role never
     * gives access to another user.
     */
    private static final Map<String, UUID> ROLES = new HashMap<>();
    /**
     * Id of the "access" permission, which grant attaches to every role it assigns. It would be -1
     * if the lookup found no row.
     */
    private static long permission;

    /**
     * A body that returns nothing but may throw SQLException, so exec can wrap statements that
     * have no result.
     */
    interface Step {
        void run() throws SQLException;
    }

    /** Accounts, each holding a role of its own; carol has the token "tok", bob "bob-tok", the others none. */
    @BeforeAll
    static void addAccountsTokensAndCategories() throws Exception {
        // The account row goes in first through raw SQL, and only then are the user's role created
        // and assigned to that account id.
        for (String user : List.of("alice", "bob", "carol", "dave")) {
            USERS.put(user, UUID.randomUUID());
            ROLES.put(user, UUID.randomUUID());
            sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + USERS.get(user) + "', '" + user
                + "')");
            exec(() -> {
                db.addUserRole(ROLES.get(user), user + "-role", FMEUserRoleType.User);
                db.insertUserAccountAssignedRole(USERS.get(user), ROLES.get(user));
            });
        }
        // A single fixed Date fills all three date arguments of both tokens.
        Date now = new Date(T0);
        exec(() -> {
            for (String user : List.of("carol", "bob")) {
                // The token tests depend on these exact strings: "tok" resolves to carol and
                // "bob-tok" to bob.
                String token = user.equals("bob") ? "bob-tok" : "tok";
                db.insertUserToken(UUID.randomUUID(), USERS.get(user), token, "c", 0, now, now, now, false, true, "api",
                    "", FMETokenType.USER);
            }
            // Only the name is used later; the id is looked up by name once all inserts in this
            // step are done.
            db.addPermission("access", null, 0);
            // grant looks these categories up by name, so its first argument must be one of these
            // three strings.
            for (String category : List.of("topics", "publications", "subscriptions")) {
                db.addCategory(category, null);
            }
        });
        permission = run(() -> first(db.getPermissionIDByName("access")));
    }

    /**
     * RESTART IDENTITY resets the tables' sequences, and CASCADE also empties tables whose foreign
     * keys point at the listed ones. Between them, ids and lists start fresh in each test.
     */
    @BeforeEach
    void emptyTables() throws SQLException {
        sql("TRUNCATE fme_topics, fme_aggregators, fme_notif_req_tracker, fme_system_events, fme_system_event_configs, "
            + "fme_publishers, fme_publications, fme_subscribers, fme_subscriptions, fme_app_resources, "
            + "fme_assigned_roles, fme_automation_event_counts RESTART IDENTITY CASCADE");
    }

    /**
     * Wraps a Step as a callable that returns null, so statements with no result go through the
     * same run path as queries.
     */
    private static void exec(Step step) throws Exception {
        run(() -> {
            step.run();
            return null;
        });
    }

    /**
     * Collects the named column from every row, in the order the query returns them, and closes
     * the set even when a read fails. Numbers come back in their string form, which is why tests
     * compare against id + "".
     */
    private static List<String> col(ResultSet rs, String column) throws SQLException {
        List<String> values = new ArrayList<>();
        try (rs) {
            while (rs.next()) {
                values.add(rs.getString(column));
            }
        }
        return values;
    }

    /**
     * Returns the first column of the first row as a long, or -1 when there are no rows. Tests use
     * it for ids and counts, and -1 marks "not found".
     */
    private static long first(ResultSet rs) throws SQLException {
        try (rs) {
            return rs.next() ? rs.getLong(1) : -1;
        }
    }

    /**
     * Minimal identity with only these three methods. Optional.ofNullable turns a null token into
     * an empty Optional rather than failing.
     */
    private static IFMEIdentity identity(IFMEIdentity.LoginType type, String name, String token) {
        return new IFMEIdentity() {
            public LoginType getLoginType() {
                return type;
            }

            public String getUserName() {
                return name;
            }

            public Optional<String> getRestrictedToken() {
                return Optional.ofNullable(token);
            }
        };
    }

    /**
     * A plain user login with no token, so access follows the named account.
     */
    private static IFMEIdentity user(String name) {
        return identity(IFMEIdentity.LoginType.USER, name, null);
    }

    /**
     * A restricted-token login under the fixed name "someone", so results depend only on the
     * token. token(null) gives an empty token.
     */
    private static IFMEIdentity token(String token) {
        return identity(IFMEIdentity.LoginType.RESTRICTEDTOKEN, "someone", token);
    }

    /** Adds a resource of the category with its owner, and grants it to the role of each of the users. */
    private static void grant(String category, String name, String owner, String... users) throws Exception {
        // Creates the resource under the category id looked up by name, owned by the owner's
        // account. It reads the last insert id inside the same run call.
        long resource = run(() -> {
            db.addApplicationResource(name, null, null, first(db.getCategoryIDByName(category)), USERS.get(owner));
            return db.getAppResourceLastInsertID();
        });
        // One role assignment per listed user, each with the access permission. The owner is not
        // assigned unless also listed, yet ownership alone still gives access in the list tests.
        for (String user : users) {
            exec(() -> db.insertAppResourceAssignedRole(resource, ROLES.get(user), permission));
        }
    }

    /**
     * Inserts an enabled topic described as "<name> topic", then fetches its id by name; that id
     * is -1 if the insert did not land.
     */
    private static long topic(String name) throws Exception {
        exec(() -> db.insertTopic(name, name + " topic", true));
        return run(() -> first(db.getTopicIDByName(name)));
    }

    /**
     * The display name is the name upper-cased, for example "email" becomes "EMAIL". The id comes
     * from the last insert id in the same run call.
     */
    private static long publisher(String name) throws Exception {
        return run(() -> {
            db.insertPublisher(name, name.toUpperCase());
            return db.getPublisherLastInsertID();
        });
    }

    private static long subscriber(String name) throws Exception {
        return run(() -> {
            db.insertSubscriber(name, name.toUpperCase());
            return db.getSubscriberLastInsertID();
        });
    }

    @Test
    void topicsAreAddedFoundUpdatedCountedAndDeleted() throws Exception {
        long id = topic("alpha");
        assertEquals(List.of("alpha"), run(() -> col(db.getTopicNameByID(id), "name")));
        // Renames alpha to beta with description "second" and disabled. An unknown id such as -1
        // updates nothing and returns false.
        assertTrue(run(() -> db.updateTopicByID(id, "beta", "second", false)));
        assertFalse(run(() -> db.updateTopicByID(-1, "gamma", "none", false)));
        // The enabled flag is matched by name, so the old name "alpha" no longer hits any row
        // after the rename.
        assertTrue(run(() -> db.updateTopicIsEnabled("beta", true)));
        assertFalse(run(() -> db.updateTopicIsEnabled("alpha", true)));
        // Expects the kept id, the new description and the re-enabled flag, e.g. "7 second true"
        // for id 7.
        assertEquals(id + " second true", run(() -> {
            try (ResultSet rs = db.getTopicByName("beta")) {
                rs.next();
                return rs.getLong(1) + " " + rs.getString("description") + " " + rs.getBoolean("is_enabled");
            }
        }));

        UUID automation = UUID.randomUUID();
        // A raw counter row for topic beta starting at 4; one update raises it to 5.
        sql("INSERT INTO fme_automation_event_counts VALUES ('" + automation + "', 'beta', NULL, NULL, 4)");
        exec(() -> db.updateAutomationEventCountByTopicName("beta"));
        assertEquals(List.of("5"), run(() -> col(db.getAutomationEventCountByTopicName("beta"), "event_count")));

        assertTrue(run(() -> db.deleteTopicByName("beta")));
        assertFalse(run(() -> db.deleteTopicByName("beta")));
        // After the delete, the id lookup finds no row and first falls back to -1.
        assertEquals(-1, run(() -> first(db.getTopicIDByName("beta"))));
    }

    @Test
    void topicListsFollowIdentityOwnerAndPaging() throws Exception {
        for (String name : List.of("t1", "t2", "t3", "t4")) {
            topic(name);
        }
        // t1 is owned by alice with no grants; t2 and t3 are owned by bob, granted to alice and to
        // carol respectively.
        grant("topics", "t1", "alice");
        grant("topics", "t2", "bob", "alice");
        grant("topics", "t3", "bob", "carol");
        // the same name in another category gives no access to the topic
        grant("publications", "t4", "alice", "carol");

        // alice sees t1 by ownership and t2 by grant, but not t3, which is granted only to carol.
        assertEquals(List.of("t1", "t2"), run(() -> col(db.getTopics(user("alice"), 0, 10), "name")));
        // The second argument is the offset and the third the page size: offset 1 and size 1 leave
        // only t2.
        assertEquals(List.of("t2"), run(() -> col(db.getTopics(user("alice"), 1, 1), "name")));
        assertEquals(2, run(() -> first(db.getNumTopics(user("alice")))));
        // "tok" belongs to carol, who has t3 through a topics grant. Her publications grant on t4
        // does not count.
        assertEquals(List.of("t3"), run(() -> col(db.getTopics(token("tok"), 0, 10), "name")));
        assertEquals(1, run(() -> first(db.getNumTopics(token("tok")))));
        // bob holds no grants, yet his token counts t2 and t3, both of which he owns.
        assertEquals(2, run(() -> first(db.getNumTopics(token("bob-tok")))));
        // a token identity without a token sees nothing; a zero page size gives the empty results
        assertEquals(0, run(() -> first(db.getNumTopics(token(null)))));
        assertEquals(List.of(), run(() -> col(db.getTopics(user("alice"), 0, 0), "name")));

        // Owner lists ignore grants: bob owns t2 and t3, while carol owns none, so her count is 0.
        assertEquals(List.of("t2", "t3"), run(() -> col(db.getTopicsByOwner("bob", 0, 10), "name")));
        // Offset 1 skips t2, and size 5 has only t3 left to return.
        assertEquals(List.of("t3"), run(() -> col(db.getTopicsByOwner("bob", 1, 5), "name")));
        assertEquals(2, run(() -> first(db.getNumTopicsByOwner("bob"))));
        assertEquals(0, run(() -> first(db.getNumTopicsByOwner("carol"))));
        assertEquals(List.of(), run(() -> col(db.getTopicsByOwner("bob", 0, 0), "name")));
    }

    @Test
    void aggregatorsKeepTopicsActiveAggregatesAndReferences() throws Exception {
        long in = topic("in");
        long out = topic("out");
        UUID automation = UUID.randomUUID();
        UUID aggregator = UUID.randomUUID();
        UUID correlation = UUID.randomUUID();
        UUID upstream = UUID.randomUUID();
        exec(() -> {
            db.addAggregator(aggregator, automation, "{\"count\":2}");
            // The topic added with 0 counts as input and the one with 1 does not, as the two
            // input-topic lookups below show.
            db.addAggregatorTopic(aggregator, in, 0);
            db.addAggregatorTopic(aggregator, out, 1);
            db.addActiveAggregate(aggregator, correlation, in, "{\"seen\":1}");
            db.addActiveAggregateRef(aggregator, correlation, upstream);
        });
        assertEquals(List.of("{\"count\":2}"), run(() -> col(db.getAggregator(aggregator), "settings")));
        assertEquals(List.of(in + "", out + ""), run(() -> col(db.getAggregatorTopics(aggregator), "topic_id")));
        assertEquals(List.of(aggregator), run(() -> db.getAggregatorIdsByInputTopic("in")));
        assertEquals(List.of(), run(() -> db.getAggregatorIdsByInputTopic("out")));
        assertEquals(List.of(aggregator), run(() -> db.getAggregators(automation)));
        // The correlation id finds its aggregator; the upstream id is stored only as a reference
        // and finds nothing.
        assertEquals(Optional.of(aggregator), run(() -> db.getAggregatorIdByCorrelationId(correlation)));
        assertEquals(Optional.empty(), run(() -> db.getAggregatorIdByCorrelationId(upstream)));
        assertEquals(List.of("{\"seen\":1}"), run(() -> col(db.getActiveAggregate(aggregator, correlation), "aggregate")));
        // The lookup goes by upstream id and yields the correlation id that referenced it.
        assertEquals(List.of(correlation.toString()),
            run(() -> col(db.getActiveAggregateRefUpstream(upstream), "correlation_id")));

        exec(() -> {
            // The reference is removed before the aggregate it belongs to.
            db.removeActiveAggregateRef(aggregator, correlation);
            db.removeActiveAggregate(aggregator, correlation);
        });
        assertEquals(List.of(), run(() -> col(db.getActiveAggregateRefUpstream(upstream), "correlation_id")));
        assertEquals(List.of(), run(() -> col(db.getActiveAggregate(aggregator, correlation), "aggregate")));
        // removing the automation's aggregators takes their topics along
        exec(() -> db.removeAggregators(automation));
        assertEquals(List.of(), run(() -> db.getAggregators(automation)));
        assertEquals(List.of(), run(() -> col(db.getAggregatorTopics(aggregator), "topic_id")));
    }

    @Test
    void notificationRequestsAreTrackedAndNotificationsCountedByType() throws Exception {
        UUID request = UUID.randomUUID();
        String aggregate = UUID.randomUUID().toString();
        exec(() -> {
            // The same request id is tracked twice under different sub_agg ids, giving two rows
            // for one request.
            db.insertNotifReqTracker(request, "email", "PENDING");
            db.insertNotifReqTracker(request, aggregate, "PENDING");
        });
        assertEquals(2, run(() -> col(db.getNotifReqTrackerByID(request), "sub_agg_id")).size());
        // The status update matches the request and sub_agg pair only, so the second row stays
        // PENDING. An unknown request returns false.
        assertTrue(run(() -> db.updateNotifReqTrackerStatusBySubAggID("SUCCESS", request, "email")));
        assertFalse(run(() -> db.updateNotifReqTrackerStatusBySubAggID("SUCCESS", UUID.randomUUID(), "email")));
        assertEquals(List.of("SUCCESS"), run(() -> col(db.getNotifReqTrackerBySubAggID(request, "email"), "status")));
        assertEquals(List.of("PENDING"), run(() -> col(db.getNotifReqTrackerBySubAggID(request, aggregate), "status")));
        // Delete by request id removes both rows; the second call finds nothing.
        assertTrue(run(() -> db.deleteNotifReqTrackerByID(request)));
        assertFalse(run(() -> db.deleteNotifReqTrackerByID(request)));

        long email = publisher("email");
        long http = subscriber("http");
        long sms = subscriber("sms");
        exec(() -> {
            // email gets two publications and each subscriber one subscription, which gives the
            // counts 2, 1 and 1 below.
            db.insertPublication(email, "inbox");
            db.insertPublication(email, "support");
            db.insertSubscription(http, "hook");
            db.insertSubscription(sms, "phone");
        });
        // Each row is type, name and count; a publisher and a subscriber are grouped under their
        // own type labels.
        assertEquals(List.of("PUBLICATION email 2", "SUBSCRIPTION http 1", "SUBSCRIPTION sms 1"), run(() -> {
            List<String> counts = new ArrayList<>();
            try (ResultSet rs = db.getNumNotificationsGroupedByType()) {
                while (rs.next()) {
                    counts.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getLong(3));
                }
            }
            return counts;
        }));
    }

    /**
     * 1000L makes the product a long, so a large seconds value cannot overflow int before it is
     * added to T0.
     */
    private static Date at(int seconds) {
        return new Date(T0 + seconds * 1000L);
    }

    @Test
    void completedSystemEventsArePagedCountedAndDeleted() throws Exception {
        exec(() -> {
            db.insertCompletedSystemEvent(at(1), "ENGINE_DOWN", "header 1", "body 1");
            db.insertCompletedSystemEvent(at(2), "DISK_FULL", "header 2", "body 2");
            db.insertCompletedSystemEvent(at(3), "ENGINE_DOWN", "header 3", "body 3");
        });
        // newest first
        assertEquals(List.of("header 3", "header 2"), run(() -> col(db.getCompletedSystemEvents(0, 2), "msg_header")));
        // Newest first, offset 2 and size 2 leave only the oldest event, header 1.
        assertEquals(List.of("header 1"), run(() -> col(db.getCompletedSystemEvents(2, 2), "msg_header")));
        assertEquals(List.of(), run(() -> col(db.getCompletedSystemEvents(0, 0), "msg_header")));
        // ENGINE_DOWN events, newest first, are header 3 then header 1; offset 1 leaves header 1.
        assertEquals(List.of("header 1"),
            run(() -> col(db.getCompletedSystemEventsByName("ENGINE_DOWN", 1, 5), "msg_header")));
        assertEquals(List.of(), run(() -> col(db.getCompletedSystemEventsByName("ENGINE_DOWN", 0, 0), "msg_header")));
        assertEquals(3, run(() -> first(db.getNumCompletedSystemEvents())));
        assertEquals(2, run(() -> first(db.getNumCompletedSystemEventsByName("ENGINE_DOWN"))));

        // The first column of the newest row serves as its id.
        long newest = run(() -> first(db.getCompletedSystemEvents(0, 1)));
        assertTrue(run(() -> db.deleteCompletedSystemEventByID(newest)));
        assertFalse(run(() -> db.deleteCompletedSystemEventByID(newest)));
        // by date: finished strictly before it; a null date matches nothing
        assertFalse(run(() -> db.deleteCompletedSystemEventsByDate(null)));
        // Left are events at 1 s and 2 s. A cutoff of 1 s deletes neither, while 2 s deletes the 1
        // s ENGINE_DOWN event and leaves DISK_FULL.
        assertFalse(run(() -> db.deleteCompletedSystemEventsByDate(at(1))));
        assertTrue(run(() -> db.deleteCompletedSystemEventsByDate(at(2))));
        assertEquals(List.of("DISK_FULL"), run(() -> col(db.getCompletedSystemEvents(0, 10), "name")));
        // Returns true while rows remain and false on an empty table.
        assertTrue(run(() -> db.deleteAllCompletedSystemEvents()));
        assertFalse(run(() -> db.deleteAllCompletedSystemEvents()));
    }

    @Test
    void systemEventConfigsAndTheirPropsAreStoredAndChanged() throws Exception {
        long topic = topic("SYSTEM_EVENTS");
        long id = run(() -> {
            // The id comes from the last insert id; the second config below shares the same topic.
            db.insertSystemEventConfig("ENGINE_DOWN", "Engine down", "an engine stopped", true, false, topic);
            return db.getSystemEventConfigLastInsertID();
        });
        exec(() -> db.insertSystemEventConfig("DISK_FULL", "Disk full", "no space", false, true, topic));
        assertTrue(run(() -> db.insertSystemEventConfigProp(id, "email", "to", "ops@example.com", "")));
        assertEquals(List.of("ops@example.com"), run(() -> col(db.getSystemEventConfigPropsByID(id), "prop_value")));

        // Only the name is matched: title, description, both flags and topic are replaced, and an
        // unknown name returns false.
        assertTrue(run(() -> db.updateSystemEventConfigByName("ENGINE_DOWN", "Engine lost", "gone", true, true, topic)));
        assertFalse(run(() -> db.updateSystemEventConfigByName("NONE", "x", "y", true, true, topic)));
        assertTrue(run(() -> db.updateSystemEventConfigIsEnabled("ENGINE_DOWN", false)));
        assertFalse(run(() -> db.updateSystemEventConfigIsEnabled("NONE", false)));
        // Enabled was set back to false after the update, while the email flag stays true, giving
        // for example "3 Engine lost false true 9".
        assertEquals(id + " Engine lost false true " + topic, run(() -> {
            try (ResultSet rs = db.getSystemEventConfigByName("ENGINE_DOWN")) {
                rs.next();
                return rs.getLong(1) + " " + rs.getString("title") + " " + rs.getBoolean("is_enabled") + " "
                    + rs.getBoolean("is_send_email") + " " + rs.getLong("topic_id");
            }
        }));
        // Not in insertion order: DISK_FULL was added second yet is listed first. Offset 1 then
        // leaves ENGINE_DOWN.
        assertEquals(List.of("DISK_FULL", "ENGINE_DOWN"), run(() -> col(db.getSystemEventConfigs(0, 10), "name")));
        assertEquals(List.of("ENGINE_DOWN"), run(() -> col(db.getSystemEventConfigs(1, 10), "name")));
        assertEquals(List.of(), run(() -> col(db.getSystemEventConfigs(0, 0), "name")));
        assertEquals(2, run(() -> first(db.getNumSystemEventConfigs())));
        assertTrue(run(() -> db.deleteSystemEventConfigPropsByID(id)));
        assertFalse(run(() -> db.deleteSystemEventConfigPropsByID(id)));
    }

    @Test
    void publishersAndTheirPropsAreStoredListedAndDuplicatesFound() throws Exception {
        long email = publisher("email");
        long http = publisher("http");
        exec(() -> {
            // Each publisher gets one config property; email's host value is what the duplicate
            // checks look for.
            db.insertPublisherProp(email, "config", "host", "mail.example", "");
            db.insertPublisherProp(http, "config", "port", "80", "");
        });
        // Sets email's display name to "E-mail", which getPublisherByName then returns.
        assertTrue(run(() -> db.updatePublisherByID(email, "email", "E-mail")));
        assertFalse(run(() -> db.updatePublisherByID(-1, "none", "none")));
        assertEquals(List.of("E-mail"), run(() -> col(db.getPublisherByName("email"), "display_name")));
        assertEquals(http, run(() -> first(db.getPublisherIDByName("http"))));
        assertEquals(List.of("http"), run(() -> col(db.getPublisherNameByID(http), "name")));
        assertEquals(2, run(() -> first(db.getNumPublishers())));
        // Offset 1 and size 1 skip email and return http.
        assertEquals(List.of("http"), run(() -> col(db.getPublishers(1, 1), "name")));
        assertEquals(List.of(), run(() -> col(db.getPublishers(0, 0), "name")));
        assertEquals(List.of("mail.example"), run(() -> col(db.getPublisherPropsByID(email), "prop_value")));

        // a duplicate is a property of the same name and value; by ID, one of another publisher
        assertEquals(List.of(email + ""), run(() -> col(db.getPublisherConfigPropDuplicate("host", "mail.example"),
            "publisher_id")));
        assertEquals(List.of(), run(() -> col(db.getPublisherConfigPropDuplicate("host", "other"), "publisher_id")));
        // Searched from email's own id, its host property is not a duplicate.
        assertEquals(List.of(), run(() -> col(db.getPublisherConfigPropDuplicateByID(email, "host", "mail.example"),
            "publisher_id")));
        // Searched from http's id, email's matching host property is reported, with email's id.
        assertEquals(List.of(email + ""), run(() -> col(db.getPublisherConfigPropDuplicateByID(http, "host",
            "mail.example"), "publisher_id")));

        // The properties are deleted before the publisher itself.
        assertTrue(run(() -> db.deletePublisherPropsByID(email)));
        assertFalse(run(() -> db.deletePublisherPropsByID(email)));
        assertTrue(run(() -> db.deletePublisherByName("email")));
        assertFalse(run(() -> db.deletePublisherByName("email")));
    }

    @Test
    void publicationsKeepTopicsAndPropsAndAreListedByIdentityAndOwner() throws Exception {
        long topic = topic("orders");
        long email = publisher("email");
        long id = run(() -> {
            db.insertPublication(email, "inbox");
            return db.getPublicationLastInsertID();
        });
        exec(() -> {
            db.insertPublication(email, "other");
            // The link stores the third argument; getPublicationTopic matches it exactly, so 1 is
            // found and 2 is not.
            db.insertPublicationTopic(id, topic, 1);
            db.insertPublicationProp(id, "config", "folder", "INBOX", "");
        });
        // Renames the publication to "mailbox" under the same publisher; the lookups below use the
        // new name.
        assertTrue(run(() -> db.updatePublicationByID(id, email, "mailbox")));
        assertFalse(run(() -> db.updatePublicationByID(-1, email, "none")));
        assertEquals(id, run(() -> first(db.getPublicationIDByName("mailbox"))));
        assertEquals(List.of(email + ""), run(() -> col(db.getPublicationByName("mailbox"), "publisher_id")));
        // Both publications of email are listed, renamed "mailbox" and "other".
        assertEquals(List.of("mailbox", "other"), run(() -> col(db.getPublicationsByPublisherID(email), "name")));
        assertTrue(run(() -> db.getPublicationTopic(id, topic, 1).next()));
        assertFalse(run(() -> db.getPublicationTopic(id, topic, 2).next()));
        assertEquals(List.of("orders"), run(() -> col(db.getTopicsByPublicationID(id), "name")));

        // The first column of the single property row serves as its id for the value update.
        long prop = run(() -> first(db.getPublicationPropsByID(id)));
        assertTrue(run(() -> db.updatePublicationPropValueByID("Archive", prop)));
        assertFalse(run(() -> db.updatePublicationPropValueByID("Archive", -1)));
        // Only one publication property exists in the table, so the full list holds just the
        // updated value.
        assertEquals(List.of("Archive"), run(() -> col(db.getPublicationProps(), "prop_value")));

        // mailbox is owned by alice with no grants; other is owned by bob and granted to carol.
        grant("publications", "mailbox", "alice");
        grant("publications", "other", "bob", "carol");
        assertEquals(List.of("mailbox"), run(() -> col(db.getPublications(user("alice"), 0, 10), "name")));
        // carol's token "tok" reaches "other" by grant, not "mailbox".
        assertEquals(List.of("other"), run(() -> col(db.getPublications(token("tok"), 0, 10), "name")));
        assertEquals(List.of(), run(() -> col(db.getPublications(user("alice"), 0, 0), "name")));
        assertEquals(1, run(() -> first(db.getNumPublications(user("alice")))));
        assertEquals(List.of("other"), run(() -> col(db.getPublicationsByOwner("bob", 0, 10), "name")));
        assertEquals(List.of(), run(() -> col(db.getPublicationsByOwner("bob", 0, 0), "name")));
        assertEquals(1, run(() -> first(db.getNumPublicationsByOwner("bob"))));

        // Topic links and properties are deleted before the publication, each delete returning
        // false once empty.
        assertTrue(run(() -> db.deletePublicationTopicsByID(id)));
        assertFalse(run(() -> db.deletePublicationTopicsByID(id)));
        assertTrue(run(() -> db.deletePublicationPropsByID(id)));
        assertFalse(run(() -> db.deletePublicationPropsByID(id)));
        assertTrue(run(() -> db.deletePublicationByName("mailbox")));
        assertFalse(run(() -> db.deletePublicationByName("mailbox")));
    }

    @Test
    void subscribersAndTheirPropsAreStoredAndListed() throws Exception {
        long http = subscriber("http");
        long sms = subscriber("sms");
        // Only http gets a property; its stored value "30" is read back as a string.
        exec(() -> db.insertSubscriberProp(http, "config", "timeout", "30", ""));
        assertTrue(run(() -> db.updateSubscriberByID(http, "http", "Web hook")));
        assertFalse(run(() -> db.updateSubscriberByID(-1, "none", "none")));
        assertEquals(List.of("Web hook"), run(() -> col(db.getSubscriberByName("http"), "display_name")));
        assertEquals(sms, run(() -> first(db.getSubscriberIDByName("sms"))));
        assertEquals(List.of("sms"), run(() -> col(db.getSubscriberNameByID(sms), "name")));
        assertEquals(2, run(() -> first(db.getNumSubscribers())));
        // Offset 1 and size 5 skip http and return sms.
        assertEquals(List.of("sms"), run(() -> col(db.getSubscribers(1, 5), "name")));
        assertEquals(List.of(), run(() -> col(db.getSubscribers(0, 0), "name")));
        assertEquals(List.of("30"), run(() -> col(db.getSubscriberPropsByID(http), "prop_value")));
        assertTrue(run(() -> db.deleteSubscriberPropsByID(http)));
        assertFalse(run(() -> db.deleteSubscriberPropsByID(http)));
        // A deleted subscriber name no longer matches, so the second delete returns false.
        assertTrue(run(() -> db.deleteSubscriberByName("sms")));
        assertFalse(run(() -> db.deleteSubscriberByName("sms")));
    }

    @Test
    void subscriptionsKeepTopicsAndPropsAndAreFoundByTopicSubscriberIdentityAndOwner() throws Exception {
        long orders = topic("orders");
        long http = subscriber("http");
        long sms = subscriber("sms");
        long id = run(() -> {
            db.insertSubscription(http, "hook");
            return db.getSubscriptionLastInsertID();
        });
        long phone = run(() -> {
            db.insertSubscription(sms, "phone");
            return db.getSubscriptionLastInsertID();
        });
        exec(() -> {
            // Both subscriptions follow the same topic with 1 as the third value, so both
            // subscribers show up by topic.
            db.insertSubscriptionTopic(id, orders, 1);
            db.insertSubscriptionTopic(phone, orders, 1);
            db.insertSubscriptionProp(id, "config", "url", "http://hook", "");
        });
        // Renames "hook" to "webhook" under http; an unknown id returns false.
        assertTrue(run(() -> db.updateSubscriptionByID(id, http, "webhook")));
        assertFalse(run(() -> db.updateSubscriptionByID(-1, http, "none")));
        assertEquals(id, run(() -> first(db.getSubscriptionIDByName("webhook"))));
        assertEquals(List.of(http + ""), run(() -> col(db.getSubscriptionByName("webhook"), "subscriber_id")));
        // The topic link is matched with its third value too, so 2 finds nothing.
        assertTrue(run(() -> db.getSubscriptionTopic(id, orders, 1).next()));
        assertFalse(run(() -> db.getSubscriptionTopic(id, orders, 2).next()));
        assertEquals(List.of("orders"), run(() -> col(db.getTopicsBySubscriptionID(id), "name")));
        assertEquals(List.of("webhook"), run(() -> col(db.getConfigsBySubscriberID(http), "name")));

        // The first column of the one property row serves as its id.
        long prop = run(() -> first(db.getSubscriptionPropsByID(id)));
        assertTrue(run(() -> db.updateSubscriptionPropValueByID("http://other", prop)));
        assertFalse(run(() -> db.updateSubscriptionPropValueByID("x", -1)));
        assertEquals(List.of("http://other"), run(() -> col(db.getSubscriptionProps(), "prop_value")));

        // by topic: the subscribers while the topic's enabled flag matches, then their subscriptions
        assertEquals(List.of("http", "sms"), run(() -> col(db.getSubscribersByTopicName("orders", true), "name")));
        assertEquals(List.of(), run(() -> col(db.getSubscribersByTopicName("orders", false), "name")));
        // webhook is the only subscription of http on orders; an unknown topic gives an empty
        // list.
        assertEquals(List.of("webhook"), run(() -> col(db.getSubscriptionsByTopicNameAndSubscriberName("orders",
            "http"), "name")));
        assertEquals(List.of(), run(() -> col(db.getSubscriptionsByTopicNameAndSubscriberName("other", "http"),
            "name")));

        grant("subscriptions", "webhook", "alice");
        // webhook is owned by alice with no grants; phone is owned by bob and granted to alice and
        // carol.
        grant("subscriptions", "phone", "bob", "alice", "carol");
        // alice sees webhook as owner and phone by grant; carol's token sees only phone.
        assertEquals(List.of("phone", "webhook"), run(() -> col(db.getSubscriptions(user("alice"), 0, 10), "name")));
        assertEquals(List.of("phone"), run(() -> col(db.getSubscriptions(token("tok"), 0, 10), "name")));
        assertEquals(List.of(), run(() -> col(db.getSubscriptions(user("alice"), 0, 0), "name")));
        assertEquals(2, run(() -> first(db.getNumSubscriptions(user("alice")))));
        assertEquals(List.of("phone"), run(() -> col(db.getSubscriptionsByOwner("bob", 0, 10), "name")));
        assertEquals(List.of(), run(() -> col(db.getSubscriptionsByOwner("bob", 0, 0), "name")));
        // alice owns webhook only, so her owner count is 1.
        assertEquals(1, run(() -> first(db.getNumSubscriptionsByOwner("alice"))));
        // For sms's subscription phone, alice sees it by grant and bob as owner, while dave has
        // neither and gets nothing.
        assertEquals(List.of("phone"), run(() -> col(db.getSubscriptionsBySubscriber(sms, "alice"), "name")));
        assertEquals(List.of("phone"), run(() -> col(db.getSubscriptionsBySubscriber(sms, "bob"), "name")));
        assertEquals(List.of(), run(() -> col(db.getSubscriptionsBySubscriber(sms, "dave"), "name")));
        // http's subscription webhook is owned by alice, so her count is 1.
        assertEquals(1, run(() -> first(db.getNumSubscriptionsBySubscriber(http, "alice"))));

        // Topic links and properties go first, then the subscription by name; each repeat returns
        // false.
        assertTrue(run(() -> db.deleteSubscriptionTopicsByID(id)));
        assertFalse(run(() -> db.deleteSubscriptionTopicsByID(id)));
        assertTrue(run(() -> db.deleteSubscriptionPropsByID(id)));
        assertFalse(run(() -> db.deleteSubscriptionPropsByID(id)));
        assertTrue(run(() -> db.deleteSubscriptionByName("webhook")));
        assertFalse(run(() -> db.deleteSubscriptionByName("webhook")));
    }
}
