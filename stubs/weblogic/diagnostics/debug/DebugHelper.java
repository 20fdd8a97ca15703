// Stand-in for part of the server's API, kept to what the console calls,
// because the real library can't be had here.
package weblogic.diagnostics.debug;

import java.util.Set;
import inmemory.InMemoryServer;

public final class DebugHelper {

    private DebugHelper() {
    }

    // The names come from the running in-memory server, not from a list kept here.
    public static Set<String> getPartitionScopedDebugAttributes() {
        return InMemoryServer.get().getPartitionScopedDebugAttributes();
    }
}
