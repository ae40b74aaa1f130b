/*
 * Lists running Android app processes by scanning numbered directories under /proc and
 * constructing an AndroidAppProcess for each pid. It also offers logging through Log.d under the
 * AndroidProcesses tag, which is gated on debug.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.zenteno.android.processes.models.AndroidAppProcess;

public class ProcessLister {

    private static boolean debug;

    public static void log(String format, Object... args) {
        if (!debug)
            return;
        // With no args, the format string is logged as is, so a message containing a percent sign
        // never goes through String.format.
        Log.d("AndroidProcesses", args.length == 0 ? format : String.format(format, args));
    }

    public static void logError(Throwable error, String format, Object... args) {
        if (!debug)
            return;
        Log.d("AndroidProcesses", args.length == 0 ? format : String.format(format, args), error);
    }

    public static List<AndroidAppProcess> listProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] files = new File("/proc/").listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException exception) {
                    // All process dirs are numbered with their pid.
                    continue;
                }
                try {
                    AndroidAppProcess process = new AndroidAppProcess(pid);
                    processes.add(process);
                } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
                    // Not an app process; skip it.
                } catch (IOException e) {
                    // The IOException is logged with the pid, and that process is left out, so the
                    // result holds only pids whose AndroidAppProcess was constructed.
                    logError(e, "Error reading from /proc/%d.", pid);
                }
            }
        }
        return processes;
    }
}
