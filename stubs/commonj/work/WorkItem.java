// Stand-in for the commonj work API, kept to the members the console calls,
// because the real library can't be had here.
package commonj.work;

/**
 * The commonj WorkItem also offers getStatus; this stub has only getResult.
 */
public interface WorkItem {

    Work getResult() throws WorkException;
}
