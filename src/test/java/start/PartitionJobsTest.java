/*
 * Drives the console's partition actions through the inherited run helper, whose text output holds
 * the forward taken, the messages and the printed form properties. The tests then parse that text
 * back into table rows keyed by name and assert on them. createPartition, partition, DOMAIN and
 * start come from ConsoleTestSupport; createFull and lifecycle build the multi-step request lines
 * that the wizard and the lifecycle flow need. A lifecycle begin only chooses partitions and
 * changes nothing until PartitionLifecycle.finish is run. The health-table test and the export and
 * import tests depend on states and archives left by earlier steps in the same test.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bea.console.utils.ConsoleUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The partition jobs through the start: list, create, delete, lifecycle, export, import and the
 * per-server health table.
 */
public class PartitionJobsTest extends ConsoleTestSupport {

    /**
     * Matches one printed table cell such as "form.contents[3].state = RUNNING": group 1 is the
     * row index, group 2 the property and group 3 the rest of the line, which may be empty.
     */
    private static final Pattern ROW_LINE = Pattern.compile("form\\.contents\\[(\\d+)\\]\\.(\\w+) = (.*)");

    /**
     * Gives each test a fresh directory, removed afterwards, for export targets, stray files and
     * import archives.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The properties of each row the last table in the output printed, by the row's name. */
    private static Map<String, Map<String, String>> rows(String output) {
        // Each property is printed on its own line, so cells are first grouped by their row index
        // and only then re-keyed by the row's name property.
        Map<String, Map<String, String>> byIndex = new HashMap<String, Map<String, String>>();
        // Parsing starts at the last "forward:" so that only the table printed by the final action
        // in a multi-step run is read; output without any "forward:" makes lastIndexOf return -1
        // and substring throw StringIndexOutOfBoundsException.
        Matcher m = ROW_LINE.matcher(output.substring(output.lastIndexOf("forward:")));
        while (m.find()) {
            // For example, "form.contents[0].name = pa" followed by "form.contents[0].state =
            // RUNNING" yields the entry "0" -> {name=pa, state=RUNNING}.
            byIndex.computeIfAbsent(m.group(1), k -> new HashMap<String, String>()).put(m.group(2), m.group(3));
        }
        Map<String, Map<String, String>> byName = new HashMap<String, Map<String, String>>();
        for (Map<String, String> row : byIndex.values()) {
            // A row with no name property is stored under the null key, and of two rows with the
            // same name the one visited later in HashMap order replaces the other.
            byName.put(row.get("name"), row);
        }
        return byName;
    }

    private Map<String, Map<String, String>> table() throws Exception {
        // Lists the current partitions, so every call reflects the state at that moment.
        return rows(run("/PartitionTable.do"));
    }

    /** Creates a partition through every page of the wizard, posting each field as its page would. */
    private String createFull(String name, String targets, String template) throws Exception {
        // targets is tab-separated: "vt-cluster\tvt-ms2" becomes "
        // targetBean.chosenVirtualHosts=vt-cluster targetBean.chosenVirtualHosts=vt-ms2", one
        // parameter per target, while the whole tab string is also posted unchanged as
        // selectedTargetsAsString on finish.
        StringBuilder chosen = new StringBuilder();
        for (String target : targets.split("\t")) {
            chosen.append(" targetBean.chosenVirtualHosts=").append(target);
        }
        // The notes value is quoted because it contains spaces; an empty template posts
        // "resourceGroupTemplate=" with nothing after it.
        return run("CreatePartition.begin", "CreatePartition.identityEntered name=" + name + " notes=\"notes of " + name + "\"",
                "CreatePartition.displayAddAvailableTargets", "CreatePartition.availableTargetsSelected" + chosen,
                "CreatePartition.displayAddConfiguration",
                "CreatePartition.finish selectedTargetsAsString=\"" + targets + "\" realm=partition-realm root=/tmp/" + name
                        + " createOnDemand=false preserved=false resourceGroupTemplate=" + template);
    }

    private String lifecycle(String transition, String... names) throws Exception {
        // One chosenContents parameter is added per name, so calling this with no names begins the
        // transition with nothing chosen; the caller must still run PartitionLifecycle.finish to
        // apply it.
        StringBuilder line = new StringBuilder("PartitionLifecycle." + transition + " handle=" + DOMAIN);
        for (String name : names) {
            line.append(" chosenContents=").append(partition(name));
        }
        return run(line.toString());
    }

    @Test
    public void tableListsEachPartitionWithSettingsAndState() throws Exception {
        // pb comes from the plain helper and stays down, while pa goes through every wizard page
        // and is started, so the table has one row of each kind.
        createPartition("pb");
        createFull("pa", "vt-cluster\tvt-ms2", "rgt-web");
        lifecycle("start", "pa");
        run("PartitionLifecycle.finish");

        Map<String, Map<String, String>> rows = table();
        // rows.toString() is the failure message, so a wrong row count shows the whole parsed
        // table.
        assertEquals(rows.toString(), 2, rows.size());
        Map<String, String> pa = rows.get("pa");
        assertEquals(partition("pa"), pa.get("handle"));
        assertEquals("partition-realm", pa.get("realm"));
        assertEquals("rgt-web-default", pa.get("resourceGroups"));
        assertEquals("vt-cluster, vt-ms2", pa.get("defaultTargets"));
        assertEquals("/tmp/pa", pa.get("root"));
        assertEquals("false", pa.get("createOnDemand"));
        assertEquals("false", pa.get("preserved"));
        assertEquals("RUNNING", pa.get("state"));
        // A running partition prints an empty subState.
        assertEquals("", pa.get("subState"));
        assertEquals("Completed", pa.get("transitionActivity"));
        Map<String, String> pb = rows.get("pb");
        assertEquals("SHUTDOWN", pb.get("state"));
        // pb never had a transition, so its activity is None, and the plain helper leaves
        // createOnDemand true, unlike the wizard's false.
        assertEquals("None", pb.get("transitionActivity"));
        assertEquals("true", pb.get("createOnDemand"));
    }

    @Test
    public void tableWarnsAboutRowsWhoseStateWasNotReadInTime() throws Exception {
        createPartition("pa");
        createPartition("pb");
        // A zero timeout makes any row whose runtime work has not already finished count as late;
        // the property is cleared in finally so later tests keep the default timeout.
        System.setProperty("console.serverTimeoutMillis", "0");
        String output;
        try {
            // Every row's runtime work reads a text of the core-partition bundle, whose loading
            // Struts guards with the bundle's lock: held here, no row can finish in time.
            synchronized (ConsoleUtils.getMessageResources(null, "core-partition")) {
                output = run("/PartitionTable.do");
            }
        } finally {
            System.clearProperty("console.serverTimeoutMillis");
        }
        assertTrue(output, output.contains("message error: The state of partition pa could not be read in time."));
        assertTrue(output, output.contains("message error: The state of partition pb could not be read in time."));
        // Both rows are still printed even though neither state was read.
        assertEquals(output, 2, rows(output).size());
    }

    @Test
    public void createWizardSetsEverySetting() throws Exception {
        // none-such is not a known target and is expected to be dropped, leaving "vt-admin,
        // vt-ms2" as pa's default targets.
        String output = createFull("pa", "vt-admin\tvt-ms2\tnone-such", "rgt-batch");
        assertTrue(output, output.contains("forward: return -> PartitionTablePage (redirect)"));
        assertTrue(output, output.contains("message success: Partition pa was created."));
        // pb posts empty targets, template and realm, which yields the defaults checked below: a
        // "default" resource group, a root under target/domain/partitions/pb/system and no realm
        // cell at all.
        output = run("CreatePartition.begin", "CreatePartition.identityEntered name=pb",
                "CreatePartition.availableTargetsSelected", "CreatePartition.displayAddConfiguration",
                "CreatePartition.finish selectedTargetsAsString= resourceGroupTemplate= realm=");
        assertTrue(output, output.contains("Partition pb was created."));
        // pc skips the target and configuration pages and turns off the default resource group, so
        // its resourceGroups cell is empty.
        run("CreatePartition.begin", "CreatePartition.identityEntered name=pc",
                "CreatePartition.finish createDefaultResourceGroupEnabled=false");

        Map<String, Map<String, String>> rows = table();
        Map<String, String> pa = rows.get("pa");
        assertEquals("notes of pa", pa.get("notes"));
        assertEquals("partition-realm", pa.get("realm"));
        assertEquals("vt-admin, vt-ms2", pa.get("defaultTargets"));
        assertEquals("rgt-batch-default", pa.get("resourceGroups"));
        assertEquals("/tmp/pa", pa.get("root"));
        assertEquals("false", pa.get("preserved"));
        assertEquals("default", rows.get("pb").get("resourceGroups"));
        // The expected root is resolved against the working directory, matching how the relative
        // path turns absolute.
        assertEquals(new File("target/domain/partitions/pb/system").getAbsolutePath(), rows.get("pb").get("root"));
        assertEquals(null, rows.get("pb").get("realm"));
        assertEquals("", rows.get("pc").get("resourceGroups"));
        // the available targets reach the server too: the partition runs on their servers
        assertEquals("[AdminServer, ms2]",
                new TreeSet<String>(rows(run("/PartitionHealthTable.do handle=" + partition("pa"))).keySet()).toString());
    }

    @Test
    public void createWizardRejectsEmptyAndDuplicateNames() throws Exception {
        createPartition("pa");
        // An empty name keeps the flow on the identity page; endsWith checks that the two errors
        // are the last lines printed.
        String output = run("CreatePartition.begin", "CreatePartition.identityEntered name=");
        assertTrue(output, output.endsWith("forward: identityForm -> /jsp/core/partition/createpartition/CreatePartition.jsp\n"
                + "message error: The partition could not be created.\nmessage error: name: A partition name is required.\n"));
        output = run("CreatePartition.identityEntered name=pa");
        assertTrue(output, output.contains("forward: identityForm"));
        assertTrue(output, output.contains("message error: name: A partition named pa already exists."));
        // finish validates the name again, so a duplicate is caught even when the identity step is
        // skipped.
        output = run("CreatePartition.finish name=pa");
        assertTrue(output, output.contains("forward: identityForm"));
        assertTrue(output, output.contains("A partition named pa already exists."));
        output = run("CreatePartition.finish name=");
        assertTrue(output, output.contains("A partition name is required."));
        // cancel creates nothing, so only pa remains.
        run("CreatePartition.begin", "CreatePartition.identityEntered name=pz", "CreatePartition.cancel");
        assertEquals("[pa]", table().keySet().toString());
    }

    @Test
    public void deleteRemovesTheChosenPartitionsAndFreesTheirNames() throws Exception {
        createPartition("pa");
        createPartition("pb");
        createPartition("pc");
        // The begin line is kept so that the later run can choose the same two partitions again
        // before finish.
        String begin = "DeletePartition.begin chosenContents=" + partition("pa") + " chosenContents=" + partition("pb");
        String output = run(begin);
        assertTrue(output, output.contains("forward: confirm -> /jsp/common/genericdelete/confirm.jsp"));
        // The confirm page shows each chosen partition as name=name.
        assertTrue(output, output.contains("form.chosenContentBeans = [pa=pa, pb=pb]"));
        output = run("DeletePartition.cancel");
        assertTrue(output, output.contains("message info: Deleting partitions was cancelled."));
        assertEquals(3, table().size());
        // entered anew with nothing chosen, the flow has no earlier choice to delete
        output = run("DeletePartition.begin");
        assertTrue(output, output.contains("message warning: No items were selected."));

        // Begin and finish run together, so the finish acts on a selection made in the same run.
        output = run(begin, "DeletePartition.finish");
        assertTrue(output, output.contains("message success: The selected partitions were deleted."));
        assertEquals("[pc]", table().keySet().toString());
        // Creating pa again succeeds because deletion freed its name.
        assertTrue(createPartition("pa").contains("Partition pa was created."));
    }

    @Test
    public void lifecycleChangesTheStateOfEachIncludedPartition() throws Exception {
        createPartition("pa");
        createPartition("pb");
        String output = lifecycle("start", "pa", "pb");
        assertTrue(output, output.contains("forward: confirmStart -> /jsp/core/partition/lifecycle/PartitionStart.jsp"));
        output = run("PartitionLifecycle.finish");
        assertTrue(output, output.contains("message success: Start was requested for the selected partitions."));
        assertEquals("RUNNING", table().get("pb").get("state"));

        // Each step holds the transition, the state expected afterwards and the label in the
        // success message. Order matters because each step starts from the state left by the one
        // before: RUNNING to ADMIN, RUNNING, ADMIN, SHUTDOWN, BOOTED, SHUTDOWN, and halt keeps
        // SHUTDOWN.
        String[][] steps = { { "suspend", "ADMIN", "Suspend" }, { "resume", "RUNNING", "Resume" },
            { "forceSuspend", "ADMIN", "Force suspend" }, { "shutdown", "SHUTDOWN", "Shutdown" },
            { "boot", "BOOTED", "Boot" }, { "forceShutdown", "SHUTDOWN", "Force shutdown" },
            { "halt", "SHUTDOWN", "Halt" } };
        for (String[] step : steps) {
            lifecycle(step[0], "pa");
            output = run("PartitionLifecycle.finish");
            assertTrue(output, output.contains("message success: " + step[2] + " was requested for the selected partitions."));
            // The transition name is the failure message, so a failing step names itself.
            assertEquals(step[0], step[1], table().get("pa").get("state"));
        }
        // pa is down and pb still runs: shutdown leaves pa out and goes on with pb
        output = lifecycle("shutdown", "pa", "pb");
        assertTrue(output, output.contains("form.chosenContentBeans = [name=pb]"));
        assertTrue(output, output.contains("form.excludedContentBeans = [pa=Partition pa is not in a state that allows this change.]"));
        run("PartitionLifecycle.finish");
        assertEquals("SHUTDOWN", table().get("pb").get("state"));
    }

    @Test
    public void restartHaltsAndStartsAgainInTheBackground() throws Exception {
        createPartition("pa");
        lifecycle("start", "pa");
        run("PartitionLifecycle.finish");
        String output = lifecycle("restart", "pa");
        assertTrue(output, output.contains("forward: confirmRestart"));
        output = run("PartitionLifecycle.finish");
        assertTrue(output, output.contains("forward: restartReturn -> RestartChecklistPageGeneral (redirect)"));
        assertTrue(output, output.contains("message success: Restart was scheduled for the selected partitions."));
        boolean wasDown = false;
        String state = null;
        // Polls for up to 20 seconds; the sleep sits in the update clause, so the first check runs
        // immediately and each later one 200 ms after the last.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            state = table().get("pa").get("state");
            // wasDown stays true once set, so a RUNNING seen before the halt takes effect does not
            // end the loop; only RUNNING after an observed SHUTDOWN does. Otherwise the loop ends
            // at the deadline and the assertions below fail with the last state read.
            wasDown |= state.equals("SHUTDOWN");
            if (wasDown && state.equals("RUNNING")) {
                break;
            }
        }
        assertTrue(wasDown);
        assertEquals("RUNNING", state);
    }

    @Test
    public void lifecycleRefusesNothingChosenAllExcludedAndNoAccess() throws Exception {
        createPartition("pa");
        createPartition("pb");
        // With no names chosen, the flow returns straight to the control table.
        String output = lifecycle("start");
        assertTrue(output, output.contains("forward: return -> PartitionControlTablePage (redirect)"));
        assertTrue(output, output.contains("message warning: No partitions were selected."));

        // Both partitions are still shut down, so each one is excluded with its own warning, and
        // with none left the flow returns with a summary warning instead of a confirm page.
        output = lifecycle("shutdown", "pa", "pb");
        assertTrue(output, output.contains("forward: return -> PartitionControlTablePage (redirect)"));
        assertTrue(output, output.contains("message warning: Partition pa is not in a state that allows this change."));
        assertTrue(output, output.contains("message warning: Partition pb is not in a state that allows this change."));
        assertTrue(output, output.contains("message warning: None of the selected partitions can make this change."));

        // A refused restart still leaves through restartReturn, unlike the other transitions.
        output = lifecycle("restart", "pa", "pb");
        assertTrue(output, output.contains("forward: restartReturn"));
        assertTrue(output, output.contains("None of the selected partitions can make this change."));

        // Replaces the inherited start with one for the Monitor role, so the start is refused for
        // lack of access and pa stays SHUTDOWN.
        start = new ConsoleStart("Monitor");
        output = lifecycle("start", "pa");
        assertTrue(output, output.contains("message warning: You may not change the state of partition pa."));
        assertTrue(output, output.contains("message warning: None of the selected partitions can make this change."));
        assertEquals("SHUTDOWN", table().get("pa").get("state"));
    }

    @Test
    public void exportWritesTheArchiveIntoTheChosenDirectory() throws Exception {
        createPartition("pa");
        createPartition("pb");
        File dir = folder.newFolder("out");
        // Two partitions are chosen with pb first; the form takes pb, and only pb.zip is written
        // below.
        String output = run("ExportPartition.begin chosenContents=" + partition("pb") + " chosenContents=" + partition("pa"));
        assertTrue(output, output.contains("form.partitionName = pb"));
        output = run("ExportPartition.exportPartition", "ExportPartition.finish selectedPath=" + dir);
        assertTrue(output, output.contains("forward: success -> PartitionTablePage (redirect)"));
        assertTrue(output, output.contains("message success: The partition was exported to " + dir + "."));
        assertTrue(new File(dir, "pb.zip").isFile());
        assertFalse(new File(dir, "pa.zip").exists());
    }

    @Test
    public void exportRefusesAMissingOrUnwritableDirectory() throws Exception {
        createPartition("pa");
        File file = folder.newFile("plain.txt");
        run("ExportPartition.begin chosenContents=" + partition("pa"));
        // A missing directory and a plain file are refused alike. In both cases the form's path is
        // asserted to be the temporary root, which is the parent of both rejected paths.
        for (File path : new File[] { new File(folder.getRoot(), "missing"), file }) {
            String output = run("ExportPartition.finish selectedPath=" + path);
            assertTrue(output, output.contains("forward: retry -> /jsp/core/partition/exportpartition/ExportPartition.jsp"));
            assertTrue(output, output.contains("message error: The path must name an existing directory that the server can write to."));
            assertTrue(output, output.contains("form.selectedPath = " + folder.getRoot()));
        }
        // No archive reached the root after either refusal.
        assertEquals(0, folder.getRoot().listFiles(f -> f.getName().endsWith(".zip")).length);
    }

    @Test
    public void importBringsBackAnExportedPartition() throws Exception {
        createFull("pa", "vt-cluster", "rgt-web");
        File dir = folder.newFolder("out");
        // The archive is written and pa deleted before the import, so the table is empty and the
        // import has no name clash.
        run("ExportPartition.begin chosenContents=" + partition("pa"), "ExportPartition.finish selectedPath=" + dir);
        run("DeletePartition.begin chosenContents=" + partition("pa"), "DeletePartition.finish");
        assertTrue(table().isEmpty());

        String archive = new File(dir, "pa.zip").getPath();
        // An empty partitionName imports under the name stored in the archive, pa.
        String output = run("ImportPartition.begin", "ImportPartition.finish selectedPath=" + archive + " partitionName=");
        assertTrue(output, output.contains("forward: success -> PartitionTablePage (redirect)"));
        assertTrue(output, output.contains("message success: The partition was imported from " + archive + "."));
        // A new name gives a second copy that keeps every setting from the archive, including root
        // /tmp/pa and the notes.
        output = run("ImportPartition.begin", "ImportPartition.finish selectedPath=" + archive + " partitionName=pcopy");
        assertTrue(output, output.contains("message success"));
        Map<String, Map<String, String>> rows = table();
        for (String name : new String[] { "pa", "pcopy" }) {
            Map<String, String> row = rows.get(name);
            assertEquals("notes of pa", row.get("notes"));
            assertEquals("partition-realm", row.get("realm"));
            assertEquals("vt-cluster", row.get("defaultTargets"));
            assertEquals("rgt-web-default", row.get("resourceGroups"));
            assertEquals("/tmp/pa", row.get("root"));
        }
        // pcopy now exists, so this import succeeds only because overwrite is set.
        output = run("ImportPartition.begin", "ImportPartition.finish selectedPath=" + archive + " partitionName=pcopy overwrite=true");
        assertTrue(output, output.contains("message success"));
    }

    @Test
    public void importRefusesANonArchiveAndShowsWhyAnImportFailed() throws Exception {
        createPartition("pa");
        File dir = folder.newFolder("out");
        run("ExportPartition.begin chosenContents=" + partition("pa"), "ExportPartition.finish selectedPath=" + dir);
        run("ImportPartition.begin");
        // A text file, a missing archive and a directory all get the same retry and error.
        for (File path : new File[] { folder.newFile("notes.txt"), new File(dir, "missing.zip"), dir }) {
            String output = run("ImportPartition.finish selectedPath=" + path);
            assertTrue(output, output.contains("forward: retry -> /jsp/core/partition/importpartition/ImportPartition.jsp"));
            assertTrue(output, output.contains("message error: Choose a partition archive to import."));
        }
        // The archive is valid, but pa still exists and overwrite is false, so the failure message
        // also carries the reason.
        String output = run("ImportPartition.finish selectedPath=" + new File(dir, "pa.zip") + " partitionName= overwrite=false");
        assertTrue(output, output.contains("forward: retry -> /jsp/core/partition/importpartition/ImportPartition.jsp"));
        assertTrue(output, output.contains("message error: The partition could not be imported."));
        assertTrue(output, output.contains("message error: Partition pa already exists"));
    }

    @Test
    public void healthTableHasOneRowPerServerThePartitionRunsOn() throws Exception {
        // An empty template creates pa without one; targeting the admin target and the cluster
        // places pa on AdminServer and on the cluster's members.
        createFull("pa", "vt-admin\tvt-cluster", "");
        lifecycle("start", "pa");
        run("PartitionLifecycle.finish");
        Map<String, Map<String, String>> rows = rows(run("/PartitionHealthTable.do handle=" + partition("pa")));
        // Three rows: AdminServer plus the two cluster members, ms2 checked here and ms1 after the
        // suspend.
        assertEquals(rows.toString(), 3, rows.size());
        Map<String, String> admin = rows.get("AdminServer");
        assertEquals("com.bea:Name=AdminServer,Type=Server", admin.get("handle"));
        // AdminServer belongs to no cluster, so its clusterName cell is empty.
        assertEquals("", admin.get("clusterName"));
        assertEquals("machine1", admin.get("machineName"));
        assertEquals("RUNNING", admin.get("partitionState"));
        assertEquals("OK", admin.get("partitionHealth"));
        assertEquals("OK", admin.get("health"));
        Map<String, String> ms2 = rows.get("ms2");
        assertEquals("cluster1", ms2.get("clusterName"));
        assertEquals("machine2", ms2.get("machineName"));
        assertEquals("RUNNING", ms2.get("partitionState"));

        lifecycle("suspend", "pa");
        run("PartitionLifecycle.finish");
        rows = rows(run("/PartitionHealthTable.do handle=" + partition("pa")));
        // After the suspend, the partition's state on each server reads ADMIN; ms1 is the row
        // checked.
        assertEquals("ADMIN", rows.get("ms1").get("partitionState"));
    }
}
