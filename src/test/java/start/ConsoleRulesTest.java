/*
 * Checks rules shared by many pages. A page needs a handle of its own type, a handle of another
 * type keeps the current object, and an update with one bad field saves none of its fields. A
 * lifecycle step that the partition's state forbids shows the server's refusal while the state
 * stays unchanged.
 */
package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Rules the jobs rest on: which handle a page is about, all-or-nothing updates, and the server's
 * refusal of a lifecycle step shown to the user.
 */
public class ConsoleRulesTest extends ConsoleTestSupport {

    /**
     * pwm-shared is preloaded with fairShare 40, which is what the update test checks after its
     * refused update.
     */
    private static final String PWM = "com.bea:Name=pwm-shared,Type=PartitionWorkManager";

    @Test
    public void pageWithoutAHandleAsksForOneAndAHandleOfAnotherTypeIsPassedOver() throws Exception {
        // With no handle given and none chosen before, the page prints an error instead of a form.
        assertTrue(run("/PartitionFileSystemAction.do").contains("message error: No object was chosen for this page."));

        createPartition("p1");
        // Opening p1 makes it the partition the following pages work on.
        run("/PartitionFileSystemAction.do handle=" + partition("p1"));
        // The domain's handle is not a partition's, so the partition the user works on stays.
        String output = run("/PartitionConfigConcurrencyAction.do handle=" + DOMAIN);
        assertTrue(output, output.contains("form.name = p1"));
    }

    @Test
    public void updateWithAValueThatIsNotANumberWritesNothing() throws Exception {
        // fairShare=30 is valid, but sharedCapacityPercent is not a number, so the whole update is
        // refused.
        String output = run("/PartitionWorkManagerConfigUpdatedAction.do handle=" + PWM
                + " partitionWorkManagerConfig.fairShare=30 partitionWorkManagerConfig.sharedCapacityPercent=many");
        assertTrue(output, output.contains("message error: Not a number: many"));
        // The form is shown again and still works on pwm-shared.
        assertTrue(output, output.contains("form.name = pwm-shared"));
        assertFalse(output, output.contains("Settings updated"));
        output = run("/PartitionWorkManagerConfigAction.do handle=" + PWM);
        // fairShare is still 40, not 30, so no field of the refused update was saved.
        assertTrue(output, output.contains("form.partitionWorkManagerConfig.fairShare = 40"));
    }

    @Test
    public void lifecycleStepTheStateForbidsShowsTheServersReason() throws Exception {
        createPartition("p1");
        // A newly created partition is in SHUTDOWN, so the server refuses resume. The table
        // afterwards shows the unchanged state.
        String output = run("PartitionLifecycle.resume handle=" + DOMAIN + " chosenContents=" + partition("p1"),
                "PartitionLifecycle.finish", "/PartitionTable.do");
        assertTrue(output, output.contains("message error: Cannot resume partition p1"));
        assertTrue(output, output.contains("form.contents[0].state = SHUTDOWN"));
    }
}
