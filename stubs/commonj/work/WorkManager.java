// Stand-in for the commonj work API, kept to the members the console calls,
// because the real library can't be had here.
package commonj.work;

import java.util.Collection;

/**
 * Unlike the commonj WorkManager, this stub has no schedule taking a WorkListener, no waitForAny
 * and no IMMEDIATE or INDEFINITE constants.
 */
public interface WorkManager {

    WorkItem schedule(Work work) throws WorkException;

    boolean waitForAll(Collection workItems, long timeoutMillis) throws InterruptedException;
}
