/*
 * Feeds the example requests file line by line to start.run and checks that the last partition
 * table printed shows p1 running.
 */
package start;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The README's requests file, run through the start: it lists partitions, creates one through the
 * wizard, and starts it.
 */
public class RequestsFileTest extends ConsoleTestSupport {

    @Test
    public void requestsFileCreatesAndStartsAPartition() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BufferedReader in = Files.newBufferedReader(Paths.get("example/requests.txt"))) {
            // The PrintStream autoflushes and writes UTF-8, the same charset the bytes are decoded
            // with below.
            start.run(in, new PrintStream(bytes, true, "UTF-8"));
        }
        String output = bytes.toString("UTF-8");
        // Only the text after the last table request is checked. If that request never appears,
        // lastIndexOf returns -1 and substring throws, failing the test.
        String lastTable = output.substring(output.lastIndexOf("> /PartitionTable.do"));
        assertTrue(output, lastTable.contains("form.contents[0].name = p1"));
        assertTrue(output, lastTable.contains("form.contents[0].state = RUNNING"));
    }
}
