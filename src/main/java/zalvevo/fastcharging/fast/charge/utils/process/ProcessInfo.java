package zalvevo.fastcharging.fast.charge.utils.process;

/**
 * One running app process: its name, its ActivityManager importance and the packages in it.
 */
public class ProcessInfo {
    public String processName;
    public int importance;
    public String[] pkgList;

    public ProcessInfo(String processName, int importance, String[] pkgList) {
        this.processName = processName;
        this.importance = importance;
        this.pkgList = pkgList;
    }
}
