/*
 * Drives newly created partitions through their settings pages with text requests and checks the
 * printed form fields. Most tests follow one order: create the partition, display a page, post an
 * update, then display again, so that the second display proves the values were stored. Requests
 * name the partition through the shared P1 parameter. Steps that post no handle, such as the
 * debug-flag confirmations, are always run after a display of the same partition's page. All
 * checks are case-sensitive substring matches, so an expected text can be the start of a longer
 * printed line.
 */
package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The partition's settings pages: each display shows the partition's values, each
 * update saves the edited ones so that a second display shows them.
 */
public class PartitionSettingsJobsTest extends ConsoleTestSupport {

    /**
     * Whole "handle=..." request parameter for partition p1, so a request line is just an action
     * followed by this token and any more fields.
     */
    private static final String P1 = "handle=" + partition("p1");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fails on the first text not found; the message names that text and prints the whole output,
     * so a wrong label or spacing is visible at once.
     */
    private static void has(String output, String... texts) {
        for (String text : texts) {
            assertTrue("missing <" + text + "> in\n" + output, output.contains(text));
        }
    }

    /** Creates a partition through the wizard on the virtual target. */
    private void createPartition(String name, String target) throws Exception {
        // All five wizard steps go through one run call, in order, and the output is discarded.
        // The same target is posted twice: once as the chosen available host and once as the
        // selected target at finish.
        run("CreatePartition.begin", "CreatePartition.identityEntered name=" + name,
                "CreatePartition.displayAddAvailableTargets",
                "CreatePartition.availableTargetsSelected targetBean.chosenVirtualHosts=" + target,
                "CreatePartition.finish selectedTargetsAsString=" + target);
    }

    @Test
    public void generalSettingsAreSavedAndShownAgain() throws Exception {
        createPartition("p1");
        // Each choice list prints as label=value pairs and starts with an empty choice. The JNDI
        // list labels each name with its data source, so ds-orders appears twice, once per JNDI
        // name.
        has(run("/PartitionConfigGeneral.do " + P1),
                "availableRealms = [=, myrealm=myrealm, partition-realm=partition-realm]",
                "availableDataSource = [=, ds-orders=ds-orders, ds-audit=ds-audit]",
                "availableDataSourceJndiName = [=, ds-orders : jdbc/orders=jdbc/orders, "
                        + "ds-orders : jdbc/ordersAlt=jdbc/ordersAlt, ds-audit : jdbc/audit=jdbc/audit]",
                "availableExecutorServiceTemplates = [=, mes-default=mes-default, mes-batch=mes-batch]");
        // The leading space splits the request into tokens, and the bean prefix routes each field
        // to the general-settings form, so every "g + field=value" is one posted field.
        String g = " partitionConfigGeneral.";
        // The quotes keep the tab-separated names together as a single selectedTargets value.
        // vt-unknown is not one of the partition's targets, which is what the first check after
        // this update relies on.
        has(run("/PartitionConfigGeneralUpdated.do " + P1 + g + "realm=partition-realm"
                + g + "selectedTargets=\"vt-admin\tvt-unknown\tvt-ms2\"" + g + "dataSourceForJobScheduler=ds-audit"
                + g + "jobSchedulerTableName=JOBS" + g + "batchJobsDataSourceJndiName=jdbc/audit"
                + g + "executorServiceTemplate=mes-batch" + g + "defaultDatasource=jdbc/orders"
                + g + "resourceDeploymentPlanPath=/plans/p1.xml" + g + "primaryIdentityDomain=idd1"),
                "message success: Settings updated successfully.");
        String shown = run("/PartitionConfigGeneral.do " + P1);
        // the unknown target name is passed over
        has(shown, "chosenTargets = [vt-admin=vt-admin, vt-ms2=vt-ms2]", "realm = partition-realm",
                "dataSourceForJobScheduler = ds-audit", "jobSchedulerTableName = JOBS",
                "batchJobsDataSourceJndiName = jdbc/audit", "executorServiceTemplate = mes-batch",
                "defaultDatasource = jdbc/orders", "resourceDeploymentPlanPath = /plans/p1.xml",
                "primaryIdentityDomain = idd1");
        // empty realm and targets clear them; an unknown data source keeps the current one
        run("/PartitionConfigGeneralUpdated.do " + P1 + g + "realm=" + g + "selectedTargets="
                + g + "dataSourceForJobScheduler=ds-unknown");
        shown = run("/PartitionConfigGeneral.do " + P1);
        has(shown, "chosenTargets = []", "dataSourceForJobScheduler = ds-audit");
        // Because the match is case-sensitive, "availableRealms = " does not contain "realm = ".
        // The cleared realm therefore leaves no realm line in the output at all, rather than an
        // empty one.
        assertFalse(shown, shown.contains("realm = "));
    }

    @Test
    public void availableTargetsAreSavedAndShownAgain() throws Exception {
        createPartition("p1");
        // p2 is created on vt-cluster before p1's page is shown. The expected list for p1 offers
        // only vt-admin and vt-ms2, and nothing is targeted yet.
        createPartition("p2", "vt-cluster");
        has(run("/PartitionAvailableTargetsAction.do " + P1),
                "targets.availableVirtualTargets = [vt-admin=vt-admin, vt-ms2=vt-ms2]",
                "targets.targetedVirtualTargets = []");
        // The same field repeated gives one multi-valued parameter, so both targets are saved by a
        // single update.
        run("/PartitionAvailableTargetsUpdatedAction.do " + P1
                + " targets.chosenVirtualTargets=vt-admin targets.chosenVirtualTargets=vt-ms2");
        has(run("/PartitionAvailableTargetsAction.do " + P1), "form.name = p1",
                "targets.targetedVirtualTargets = [vt-admin=vt-admin, vt-ms2=vt-ms2]");
    }

    @Test
    public void availableTargetsPageNeedsAPartition() throws Exception {
        // With no handle parameter the action fails. The exception class and its message are
        // printed after "failed:" rather than thrown out of run.
        has(run("/PartitionAvailableTargetsAction.do"), "failed: java.lang.IllegalArgumentException: handle must be specified");
    }

    @Test
    public void fileSystemIsSavedAndShownAgain() throws Exception {
        createPartition("p1");
        // These are a new partition's file-system defaults; both flags start true, so posting
        // false below is a real change.
        has(run("/PartitionFileSystemAction.do " + P1), "partitionFileSystem.createOnDemand = true",
                "partitionFileSystem.preserved = true");
        run("/PartitionFileSystemActionUpdated.do " + P1 + " partitionFileSystem.root=/data/p1"
                + " partitionFileSystem.createOnDemand=false partitionFileSystem.preserved=false");
        has(run("/PartitionFileSystemAction.do " + P1), "partitionFileSystem.root = /data/p1",
                "partitionFileSystem.createOnDemand = false", "partitionFileSystem.preserved = false");
    }

    @Test
    public void concurrencyIsSavedAndShownAgain() throws Exception {
        createPartition("p1");
        run("/PartitionConfigConcurrencyActionUpdated.do " + P1 + " partitionConfigConcurrency.maxConcurrentNewThreads=7"
                + " partitionConfigConcurrency.maxConcurrentLongRunningRequests=33");
        has(run("/PartitionConfigConcurrencyAction.do " + P1), "maxConcurrentNewThreads = 7",
                "maxConcurrentLongRunningRequests = 33");
    }

    @Test
    public void jtaIsSavedOnThePartitionsJtaSettings() throws Exception {
        createPartition("p1");
        // The JTA settings bean has its own handle, built from the partition name with type
        // JTAPartition, and its timeout starts at 0.
        has(run("/PartitionConfigJtaAction.do " + P1), "partitionConfigJta.timeoutSeconds = 0",
                "partitionConfigJta.handle = com.bea:Name=p1,Partition=p1,Type=JTAPartition");
        run("/PartitionConfigJtaActionUpdated.do " + P1 + " partitionConfigJta.timeoutSeconds=77");
        has(run("/PartitionConfigJtaAction.do " + P1), "partitionConfigJta.timeoutSeconds = 77");
    }

    @Test
    public void workManagerIsOwnWithNoneElseAReference() throws Exception {
        createPartition("p1");
        // Prefix for the work-manager form. The misspelled field name paritionWorkManager is the
        // one the page prints and reads, so it must be kept as is.
        String w = " partitionPartitionWorkManagerConfigForm.";
        // The None label maps to the value none, which is also the initial selection.
        has(run("/PartitionWorkManagerAction.do " + P1),
                "availablePartitionWorkManagers = [None=none, pwm-shared=pwm-shared, pwm-small=pwm-small]",
                "paritionWorkManager = none");
        // Choosing none together with the capacity fields makes an own work manager named from the
        // partition, p1-PartitionWorkManager, holding those four numbers.
        run("/PartitionWorkManagerActionUpdated.do " + P1 + w + "paritionWorkManager=none" + w
                + "sharedCapacityPercent=60" + w + "fairShare=30" + w + "minThreadsConstraintCap=3" + w
                + "maxThreadsConstraint=12");
        has(run("/PartitionWorkManagerAction.do " + P1), "paritionWorkManager = none",
                "PartitionWorkManagerConfigForm.name = p1-PartitionWorkManager", "sharedCapacityPercent = 60",
                "fairShare = 30", "minThreadsConstraintCap = 3", "maxThreadsConstraint = 12");
        // A non-numeric field is reported as an error message naming the bad text; the page does
        // not fail with an exception.
        has(run("/PartitionWorkManagerActionUpdated.do " + P1 + w + "paritionWorkManager=none" + w + "fairShare=abc"),
                "message error: Not a number: abc");
        // Switching to a shared reference drops the own manager's fields. The check after the next
        // display confirms that no sharedCapacityPercent line is printed.
        run("/PartitionWorkManagerActionUpdated.do " + P1 + w + "paritionWorkManager=pwm-small");
        String shown = run("/PartitionWorkManagerAction.do " + P1);
        has(shown, "paritionWorkManager = pwm-small");
        assertFalse(shown, shown.contains("sharedCapacityPercent"));
    }

    @Test
    public void workManagerTableListsThePartitionsWorkManagers() throws Exception {
        createPartition("p1");
        // Before any own work manager exists, the table is empty.
        has(run("/PartitionWorkManagerTableAction.do " + P1), "form.contents = []");
        run("/PartitionWorkManagerActionUpdated.do " + P1
                + " partitionPartitionWorkManagerConfigForm.paritionWorkManager=none");
        // The own manager's row has a handle of type PartitionWorkManager and lists p1 as its
        // partition.
        has(run("/PartitionWorkManagerTableAction.do " + P1),
                "contents[0].handle = com.bea:Name=p1-PartitionWorkManager,Partition=p1,Type=PartitionWorkManager",
                "contents[0].partitions = p1");
        run("/PartitionWorkManagerActionUpdated.do " + P1
                + " partitionPartitionWorkManagerConfigForm.paritionWorkManager=pwm-shared");
        // With pwm-shared referenced, the table holds exactly one row, for pwm-shared. The own
        // manager created above is not listed next to it.
        String table = run("/PartitionWorkManagerTableAction.do " + P1);
        has(table, "contents[0].name = pwm-shared");
        assertFalse(table, table.contains("contents[1]"));
    }

    @Test
    public void resourceManagerReferenceIsSavedAndShownAgain() throws Exception {
        createPartition("p1");
        // A new partition references no resource manager: resourceRef is none and the name shows
        // as None.
        has(run("/PartitionRCMManagementAction.do " + P1), "form.name = p1",
                "availableResources = [None=none, rm-standard=rm-standard, rm-strict=rm-strict]",
                "resourceRef = none", "resourceManagerName = None");
        run("/PartitionRCMManagementActionUpdated.do " + P1 + " partitionConfigRCMManagement.resourceRef=rm-strict");
        has(run("/PartitionRCMManagementAction.do " + P1), "resourceRef = rm-strict");
        // Posting none removes the reference again, so the page goes back to its initial value.
        run("/PartitionRCMManagementActionUpdated.do " + P1 + " partitionConfigRCMManagement.resourceRef=none");
        has(run("/PartitionRCMManagementAction.do " + P1), "resourceRef = none");
    }

    @Test
    public void ownResourceManagerOpensCreatePageOrItsPage() throws Exception {
        createPartition("p1");
        // Without an own resource manager, the dispatcher forwards to the create page. The check
        // ends at "handle=", so the handle's value is not compared.
        has(run("/PartitionRCMDispatcher.do " + P1), "forward: PartitionRCMDispatcherForCreatePage -> "
                + "PartitionRCMDispatcherForCreatePage?portlet=PartitionRCMDispatcherForCreatePortlet&handle=");
        // The create flow starts the resource-manager creation page flow, and goBackToConfig
        // returns to the partition's manager page.
        has(run("RCMDispatcherForCreate.begin"),
                "success -> /com/bea/console/actions/core/rcmmanager/creatercmmanager/CreateRCMManager.jpf");
        has(run("RCMDispatcherForCreate.goBackToConfig"), "success -> CorePartitionRCMManagerPage");
        // a partition with a resource manager of its own, imported from an archive
        File archive = folder.newFile("p9.zip");
        // try-with-resources closes the zip, so the archive is complete on disk before the import
        // reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("partition.txt"));
            // The entry text nests a ResourceManagerMBean named own-rm inside PartitionMBean p9.
            // Each "end" closes one bean, innermost first.
            zip.write(("bean weblogic.management.configuration.PartitionMBean p9\n"
                    + "bean weblogic.management.configuration.ResourceManagerMBean own-rm\nend\nend\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Import runs as begin then finish with the archive path. It creates p9 with own-rm as a
        // resource manager of its own.
        has(run("ImportPartition.begin", "ImportPartition.finish selectedPath=" + archive.getPath()),
                "message success: The partition was imported");
        has(run("/PartitionRCMManagementAction.do handle=" + partition("p9")), "resourceManagerName = own-rm");
        // With an own resource manager, the dispatcher opens that manager's general page instead
        // of the create page.
        has(run("/PartitionRCMDispatcher.do handle=" + partition("p9")),
                "forward: RCMManagerGeneralPage -> RCMManagerGeneralPage?portlet=RCMManagerGeneralPortlet&handle=");
    }

    @Test
    public void resourceUseShowsUsageTriggersAndFairShare() throws Exception {
        createPartition("p1", "vt-admin");
        // Sets rm-strict, then starts p1 through the lifecycle steps, posting the domain handle
        // and choosing p1.
        run("/PartitionRCMManagementActionUpdated.do " + P1 + " partitionConfigRCMManagement.resourceRef=rm-strict",
                "PartitionLifecycle.start handle=" + DOMAIN + " chosenContents=" + partition("p1"),
                "PartitionLifecycle.finish");
        // the triggers' values are those of the domain file: cpu-any 1, heap-any 1, files-any 10
        String cpu = run("/MonitoringRCMCPUTableAction.do " + P1);
        has(cpu, "form.name = p1", "triggers[0].name = cpu-any");
        // Example: if the printed CPU usage is 5, the threshold 1 is reached, so the page must
        // print "triggers[0].triggerExecuted = true"; a usage of 0 expects false.
        activatedAtOrAbove(cpu, "partitionMonitoringRCMCPU.usage", "triggers[0].triggerExecuted", 1);
        String heap = run("/MonitoringRCMHeapTableAction.do " + P1);
        has(heap, "triggers[0].name = heap-any");
        activatedAtOrAbove(heap, "partitionMonitoringRCMHeap.usage", "triggers[0].triggerExecuted", 1);
        String files = run("/MonitoringRCMFileTableAction.do " + P1);
        has(files, "triggers[0].name = files-any");
        activatedAtOrAbove(files, "partitionMonitoringRCMFile.usage", "triggers[0].triggerExecuted", 10);
        // rm-standard: cpu-high 80, heap-high 2048, fair share 50 (CPU load percent)
        run("/PartitionRCMManagementActionUpdated.do " + P1 + " partitionConfigRCMManagement.resourceRef=rm-standard");
        cpu = run("/MonitoringRCMCPUTableAction.do " + P1);
        has(cpu, "fairShareConstraintName = rm-standard-FairShare", "triggers[0].name = cpu-high");
        activatedAtOrAbove(cpu, "partitionMonitoringRCMCPU.usage", "triggers[0].triggerExecuted", 80);
        // The fair-share flag is checked against the same CPU usage with the fair-share value 50
        // from the domain file.
        activatedAtOrAbove(cpu, "partitionMonitoringRCMCPU.usage", "fairShareConstraintExecuted", 50);
        heap = run("/MonitoringRCMHeapTableAction.do " + P1);
        has(heap, "fairShareConstraintName = rm-standard-FairShare", "triggers[0].name = heap-high");
        activatedAtOrAbove(heap, "partitionMonitoringRCMHeap.usage", "triggers[0].triggerExecuted", 2048);
    }

    /** The page's activated state agrees with its usage: activated exactly when usage >= value. */
    private static void activatedAtOrAbove(String output, String usage, String activated, long value) {
        // Pattern.quote makes the dots in the field name literal. The group accepts an optional
        // minus sign and digits only, so a decimal usage would not match.
        Matcher m = Pattern.compile(Pattern.quote(usage) + " = (-?\\d+)").matcher(output);
        // If no usage line is printed, the test fails here, before parseLong can be reached.
        assertTrue(output, m.find());
        // The comparison result is joined into the text as "true" or "false". Example: usage 2048
        // with value 2048 expects true, because the test is >=.
        has(output, activated + " = " + (Long.parseLong(m.group(1)) >= value));
    }

    @Test
    public void loggingLevelsAreSavedAndDebugFlagsListed() throws Exception {
        createPartition("p1");
        // Each debug row's handle is the flag name, a colon and its current state, so the rows are
        // posted back as "name:state" values.
        has(run("/PartitionLoggingDebugAction.do " + P1), "form.name = p1",
                "contents[0].attributeName = DebugJDBCSQL", "contents[0].handle = DebugJDBCSQL:false",
                "contents[4].attributeName = DebugDeployment", "contents[4].enabled = false");
        has(run("/PartitionLoggingDebugActionUpdated.do " + P1 + " partitionLoggingDebug.platformLoggerLevels=\"a.b=FINE\""),
                "message success: Settings updated successfully.");
        has(run("/PartitionLoggingDebugAction.do " + P1), "partitionLoggingDebug.platformLoggerLevels = a.b=FINE");
        // A save that posts no handle works on the partition log the page's display kept.
        has(run("/PartitionLoggingDebugActionUpdated.do partitionLoggingDebug.platformLoggerLevels=\"c.d=FINE\""),
                "message success: Settings updated successfully.");
        has(run("/PartitionLoggingDebugAction.do " + P1), "partitionLoggingDebug.platformLoggerLevels = c.d=FINE");
    }

    @Test
    public void debugFlagsAreEnabledAndDisabled() throws Exception {
        createPartition("p1");
        // The display comes first so that the later PartitionDebug steps, which post no handle,
        // have this partition's page to act on.
        run("/PartitionLoggingDebugAction.do " + P1);
        has(run("/PartitionLoggingDebugActionUpdated.do " + P1 + " partitionLoggingDebug.platformLoggerLevels=\"a.b=FINE\""),
                "message success: Settings updated successfully.");
        // enable only leads to a confirmation page listing the chosen flags by name; nothing
        // changes until finish.
        has(run("PartitionDebug.enable chosenContents=DebugJDBCSQL:false chosenContents=DebugJTAXA:false"),
                "confirmEnable -> /jsp/core/partition/loggingdebug/EnableDebug.jsp",
                "chosenContentBeans = [name=DebugJDBCSQL, name=DebugJTAXA]");
        has(run("PartitionDebug.finish"), "message success: The selected debug flags were enabled.");
        has(run("/PartitionLoggingDebugAction.do " + P1), "contents[0].handle = DebugJDBCSQL:true",
                "contents[3].handle = DebugJTAXA:true", "contents[1].enabled = false");
        // A row posted with state false is moved to the excluded list with a reason, so only
        // DebugJDBCSQL:true goes on to the disable step.
        has(run("PartitionDebug.disable chosenContents=DebugJDBCSQL:true chosenContents=DebugJMSBackEnd:false"),
                "confirmDisable -> /jsp/core/partition/loggingdebug/DisableDebug.jsp",
                "chosenContents = [DebugJDBCSQL:true]",
                "excludedContentBeans = [DebugJMSBackEnd=Debug flag DebugJMSBackEnd is already disabled.]");
        has(run("PartitionDebug.finish"), "message success: The selected debug flags were disabled.");
        // enable followed by cancel returns to the page with a redirect, and DebugDeployment, row
        // 4, stays disabled.
        run("PartitionDebug.enable chosenContents=DebugDeployment:false");
        has(run("PartitionDebug.cancel"), "return -> PartitionLoggingDebugPage (redirect)");
        has(run("/PartitionLoggingDebugAction.do " + P1), "contents[0].enabled = false",
                "contents[3].enabled = true", "contents[4].enabled = false");
    }

    @Test
    public void debugFlagErrors() throws Exception {
        createPartition("p1");
        run("/PartitionLoggingDebugAction.do " + P1);
        // With nothing chosen, enable goes straight back to the page with a warning and no
        // confirmation step.
        has(run("PartitionDebug.enable"), "return -> PartitionLoggingDebugPage", "message warning: No items were selected.");
        // DebugJDBCSQL is already off on a fresh partition, so a row claiming true matches nothing
        // that can be enabled.
        has(run("PartitionDebug.enable chosenContents=DebugJDBCSQL:true"),
                "message warning: None of the selected items can be changed.");
        // a stale row: the flag is not enabled, so disabling it fails
        run("PartitionDebug.disable chosenContents=DebugJDBCSQL:true");
        has(run("PartitionDebug.finish"), "message error: Errors occurred while disabling the debug flags.");
        // The first enable and finish turn DebugJTAXA on; the second enable reposts the now stale
        // "false" row, so the finish after it reports an error.
        run("PartitionDebug.enable chosenContents=DebugJTAXA:false", "PartitionDebug.finish",
                "PartitionDebug.enable chosenContents=DebugJTAXA:false");
        has(run("PartitionDebug.finish"), "message error: Errors occurred while enabling the debug flags.");
    }
}
