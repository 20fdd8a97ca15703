/*
 * Exercises JMS module overrides of partition p1 and the foreign-server, foreign-destination and
 * foreign connection-factory overrides below them, through create, list, edit and delete. Results
 * are checked by the printed form values, forwards and messages. Every test starts with p1 and the
 * module override jms1, made before the test runs, so a table with a single row shows that a
 * refused create added nothing. Handles nest: a foreign server's handle names jms1 and p1, and its
 * children's handles also name fs1. Each test that uses FS1 therefore creates fs1 first.
 */
package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * JMS module overrides of a partition, their foreign-server overrides, and the foreign-destination
 * and foreign connection-factory overrides of those, run through the start.
 */
public class JmsOverrideJobsTest extends ConsoleTestSupport {

    private static final String P1 = partition("p1");
    /**
     * jms1 is created by the setup before every test.
     */
    private static final String JMS1 = "com.bea:Name=jms1,Type=JMSSystemResourceOverride,Partition=p1";
    /**
     * The setup does not make fs1. Tests that use this handle create it first.
     */
    private static final String FS1 = "com.bea:Name=fs1,Type=ForeignServerOverride,JMSSystemResourceOverride=jms1,Partition=p1";

    @Before
    public void createPartitionWithModuleOverride() throws Exception {
        createPartition("p1");
        createJmsModule("jms1");
    }

    private String createJmsModule(String name) throws Exception {
        // Begins on p1's handle and finishes with the given name, for example jms2.
        return run("CreateJMSSystemModuleOverride.begin handle=" + P1, "CreateJMSSystemModuleOverride.finish name=" + name);
    }

    private String createForeignServer(String name, String more) throws Exception {
        // more holds extra fields that already carry the foreignServerOverrideConfig prefix. An
        // empty more sends only the name.
        return run("CreateForeignServerOverride.begin handle=" + JMS1,
                "CreateForeignServerOverride.finish foreignServerOverrideConfig.name=" + name + " " + more);
    }

    private String createDestination(String name, String remoteJndiName) throws Exception {
        // Begins on fs1's handle, so fs1 must already exist.
        return run("CreateForeignDestinationOverride.begin handle=" + FS1,
                "CreateForeignDestinationOverride.finish name=" + name + " remoteJNDIName=" + remoteJndiName);
    }

    private String createFactory(String name, String more) throws Exception {
        // In the create wizard, extra fields use the factoryOverrideBean prefix. The edit page
        // uses foreignConnectionFactoryOverrideConfig instead.
        return run("CreateForeignConnectionFactoryOverride.begin handle=" + FS1,
                "CreateForeignConnectionFactoryOverride.finish name=" + name + " " + more);
    }

    /** The handle text of a child of fs1. */
    private static String underFs1(String type, String name) {
        // For example, type ForeignDestinationOverride and name d1 give d1 nested under fs1, jms1
        // and p1.
        return "com.bea:Name=" + name + ",Type=" + type + ",ForeignServerOverride=fs1,JMSSystemResourceOverride=jms1,Partition=p1";
    }

    private static void assertHas(String output, String... parts) {
        // Each part is checked on its own, and the whole output is shown when one is missing.
        for (String part : parts) {
            assertTrue(output, output.contains(part));
        }
    }


    @Test
    public void createdModuleOverridesAreListed() throws Exception {
        // A successful create forwards to the module override table page.
        assertHas(createJmsModule("jms2"), "forward: success -> JmsModulesOverrideTablePage",
                "message success: JMS module override jms2 was created.");
        // The printed handle orders its keys Name, Partition, Type, which differs from the JMS1
        // constant, so it is compared exactly as printed.
        assertHas(run("/JMSModulesOverrideTableAction.do handle=" + P1),
                "form.contents[0].name = jms1", "form.contents[1].name = jms2",
                "form.contents[1].handle = com.bea:Name=jms2,Partition=p1,Type=JMSSystemResourceOverride");
    }

    @Test
    public void moduleOverrideNeedsAFreshName() throws Exception {
        // Begin is sent alone so that each finish below can be checked on its own. Each retry
        // keeps the wizard open.
        run("CreateJMSSystemModuleOverride.begin handle=" + P1);
        // An empty name gives both a general failure message and one tied to the name field.
        assertHas(run("CreateJMSSystemModuleOverride.finish name="), "forward: retry",
                "message error: The JMS module override could not be created.",
                "message error: name: A JMS module override name is required.");
        // jms1 comes from the setup, so it is refused as a duplicate.
        assertHas(run("CreateJMSSystemModuleOverride.finish name=jms1"), "forward: retry",
                "message error: name: A JMS module override named jms1 already exists.");
        // Only jms1 remains after both refusals.
        assertFalse(run("/JMSModulesOverrideTableAction.do handle=" + P1).contains("form.contents[1]"));
    }


    @Test
    public void deletedModuleOverridesLeaveTheTable() throws Exception {
        createJmsModule("jms2");
        createJmsModule("jms3");
        // jms3's handle is made by replacing jms1 in JMS1. Begin forwards to confirm and lists the
        // two choices as name=name pairs.
        assertHas(run("DeleteJMSSystemModuleOverride.begin handle=" + P1 + " chosenContents=" + JMS1
                + " chosenContents=" + JMS1.replace("jms1", "jms3")), "forward: confirm", "[jms1=jms1, jms3=jms3]");
        assertHas(run("DeleteJMSSystemModuleOverride.finish"),
                "message success: The selected JMS module overrides were deleted.");
        String table = run("/JMSModulesOverrideTableAction.do handle=" + P1);
        // Only jms2 remains, now at index 0.
        assertHas(table, "form.contents[0].name = jms2");
        assertFalse(table, table.contains("form.contents[1]"));
    }


    @Test
    public void createdForeignServersAreListedWithTheirSettings() throws Exception {
        // The properties value contains a second '=', so the stored property is
        // java.naming.security.principal with value bob. The credential and its confirmation
        // match, so the create succeeds.
        assertHas(createForeignServer("fs1", "foreignServerOverrideConfig.initialContextFactory=com.example.Ctx"
                + " foreignServerOverrideConfig.connectionURL=t3://remote:7001"
                + " foreignServerOverrideConfig.jndiPropertiesCredential=secret"
                + " foreignServerOverrideConfig.confirmJndiPropertiesCredential=secret"
                + " foreignServerOverrideConfig.properties=java.naming.security.principal=bob"),
                "forward: success -> JMSModuleOverrideConfigPage", "message success: Foreign server override fs1 was created.");
        createForeignServer("fs2", "foreignServerOverrideConfig.connectionURL=t3://other:8001");
        // The table shows each server's connection settings and credential as entered. fs2 has
        // only a connection URL set.
        assertHas(run("/ForeignServerOverrideTableAction.do handle=" + JMS1),
                "form.contents[0].name = fs1", "form.contents[0].initialContextFactory = com.example.Ctx",
                "form.contents[0].connectionURL = t3://remote:7001", "form.contents[0].jndiPropertiesCredential = secret",
                "form.contents[1].name = fs2", "form.contents[1].connectionURL = t3://other:8001");
        // The properties text is read back from the server's config page, not from the table.
        assertHas(run("/ForeignServerOverrideConfigAction.do handle=" + FS1),
                "form.foreignServerOverrideConfig.properties = java.naming.security.principal=bob");
    }

    @Test
    public void foreignServerNeedsAFreshNameAndAMatchingCredential() throws Exception {
        // fs1 is created so that the duplicate check below has a name to match.
        createForeignServer("fs1", "");
        run("CreateForeignServerOverride.begin handle=" + JMS1);
        assertHas(run("CreateForeignServerOverride.finish foreignServerOverrideConfig.name="), "forward: retry",
                "message error: The foreign server override could not be created.",
                "message error: name: A foreign server override name is required.");
        assertHas(run("CreateForeignServerOverride.finish foreignServerOverrideConfig.name=fs1"), "forward: retry",
                "message error: name: A foreign server override named fs1 already exists.");
        // A credential that differs from its confirmation is refused.
        assertHas(run("CreateForeignServerOverride.finish foreignServerOverrideConfig.name=fs2"
                + " foreignServerOverrideConfig.jndiPropertiesCredential=a"
                + " foreignServerOverrideConfig.confirmJndiPropertiesCredential=b"), "forward: retry",
                "message error: The JNDI properties credential and its confirmation do not match.");
        assertHas(run("CreateForeignServerOverride.finish foreignServerOverrideConfig.name=fs2"
                + " foreignServerOverrideConfig.jndiPropertiesCredential= foreignServerOverrideConfig.properties=a=\\uzz"), "forward: retry", "message error: Malformed");
        // After all four refusals, fs1 is still the only server.
        assertFalse(run("/ForeignServerOverrideTableAction.do handle=" + JMS1).contains("form.contents[1]"));
    }


    @Test
    public void foreignServerEditsAreSavedAndAMismatchedCredentialIsRefused() throws Exception {
        // Created with a connection URL and one property, a=1, which the edit below replaces.
        createForeignServer("fs1", "foreignServerOverrideConfig.connectionURL=t3://remote:7001"
                + " foreignServerOverrideConfig.properties=a=1");
        assertHas(run("/ForeignServerOverrideConfigAction.do handle=" + FS1),
                "form.foreignServerOverrideConfig.connectionURL = t3://remote:7001", "form.name = fs1");
        // A full edit: new URL, context factory, matching credential, and properties k=v in place
        // of a=1.
        assertHas(run("/ForeignServerOverrideConfigActionUpdated.do handle=" + FS1
                + " foreignServerOverrideConfig.connectionURL=t3://new:9001"
                + " foreignServerOverrideConfig.initialContextFactory=com.example.Ctx2"
                + " foreignServerOverrideConfig.jndiPropertiesCredential=new"
                + " foreignServerOverrideConfig.confirmJndiPropertiesCredential=new"
                + " foreignServerOverrideConfig.properties=k=v"), "message success: Settings updated successfully.");
        // A credential mismatch on the edit page names both fields in its message, unlike the
        // wizard's message. Its connection URL is not saved either.
        assertHas(run("/ForeignServerOverrideConfigActionUpdated.do handle=" + FS1
                + " foreignServerOverrideConfig.connectionURL=t3://bad:1"
                + " foreignServerOverrideConfig.jndiPropertiesCredential=x"
                + " foreignServerOverrideConfig.confirmJndiPropertiesCredential=y"),
                "message error: The values of jndiPropertiesCredential and confirmJndiPropertiesCredential do not match.");
        String shown = run("/ForeignServerOverrideConfigAction.do handle=" + FS1);
        // The page still shows the first edit's values, so the refused edit wrote nothing.
        assertHas(shown, "form.foreignServerOverrideConfig.connectionURL = t3://new:9001",
                "form.foreignServerOverrideConfig.initialContextFactory = com.example.Ctx2",
                "form.foreignServerOverrideConfig.jndiPropertiesCredential = new",
                "form.foreignServerOverrideConfig.confirmJndiPropertiesCredential = new",
                "form.foreignServerOverrideConfig.properties = k=v");
    }


    @Test
    public void deletedForeignServersLeaveTheTable() throws Exception {
        createForeignServer("fs1", "");
        createForeignServer("fs2", "");
        // Only fs1 is chosen. Finish forwards back to the module override's config page.
        run("DeleteForeignServerOverride.begin handle=" + JMS1 + " chosenContents=" + FS1);
        assertHas(run("DeleteForeignServerOverride.finish"), "forward: return -> JMSModuleOverrideConfigPage",
                "message success: The selected foreign server overrides were deleted.");
        String table = run("/ForeignServerOverrideTableAction.do handle=" + JMS1);
        // fs2 remains at index 0.
        assertHas(table, "form.contents[0].name = fs2");
        assertFalse(table, table.contains("form.contents[1]"));
    }


    @Test
    public void createdForeignDestinationsAreListed() throws Exception {
        createForeignServer("fs1", "");
        assertHas(createDestination("d1", "jms/q1"), "message success: Foreign destination override d1 was created.");
        createDestination("d2", "jms/q2");
        // Both destinations are listed in creation order, each with its remote JNDI name.
        assertHas(run("/ForeignDestinationOverrideTable.do handle=" + FS1),
                "form.contents[0].name = d1", "form.contents[0].remoteJNDIName = jms/q1",
                "form.contents[1].name = d2", "form.contents[1].remoteJNDIName = jms/q2");
    }

    @Test
    public void foreignDestinationNeedsAFreshName() throws Exception {
        createForeignServer("fs1", "");
        createDestination("d1", "jms/q1");
        // Begin alone keeps one wizard open for both finishes below.
        run("CreateForeignDestinationOverride.begin handle=" + FS1);
        assertHas(run("CreateForeignDestinationOverride.finish name= remoteJNDIName=x"), "forward: retry",
                "message error: The foreign destination override could not be created.",
                "message error: name: A foreign destination override name is required.");
        // Duplicate names are checked within the foreign server, as the message says.
        assertHas(run("CreateForeignDestinationOverride.finish name=d1 remoteJNDIName=x"), "forward: retry",
                "message error: name: A foreign destination override named d1 already exists in this foreign server.");
    }


    @Test
    public void foreignDestinationIsEditedAndDeleted() throws Exception {
        createForeignServer("fs1", "");
        createDestination("d1", "jms/q1");
        createDestination("d2", "jms/q2");
        String d1 = underFs1("ForeignDestinationOverride", "d1");
        // Only remoteJNDIName is posted, and the name d1 stays the same.
        assertHas(run("/ForeignDestinationOverrideConfigActionUpdated.do handle=" + d1
                + " foreignDestinationOverrideConfig.remoteJNDIName=jms/q1new"), "message success: Settings updated");
        assertHas(run("/ForeignDestinationOverrideConfigAction.do handle=" + d1),
                "form.foreignDestinationOverrideConfig.name = d1",
                "form.foreignDestinationOverrideConfig.remoteJNDIName = jms/q1new");
        // d2 is chosen for deletion, so the table afterwards keeps only d1 with its new JNDI name.
        run("DeleteForeignDestinationOverride.begin handle=" + FS1 + " chosenContents="
                + underFs1("ForeignDestinationOverride", "d2"));
        assertHas(run("DeleteForeignDestinationOverride.finish"),
                "message success: The selected foreign destination overrides were deleted.");
        String table = run("/ForeignDestinationOverrideTable.do handle=" + FS1);
        assertHas(table, "form.contents[0].remoteJNDIName = jms/q1new");
        assertFalse(table, table.contains("form.contents[1]"));
    }


    @Test
    public void createdConnectionFactoriesAreListed() throws Exception {
        createForeignServer("fs1", "");
        // cf1 gets a username and a matching password, and cf2 below gets only a username.
        assertHas(createFactory("cf1", "factoryOverrideBean.remoteJNDIName=jms/cf1 factoryOverrideBean.username=alice"
                + " factoryOverrideBean.password=pw1 factoryOverrideBean.confirmPassword=pw1"),
                "message success: Foreign connection factory override cf1 was created.");
        createFactory("cf2", "factoryOverrideBean.remoteJNDIName=jms/cf2 factoryOverrideBean.username=bob");
        assertHas(run("/ForeignConnectionFactoryOverrideTable.do handle=" + FS1),
                "form.contents[0].name = cf1", "form.contents[0].remoteJNDIName = jms/cf1",
                "form.contents[0].username = alice", "form.contents[1].name = cf2", "form.contents[1].username = bob");
        // The password is read back on cf1's config page, under the edit prefix.
        assertHas(run("/ForeignConnectionFactoryOverrideConfigAction.do handle=" + underFs1("ForeignConnectionFactoryOverride", "cf1")),
                "form.foreignConnectionFactoryOverrideConfig.password = pw1");
    }

    @Test
    public void connectionFactoryNeedsAFreshNameAndAMatchingPassword() throws Exception {
        createForeignServer("fs1", "");
        createFactory("cf1", "");
        // Begin alone, so each refused finish retries in the same wizard.
        run("CreateForeignConnectionFactoryOverride.begin handle=" + FS1);
        assertHas(run("CreateForeignConnectionFactoryOverride.finish name="), "forward: retry",
                "message error: The foreign connection factory override could not be created.",
                "message error: name: A foreign connection factory override name is required.");
        // cf1 already exists in fs1, so the name is refused as a duplicate.
        assertHas(run("CreateForeignConnectionFactoryOverride.finish name=cf1"), "forward: retry",
                "message error: name: A foreign connection factory override named cf1 already exists in this foreign server.");
        // A password that differs from its confirmation is refused.
        assertHas(run("CreateForeignConnectionFactoryOverride.finish name=cf2 factoryOverrideBean.password=a"
                + " factoryOverrideBean.confirmPassword=b"), "forward: retry",
                "message error: The password and its confirmation do not match.");
        // Only cf1 remains after the refusals.
        assertFalse(run("/ForeignConnectionFactoryOverrideTable.do handle=" + FS1).contains("form.contents[1]"));
    }


    @Test
    public void connectionFactoryIsEditedAndDeleted() throws Exception {
        createForeignServer("fs1", "");
        createFactory("cf1", "factoryOverrideBean.username=alice factoryOverrideBean.password=pw1"
                + " factoryOverrideBean.confirmPassword=pw1");
        createFactory("cf2", "");
        String cf1 = underFs1("ForeignConnectionFactoryOverride", "cf1");
        // An edit with a matching password saves the new JNDI name, username and password.
        assertHas(run("/ForeignConnectionFactoryOverrideConfigActionUpdated.do handle=" + cf1
                + " foreignConnectionFactoryOverrideConfig.remoteJNDIName=jms/cfX"
                + " foreignConnectionFactoryOverrideConfig.username=carol"
                + " foreignConnectionFactoryOverrideConfig.password=pw2"
                + " foreignConnectionFactoryOverrideConfig.confirmPassword=pw2"), "message success: Settings updated");
        // The mismatched password is refused, and the new username in the same post is not saved.
        assertHas(run("/ForeignConnectionFactoryOverrideConfigActionUpdated.do handle=" + cf1
                + " foreignConnectionFactoryOverrideConfig.username=dave"
                + " foreignConnectionFactoryOverrideConfig.password=x foreignConnectionFactoryOverrideConfig.confirmPassword=y"),
                "message error: The values of password and confirmPassword do not match.");
        // The page still shows the first edit's values, and confirmPassword matches the saved
        // password.
        assertHas(run("/ForeignConnectionFactoryOverrideConfigAction.do handle=" + cf1),
                "form.foreignConnectionFactoryOverrideConfig.remoteJNDIName = jms/cfX",
                "form.foreignConnectionFactoryOverrideConfig.username = carol",
                "form.foreignConnectionFactoryOverrideConfig.password = pw2",
                "form.foreignConnectionFactoryOverrideConfig.confirmPassword = pw2");
        // cf2 is deleted, so cf1 is left alone in the table.
        run("DeleteForeignConnectionFactoryOverride.begin handle=" + FS1 + " chosenContents="
                + underFs1("ForeignConnectionFactoryOverride", "cf2"));
        assertHas(run("DeleteForeignConnectionFactoryOverride.finish"),
                "message success: The selected foreign connection factory overrides were deleted.");
        String table = run("/ForeignConnectionFactoryOverrideTable.do handle=" + FS1);
        assertHas(table, "form.contents[0].name = cf1");
        assertFalse(table, table.contains("form.contents[1]"));
    }
}
