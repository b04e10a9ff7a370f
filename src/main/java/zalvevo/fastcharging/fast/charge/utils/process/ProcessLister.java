/*
 * Copies the entries ActivityManager reports for running app processes into ProcessInfo objects,
 * one per entry and in the order reported, so callers get a plain list that is never null.
 */
package zalvevo.fastcharging.fast.charge.utils.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ProcessLister {

    /**
     * The app processes ActivityManager reports as running; empty when it reports none.
     */
    public static List<ProcessInfo> getRunningProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ProcessInfo> processes = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> running = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and this check turns that into an empty list
        // instead of a NullPointerException in the loop.
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo info : running) {
                processes.add(new ProcessInfo(info.processName, info.importance, info.pkgList));
            }
        }
        return processes;
    }
}
