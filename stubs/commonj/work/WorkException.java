// Stand-in for the commonj work API, kept to the members the console calls,
// because the real library can't be had here.
package commonj.work;

public class WorkException extends Exception {

    private static final long serialVersionUID = 1L;

    public WorkException(String message) {
        super(message);
    }

    public WorkException(String message, Throwable cause) {
        super(message, cause);
    }
}
