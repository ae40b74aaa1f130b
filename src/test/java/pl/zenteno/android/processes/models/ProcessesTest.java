/*
 * Tests process listing from /proc on the host, so it needs Linux and bash. A sleep process is
 * started under an app-style name through bash exec -a. The lister must find it with that name and
 * its cgroup lines, and must never list the test JVM. AndroidAppProcess and ControlGroup are also
 * checked directly, including how they fail.
 */
package pl.zenteno.android.processes.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.junit.Test;

import unnamed.ProcessLister;

public class ProcessesTest {

    /**
     * Narrowed to int to compare with the listed pids.
     */
    private final int ownPid = (int) ProcessHandle.current().pid();

    @Test
    public void listProcessesListsAnAppNamedProcessAndNotThisJvm() throws Exception {
        // exec -a sets argv[0], so the process's command line shows the app-style name while it
        // runs sleep.
        Process app = new ProcessBuilder("bash", "-c", "exec -a com.example.app sleep 30").start();
        try {
            AndroidAppProcess listed = null;
            // Retries up to 100 times at 50 ms because the new process may not show in /proc right
            // after start.
            for (int i = 0; i < 100 && listed == null; i++) {
                Thread.sleep(50);
                for (AndroidAppProcess process : ProcessLister.listProcesses()) {
                    // Every listing is checked for the JVM's own pid, not only the one that finds
                    // the app.
                    assertNotEquals(ownPid, process.pid);
                    if (process.pid == app.pid()) {
                        listed = process;
                    }
                }
            }
            assertNotNull("the app-named process is listed", listed);
            assertEquals("com.example.app", listed.name);
            // Each parsed group must print back exactly its line from the process's cgroup file,
            // in file order.
            assertEquals(Files.readAllLines(Paths.get("/proc", String.valueOf(app.pid()), "cgroup")),
                    listed.groups.stream().map(ControlGroup::toString).collect(Collectors.toList()));
        } finally {
            app.destroy();
        }
    }

    @Test
    public void appProcessRefusesThisJvmAndThrowsForAMissingPid() throws Exception {
        try {
            new AndroidAppProcess(ownPid);
            fail("the test JVM is no app process");
        } catch (AndroidAppProcess.NotAndroidAppProcessException expected) {
        }
        try {
            // Integer.MAX_VALUE is above the Linux pid limit, so /proc has no entry and reading it
            // throws IOException.
            new AndroidAppProcess(Integer.MAX_VALUE);
            fail("no such process");
        } catch (IOException expected) {
        }
    }

    @Test
    public void controlGroupParsesAndPrintsItsLine() {
        // The line splits on ':' into hierarchy id, subsystem list and path.
        ControlGroup group = new ControlGroup("4:memory:/apps/uid_10042");
        assertEquals(4, group.hierarchyId);
        assertEquals("memory", group.subsystems);
        assertEquals("/apps/uid_10042", group.path);
        assertEquals("4:memory:/apps/uid_10042", group.toString());
        // Empty subsystems and the root path survive the round trip.
        assertEquals("0::/", new ControlGroup("0::/").toString());
        try {
            // A non-numeric id fails in integer parsing.
            new ControlGroup("x:memory:/");
            fail();
        } catch (NumberFormatException expected) {
        }
        try {
            // A line that ends after the second colon is rejected with an index error.
            new ControlGroup("4:memory:");
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
