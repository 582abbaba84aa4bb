package app.booster.model;

/**
 * A game: its label, package, size as shown to the user, the id of its mode (0 for none), and
 * whether it is checked in the add-games list.
 */
public class AppInfo {
    private final String name;
    private final String packageName;
    private final String size;
    private final int modeId;
    private boolean checked;

    public AppInfo(String name, String packageName, String size, int modeId) {
        this.name = name;
        this.packageName = packageName;
        this.size = size;
        this.modeId = modeId;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    public int getModeId() {
        return modeId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
