/*
 * Robolectric tests that drive MainActivity through its real views. They install fake packages in
 * the shadow PackageManager, and they seed AppSelectionStore, ModeDbHelper and the "app_selected"
 * preference the way the app itself does. Then they launch the activity and click rows, dialog
 * options and buttons. Finally they check stored data, view state and system settings. Most
 * helpers idle the main looper after an action, so posted work and new dialogs settle before the
 * assertions. The boost test swaps the AsyncTask executor for a paused one, so background work
 * runs only at a chosen moment.
 */
package com.vbms.xnintybooster.ninexgamebs;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vbms.booster.onesgamebs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.booster.adapter.AppViewHolder;
import app.booster.data.AppSelectionStore;
import app.booster.game.main.database.ModeDbHelper;
import app.booster.game.main.model.ModeInfo;
import app.booster.model.AppInfo;
import app.booster.util.SettingsStore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;
    private AppSelectionStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Opens the same apps.db the activity uses, so rows written here are what the activity
        // reads.
        store = new AppSelectionStore(context);
    }

    /**
     * Registers a package whose sourceDir is a real temporary file, so the add-games size is
     * computed from an actual length. The launchable flag adds a MAIN/LAUNCHER activity. That
     * activity is what gives the package a launch intent, which MainActivity requires before
     * offering it.
     */
    private void installGame(String packageName, String label, boolean system, boolean launchable) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        File apk = File.createTempFile(packageName, ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // 2000 zero bytes, which the add flow later shows as "2.00 kB".
            out.write(new byte[2000]);
        }
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** Stores a chosen game the way the add-games job does. */
    private void chooseGame(String packageName, String label, int modeId) throws Exception {
        installGame(packageName, label, false, true);
        // The size is a fixed display string here, whereas the add flow measures the APK.
        store.addApp(new AppInfo(label, packageName, "2.0 kB", modeId));
        SettingsStore.putString(context, "app_selected",
                SettingsStore.getString(context, "app_selected", "") + packageName + ";");
    }

    /**
     * Fills every setting with a non-empty value, so a boost has something to change for each one.
     * It returns getModes().get(0), the mode with the lowest _id. That is the one just saved only
     * when the table was empty before this call.
     */
    private ModeInfo saveMode(String name, int imageIndex) {
        ModeInfo mode = new ModeInfo();
        mode.name = name;
        mode.imageIndex = imageIndex;
        mode.bluetooth = "bluetooth_on";
        mode.mobileData = "mobidata_off";
        mode.brightness = "100%";
        mode.rotation = "rotation_off";
        mode.autoBackup = "backup_off";
        // Sound has no prefix in AddAndUpdateModeActivity, so its stored value is item text; here
        // it is the app's own string resource.
        mode.sound = context.getString(R.string.title_off);
        new ModeDbHelper(context).addMode(mode);
        return new ModeDbHelper(context).getModes().get(0);
    }

    private MainActivity launch() {
        // setup() runs create, start and resume, so onResume has already built the games adapter.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private AppViewHolder row(RecyclerView list, int position) {
        // Idles first so the RecyclerView has laid out its rows. A position that was not laid out
        // yields null.
        shadowOf(getMainLooper()).idle();
        return (AppViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Opens a game's options dialog by tapping its row, then clicks the given option in it. It
     * returns the newest dialog afterwards, which may be a dialog that the option itself opened.
     */
    private Dialog tapOption(MainActivity activity, int row, int option) {
        row(activity.gameList, row).itemLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int centerColor(ImageView view) {
        // Waits in 50 ms steps, up to 100 times (five seconds of looper time), until the icon
        // drawable appears. The centre pixel then tells the mode icons apart by colour.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void gamesListShowsNameModeIconAndAlternatingSeparator() throws Exception {
        // imageIndex 1 selects MODE_ICONS[1], whose centre colour is checked below. The second
        // game gets modeId 0.
        ModeInfo mode = saveMode("Quiet", 1);
        chooseGame("com.example.first", "First", mode._id);
        chooseGame("com.example.second", "Second", 0);
        MainActivity activity = launch();

        AppViewHolder first = row(activity.gameList, 0);
        assertEquals("First", first.nameText.getText().toString());
        // Main-list rows keep the checkbox invisible.
        assertEquals(View.INVISIBLE, first.checkBox.getVisibility());
        assertEquals(Color.rgb(30, 136, 229), centerColor(first.modeIcon));
        // Row 0's separator is visible and row 1's is hidden, which is the alternation the test
        // name refers to.
        assertEquals(View.VISIBLE, first.separator.getVisibility());
        assertEquals(View.INVISIBLE, row(activity.gameList, 1).separator.getVisibility());
    }

    @Test
    public void addGamesOffersOnlyLaunchableUserAppsNotChosenAndAddsTheCheckedOnes() throws Exception {
        // One package of each kind the dialog must leave out: already chosen, system, and not
        // launchable. Only the last one installed qualifies.
        chooseGame("com.example.chosen", "Chosen", 0);
        installGame("com.example.system", "System", true, true);
        installGame("com.example.service", "Service", false, false);
        installGame("com.example.game", "New game", false, true);
        MainActivity activity = launch();

        activity.findViewById(R.id.btnAddGames).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's RecyclerView was created without an id, so it is reached as the parent of a
        // view inside a row.
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rlClick).getParent();
        // Checks exclusions row by row rather than an exact count, and checks only the new game.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            AppViewHolder holder = row(list, i);
            String name = holder.nameText.getText().toString();
            assertTrue(name, !name.equals("Chosen") && !name.equals("System") && !name.equals("Service"));
            assertEquals(View.VISIBLE, holder.checkBox.getVisibility());
            if (name.equals("New game")) {
                holder.checkBox.performClick();
            }
        }
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        // The earlier chosen package keeps its place, and the new one is appended with its own
        // ';'.
        assertEquals("com.example.chosen;com.example.game;", SettingsStore.getString(context, "app_selected", ""));
        List<AppInfo> games = store.getApps();
        assertEquals(2, games.size());
        // Index 1 because the store lists rows in insertion order, after the game chosen in setup.
        assertEquals("New game", games.get(1).getName());
        assertEquals("2.00 kB", games.get(1).getSize());
        assertEquals("New game", row(activity.gameList, 1).nameText.getText().toString());
    }

    @Test
    public void rowTapOpensTheOptionsDialog() throws Exception {
        chooseGame("com.example.game", "Game", 0);
        MainActivity activity = launch();

        row(activity.gameList, 0).itemLayout.performClick();

        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        assertNotNull(options.findViewById(R.id.rlBooster));
        assertNotNull(options.findViewById(R.id.rlApplyMode));
        assertNotNull(options.findViewById(R.id.rlDelete));
    }

    @Test
    public void boostAppliesTheModeKillsBackgroundAppsAndLaunchesTheGame() throws Exception {
        ModeInfo mode = saveMode("Game", 0);
        chooseGame("com.example.game", "Game", mode._id);
        // Grants policy access so the boost goes ahead without the dialog that the next test
        // expects.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        // Each setting the mode changes starts in the opposite state, so every assertion below
        // shows a real change.
        BluetoothAdapter.getDefaultAdapter().disable();
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // Boost background work queues on this executor and runs only at runAll(), after the
        // booster dialog has been captured.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        MainActivity activity = launch();

        Dialog press = tapOption(activity, 0, R.id.rlBooster);
        assertEquals("Game", ((TextView) press.findViewById(R.id.txtNameApp)).getText().toString());
        // The text is the "2.0 kB" stored by chooseGame, behind a "Size:" prefix.
        assertEquals("Size:2.0 kB", ((TextView) press.findViewById(R.id.txtSize)).getText().toString());
        press.findViewById(R.id.imgIconAppPress).performClick();
        Dialog booster = ShadowDialog.getLatestDialog();
        executor.runAll();
        shadowOf(getMainLooper()).idle();

        // The mode's bluetooth_on, mobidata_off, "100%", rotation_off, backup_off and sound value
        // are each checked below, in that order.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        // The mode's "100%" brightness is expected in the system settings as the value 254.
        assertEquals(254, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_SILENT,
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        // The shadow records a package once background processes are killed, so non-null shows
        // that a kill was requested.
        assertNotNull(shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        TextView percent = booster.findViewById(R.id.txtPercentBoosting);
        // Mid-boost, the label shows a whole number followed by " %".
        assertTrue(percent.getText().toString().matches("\\d+ %"));

        // 500 ms of looper time lets the progress reach 100%, the game launch and the dialog
        // close.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("100%", percent.getText().toString());
        assertEquals("com.example.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(booster.isShowing());
    }

    @Test
    public void boostWithoutPolicyAccessAsksForItAndOpensItsSettings() throws Exception {
        // Policy access is left ungranted here, so pressing the boost icon brings up the policy
        // dialog instead.
        chooseGame("com.example.game", "Game", 0);
        MainActivity activity = launch();

        tapOption(activity, 0, R.id.rlBooster).findViewById(R.id.imgIconAppPress).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        press(policy, AlertDialog.BUTTON_POSITIVE);

        // The positive button leads to the system's Do Not Disturb access settings.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void applyModeKeepsThePickedModeForThatGameOnly() throws Exception {
        saveMode("Quiet", 0);
        saveMode("Loud", 3);
        // get(1) is "Loud", the second mode by _id, with imageIndex 3.
        ModeInfo picked = new ModeDbHelper(context).getModes().get(1);
        chooseGame("com.example.first", "First", 0);
        chooseGame("com.example.second", "Second", 0);
        MainActivity activity = launch();

        // Row 1 is the second game, so only that game should receive the mode.
        AlertDialog dialog = (AlertDialog) tapOption(activity, 1, R.id.rlApplyMode);
        // AppModeDialog's RecyclerView also has no id, so it is reached two parents up from a view
        // inside an item.
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.imv_itemSelectMode).getParent().getParent();
        shadowOf(getMainLooper()).idle();
        // Tapping item 1 only records "Loud" in the dialog; Apply then passes it to the activity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        // The first game stays at 0, which shows that only the tapped game changed.
        assertEquals(0, store.getApps().get(0).getModeId());
        assertEquals(picked._id, store.getApps().get(1).getModeId());
        MainActivity restarted = launch();
        // A fresh activity reads the stored id back and shows MODE_ICONS[3], Loud's icon.
        assertEquals(Color.rgb(142, 36, 170), centerColor(row(restarted.gameList, 1).modeIcon));
        // A game with modeId 0 shows no mode icon.
        assertNull(row(restarted.gameList, 0).modeIcon.getDrawable());
    }

    @Test
    public void deleteRemovesOnlyThatGameAlsoAfterRestart() throws Exception {
        chooseGame("com.example.first", "First", 0);
        chooseGame("com.example.second", "Second", 0);
        MainActivity activity = launch();

        // Deleting must update both the preference and the store, and both are checked.
        tapOption(activity, 0, R.id.rlDelete);

        // Only the first package has been removed from the preference string.
        assertEquals("com.example.second;", SettingsStore.getString(context, "app_selected", ""));
        assertEquals(1, activity.gameList.getAdapter().getItemCount());
        // A new launch reads from the store again, so a single row here shows the deletion was
        // persisted.
        MainActivity restarted = launch();
        assertEquals(1, restarted.gameList.getAdapter().getItemCount());
        assertEquals("Second", row(restarted.gameList, 0).nameText.getText().toString());
    }
}
