// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management;

public class PartitionLifeCycleException extends Exception {

    private static final long serialVersionUID = 1L;

    public PartitionLifeCycleException(String message) {
        super(message);
    }
}
