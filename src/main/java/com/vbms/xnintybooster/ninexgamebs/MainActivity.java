/*
 * Main screen listing the chosen games from AppSelectionStore with each game's mode icon; the list
 * is rebuilt with the current modes in every onResume. Add games builds its candidates from the
 * PackageManager. It skips system apps, apps with no launch intent and packages already in the
 * ';'-separated "app_selected" preference. Add appends the checked games to both that preference
 * and the store. When the adapter reports a mode picked for a game, the mode's _id is stored on
 * that game's row and the list is reloaded.
 */
package com.vbms.xnintybooster.ninexgamebs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;

import com.vbms.booster.onesgamebs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.booster.adapter.AppListAdapter;
import app.booster.data.AppSelectionStore;
import app.booster.game.main.database.ModeDbHelper;
import app.booster.game.main.model.ModeInfo;
import app.booster.model.AppInfo;
import app.booster.util.SettingsStore;

/**
 * The games screen: the chosen games, the add-games list and the way to the modes screen.
 */
public class MainActivity extends AppCompatActivity implements AppListAdapter.AppModeListener {

    /**
     * The mode icons; a mode's imageIndex points into this array.
     */
    public static final int[] MODE_ICONS = {R.drawable.mode_red, R.drawable.mode_blue,
            R.drawable.mode_orange, R.drawable.mode_purple};

    public RecyclerView gameList;
    public AppListAdapter adapter;
    /**
     * Shared by every read and write on this screen. Each store call opens and closes the database
     * itself.
     */
    public AppSelectionStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        store = new AppSelectionStore(this);
        gameList = findViewById(R.id.rvGames);
        gameList.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btnAddGames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddGamesDialog();
            }
        });
        findViewById(R.id.btnModes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ModesActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built anew each time the screen shows, since modes may have changed meanwhile.
        adapter = new AppListAdapter(this, store.getApps(), false, new ModeDbHelper(this).getModes(), MODE_ICONS);
        adapter.setListener(this);
        gameList.setAdapter(adapter);
    }

    @Override
    public void onAppModeChanged(AppInfo appInfo, ModeInfo modeInfo) {
        // Stores only the mode's _id on the game's row, then reloads the list from the store so
        // the row shows the new mode.
        store.setMode(appInfo.getPackageName(), modeInfo._id);
        adapter.updateApps(store.getApps());
    }

    /**
     * Lists the installed, launchable, non-system apps that are not chosen yet; Add keeps the
     * checked ones.
     */
    private void showAddGamesDialog() {
        // The preference ends each package with ';'. split drops trailing empty strings, so "a;b;"
        // gives [a, b], while an empty preference gives [""], which matches no package.
        List<String> chosen = Arrays.asList(SettingsStore.getString(this, "app_selected", "").split(";"));
        final List<AppInfo> candidates = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Skips system apps, packages already chosen, and packages with no launch intent,
            // since those could not be started.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !chosen.contains(info.packageName)
                    && pm.getLaunchIntentForPackage(info.packageName) != null) {
                // Size is the length of the APK at sourceDir, formatted for display; the test's
                // 2000-byte file shows as "2.00 kB". New games start with modeId 0.
                candidates.add(new AppInfo(pm.getApplicationLabel(info).toString(), info.packageName,
                        Formatter.formatFileSize(this, new File(info.sourceDir).length()), 0));
            }
        }

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The third argument is true here and false on the main list. The tests expect checkboxes
        // visible in this list and hidden in the main one. No modes are passed, since candidates
        // have none yet.
        list.setAdapter(new AppListAdapter(this, candidates, true, new ArrayList<ModeInfo>(), MODE_ICONS));
        new AlertDialog.Builder(this)
                .setTitle("Add games")
                .setView(list)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Receives the same AppInfo objects the dialog's rows showed, so their
                        // checked flags reflect the user's taps.
                        addCheckedGames(candidates);
                    }
                })
                .show();
    }

    private void addCheckedGames(List<AppInfo> candidates) {
        // Re-read at click time and then appended to, with each package followed by ';'. For
        // example, "a;" plus a checked b becomes "a;b;".
        String selectedApps = SettingsStore.getString(this, "app_selected", "");
        for (AppInfo app : candidates) {
            if (app.isChecked()) {
                selectedApps += app.getPackageName() + ";";
                store.addApp(app);
            }
        }
        SettingsStore.putString(this, "app_selected", selectedApps);
        // Refreshes the main list from the store, so added games appear after the earlier ones in
        // insertion order.
        adapter.updateApps(store.getApps());
    }
}
