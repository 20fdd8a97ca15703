// Stand-in for the application server, which can't be had here: part of the small in-memory
// server the console runs on. Not the server's own code.
package inmemory;

import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import commonj.work.Work;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkManager;

/** The server's work manager: each work runs in the background on the server's executor. */
final class SimpleWorkManager implements WorkManager {

    private final ExecutorService executor;

    SimpleWorkManager(ExecutorService executor) { this.executor = executor; }

    public WorkItem schedule(Work work) throws WorkException {
        if (work == null) {
            throw new WorkException("No work to schedule");
        }
        Item item = new Item(work);
        try {
            item.future = executor.submit(item::run);
        } catch (RuntimeException e) {
            throw new WorkException("The work was not accepted: " + e.getMessage(), e);
        }
        return item;
    }

    /** Waits until every item has finished (true) or the timeout has passed (false); 0 only looks. */
    public boolean waitForAll(Collection workItems, long timeoutMillis) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        for (Object o : workItems) {
            Future<?> future = ((Item) o).future;
            try {
                future.get(Math.max(deadline - System.nanoTime(), 0), TimeUnit.NANOSECONDS);
            } catch (TimeoutException e) {
                return false;
            } catch (ExecutionException e) {
                // Finished, if badly; getResult reports it.
            }
        }
        return true;
    }

    private static final class Item implements WorkItem {

        private final Work work;
        private volatile Throwable failure;
        private volatile Future<?> future;

        Item(Work work) { this.work = work; }

        private void run() {
            try {
                work.run();
            } catch (Throwable t) {
                failure = t;
            }
        }

        /** The work that was scheduled; a work that threw reports that instead. */
        public Work getResult() throws WorkException {
            if (failure != null) {
                throw new WorkException("The work failed: " + failure, failure);
            }
            return work;
        }
    }
}
