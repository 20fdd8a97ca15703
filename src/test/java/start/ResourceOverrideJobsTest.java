/*
 * Exercises a partition's resource groups, JDBC data-source overrides and mail-session overrides
 * through create wizards, table pages, settings pages and delete confirmations. Each create helper
 * runs a wizard's begin step with the partition handle and its finish step with the given fields
 * in a single run, so the returned output covers both steps. Failed finishes forward to retry, and
 * a later finish can be posted alone to the same wizard. Handles built by child are used only as
 * request input; the expected output spells handles out literally, with Partition before Type.
 * Delete wizards confirm on begin and act only on finish.
 */
package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Resource groups, JDBC data-source overrides (with encrypted properties) and mail-session
 * overrides of a partition: created, listed, edited and deleted through the start.
 */
public class ResourceOverrideJobsTest extends ConsoleTestSupport {

    /**
     * Bare handle of p1, without the "handle=" prefix, so each request adds the prefix itself.
     */
    private static final String P1 = partition("p1");
    /**
     * Prefixes for fields on the JDBC and mail settings pages; they appear both in posted fields
     * and in printed lines.
     */
    private static final String JDBC_BEAN = "jdbcSystemResourceOverrideConfigGeneral.";
    private static final String MAIL_BEAN = "mailSessionOverrideConfig.";

    private static String child(String name, String type) {
        // The key order is Name, Type, Partition, with p1 fixed as the partition, so these handles
        // only work for children of p1.
        return "com.bea:Name=" + name + ",Type=" + type + ",Partition=p1";
    }

    private static String jdbc(String name) {
        return child(name, "JDBCSystemResourceOverride");
    }

    private static String mail(String name) {
        return child(name, "MailSessionOverride");
    }

    /** The output of the last request of a run: what follows its last "forward:" line. */
    private static String last(String output) {
        // If the output has no "forward:" line, lastIndexOf returns -1 and substring throws.
        return output.substring(output.lastIndexOf("forward:"));
    }

    private static void assertHas(String output, String... texts) {
        for (String text : texts) {
            assertTrue(output, output.contains(text));
        }
    }

    /** Partition p1, with vt-cluster and vt-ms2 as its available targets. */
    private void createTargetedPartition() throws Exception {
        // The wizard makes both hosts available but selects only vt-cluster at finish. The display
        // step used by the other test class is not run here.
        run("CreatePartition.begin", "CreatePartition.identityEntered name=p1",
                "CreatePartition.availableTargetsSelected targetBean.chosenVirtualHosts=vt-cluster"
                        + " targetBean.chosenVirtualHosts=vt-ms2",
                "CreatePartition.finish selectedTargetsAsString=vt-cluster");
    }

    private String createGroup(String parameters) throws Exception {
        return run("CreatePartitionResourceGroup.begin handle=" + P1,
                "CreatePartitionResourceGroup.finish " + parameters);
    }

    private String createJdbc(String parameters) throws Exception {
        return run("CreateJDBCSystemResourceOverride.begin handle=" + P1,
                "CreateJDBCSystemResourceOverride.finish " + parameters);
    }

    private String createMail(String parameters) throws Exception {
        return run("CreateMailSessionOverride.begin handle=" + P1, "CreateMailSessionOverride.finish " + parameters);
    }

    @Test
    public void createsResourceGroupsWithAndWithoutTemplate() throws Exception {
        createTargetedPartition();
        String begin = run("CreatePartitionResourceGroup.begin handle=" + P1);
        // The template list starts with a "Not assigned" choice whose value is empty, and a new
        // group's name is suggested as ResourceGroup-0.
        assertHas(begin, "form.availableResourceTemplates = [Not assigned=, rgt-web=rgt-web, rgt-batch=rgt-batch]",
                "form.availableTargets = [vt-cluster=vt-cluster, vt-ms2=vt-ms2]", "form.partitionName = p1",
                "form.name = ResourceGroup-0");

        assertHas(createGroup("name=rg1 resourceTemplate=rgt-web notes=first useDefaultTarget=true"),
                "forward: return -> PartitionResourceGroupsTablePage", "message success: Resource group rg1 was created.");
        // An empty template posts the Not assigned choice. The quotes keep the tab-separated
        // targets together as one value.
        assertHas(createGroup("name=rg2 resourceTemplate= useDefaultTarget=false selectedTargets=\"vt-cluster\tvt-ms2\""),
                "message success: Resource group rg2 was created.");

        assertHas(run("/PartitionTable.do"), "form.contents[0].resourceGroups = default, rg1, rg2");
        // rgt-web is now used by a group of p1, so it is no longer offered.
        assertHas(run("CreatePartitionResourceGroup.begin handle=" + P1),
                "form.availableResourceTemplates = [Not assigned=, rgt-batch=rgt-batch]");
    }

    @Test
    public void resourceGroupNeedsAFreeNameAndOneKindOfTargeting() throws Exception {
        createTargetedPartition();
        createGroup("name=rg1 useDefaultTarget=true");
        // A missing name yields a general failure message plus a field message prefixed with the
        // field name, and the wizard forwards to retry.
        assertHas(createGroup("name= useDefaultTarget=true"), "forward: retry",
                "message error: The resource group could not be created.",
                "message error: name: A resource group name is required.");
        // The duplicate-name check is reported without useDefaultTarget being posted.
        assertHas(createGroup("name=rg1"), "forward: retry",
                "message error: name: A resource group named rg1 already exists in this partition.");
        assertHas(createGroup("name=rg3 useDefaultTarget=true selectedTargets=vt-cluster"), "forward: retry",
                "message error: Choose either the default targets or specific targets, not both.");
        // The trailing newline makes the list end after rg1, so none of the failed attempts added
        // a group.
        assertHas(run("/PartitionTable.do"), "form.contents[0].resourceGroups = default, rg1\n");
    }

    @Test
    public void deletesResourceGroupsAfterConfirmation() throws Exception {
        createTargetedPartition();
        createGroup("name=rg1");
        createGroup("name=rg2");
        String chosen = " chosenContents=" + child("rg1", "ResourceGroup") + " chosenContents=" + child("rg2", "ResourceGroup");
        // begin only confirms, listing the chosen groups by name; the delete itself waits for
        // finish.
        assertHas(run("DeletePartitionResourceGroup.begin handle=" + P1 + chosen), "forward: confirm",
                "form.chosenContentBeans = [rg1=rg1, rg2=rg2]");
        assertHas(run("DeletePartitionResourceGroup.cancel"), "message info: Deleting resource groups was cancelled.");
        assertHas(run("/PartitionTable.do"), "resourceGroups = default, rg1, rg2");

        // Cancel ended the first wizard, so begin is posted again with the same choices before
        // finish.
        run("DeletePartitionResourceGroup.begin handle=" + P1 + chosen);
        assertHas(run("DeletePartitionResourceGroup.finish"), "forward: return -> PartitionResourceGroupsTablePage",
                "message success: The selected resource groups were deleted.");
        // Only the default group remains, and the newline makes sure nothing follows it.
        assertHas(run("/PartitionTable.do"), "resourceGroups = default\n");
    }

    @Test
    public void createsAndListsJdbcOverrides() throws Exception {
        createPartition("p1");
        // Without a partition the table is empty, not an error.
        String none = run("/JDBCSystemResourceOverrideTable.do");
        assertHas(none, "form.contents = []");
        assertFalse(none, none.contains("message error"));
        assertHas(run("/JDBCSystemResourceOverrideTable.do handle=" + P1), "form.contents = []");
        // The first data source is preselected, and an unset capacity prints as -1.
        assertHas(run("CreateJDBCSystemResourceOverride.begin handle=" + P1),
                "form.dataSourceSelections = [ds-orders=ds-orders, ds-audit=ds-audit]",
                "form.jdbcSystemResourceOverrideName = ds-orders", "form.initialCapacity = -1");
        // The quoted properties hold two newline-separated entries.
        assertHas(createJdbc("jdbcSystemResourceOverrideName=ds-orders url=jdbc:test:orders user=scott password=tiger"
                + " confirmPassword=tiger initialCapacity=2 maxCapacity=10 properties=\"a=1\nb=2\" systemProperties=\"s=x\""),
                "forward: return -> JDBCSystemResourceOverrideTablePage",
                "message success: JDBC data source override ds-orders was created.");
        // Empty properties fields are accepted, and no password is posted.
        createJdbc("jdbcSystemResourceOverrideName=ds-audit user=audit properties= systemProperties=");

        String table = run("/JDBCSystemResourceOverrideTable.do handle=" + P1);
        assertHas(table, "form.contents[0].handle = com.bea:Name=ds-orders,Partition=p1,Type=JDBCSystemResourceOverride",
                "form.contents[0].url = jdbc:test:orders", "form.contents[0].user = scott",
                "form.contents[1].jdbcSystemResourceOverrideName = ds-audit", "form.contents[1].user = audit");

        String page = run("/JDBCSystemResourceOverrideConfigGeneral.do handle=" + jdbc("ds-orders"));
        // The password is printed in clear, a capacity that was not posted reads -1, and
        // properties print one per line. Their expected order, b before a, differs from the posted
        // order, and the match depends on it.
        assertHas(page, JDBC_BEAN + "password = tiger", JDBC_BEAN + "initialCapacity = 2",
                JDBC_BEAN + "minCapacity = -1", JDBC_BEAN + "maxCapacity = 10", JDBC_BEAN + "properties = b=2\na=1\n",
                JDBC_BEAN + "systemProperties = s=x\n");
    }

    @Test
    public void jdbcOverrideNeedsAFreeDataSourceAndMatchingPasswords() throws Exception {
        createPartition("p1");
        createJdbc("jdbcSystemResourceOverrideName=ds-orders");
        assertHas(createJdbc("jdbcSystemResourceOverrideName="), "forward: retry",
                "message error: The JDBC data source override could not be created.",
                "message error: jdbcSystemResourceOverrideName: A data source is required.");
        // The data source already has an override, so the duplicate is refused with a field
        // message.
        assertHas(createJdbc("jdbcSystemResourceOverrideName=ds-orders"), "forward: retry",
                "message error: jdbcSystemResourceOverrideName: An override for data source ds-orders already exists.");
        assertHas(createJdbc("jdbcSystemResourceOverrideName=ds-audit password=a confirmPassword=b"), "forward: retry",
                "message error: The password and its confirmation do not match.");
        // finish is posted alone after the retry. Property a appears in both the properties and
        // the system properties, which is refused by name.
        assertHas(run("CreateJDBCSystemResourceOverride.finish jdbcSystemResourceOverrideName=ds-audit password="
                + " properties=a=1 systemProperties=a=2"), "forward: retry", "message error: JDBCPropertyOverride a already exists");
        // Neither failure left an override behind, so the same data source can be chosen again.
        assertHas(run("CreateJDBCSystemResourceOverride.finish jdbcSystemResourceOverrideName=ds-audit password=a"
                + " confirmPassword=a systemProperties="), "message success: JDBC data source override ds-audit was created.");
    }

    @Test
    public void editsJdbcOverrideAndUnsetsClearedCapacities() throws Exception {
        createPartition("p1");
        createJdbc("jdbcSystemResourceOverrideName=ds-orders url=u1 user=scott password=tiger confirmPassword=tiger"
                + " initialCapacity=2 maxCapacity=10 properties=\"a=1\nb=2\" systemProperties=\"s=x\"");
        // The trailing space lets each field be appended straight after the handle.
        String update = "/JDBCSystemResourceOverrideConfigGeneralUpdated.do handle=" + jdbc("ds-orders") + " ";
        String display = "/JDBCSystemResourceOverrideConfigGeneral.do handle=" + jdbc("ds-orders");

        assertHas(run(update + JDBC_BEAN + "url=u2 " + JDBC_BEAN + "user=adam " + JDBC_BEAN + "password=secret "
                + JDBC_BEAN + "confirmPassword=secret " + JDBC_BEAN + "initialCapacity=3 " + JDBC_BEAN + "minCapacity=1 "
                + JDBC_BEAN + "maxCapacity=-1 " + JDBC_BEAN + "properties=\"a=5\nc=7\" " + JDBC_BEAN + "systemProperties=\"b=9\""),
                "message success: Settings updated successfully.");
        String page = run(display);
        assertHas(page, JDBC_BEAN + "url = u2", JDBC_BEAN + "user = adam", JDBC_BEAN + "password = secret",
                JDBC_BEAN + "confirmPassword = secret", JDBC_BEAN + "initialCapacity = 3", JDBC_BEAN + "minCapacity = 1",
                JDBC_BEAN + "maxCapacity = -1", JDBC_BEAN + "properties = a=5\nc=7\n",
                JDBC_BEAN + "systemProperties = b=9\n");
        // The earlier system property s=x is gone after the update, so the posted lists replace
        // the stored ones rather than adding to them.
        assertFalse(page, page.contains("s=x"));

        // Password and confirmation differ: nothing is written.
        assertHas(run(update + JDBC_BEAN + "url=u3 " + JDBC_BEAN + "password=x " + JDBC_BEAN + "confirmPassword=y"),
                "message error: The values of password and confirmPassword do not match.");
        // The rejected update also left the URL unchanged.
        assertHas(run(display), JDBC_BEAN + "url = u2");

        // Cleared capacities are unset and read back as -1; a resubmitted page keeps them unset.
        String cleared = update + JDBC_BEAN + "initialCapacity=-1 " + JDBC_BEAN + "minCapacity=-1 " + JDBC_BEAN
                + "maxCapacity=-1 " + JDBC_BEAN + "properties=a=5";
        // Both posts go in one run, so the second sees the values the first just saved.
        run(cleared, cleared);
        // systemProperties was not posted in this update, yet it now prints empty.
        assertHas(run(display), JDBC_BEAN + "initialCapacity = -1", JDBC_BEAN + "minCapacity = -1",
                JDBC_BEAN + "maxCapacity = -1", JDBC_BEAN + "properties = a=5\n", JDBC_BEAN + "systemProperties = \n");
    }

    @Test
    public void addsEncryptedPropertiesToJdbcOverride() throws Exception {
        createPartition("p1");
        createJdbc("jdbcSystemResourceOverrideName=ds-orders properties=a=1 systemProperties=s=x");
        // The add steps post no handle, so the override's page is displayed first.
        run("/JDBCSystemResourceOverrideConfigGeneral.do handle=" + jdbc("ds-orders"));
        // Each name gets its own begin and finish; "s" also exists as a system property.
        for (String name : new String[] { "key", "s" }) {
            assertHas(run("AddJdbcResourceOverrideEncryptedProperty.begin",
                    "AddJdbcResourceOverrideEncryptedProperty.finish name=" + name + " value=v-" + name + " confirmValue=v-" + name),
                    "forward: return -> JDBCSystemResourceOverrideConfigGeneral",
                    "message success: Encrypted property " + name + " was saved.");
        }
        // Stored values print masked as asterisks, newest first in the expected text; the raw
        // value must not appear anywhere in the page.
        String page = run("/JDBCSystemResourceOverrideConfigGeneral.do handle=" + jdbc("ds-orders"));
        // "s" had a system-property value; it is now an encrypted property only.
        assertHas(page, JDBC_BEAN + "encryptedProperties = s=********\nkey=********\n", JDBC_BEAN + "properties = a=1\n",
                JDBC_BEAN + "systemProperties = \n");
        assertFalse(page, page.contains("v-key"));

        // The masked value posted back keeps the stored one.
        assertHas(run("/JDBCSystemResourceOverrideConfigGeneralUpdated.do handle=" + jdbc("ds-orders") + " " + JDBC_BEAN
                + "encryptedProperties=\"key=********\""), "message success: Settings updated successfully.");
        assertHas(run("/JDBCSystemResourceOverrideConfigGeneral.do handle=" + jdbc("ds-orders")),
                JDBC_BEAN + "encryptedProperties = key=********\n");
    }

    @Test
    public void encryptedPropertyNeedsNameAndConfirmedValue() throws Exception {
        createPartition("p1");
        createJdbc("jdbcSystemResourceOverrideName=ds-orders");
        run("/JDBCSystemResourceOverrideConfigGeneral.do handle=" + jdbc("ds-orders"),
                "AddJdbcResourceOverrideEncryptedProperty.begin");
        String finish = "AddJdbcResourceOverrideEncryptedProperty.finish ";
        // Each failed finish stays on retry, so the next one can be posted without begin.
        assertHas(run(finish + "name= value=v confirmValue=v"), "forward: retry",
                "message error: The encrypted property could not be added.",
                "message error: name: A property name is required.");
        assertHas(run(finish + "name=k value= confirmValue="), "message error: value: A value is required.");
        assertHas(run(finish + "name=k value=v confirmValue=w"),
                "message error: confirmValue: The value and its confirmation do not match.");
        assertHas(run("AddJdbcResourceOverrideEncryptedProperty.cancel"),
                "message info: Adding the encrypted property was cancelled.");
        // After three refused finishes and a cancel, the override still has no encrypted property.
        assertHas(run("/JDBCSystemResourceOverrideConfigGeneral.do handle=" + jdbc("ds-orders")),
                JDBC_BEAN + "encryptedProperties = \n");
    }

    @Test
    public void deletesJdbcOverrides() throws Exception {
        createPartition("p1");
        createJdbc("jdbcSystemResourceOverrideName=ds-orders");
        createJdbc("jdbcSystemResourceOverrideName=ds-audit");
        // The table is displayed first because the delete begin posts no handle; the form then
        // carries p1's handle from this display.
        run("/JDBCSystemResourceOverrideTable.do handle=" + P1);
        String chosen = " chosenContents=" + jdbc("ds-orders") + " chosenContents=" + jdbc("ds-audit");
        assertHas(run("DeleteJDBCSystemResourceOverride.begin" + chosen), "forward: confirm",
                "form.chosenContentBeans = [ds-orders=ds-orders, ds-audit=ds-audit]", "form.handle = " + P1);
        assertHas(run("DeleteJDBCSystemResourceOverride.cancel"),
                "message info: Deleting JDBC data source overrides was cancelled.");

        // Only ds-orders is chosen this time, so ds-audit must remain as the single row.
        run("DeleteJDBCSystemResourceOverride.begin chosenContents=" + jdbc("ds-orders"));
        assertHas(run("DeleteJDBCSystemResourceOverride.finish"), "forward: return -> JDBCSystemResourceOverrideTablePage",
                "message success: The selected JDBC data source overrides were deleted.");
        String table = run("/JDBCSystemResourceOverrideTable.do handle=" + P1);
        assertHas(table, "form.contents[0].name = ds-audit");
        assertFalse(table, table.contains("ds-orders") || table.contains("contents[1]"));
    }

    @Test
    public void createsAndListsMailSessionOverrides() throws Exception {
        createPartition("p1");
        assertHas(run("/MailSessionOverrideTable.do handle=" + P1), "form.contents = []");
        // Mail creation forwards to success, not return as the JDBC wizard does. Its properties
        // are newline-separated inside quotes.
        assertHas(createMail("name=mail1 sessionUsername=bob sessionPassword=pw confirmSessionPassword=pw"
                + " properties=\"mail.host=h1\nmail.user=bob\""), "forward: success -> MailSessionOverrideTablePage",
                "message success: Mail session override mail1 was created.");
        // Without a password the properties are kept too.
        assertHas(createMail("name=mail2 sessionUsername=eve properties=mail.host=h2"),
                "message success: Mail session override mail2 was created.");

        String table = run("/MailSessionOverrideTable.do handle=" + P1);
        // In the table a session's properties are joined by spaces on one line, and the session
        // password is printed.
        assertHas(table, "form.contents[0].handle = com.bea:Name=mail1,Partition=p1,Type=MailSessionOverride",
                "form.contents[0].properties = mail.host=h1 mail.user=bob", "form.contents[0].sessionUsername = bob",
                "form.contents[0].sessionPassword = pw", "form.contents[1].name = mail2",
                "form.contents[1].properties = mail.host=h2", "form.contents[1].sessionUsername = eve");
    }

    @Test
    public void mailSessionOverrideNeedsAFreeNameAndMatchingPasswords() throws Exception {
        createPartition("p1");
        createMail("name=mail1");
        assertHas(createMail("name="), "forward: retry",
                "message error: The mail session override could not be created.",
                "message error: name: A mail session override name is required.");
        assertHas(createMail("name=mail1"), "message error: name: A mail session override named mail1 already exists.");
        // A password mismatch is refused, and the table read just after shows that no mail2 was
        // created.
        assertHas(createMail("name=mail2 sessionPassword=a confirmSessionPassword=b"), "forward: retry",
                "message error: The password and its confirmation do not match.");
        String table = run("/MailSessionOverrideTable.do handle=" + P1);
        assertFalse(table, table.contains("mail2"));
        // Properties that can't be read leave no override behind, so the name can be used again.
        assertHas(createMail("name=mail2 properties=a=\\uzz"), "forward: retry", "message error: Malformed \\uxxxx encoding.");
        // finish alone after the retry reuses mail2 successfully.
        assertHas(run("CreateMailSessionOverride.finish name=mail2 properties=a=1"), "message success: Mail session override mail2 was created.");
    }

    @Test
    public void editsMailSessionOverride() throws Exception {
        createPartition("p1");
        createMail("name=mail1 sessionUsername=bob sessionPassword=pw confirmSessionPassword=pw properties=mail.host=h1");
        String display = "/MailSessionOverrideConfigAction.do handle=" + mail("mail1");
        String update = "/MailSessionOverrideConfigUpdatedAction.do handle=" + mail("mail1") + " ";
        // The display fills confirmSessionPassword with the stored password, so a resubmitted page
        // passes the match check.
        assertHas(run(display), MAIL_BEAN + "sessionUsername = bob", MAIL_BEAN + "confirmSessionPassword = pw",
                MAIL_BEAN + "properties = mail.host=h1");

        assertHas(run(update + MAIL_BEAN + "sessionUsername=alice " + MAIL_BEAN + "sessionPassword=new " + MAIL_BEAN
                + "confirmSessionPassword=new " + MAIL_BEAN + "properties=\"mail.host=h9\nmail.debug=true\""),
                "message success: Settings updated successfully.");
        // The expected properties list mail.debug before mail.host, with no trailing newline,
        // unlike the JDBC page.
        assertHas(run(display), MAIL_BEAN + "sessionUsername = alice", MAIL_BEAN + "sessionPassword = new",
                MAIL_BEAN + "confirmSessionPassword = new", MAIL_BEAN + "properties = mail.debug=true\nmail.host=h9");

        // The mismatch rejects the whole update: the username zed is not stored either.
        assertHas(run(update + MAIL_BEAN + "sessionUsername=zed " + MAIL_BEAN + "sessionPassword=x " + MAIL_BEAN
                + "confirmSessionPassword=y"),
                "message error: The values of sessionPassword and confirmSessionPassword do not match.");
        assertHas(run(display), MAIL_BEAN + "sessionUsername = alice", MAIL_BEAN + "sessionPassword = new");
    }

    @Test
    public void deletesMailSessionOverrides() throws Exception {
        createPartition("p1");
        createMail("name=mail1");
        createMail("name=mail2");
        String chosen = " chosenContents=" + mail("mail1") + " chosenContents=" + mail("mail2");
        assertHas(run("DeleteMailSessionOverride.begin handle=" + P1 + chosen), "forward: confirm",
                "form.chosenContentBeans = [mail1=mail1, mail2=mail2]");
        assertHas(run("DeleteMailSessionOverride.cancel"), "message info: Deleting mail session overrides was cancelled.");

        // Only mail2 is chosen this time, so mail1 must remain.
        run("DeleteMailSessionOverride.begin handle=" + P1 + " chosenContents=" + mail("mail2"));
        assertHas(run("DeleteMailSessionOverride.finish"), "forward: return -> MailSessionOverrideTablePage",
                "message success: The selected mail session overrides were deleted.");
        String table = run("/MailSessionOverrideTable.do handle=" + P1);
        // last() checks only the text after the final forward line, which is the table itself.
        assertHas(last(table), "form.contents[0].name = mail1");
        assertFalse(table, table.contains("mail2"));
    }
}
