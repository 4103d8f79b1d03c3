/*
 * Tests job-routing queries: tags with their engines, jobs and statistics, job route rules, and
 * engine assignment rules with their queues, engine properties and active periods. Tags and jobs
 * are emptied before each test; tags are added through `tag`, and jobs are added with raw SQL that
 * names the tag. The `rows` helpers flatten each result row into one space-joined string so whole
 * rows can be compared. `column` picks one field by splitting on spaces, which holds only while no
 * field before it contains a space.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.FMEJobRouterTagType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job routing tags, job route rules, engine assignment rules and active periods.
 */
class JobRoutingTest extends DatabaseTestBase {

    @BeforeEach
    void emptyTagsAndJobs() throws SQLException {
        sql("TRUNCATE fme_tags, fme_jobs");
    }

    // each row as its columns' values joined by spaces
    static List<String> rows(ResultSet rs) throws SQLException {
        List<String> rows = new ArrayList<>();
        // The try-with-resources closes the result set even when reading a row throws.
        try (rs) {
            while (rs.next()) {
                StringJoiner row = new StringJoiner(" ");
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // String.valueOf prints SQL NULL as "null", which is why tags without
                    // statistics show "null" fields in the metric rows.
                    row.add(String.valueOf(rs.getObject(i)));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    // the rows of a query run in a transaction
    static List<String> rows(ManagerBase.Transaction<ResultSet> query) throws Exception {
        // The rows are read inside run, before it returns.
        return run(() -> rows(query.execute()));
    }

    static List<String> column(int index, List<String> rows) {
        // Rule rows start with a UUID, which has no spaces, so index 1 is the rule name.
        return rows.stream().map(r -> r.split(" ")[index]).toList();
    }

    private static long tag(String name, FMEJobRouterTagType type) throws Exception {
        return run(() -> {
            // Every tag gets the description name + " jobs" and priority 5; only the type differs.
            db.insertTag(name, name + " jobs", 5, type);
            return db.getTagLastInsertID();
        });
    }

    private static void job(String tag, int status, String engine) throws SQLException {
        // Only status, tag name and engine vary; the tag is stored by name, and an empty string
        // stands for no engine.
        sql("INSERT INTO fme_jobs (job_status, num_retries, priority, priority_date_hash, ttl, ttc, rtc, tag, "
            + "tag_type, result_mode, engine_instance) VALUES (" + status + ", 0, 100, 0, 0, 0, false, '" + tag
            + "', 0, 0, '" + engine + "')");
    }

    @Test
    void tagsAreAddedAssignedMeasuredAndRemoved() throws Exception {
        long fast = tag("fast", FMEJobRouterTagType.STANDARD);
        long other = tag("Default", FMEJobRouterTagType.REMOTE_ENGINE);
        assertEquals(List.of(String.valueOf(fast)), rows(() -> db.getTagIdByName("fast")));
        assertTrue(run(() -> db.updateTagDescriptionPriority(fast, "urgent", 1)));
        // The row is id, name, description, priority and type, with description and priority
        // updated to urgent and 1; STANDARD reads 0 here and REMOTE_ENGINE reads 1 below.
        assertEquals(List.of(fast + " fast urgent 1 0"), rows(() -> db.getTagByName("fast")));
        // The Default description contains a space, so this row is compared whole and not through
        // column().
        assertEquals(List.of(other + " Default Default jobs 5 1"), rows(() -> db.getDefaultTag()));

        assertTrue(run(() -> db.insertTagStatistics("fast")));
        assertTrue(run(() -> db.updateTagStatistics("fast", 3, 1, 2, 60, 1500)));
        // "fast 3 1 2 60 1500" is 18 characters, so only the name and the five statistics just set
        // are compared, and any later columns are ignored.
        assertEquals("fast 3 1 2 60 1500", rows(() -> db.getTagStatistics("fast")).get(0).substring(0, 18));

        // fast gets engine1 and engine2, Default gets engine1; the && chain stops at the first
        // false, and its result is not asserted.
        run(() -> db.insertEngineInstanceForTag(fast, "engine1") && db.insertEngineInstanceForTag(fast, "engine2")
            && db.insertEngineInstanceForTag(other, "engine1"));
        // One status-2 job and two status-5 jobs, so fast's metric row reads type 0, 2 engines, 1
        // queued and 2 running, then its statistics, while Default reads type 1, 1 engine, no jobs
        // and null statistics.
        job("fast", 2, "");
        job("fast", 5, "engine1");
        job("fast", 5, "engine2");
        // engines, queued and running jobs, then the statistics
        assertEquals(List.of(other + " Default 1 1 0 0 null null null null null", fast + " fast 0 2 1 2 3 1 2 60 1500"),
            rows(() -> db.getTagMetrics()));
        // Per tag holding engine1: the type, then the count of the tag's jobs on engine1, which is
        // the single status-5 job for fast and none for Default.
        assertEquals(List.of(other + " Default 1 0", fast + " fast 0 1"),
            rows(() -> db.getTagEngineMetrics("engine1")));
        // Once engine1 is unlinked everywhere and every fast engine is removed, no tag holds
        // engine2.
        assertTrue(run(() -> db.deleteEngineTagByEngineName("engine1")));
        assertTrue(run(() -> db.deleteEnginesForTagById(fast)));
        assertEquals(List.of(), rows(() -> db.getTagEngineMetrics("engine2")));

        // Removal gives true once and false after.
        assertTrue(run(() -> db.removeTagByName("fast")));
        assertFalse(run(() -> db.removeTagByName("fast")));
    }

    @Test
    void tagNamesAndCountsAreFilteredByType() throws Exception {
        // With no tags there is no default row.
        assertEquals(List.of(), rows(() -> db.getDefaultTag()));
        // Inserted as b, a, c; names come back sorted.
        tag("b", FMEJobRouterTagType.STANDARD);
        tag("a", FMEJobRouterTagType.REMOTE_ENGINE);
        tag("c", FMEJobRouterTagType.STANDARD);
        // no types, or none, filter nothing; each number of types has its own statement keyword
        assertEquals(List.of("a", "b", "c"), rows(() -> db.getAllTagNames(null)));
        assertEquals(List.of("a", "b", "c"), rows(() -> db.getAllTagNames(List.of())));
        assertEquals(List.of("b", "c"), rows(() -> db.getAllTagNames(List.of("STANDARD"))));
        assertEquals(List.of("a"), rows(() -> db.getAllTagNames(List.of("REMOTE_ENGINE"))));
        assertEquals(List.of("a", "b", "c"), rows(() -> db.getAllTagNames(List.of("STANDARD", "REMOTE_ENGINE"))));
        // A null type list counts all three tags.
        assertEquals(List.of("3"), rows(() -> db.getNumTags(null)));
        assertEquals(List.of("1"), rows(() -> db.getNumTags(List.of("REMOTE_ENGINE"))));
        // Type names must match the enum's case; "standard" is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> run(() -> db.getNumTags(List.of("standard"))));
    }

    @Test
    void jobRouteRulesAreAddedFoundChangedAndDeleted() throws Exception {
        long fast = tag("fast", FMEJobRouterTagType.STANDARD);
        long slow = tag("slow", FMEJobRouterTagType.STANDARD);
        UUID repo = UUID.randomUUID();
        UUID prop = UUID.randomUUID();
        UUID off = UUID.randomUUID();
        // All three rules route to fast: repo (type 0, enabled, with an expression), prop (type 1,
        // enabled) and off (type 0, disabled).
        assertTrue(run(() -> db.insertJobRouteRule(repo, "repo", 0, "{\"repository\":\"Samples\"}", fast, true)
            && db.insertJobRouteRule(prop, "prop", 1, "{}", fast, true)
            && db.insertJobRouteRule(off, "off", 0, "{}", fast, false)));
        // The row is id, name, type, expression, tag id and enabled flag.
        assertEquals(List.of(repo + " repo 0 {\"repository\":\"Samples\"} " + fast + " true"),
            rows(() -> db.getJobRouteRuleById(repo)));
        // Names sort alphabetically; type 0 keeps off and repo, and the enabled filter keeps prop
        // and repo.
        assertEquals(List.of("off", "prop", "repo"), column(1, rows(() -> db.getAllJobRouteRules())));
        assertEquals(List.of("off", "repo"), column(1, rows(() -> db.getJobRouteRules(0))));
        assertEquals(List.of("prop", "repo"), column(1, rows(() -> db.getJobRouteRulesEnabled())));
        // enabled repository rules of the tag only
        assertEquals(List.of("repo"), column(1, rows(() -> db.getJobRouteRepositoryRulesEnabledByTagName("fast"))));
        // slow has no rules yet.
        assertEquals(List.of(), rows(() -> db.getJobRouteRepositoryRulesEnabledByTagName("slow")));

        // repo is renamed and moved to slow, its expression is replaced by the later call, and off
        // is enabled; the flag comes before the id.
        assertTrue(run(() -> db.updateJobRouteRule(repo, "moved", 0, "{}", slow, true)
            && db.updateJobRouteRuleExp("{\"repository\":\"Other\"}", repo)
            && db.updateJobRouteRuleIsEnabled(true, off)));
        // The row under slow shows the name moved and the expression from updateJobRouteRuleExp,
        // not the "{}" passed to updateJobRouteRule.
        assertEquals(List.of(repo + " moved 0 {\"repository\":\"Other\"} " + slow + " true"),
            rows(() -> db.getJobRouteRepositoryRulesEnabledByTagName("slow")));
        assertTrue(run(() -> db.deleteJobRouteRuleById(repo)));
        assertFalse(run(() -> db.deleteJobRouteRuleById(repo)));

        // The legacy link stores the rule UUID against the tag, and it is read back by tag id.
        assertTrue(run(() -> db.insertLegacyJobRouteRule(fast, prop)));
        assertEquals(List.of(prop.toString()), rows(() -> db.getLegacyJobRouteRuleIdByTagId(fast)));
    }

    @Test
    void engineAssignRulesTakeQueuesPropertiesAndActivePeriods() throws Exception {
        long fast = tag("fast", FMEJobRouterTagType.STANDARD);
        long slow = tag("slow", FMEJobRouterTagType.STANDARD);
        UUID names = UUID.randomUUID();
        UUID props = UUID.randomUUID();
        UUID stream = UUID.randomUUID();
        // The stored expression is compared with this same encoded string, so the test does not
        // depend on the encoding format.
        String engineProps = FMEServerDBUtils.encodeEngineProps(List.of("os=linux"));
        // Rules names (type 0, an engine-name list), props (type 1, encoded properties) and stream
        // (type 2, disabled).
        run(() -> db.insertEngineAssignRule(names, "names", 0, "[\"engine1\"]", true)
            && db.insertEngineAssignRule(props, "props", 1, engineProps, true)
            && db.insertEngineAssignRule(stream, "stream", 2, "{}", false));
        // a queue is given by name; an unknown name adds nothing
        assertTrue(run(() -> db.insertEngineAssignRuleQueue(names, "fast")
            && db.insertEngineAssignRuleQueue(names, "slow")
            && db.insertEngineAssignRuleQueue(props, "fast") && db.insertEngineAssignRuleQueue(stream, "fast")));
        // An unknown queue name gives false.
        assertFalse(run(() -> db.insertEngineAssignRuleQueue(names, "unknown")));
        assertEquals(List.of("fast", "slow"), rows(() -> db.getEngineAssignRuleQueuesById(names)));

        // The row is id, name, type, expression and enabled flag.
        assertEquals(List.of(props + " props 1 " + engineProps + " true"),
            rows(() -> db.getEngineAssignRuleById(props)));
        assertEquals(List.of("names", "props", "stream"), column(1, rows(() -> db.getAllEngineAssignRules())));
        assertEquals(List.of("props"), column(1, rows(() -> db.getEngineAssignRules(1))));
        assertEquals(List.of("names", "props"), column(1, rows(() -> db.getEngineAssignRulesEnabled())));
        // fast is linked to all three rules, but only enabled rules of type 0 or 2 count, leaving
        // names: props is type 1 and stream is disabled.
        assertEquals(List.of("names"), column(1, rows(() -> db.getEngineAssignNameOrStreamRulesEnabledByTagId(fast))));
        // The stream rule is listed by tag name even while it is disabled.
        assertEquals(List.of("stream"), column(1, rows(() -> db.getEngineAssignRuleStreamByTagName("fast"))));
        // stream is enabled, names is renamed and disabled, then its expression set to "[]".
        assertTrue(run(() -> db.updateEngineAssignRuleIsEnabled(true, stream)
            && db.updateEngineAssignRule(names, "names2", 0, "{}", false)
            && db.updateEngineAssignRuleExp("[]", names)));
        assertEquals(List.of("stream"), column(1, rows(() -> db.getEngineAssignNameOrStreamRulesEnabledByTagId(fast))));
        // names2 is listed for slow even though it is now disabled.
        assertEquals(List.of(names + " names2 0 [] false"), rows(() -> db.getEngineAssignNameRulesByTagId(slow)));

        // Queue links are removed by tag id here, while they were added by tag name; without a tag
        // argument all of the rule's queues go.
        assertTrue(run(() -> db.deleteEngineAssignRuleQueue(names, slow)));
        assertEquals(List.of("fast"), rows(() -> db.getEngineAssignRuleQueuesById(names)));
        assertTrue(run(() -> db.deleteEngineAssignRuleQueue(names)));
        assertTrue(run(() -> db.deleteEngineAssignRuleById(names)));
        assertTrue(run(() -> db.insertLegacyEngineAssignRule(fast, props)));
        assertEquals(List.of(props.toString()), rows(() -> db.getLegacyEngineAssignRuleIdByTagId(fast)));

        // Properties list in name order, cpu before os, and are found by exact name.
        assertTrue(run(() -> db.insertEngineAssignRuleProperty("os") && db.insertEngineAssignRuleProperty("cpu")));
        assertEquals(List.of("cpu", "os"), rows(() -> db.getAllEngineAssignRuleProperties()));
        assertEquals(List.of("os"), rows(() -> db.getEngineAssignRulePropertyByName("os")));

        UUID nights = UUID.randomUUID();
        UUID weekends = UUID.randomUUID();
        Date t0 = new Date(1_700_000_000_000L);
        run(() -> {
            // nights fills its date fields with t0 and a description; weekends leaves every
            // optional field null. Both are linked to the props rule.
            db.insertActivePeriod(nights, "nights", "late", t0, null, t0, t0, "DAILY");
            db.insertActivePeriod(weekends, "weekends", null, null, null, null, null, "WEEKLY");
            return db.insertEngineAssignRuleActivePeriod(props, nights)
                && db.insertEngineAssignRuleActivePeriod(props, weekends);
        });
        assertTrue(run(() -> db.activePeriodExists(nights)));
        assertFalse(run(() -> db.activePeriodExists(UUID.randomUUID())));
        // Date columns print through Timestamp.toString, so the expected row is built the same
        // way.
        Timestamp at = new Timestamp(t0.getTime());
        assertEquals(List.of(nights + " nights late " + at + " null " + at + " " + at + " DAILY"),
            rows(() -> db.getActivePeriod(nights)));
        // weekends is renamed weekend and given the description sat.
        assertTrue(run(() -> db.updateActivePeriod(weekends, "weekend", "sat", null, null, null, null, "WEEKLY")));
        assertEquals(List.of("nights", "weekend"), column(1, rows(() -> db.getActivePeriods())));
        assertEquals(List.of("nights", "weekend"), column(1, rows(() -> db.getActivePeriodsByEngineRuleID(props))));
        // Both periods are linked to the props rule.
        assertEquals(2, rows(() -> db.getActivePeriodIDsByEngineAssignRuleID(props)).size());
        // the rule's links go, the periods stay
        run(() -> {
            db.deleteActivePeriodsByEngineRuleID(props);
            return null;
        });
        // No links remain for props, but both periods still exist.
        assertEquals(List.of(), rows(() -> db.getActivePeriodIDsByEngineAssignRuleID(props)));
        assertEquals(2, rows(() -> db.getActivePeriods()).size());
    }
}
