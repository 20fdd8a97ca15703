// Stand-in for part of the server's API, kept to what the console calls,
// because the real library can't be had here.
package weblogic.health;

import java.io.Serializable;

public class HealthState implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int HEALTH_OK = 0;
    public static final int HEALTH_WARN = 1;

    private final int state;

    public HealthState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
