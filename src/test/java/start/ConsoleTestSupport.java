/*
 * Gives each test a server loaded from inmemory/domain.txt and a new ConsoleStart for the user
 * Admin, then feeds request lines to that start. run collects everything the start prints into one
 * UTF-8 buffer and returns it as a single string, so one assertion can look across several
 * requests. partition and createPartition build the handles and partitions that many tests share.
 */
package start;

import inmemory.InMemoryServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;

/**
 * Runs requests through the start on a fresh in-memory server, as an Admin user unless a test
 * says otherwise, and gives back what the start printed.
 */
public abstract class ConsoleTestSupport {

    /**
     * Handle text of the domain, for pages that act on the domain as a whole.
     */
    protected static final String DOMAIN = "com.bea:Name=base_domain,Type=Domain";

    protected ConsoleStart start;

    @Before
    public void startConsole() throws Exception {
        // This runs before each test, and a new start is made right after, so a test cannot see
        // state held by an earlier start.
        InMemoryServer.start("inmemory/domain.txt");
        start = new ConsoleStart("Admin");
    }

    /** Runs the request lines in order and returns the printed output of all of them. */
    protected String run(String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on, and the buffer is read back with the same UTF-8 encoding it was written
        // with.
        PrintStream out = new PrintStream(bytes, true, "UTF-8");
        for (String line : lines) {
            // All lines go to the same start, so a later line can use state left by an earlier
            // one, such as an open wizard or the page shown last.
            start.request(line, out);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    /** The handle text of a partition. */
    protected static String partition(String name) {
        return "com.bea:Name=" + name + ",Type=Partition";
    }

    /** Creates a partition through the CreatePartition wizard, with no targets. */
    protected String createPartition(String name) throws Exception {
        // The name is given at the identity step, and finish follows at once, so no targets are
        // chosen.
        return run("CreatePartition.begin", "CreatePartition.identityEntered name=" + name,
                "CreatePartition.finish");
    }
}
