package app.booster.game.main.model;

import java.io.Serializable;

/**
 * A saved mode. imageIndex points into the mode icons array; each setting holds one of the values
 * that AppListAdapter's CleanupTask reads, or "" to leave that setting alone.
 */
public class ModeInfo implements Serializable {
    public int _id;
    public String name = "", title = "";
    public int imageIndex;
    public String mobileData = "", bluetooth = "", brightness = "", rotation = "", autoBackup = "", sound = "";
}
