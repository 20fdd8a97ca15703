/*
 * Drives partition cache configs, their properties and partition work managers through the console
 * start as text request lines, and checks the printed form fields, forwards and messages. Each
 * test begins on a fresh server from the superclass, so anything built with createPartition,
 * createCache or createProperties lasts only within that test. A wizard runs as a begin line and
 * then a finish line. A finish sent on its own continues the wizard begun earlier in the same
 * test, so the order of run calls matters. The work managers pwm-shared and pwm-small exist in the
 * loaded domain before any test creates one.
 */
package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A partition's cache configs and their properties, and the domain's partition work managers,
 * run through the start: list, create, clone, edit and delete.
 */
public class CacheAndWorkManagerJobsTest extends ConsoleTestSupport {

    /**
     * Every cache handle names partition p1. Caches in other partitions are reached only through
     * the table.
     */
    private static String cache(String name) {
        return "com.bea:Name=" + name + ",Type=CoherencePartitionCacheConfig,Partition=p1";
    }

    /**
     * The cache config's name is nested in the property's handle. For example, property("size",
     * "c1") names size under c1 in p1.
     */
    private static String property(String name, String cache) {
        return "com.bea:Name=" + name + ",Type=CoherencePartitionCacheProperty,CoherencePartitionCacheConfig=" + cache
                + ",Partition=p1";
    }

    /**
     * Work managers belong to the domain, so their handle carries no Partition key.
     */
    private static String workManager(String name) {
        return "com.bea:Name=" + name + ",Type=PartitionWorkManager";
    }

    /** Creates a cache config in the partition through the wizard; extra adds finish parameters. */
    private String createCache(String partition, String name, String extra) throws Exception {
        // Begins the wizard on the partition's handle, then finishes with cacheName cn-<name> and
        // applicationName app-<name>. For example, name c1 gives cn-c1 and app-c1, which the page
        // tests read back.
        return run("CreateCoherenceMTCache.begin handle=" + partition(partition),
                "CreateCoherenceMTCache.finish name=" + name + " cacheName=cn-" + name + " applicationName=app-" + name
                        + " " + extra);
    }

    /** Opens the cache config's page, then creates the properties name=value through the wizard. */
    private String createProperties(String cache, String... nameValues) throws Exception {
        // The property wizard's begin line carries no handle, so the cache page is opened first
        // and the wizard works on the config shown last. Output from the page and from every
        // property is returned together.
        StringBuilder out = new StringBuilder(run("/CoherenceMTCacheConfigAction.do handle=" + cache(cache)));
        for (String nameValue : nameValues) {
            // Each argument holds one '=': "size=100" gives the name size and the value 100.
            String[] nv = nameValue.split("=");
            out.append(run("CreateCoherenceMTCacheProperty.begin",
                    "CreateCoherenceMTCacheProperty.finish name=" + nv[0] + " value=" + nv[1]));
        }
        return out.toString();
    }

    private String cachePage(String cache) throws Exception {
        return run("/CoherenceMTCacheConfigAction.do handle=" + cache(cache));
    }

    private String workManagerPage(String name) throws Exception {
        return run("/PartitionWorkManagerConfigAction.do handle=" + workManager(name));
    }

    @Test
    public void cacheTableListsThePartitionsOwnCacheConfigs() throws Exception {
        // With no partition yet and no handle, the table is empty and no error is printed.
        String out = run("/CoherenceMTCacheTable.do");
        assertTrue(out, out.contains("form.contents = []") && !out.contains("message error"));
        createPartition("p1");
        createPartition("p2");
        // c1 and c2 go into p1 and "other" into p2, so the p1 table shows that rows are filtered
        // by partition.
        createCache("p1", "c1", "");
        createCache("p1", "c2", "shared=true");
        createCache("p2", "other", "");
        out = run("/CoherenceMTCacheTable.do handle=" + partition("p1"));
        // Rows come in creation order here: c1 at index 0, c2 at index 1.
        assertTrue(out, out.contains("form.contents[0].name = c1"));
        assertTrue(out, out.contains("form.contents[0].cacheName = cn-c1"));
        assertTrue(out, out.contains("form.contents[1].name = c2"));
        assertTrue(out, out.contains("form.contents[1].shared = true"));
        // Nothing from p2 may appear anywhere in the output.
        assertFalse(out, out.contains("other"));
    }

    @Test
    public void createCacheConfigSetsTheEnteredValues() throws Exception {
        createPartition("p1");
        // Begin proposes the default name PartitionCache-0 and shows which partition the wizard
        // works in.
        String out = run("CreateCoherenceMTCache.begin handle=" + partition("p1"));
        assertTrue(out, out.contains("form.name = PartitionCache-0"));
        assertTrue(out, out.contains("form.partitionName = p1"));
        out = createCache("p1", "c1", "shared=true");
        assertTrue(out, out.contains("message success: Partition cache config c1 was created."));
        // The config's own page reads back the three values entered in the wizard.
        out = cachePage("c1");
        assertTrue(out, out.contains("form.coherenceMTCacheConfig.cacheName = cn-c1"));
        assertTrue(out, out.contains("form.coherenceMTCacheConfig.applicationName = app-c1"));
        assertTrue(out, out.contains("form.coherenceMTCacheConfig.shared = true"));
    }

    @Test
    public void createCacheConfigRejectsEmptyDuplicateNameAndMissingCacheName() throws Exception {
        createPartition("p1");
        createCache("p1", "c1", "");
        // An empty name fails validation and forwards to retry, which leaves the wizard open for
        // the finishes below.
        String out = createCache("p1", "", "");
        assertTrue(out, out.contains("forward: retry"));
        assertTrue(out, out.contains("message error: name: A partition cache config name is required."));
        // c1 already exists in p1, so the same name is refused as a duplicate.
        out = createCache("p1", "c1", "");
        assertTrue(out, out.contains("message error: name: A partition cache config named c1 already exists."));
        // No begin is sent here: this finish continues the wizard left open by the failed finishes
        // above, and stops at the missing cacheName.
        out = run("CreateCoherenceMTCache.finish name=c2 cacheName= applicationName=a");
        assertTrue(out, out.contains("message error: cacheName: A cache name is required."));
        out = run("/CoherenceMTCacheTable.do handle=" + partition("p1"));
        // Only c1 exists after the three refusals, so there is no row at index 1.
        assertFalse(out, out.contains("form.contents[1]"));
    }

    @Test
    public void editCacheConfigListsPropertiesAndSavesChanges() throws Exception {
        createPartition("p1");
        createCache("p1", "c1", "");
        createCache("p1", "c2", "shared=true");
        // size and ttl are added to c1, which stays unshared and may therefore have properties.
        createProperties("c1", "size=100", "ttl=60");
        String out = cachePage("c1");
        assertTrue(out, out.contains("form.name = c1"));
        // The config page also lists its properties as contents: size at index 0 and ttl at index
        // 1 with value 60.
        assertTrue(out, out.contains("form.contents[0].name = size"));
        assertTrue(out, out.contains("form.contents[1].value = 60"));
        // an unchecked "shared" box posts nothing: the shared cache c2 becomes unshared
        out = run("/CoherenceMTCacheConfigUpdatedAction.do handle=" + cache("c2")
                + " coherenceMTCacheConfig.cacheName=new-cn coherenceMTCacheConfig.applicationName=new-app");
        assertTrue(out, out.contains("message success: Settings updated successfully."));
        out = cachePage("c2");
        assertTrue(out, out.contains("form.coherenceMTCacheConfig.cacheName = new-cn"));
        assertTrue(out, out.contains("form.coherenceMTCacheConfig.applicationName = new-app"));
        assertTrue(out, out.contains("form.coherenceMTCacheConfig.shared = false"));
    }

    @Test
    public void editCacheConfigRejectsEmptyNamesAndSharingWithProperties() throws Exception {
        createPartition("p1");
        createCache("p1", "c1", "");
        createProperties("c1", "size=100");
        // Every update below targets c1, which holds one property.
        String update = "/CoherenceMTCacheConfigUpdatedAction.do handle=" + cache("c1");
        String out = run(update + " coherenceMTCacheConfig.cacheName= coherenceMTCacheConfig.applicationName=a");
        assertTrue(out, out.contains("message error: cacheName: A cache name is required."));
        out = run(update + " coherenceMTCacheConfig.cacheName=x coherenceMTCacheConfig.applicationName=");
        assertTrue(out, out.contains("message error: applicationName: An application name is required."));
        // Both names are valid, but sharing is refused while c1 has properties.
        out = run(update + " coherenceMTCacheConfig.cacheName=x coherenceMTCacheConfig.applicationName=y"
                + " coherenceMTCacheConfig.shared=true");
        assertTrue(out, out.contains("message error: A shared cache config cannot have properties."));
        // None of the refused updates wrote anything, not even the valid cacheName x, so c1 still
        // shows cn-c1 and stays unshared.
        out = cachePage("c1");
        assertTrue(out, out.contains("form.coherenceMTCacheConfig.cacheName = cn-c1"));
        assertTrue(out, out.contains("form.coherenceMTCacheConfig.shared = false"));
    }

    @Test
    public void deleteCacheConfigsRemovesThemFromTheTable() throws Exception {
        createPartition("p1");
        createCache("p1", "c1", "");
        createCache("p1", "c2", "");
        createCache("p1", "c3", "");
        // c1 gets a property so the delete shows that a config with properties can still be
        // removed.
        createProperties("c1", "size=100");
        // The table is shown first because the delete begin carries no partition handle. Repeating
        // chosenContents selects more than one config.
        run("/CoherenceMTCacheTable.do handle=" + partition("p1"));
        String out = run("DeleteCoherenceMTCache.begin chosenContents=" + cache("c1") + " chosenContents=" + cache("c2"));
        // The confirm step lists the chosen configs as name=name pairs, in selection order.
        assertTrue(out, out.contains("form.chosenContentBeans = [c1=c1, c2=c2]"));
        out = run("DeleteCoherenceMTCache.finish");
        assertTrue(out, out.contains("message success: The selected partition cache configs were deleted."));
        out = run("/CoherenceMTCacheTable.do handle=" + partition("p1"));
        assertTrue(out, out.contains("form.contents[0].name = c3"));
        assertFalse(out, out.contains("form.contents[1]"));
        // Begin, cancel and a table view run in one call. Cancel deletes nothing and leaves an
        // info message, so c3 stays.
        out = run("DeleteCoherenceMTCache.begin chosenContents=" + cache("c3"), "DeleteCoherenceMTCache.cancel",
                "/CoherenceMTCacheTable.do handle=" + partition("p1"));
        assertTrue(out, out.contains("message info: Deleting partition cache configs was cancelled."));
        assertTrue(out, out.contains("form.contents[0].name = c3"));
    }

    @Test
    public void createPropertyAddsItToTheCacheConfig() throws Exception {
        createPartition("p1");
        createCache("p1", "c1", "");
        // Each property runs its own begin and finish, so there is one success message per name.
        String out = createProperties("c1", "size=100", "ttl=60");
        assertTrue(out, out.contains("message success: Cache config property size was created."));
        assertTrue(out, out.contains("message success: Cache config property ttl was created."));
        out = cachePage("c1");
        assertTrue(out, out.contains("form.contents[0].value = 100"));
        assertTrue(out, out.contains("form.contents[1].name = ttl"));
    }

    @Test
    public void createPropertyRejectsEmptyAndDuplicateNameAndSharedCache() throws Exception {
        createPartition("p1");
        createCache("p1", "c1", "");
        createCache("p1", "c2", "shared=true");
        createProperties("c1", "size=100");
        // This begin carries no handle and works on c1, whose page createProperties opened last.
        String out = run("CreateCoherenceMTCacheProperty.begin", "CreateCoherenceMTCacheProperty.finish name= value=1");
        assertTrue(out, out.contains("message error: name: A property name is required."));
        // This lone finish continues the wizard that the retry above kept open. size is already a
        // property of c1.
        out = run("CreateCoherenceMTCacheProperty.finish name=size value=1");
        assertTrue(out, out.contains("message error: name: A property named size already exists in this cache config."));
        // A shared config is refused when the wizard begins, with forward return rather than
        // retry, because no property may be entered for it.
        out = cachePage("c2") + run("CreateCoherenceMTCacheProperty.begin");
        assertTrue(out, out.contains("forward: return"));
        assertTrue(out, out.contains("message error: A shared cache config cannot have properties."));
        // After every refusal, c1 still has only its single property.
        out = cachePage("c1");
        assertTrue(out, out.contains("form.contents[0].value = 100"));
        assertFalse(out, out.contains("form.contents[1]"));
    }

    @Test
    public void editPropertySavesValueAndNotesButNotName() throws Exception {
        createPartition("p1");
        createCache("p1", "c1", "");
        createProperties("c1", "size=100", "ttl=60");
        // The property page's cacheName field shows the owning config's name, c1, not that
        // config's cacheName cn-c1.
        String out = run("/CoherenceMTCachePropertyConfigGeneral.do handle=" + property("size", "c1"));
        assertTrue(out, out.contains("form.coherenceMTCachePropertyConfigGeneral.cacheName = c1"));
        assertTrue(out, out.contains("form.coherenceMTCachePropertyConfigGeneral.value = 100"));
        // The update posts a new name as well as value and notes. The quotes keep the space inside
        // the notes as one value.
        out = run("/CoherenceMTCachePropertyConfigGeneralUpdate.do handle=" + property("size", "c1")
                + " coherenceMTCachePropertyConfigGeneral.name=other coherenceMTCachePropertyConfigGeneral.value=200"
                + " coherenceMTCachePropertyConfigGeneral.notes=\"bigger size\"");
        assertTrue(out, out.contains("message success: Settings updated successfully."));
        out = run("/CoherenceMTCachePropertyConfigGeneral.do handle=" + property("size", "c1"));
        // The name is still size: the rename is not applied, while value 200 and the notes are
        // saved.
        assertTrue(out, out.contains("form.coherenceMTCachePropertyConfigGeneral.name = size"));
        assertTrue(out, out.contains("form.coherenceMTCachePropertyConfigGeneral.value = 200"));
        assertTrue(out, out.contains("form.coherenceMTCachePropertyConfigGeneral.notes = bigger size"));
    }

    @Test
    public void deletePropertiesRemovesThemFromTheCacheConfig() throws Exception {
        createPartition("p1");
        createCache("p1", "c1", "");
        createProperties("c1", "size=100", "ttl=60", "evict=lru");
        // The page of c1 is shown so the property delete works on c1.
        cachePage("c1");
        // Begin and finish run in one call, so one output holds both the confirm listing and the
        // success message.
        String out = run("DeleteCoherenceMTCacheProperty.begin chosenContents=" + property("size", "c1")
                + " chosenContents=" + property("ttl", "c1"), "DeleteCoherenceMTCacheProperty.finish");
        assertTrue(out, out.contains("form.chosenContentBeans = [size=size, ttl=ttl]"));
        assertTrue(out, out.contains("message success: The selected cache config properties were deleted."));
        out = cachePage("c1");
        // Only evict remains, at index 0.
        assertTrue(out, out.contains("form.contents[0].name = evict"));
        assertFalse(out, out.contains("form.contents[1]"));
    }

    @Test
    public void workManagerTableListsWorkManagersAndTheirPartitions() throws Exception {
        createPartition("p1");
        createPartition("p2");
        // Points both p1 and p2 at pwm-shared through each partition's work manager setting.
        for (String p : new String[] { "p1", "p2" }) {
            run("/PartitionWorkManagerActionUpdated.do handle=" + partition(p)
                    + " partitionPartitionWorkManagerConfigForm.paritionWorkManager=pwm-shared");
        }
        // The global table lists each work manager with the partitions that use it, joined by ",
        // ". pwm-small, used by none, shows an empty value ending the line.
        String out = run("/GlobalPartitionWorkManagerTableAction.do");
        assertTrue(out, out.contains("form.contents[0].name = pwm-shared"));
        assertTrue(out, out.contains("form.contents[0].partitions = p1, p2"));
        assertTrue(out, out.contains("form.contents[1].name = pwm-small"));
        assertTrue(out, out.contains("form.contents[1].partitions = \n"));
    }

    @Test
    public void createWorkManagerAddsItToTheTable() throws Exception {
        // Begin proposes the default name PartitionWorkManager-0.
        String out = run("CreatePartitionWorkManager.begin");
        assertTrue(out, out.contains("form.name = PartitionWorkManager-0"));
        // Two wizards run back to back in one call: the second begin starts a new wizard after the
        // first finishes.
        out = run("CreatePartitionWorkManager.finish name=wm1", "CreatePartitionWorkManager.begin",
                "CreatePartitionWorkManager.finish name=wm2");
        assertTrue(out, out.contains("message success: Partition work manager wm1 was created."));
        assertTrue(out, out.contains("message success: Partition work manager wm2 was created."));
        out = run("/GlobalPartitionWorkManagerTableAction.do");
        // wm1 and wm2 come after the two preloaded work managers, at indexes 2 and 3.
        assertTrue(out, out.contains("form.contents[2].name = wm1"));
        assertTrue(out, out.contains("form.contents[3].name = wm2"));
    }

    @Test
    public void createWorkManagerRejectsEmptyAndDuplicateName() throws Exception {
        // An empty name forwards to retry and keeps the wizard open for the next finish.
        String out = run("CreatePartitionWorkManager.begin", "CreatePartitionWorkManager.finish name=");
        assertTrue(out, out.contains("forward: retry"));
        assertTrue(out, out.contains("message error: name: A partition work manager name is required."));
        // pwm-small is preloaded, so its name counts as a duplicate.
        out = run("CreatePartitionWorkManager.finish name=pwm-small");
        assertTrue(out, out.contains("message error: name: A partition work manager named pwm-small already exists."));
        out = run("/GlobalPartitionWorkManagerTableAction.do");
        // Only the two preloaded work managers remain after both refusals.
        assertFalse(out, out.contains("form.contents[2]"));
    }

    @Test
    public void cloneWorkManagerCopiesTheOriginalsValues() throws Exception {
        // clone takes the source handle, and finishClone gives the copy its name. The form keeps
        // the source's handle as clonedObjectHandle.
        String out = run("CreatePartitionWorkManager.clone handle=" + workManager("pwm-shared"),
                "CreatePartitionWorkManager.finishClone name=wm3");
        assertTrue(out, out.contains("form.clonedObjectHandle = com.bea:Name=pwm-shared,Type=PartitionWorkManager"));
        assertTrue(out, out.contains("message success: Partition work manager wm3 was created."));
        out = workManagerPage("wm3");
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.name = wm3"));
        // wm3 carries the source's values: shared capacity 50, fair share 40, minimum threads cap
        // 4 and maximum threads 20.
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.sharedCapacityPercent = 50"));
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.fairShare = 40"));
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.minThreadsConstraintCap = 4"));
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.maxThreadsConstraint = 20"));
        // The source keeps its own name, so cloning only adds a work manager.
        assertTrue(workManagerPage("pwm-shared").contains("form.partitionWorkManagerConfig.name = pwm-shared"));

        // The original is deleted before the clone finishes: the failed clone leaves no work manager.
        run("CreatePartitionWorkManager.clone handle=" + workManager("pwm-small"),
                "DeletePartitionWorkManager.begin chosenContents=" + workManager("pwm-small"), "DeletePartitionWorkManager.finish");
        // This finish continues the clone begun above, whose source has since been deleted. It
        // forwards to retry with an error and creates nothing.
        out = run("CreatePartitionWorkManager.finishClone name=wm4");
        assertTrue(out, out.contains("forward: retry") && out.contains("message error: The partition work manager could not be created."));
        out = run("/GlobalPartitionWorkManagerTableAction.do");
        assertFalse(out, out.contains("wm4"));
    }

    @Test
    public void editWorkManagerSavesItsValues() throws Exception {
        // pwm-small starts with maxThreadsConstraint -1 in the loaded domain.
        String out = workManagerPage("pwm-small");
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.maxThreadsConstraint = -1"));
        // All four values are posted in one update and are all read back below.
        out = run("/PartitionWorkManagerConfigUpdatedAction.do handle=" + workManager("pwm-small")
                + " partitionWorkManagerConfig.sharedCapacityPercent=30 partitionWorkManagerConfig.fairShare=25"
                + " partitionWorkManagerConfig.minThreadsConstraintCap=2 partitionWorkManagerConfig.maxThreadsConstraint=8");
        assertTrue(out, out.contains("message success: Settings updated successfully."));
        out = workManagerPage("pwm-small");
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.sharedCapacityPercent = 30"));
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.fairShare = 25"));
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.minThreadsConstraintCap = 2"));
        assertTrue(out, out.contains("form.partitionWorkManagerConfig.maxThreadsConstraint = 8"));
    }

    @Test
    public void deleteWorkManagersAlsoOneAPartitionRefersTo() throws Exception {
        createPartition("p1");
        // Points p1 at pwm-shared, then creates wm1, all in one call.
        run("/PartitionWorkManagerActionUpdated.do handle=" + partition("p1")
                + " partitionPartitionWorkManagerConfigForm.paritionWorkManager=pwm-shared",
                "CreatePartitionWorkManager.begin", "CreatePartitionWorkManager.finish name=wm1");
        // pwm-shared is selected for deletion even though p1 refers to it.
        String out = run("DeletePartitionWorkManager.begin chosenContents=" + workManager("pwm-shared")
                + " chosenContents=" + workManager("wm1"), "DeletePartitionWorkManager.finish");
        assertTrue(out, out.contains("form.chosenContentBeans = [pwm-shared=pwm-shared, wm1=wm1]"));
        assertTrue(out, out.contains("message success: The selected partition work managers were deleted."));
        out = run("/GlobalPartitionWorkManagerTableAction.do");
        assertTrue(out, out.contains("form.contents[0].name = pwm-small"));
        assertFalse(out, out.contains("form.contents[1]"));
        // After its work manager is deleted, p1's setting reads none.
        out = run("/PartitionWorkManagerAction.do handle=" + partition("p1"));
        assertTrue(out, out.contains("paritionWorkManager = none"));
        // Cancel removes nothing and leaves an info message, so pwm-small stays in the table.
        out = run("DeletePartitionWorkManager.begin chosenContents=" + workManager("pwm-small"),
                "DeletePartitionWorkManager.cancel", "/GlobalPartitionWorkManagerTableAction.do");
        assertTrue(out, out.contains("message info: Deleting partition work managers was cancelled."));
        assertTrue(out, out.contains("form.contents[0].name = pwm-small"));
    }
}
