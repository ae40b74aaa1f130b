package pl.zenteno.android.processes.models;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A running Android app process, read from /proc/&lt;pid&gt;: its name from the command line and its
 * control groups from the cgroup file.
 */
public class AndroidAppProcess {

    /**
     * An app process is named after its package, optionally with a ":process" suffix.
     */
    private static final Pattern APP_NAME = Pattern.compile("[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+(:[\\w.]+)?");

    public final int pid;
    public final String name;
    public final List<ControlGroup> groups;

    /**
     * @throws IOException                   if /proc/pid cannot be read
     * @throws NotAndroidAppProcessException if the process is not an Android app
     */
    public AndroidAppProcess(int pid) throws IOException, NotAndroidAppProcessException {
        this.pid = pid;
        File dir = new File("/proc", String.valueOf(pid));
        name = new String(Files.readAllBytes(new File(dir, "cmdline").toPath()), StandardCharsets.UTF_8)
                .split("\0", 2)[0].trim();
        groups = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, "cgroup").toPath(), StandardCharsets.UTF_8)) {
            try {
                groups.add(new ControlGroup(line));
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // a line of another form is no control group
            }
        }
        if (!APP_NAME.matcher(name).matches() || groups.isEmpty()) {
            throw new NotAndroidAppProcessException(pid);
        }
    }

    public static final class NotAndroidAppProcessException extends Exception {

        public NotAndroidAppProcessException(int pid) {
            super("The process " + pid + " does not belong to any application");
        }
    }
}
