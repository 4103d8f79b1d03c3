/*
 * Exercises the stream queries of the database manager against a test database. Two queues are
 * seeded once for the class. Each test then inserts streams through a helper that can first
 * register an owning application resource, and reads the rows back as space-joined field strings.
 * Queue 10 has two engines and queue 11 has one, which the rebalance checks count.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Streams, each on a queue (tag) and owned through its application resource.
 */
class StreamsTest extends ResourceTestBase {

    @BeforeAll
    static void addQueues() throws SQLException {
        // Queue 10 ('fast') is linked to engines e1 and e2 and queue 11 ('slow') to e3, so the
        // rebalance info later reports engine counts of 2 and 1.
        sql("INSERT INTO fme_tags (tag_id, name, priority, type) VALUES (10, 'fast', 1, 0), (11, 'slow', 1, 0)",
            "INSERT INTO fme_engine_tags (tag_id, engine_name) VALUES (10, 'e1'), (10, 'e2'), (11, 'e3')");
    }

    /**
     * Creates an enabled stream with times 1000 and 2000 ms, last updated by BOB; with a null
     * owner no application resource is registered, which leaves the stream without an owner.
     */
    private static UUID stream(String name, long tag, UUID owner) throws Exception {
        UUID id = UUID.randomUUID();
        if (owner != null) {
            // Ownership is registered before the insert, under the same stream ID in text form.
            own("STREAM", id + "", owner);
        }
        run(() -> {
            db.insertStream(id, tag, name, new Date(1000), new Date(2000), true, "about " + name, BOB, "<request/>");
            return null;
        });
        return id;
    }

    private static List<String> read(UUID id, String... fields) throws Exception {
        // Optional.stream().toList() turns the lookup into a list of zero or one stream before the
        // fields are picked.
        return fields(run(() -> db.getStream(id)).stream().toList(), fields);
    }

    private static List<String> names(ManagerBase.Transaction<List<?>> query) throws Exception {
        return fields(run(query), "name");
    }

    @Test
    void streamIsInsertedReadUpdatedMarkedAndDeleted() throws Exception {
        UUID id = stream("rivers", 10, ALICE);
        // State IN_SYNC and owner name alice are expected right after the insert, though
        // insertStream is given neither.
        assertEquals(List.of("rivers fast 10 alice " + ALICE + " IN_SYNC true about rivers <request/> " + BOB), read(id,
            "name", "queueName", "queueId", "owner", "ownerID", "state", "enabled", "description", "transformationRequest",
            "lastUpdatedUserID"));
        assertEquals(Optional.of("rivers"), run(() -> db.getStreamName(id)));

        // a null request keeps the stored one
        assertTrue(run(() -> db.updateStream(id, "lakes", new Date(3000), false, "d", ALICE, "<new/>")
            && db.updateStream(id, "lakes", new Date(4000), false, "d", ALICE, null)));
        // Both updates applied: the name and flag changed, and the second update's null request
        // left '<new/>' in place.
        assertEquals(List.of("lakes false <new/> " + ALICE), read(id, "name", "enabled", "transformationRequest",
            "lastUpdatedUserID"));
        // The updated time is the second update's 4000 ms, which the in-sync check below compares
        // against.
        assertEquals(4000, ((Date) field(run(() -> db.getStream(id)).orElseThrow(), "updated")).getTime());

        assertTrue(run(() -> db.updateStreamToDeleting(id)));
        assertEquals(List.of("DELETING"), read(id, "state"));
        // only when not updated after the time known
        assertFalse(run(() -> db.updateStreamToInSync(id, new Date(3999))));
        assertTrue(run(() -> db.updateStreamToInSync(id, new Date(4000))));
        assertEquals(List.of("IN_SYNC"), read(id, "state"));

        run(() -> {
            db.deleteStream(id);
            return null;
        });
        assertEquals(Optional.empty(), run(() -> db.getStreamName(id)));
        // The || only reaches the second update if the first returns false, so the assertion needs
        // both to report false for a deleted stream.
        assertFalse(run(() -> db.updateStream(id, "x", new Date(), true, null, null, null) || db.updateStreamToDeleting(id)));
    }

    @Test
    void streamsAreListedByIdentityPagedAndCountedWithTheirEngines() throws Exception {
        stream("c", 10, ALICE);
        stream("a", 11, ALICE);
        UUID b = stream("b", 10, BOB);
        stream("d", 11, null);
        // Alice owns c and a, which come back sorted by name; bob's b and the ownerless d are left
        // out.
        assertEquals(List.of("a", "c"), names(() -> db.getStreams(user("alice"), 0, 10)));
        // The token lookup yields the same set as alice's name, so offset 1 skips 'a' and leaves
        // c.
        assertEquals(List.of("c"), names(() -> db.getStreams(token("tok-a2"), 1, 10)));
        // A limit of 0 returns no rows.
        assertEquals(List.of(), names(() -> db.getStreams(user("alice"), 0, 0)));
        // a role granted on bob's stream shows it to alice, by name and by token; bob sees none of hers
        grant(b.toString(), ALICE);
        assertEquals(List.of("a", "b", "c"), names(() -> db.getStreams(user("alice"), 0, 10)));
        assertEquals(List.of("b", "c"), names(() -> db.getStreams(token("tok-a2"), 1, 10)));
        assertEquals(List.of("b"), names(() -> db.getStreams(user("bob"), 0, 10)));
        // The count covers all four streams whatever their owner.
        assertEquals(4, run(() -> db.getNumStreams()));

        // Entries come in stream-name order a, b, c, d: a is on the slow queue with one engine, b
        // and c on the fast queue with two.
        assertEquals(List.of("1 slow", "2 fast", "2 fast"), fields(run(() -> db.getAllStreamRebalanceInfo(0, 3)),
            "engineCount", "queueName"));
        // a stream without an application resource has no owner
        Object last = field(run(() -> db.getAllStreamRebalanceInfo(3, 3)).get(0), "stream");
        assertEquals(List.of("d null"), fields(List.of(last), "name", "owner"));
        // A limit of 0 gives an empty list.
        assertEquals(List.of(), run(() -> db.getAllStreamRebalanceInfo(0, 0)));
    }
}
