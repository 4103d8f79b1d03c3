/*
 * Covers the cluster's node tables through db: queue nodes with priorities, core, config and
 * publisher nodes with leaders and expiry times, nodes registered with the default deployment and
 * their process configurations, and automation canvas nodes. rows turns a result into one string
 * per row with its columns joined by spaces, and column picks one field from each row. Expiries
 * are milliseconds after the fixed T0: with a cutoff of T0 + 20 s, the second core, config and
 * publisher nodes, which expire at T0 + 10 s, are expired, and those at T0 + 30 s are not. The
 * canvas test writes nodes, reads them back sorted by name and replaces them.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.JobRoutingTest.column;
import static COM.elrolix.fmeserver.database.JobRoutingTest.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.automation.FMEAutomationNode;
import COM.elrolix.fmeserver.api.automation.FMEAutomationPort;
import COM.elrolix.fmeserver.api.automation.FMERetryPolicy;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationNode;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationNode.NodeType;
import COM.elrolix.fmeserver.security.FMEEncryption;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Queue, core, configuration and publisher nodes, deployment nodes, process configurations and
 * automation canvas nodes.
 */
class NodesTest extends DatabaseTestBase {
    private static final long T0 = 1_700_000_000_000L;

    @Test
    void queueNodesFailOverInOrder() throws Exception {
        // queue2 is inserted first, yet the list puts queue1 first.
        assertTrue(run(() -> db.insertQueueNode("queue2", "host2", 6380, false, 2)
            && db.insertQueueNode("queue1", "host1", 6379, true, 1)));
        assertEquals(List.of("queue1 host1 6379 true 1", "queue2 host2 6380 false 2"), rows(() -> db.getQueueNodes()));
        assertEquals(List.of("2"), rows(() -> db.getNumQueueNodes()));
        assertTrue(run(() -> db.updateQueueNodeByName("queue1", "host1", 6379, false, 3)
            && db.updateQueueNodeByName("queue2", "host9", 6390, true, 1)));
        // Updating an unknown name changes no row and reports false.
        assertFalse(run(() -> db.updateQueueNodeByName("queue9", "host", 1, true, 1)));
        // After the updates, only queue2 is active.
        assertEquals(List.of("queue2 host9 6390 true 1"), rows(() -> db.getQueueNodeByIsActive(true)));
        assertEquals(List.of("queue1 host1 6379 false 3"), rows(() -> db.getQueueNodeByName("queue1")));
        assertTrue(run(() -> db.deleteQueueNodeByName("queue1")));
    }

    @Test
    void coreConfigAndPublisherNodesLeadExpireAndLeave() throws Exception {
        // core1 leads, with 2 standard engines, 1 dynamic engine and two queue names; core2 has no
        // engines. Expiries are T0 + 30 s and T0 + 10 s.
        run(() -> db.insertCoreNode("core1", null, null, "RUNNING", 30, T0 + 30_000, true, 2, 1, "queue1", "queue2")
            && db.insertCoreNode("core2", null, null, "RUNNING", 30, T0 + 10_000, false, 0, 0, null, null)
            && db.insertConfigNode("config1", null, null, "RUNNING", 30, T0 + 30_000, true)
            && db.insertConfigNode("config2", null, null, "RUNNING", 30, T0 + 10_000, false)
            && db.insertPublisherNode("publisher1", null, null, "RUNNING", 30, T0 + 30_000, false)
            && db.insertPublisherNode("publisher2", null, null, "RUNNING", 30, T0 + 10_000, true));
        assertEquals(List.of("core1 null null RUNNING 30 " + (T0 + 30_000) + " true 2 1 queue1 queue2"),
            rows(() -> db.getCoreNode("core1")));
        assertEquals(List.of("core1"), column(0, rows(() -> db.getCoreNodeByIsLeader(true))));
        assertEquals(List.of("core1", "core2"), column(0, rows(() -> db.getAllCoreNodes())));
        // the engines the core nodes count, fewest first, and those of the other core nodes
        assertEquals(List.of("core2", "core1"), rows(() -> db.getAllCoreNodeNamesOrderByNumEngines()));
        // core2, with 0 engines, sorted before core1, which has 2 + 1. After core2 reports 5
        // standard engines it sorts after core1.
        assertTrue(run(() -> db.updateNumEnginesCoreNode("core2", 5, 0)));
        assertEquals(List.of("core1", "core2"), rows(() -> db.getAllCoreNodeNamesOrderByNumEngines()));
        // Remote counts cover the other core nodes: core1 sees core2's 5 standard engines, and
        // core2 sees core1's 1 dynamic engine.
        assertEquals(List.of("5", "1"), run(() -> List.of(rows(db.getNumStandardEnginesRemoteCoreNodes("core1")).get(0),
            rows(db.getNumDynamicEnginesRemoteCoreNodes("core2")).get(0))));
        assertEquals(List.of("config1 null null RUNNING 30 " + (T0 + 30_000) + " true"),
            rows(() -> db.getConfigNodeByName("config1")));
        assertEquals(List.of("publisher2"), column(0, rows(() -> db.getPublisherNodeByIsLeader(true))));
        assertEquals(List.of("publisher1"), column(0, rows(() -> db.getPublisherNodeByName("publisher1"))));
        // expired: expiry (milliseconds) before the given time
        assertEquals(List.of("core2", "config2", "publisher2"), run(() -> List.of(
            rows(db.getExpiredCoreNodes(T0 + 20_000)).get(0), rows(db.getExpiredConfigNodes(T0 + 20_000)).get(0),
            rows(db.getExpiredPublisherNodes(T0 + 20_000)).get(0))));

        // kept alive, leadership passed on
        assertTrue(run(() -> db.updateCoreNode("core2", null, null, "RUNNING", 30, T0 + 40_000, true, 1, 1, "q", "q")
            && db.updateCoreNode("core1", null, null, "RUNNING", 30, T0 + 40_000, false, 2, 1, "q", "q")
            && db.updateConfigNodeByName("config2", null, null, "RUNNING", 30, T0 + 40_000, true)
            && db.updatePublisherNodeByName("publisher2", null, null, "STOPPING", 30, T0 + 40_000, false)));
        // The updates push every expiry to T0 + 40 s and hand core leadership from core1 to core2.
        assertEquals(List.of("core2"), column(0, rows(() -> db.getCoreNodeByIsLeader(true))));
        // publisher2 was the only publisher leader, so after the update there is none.
        assertEquals(List.of(), rows(() -> db.getPublisherNodeByIsLeader(true)));

        assertTrue(run(() -> db.deleteCoreNode("core1") && db.deleteConfigNodeByName("config1")
            && db.deletePublisherNodeByName("publisher1")));
        // Of the two core nodes, only core2 remains.
        assertEquals(List.of("1"), rows(() -> db.getNumCoreNodes()));
    }

    @Test
    void nodesAreRegisteredWithTheDeploymentAndRunProcesses() throws Exception {
        // The default deployment exists without being inserted here, and its first column is its
        // id.
        long deployment = Long.parseLong(rows(() -> db.getDefaultDeployment()).get(0));
        assertTrue(run(() -> db.insertNode("node2", "second", "host2", 9000, 9001, 1)
            && db.insertNode("node1", "first", "host1", 8000, 8001, 1)));
        long node1 = Long.parseLong(column(0, rows(() -> db.getNodeByName("node1"))).get(0));
        // node1 was inserted right after node2, so the ids are taken to be consecutive.
        long node2 = node1 - 1;
        assertEquals(List.of(node1 + " node1 first host1 8000 8001 1"), rows(() -> db.getNodeByName("node1")));
        // Nodes are listed by name in column 1, whatever the insertion order.
        assertEquals(List.of("node1", "node2"), column(1, rows(() -> db.getAllNodes())));
        // Only node1 is registered, so node2 has no registered row and the counts are 1 registered
        // node out of 2.
        assertTrue(run(() -> db.insertRegisteredNode(deployment, node1)));
        assertEquals(List.of(deployment + " " + node1 + " node1 first host1 8000 8001 1"),
            rows(() -> db.getRegisteredNodeByName("node1")));
        assertEquals(List.of(), rows(() -> db.getRegisteredNodeByName("node2")));
        assertEquals(List.of("node1"), column(2, rows(() -> db.getAllRegisteredNodes())));
        assertEquals(List.of("1", "2"), run(() -> List.of(rows(db.getNumRegisteredNodes()).get(0),
            rows(db.getNumNodes()).get(0))));

        assertTrue(run(() -> db.insertProcessConfig(node1, "engines", "e", "ENGINE", "-x", "{}", "start", "stop", 2, 1,
                1)
            && db.insertProcessConfig(node1, "core", "c", "CORE", null, null, "start", "stop", 1, 2, 1)
            && db.insertProcessConfig(node2, "core", "c", "CORE", null, null, "start", "stop", 1, 2, 1)));
        // A node's process configs are listed by name, core before engines, and null arguments
        // read back as null.
        assertEquals(List.of(node1 + " core c CORE null null start stop 1 2 1",
            node1 + " engines e ENGINE -x {} start stop 2 1 1"), rows(() -> db.getAllProcessConfigs(node1)));
        assertEquals(List.of("engines"), column(1, rows(() -> db.getAllProcessConfigsByType(node1, "ENGINE"))));
        // node2's core config is kept apart from node1's by node id.
        assertEquals(List.of("core"), column(1, rows(() -> db.getProcessConfigByName(node2, "core"))));
        // Deletes only node1's core config; the second attempt finds nothing.
        assertTrue(run(() -> db.deleteProcessConfigByName(node1, "core")));
        assertFalse(run(() -> db.deleteProcessConfigByName(node1, "core")));

        assertTrue(run(() -> db.deleteRegisteredNode(deployment, node1) && db.deleteNodeByName("node1")));
        // Each deletion reports true only when a row went, so repeating them gives false.
        assertFalse(run(() -> db.deleteRegisteredNode(deployment, node1) || db.deleteNodeByName("node1")));
    }

    @Test
    void canvasNodesAreStoredWithPortsParametersAndRetryPolicy() throws Exception {
        UUID automation = UUID.randomUUID();
        UUID port = UUID.randomUUID();
        // The trigger carries a port with event attributes, parameters, properties and a retry
        // policy built from 3 and 60.
        IFMEAutomationNode trigger = new FMEAutomationNode(UUID.randomUUID(), "trigger", "mail", NodeType.Trigger, 1.5,
            2.5, true, List.of(new FMEAutomationPort(port, "success", Map.of("subject", "{subject}"))),
            Map.of("host", "mail"), List.of(), Map.of("protocolType", "Email", "protocol", "IMAP"),
            new FMERetryPolicy(3, 60));
        // Its password parameter is listed as encrypted.
        IFMEAutomationNode workspace = new FMEAutomationNode(UUID.randomUUID(), "workspace", null, NodeType.Workspace,
            0, 0, false, List.of(), Map.of("password", "secret"), List.of("password"), Map.of(), null);
        IFMEAutomationNode action = new FMEAutomationNode(UUID.randomUUID(), "action", null, NodeType.Action, 0, 0,
            true, List.of(), Map.of(), List.of(), Map.of(), null);
        run(() -> {
            db.updateAutomationCanvasNodes(automation, List.of(trigger, workspace, action), null);
            return null;
        });

        List<IFMEAutomationNode> nodes = run(() -> db.getAutomationCanvasNodes(automation));
        // Nodes come back sorted by name, so the trigger is at index 1 and the workspace at 2.
        assertEquals(List.of("action", "trigger", "workspace"),
            nodes.stream().map(IFMEAutomationNode::getName).toList());
        IFMEAutomationNode t = nodes.get(1);
        assertEquals(trigger.getId() + " mail Trigger 2.5 " + port + " {subject={subject}}", t.getId() + " "
            + t.getDescription() + " " + t.getType() + " " + t.getY() + " " + t.getPorts().get(0).getId() + " "
            + t.getPorts().get(0).getEventAttributes());
        assertEquals(List.of(trigger.getParameters(), trigger.getProperties(), trigger.getRetryPolicy().get().toMap()),
            List.of(t.getParameters(), t.getProperties(), t.getRetryPolicy().get().toMap()));
        // a workspace node's encrypted parameter is stored encrypted
        IFMEAutomationNode w = nodes.get(2);
        // The parameter reads back as encryptPassword of the plain text, and the list of encrypted
        // names is kept.
        assertEquals(Map.of("password", FMEEncryption.encryptPassword("secret")), w.getParameters());
        assertEquals(List.of("password"), w.getEncrypted());
        // Nodes built with a null retry policy read back without one.
        assertFalse(w.getRetryPolicy().isPresent() || nodes.get(0).getRetryPolicy().isPresent());
        assertEquals(List.of("workspace"), run(() -> db.getAutomationCanvasWorkspaceNodesById(automation)).stream()
            .map(IFMEAutomationNode::getName).toList());

        // one count per automation, node type and protocol, as many as asked for
        assertEquals(3, run(() -> db.getAutomationNodeCounts(10)).size());
        // Three nodes give three counts, and a limit of 2 returns only 2 of them.
        assertEquals(2, run(() -> db.getAutomationNodeCounts(2)).size());

        // replaced: the old nodes go with their ports, the parameters are removed first
        run(() -> {
            db.removeAutomationCanvasNodeParameters(automation);
            // The update replaces the stored set, leaving only the trigger, whose port attributes
            // and parameters are stored again.
            db.updateAutomationCanvasNodes(automation, List.of(trigger), null);
            return null;
        });
        nodes = run(() -> db.getAutomationCanvasNodes(automation));
        assertEquals(1, nodes.size());
        assertEquals(List.of(Map.of("subject", "{subject}"), Map.of("host", "mail")),
            List.of(nodes.get(0).getPorts().get(0).getEventAttributes(), nodes.get(0).getParameters()));
        // With the workspace node gone none is found, and an unknown automation gives an empty
        // list, not null.
        assertEquals(List.of(), run(() -> db.getAutomationCanvasWorkspaceNodesById(automation)));
        assertEquals(List.of(), run(() -> db.getAutomationCanvasNodes(UUID.randomUUID())));
    }
}
