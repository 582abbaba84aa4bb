/*
 * Backs a RecyclerView of chosen apps, binding each AppInfo row and driving a chain of dialogs
 * from a row tap. A tap records selectedIndex, selectedPackage and the six setting strings of the
 * app's mode, then opens the options dialog. Its booster button leads to the press dialog, whose
 * icon opens the booster dialog and starts CleanupTask. CleanupTask applies the saved settings,
 * asks the system to stop background processes of non-system apps while showing progress, then
 * launches the selected package. The options dialog can also remove the app from storage, or hand
 * a newly picked mode to AppModeListener.
 */
package app.booster.adapter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vbms.booster.onesgamebs.R;
import com.vbms.xnintybooster.ninexgamebs.ui.RoundRectCornerImageView;

import java.util.List;

import app.booster.data.AppSelectionStore;
import app.booster.dialog.AppModeDialog;
import app.booster.dialog.PolicyAccessDialog;
import app.booster.model.AppInfo;
import app.booster.game.main.model.ModeInfo;
import app.booster.util.SettingsStore;

/**
 * Adapter for app list
 */
public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> implements
        View.OnClickListener, AppModeDialog.ModeSelectListener, PolicyAccessDialog.PolicyAccessCallback {

    /**
     * Rows are removed from this list in place and updateApps refills it in place, so the caller
     * that passed it in sees the same contents.
     */
    public List<AppInfo> apps;
    public boolean selectionVisible;
    public Context context;
    public RelativeLayout boosterButton, applyModeButton, deleteButton;
    /**
     * Set on each row tap and read later by the booster dialog and by launchApp once the cleanup
     * finishes.
     */
    public String selectedPackage;

    /**
     * Each dialog is rebuilt on every open, so these fields hold only the latest instance, which
     * onClick and deleteSelectedApp dismiss by field.
     */
    public Dialog optionsDialog;
    public Dialog pressDialog;
    public Dialog boosterDialog;

    public TextView appNameText, sizeText;
    public TextView boosterNameText, boosterSizeText, percentText, boostingText;
    public ImageView rockerImage;
    public RoundRectCornerImageView pressIconImage;
    public RoundRectCornerImageView boosterIconImage;

    /**
     * The position captured when the tapped row was bound; every dialog, deletion and
     * onModeSelected read the app at this index.
     */
    public int selectedIndex;

    public Boolean enabledFlag;

    public List<ModeInfo> modes;
    public int[] modeIcons;

    /**
     * Semicolon-separated package list read from and written back to the "app_selected" setting
     * during deletion.
     */
    public String selectedApps = "";
    /**
     * Filled from the tapped app's mode on row click and emptied by CleanupTask after use; an
     * empty string matches none of the values the task checks, so that setting is left alone.
     */
    public String mobileDataSetting = "", bluetoothSetting = "",
            brightnessSetting = "", rotationSetting = "", backupSetting = "", soundSetting = "";

    /**
     * Counts packages passed to killBackgroundProcesses in the latest CleanupTask run, and doubles
     * as the published progress value.
     */
    public int killedCount = 0;

    public WifiManager wifiManager;

    public AudioManager audioManager;

    public AppModeListener listener;

    public AppListAdapter(Context context, List<AppInfo> apps, boolean selectionVisible, List<ModeInfo> modes, int[] modeIcons) {
        this.context = context;
        this.apps = apps;
        this.selectionVisible = selectionVisible;
        this.modes = modes;
        this.modeIcons = modeIcons;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);
        return new AppViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final AppViewHolder viewHolder, final int position) {
        final AppInfo appInfo = apps.get(position);
        viewHolder.checkBox.setVisibility(selectionVisible ? View.VISIBLE : View.INVISIBLE);

        // mode: a recycled row drops its earlier load and icon first
        Glide.with(context).clear(viewHolder.modeIcon);
        // Every mode whose _id equals the app's mode id loads its icon, picked from modeIcons by
        // imageIndex; with no match the icon stays cleared.
        for (int i = 0; i < modes.size(); i++) {
            if (appInfo.getModeId() == modes.get(i)._id) {

                Glide.with(context)
                        .asBitmap()
                        .load(modeIcons[modes.get(i).imageIndex]).into(new BitmapImageViewTarget(viewHolder.modeIcon));
            }
        }

        // name
        viewHolder.nameText.setText(appInfo.getName());

        // A package that is not installed throws NameNotFoundException, which is only logged, so
        // the icon view keeps whatever it last showed.
        PackageManager pm = context.getPackageManager();
        try {
            Glide.with(context).load(pm.getApplicationIcon(appInfo.getPackageName())).into(viewHolder.appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Even positions (0, 2, 4) show the separator and odd ones hide it; both branches set it
        // because views are recycled.
        if (position % 2 == 0) {
            viewHolder.separator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.separator.setVisibility(View.INVISIBLE);
        }

        // The model flag is written first so that the next bind, which reads isChecked, shows the
        // same state as the click.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInfo.isChecked()) {
                    appInfo.setChecked(false);

                    Glide.with(context).load(R.drawable.un_check_circle).into(viewHolder.checkBox);
                } else {
                    appInfo.setChecked(true);

                    Glide.with(context).load(R.drawable.icon_check_2).into(viewHolder.checkBox);
                }
            }
        });


        // Sets the image straight from the model so a recycled checkbox does not keep another
        // row's state.
        if (appInfo.isChecked()) {
            viewHolder.checkBox.setImageResource(R.drawable.icon_check_2);
        } else {
            viewHolder.checkBox.setImageResource(R.drawable.un_check_circle);
        }

        // position is captured when the row is bound, and it becomes the index used by later
        // dialogs, deletion and onModeSelected.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                selectedPackage = appInfo.getPackageName();

                showOptionsDialog();
                // Copies the mode's settings into the fields CleanupTask reads; if no mode
                // matches, the fields keep their earlier values.
                for (int i = 0; i < modes.size(); i++) {
                    if (appInfo.getModeId() == modes.get(i)._id) {

                        mobileDataSetting = modes.get(i).mobileData;
                        bluetoothSetting = modes.get(i).bluetooth;
                        brightnessSetting = modes.get(i).brightness;
                        rotationSetting = modes.get(i).rotation;
                        backupSetting = modes.get(i).autoBackup;
                        soundSetting = modes.get(i).sound;
                    }
                }
            }
        });
    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return apps.size();
    }

    private void deleteSelectedApp() {
        selectedApps = SettingsStore.getString(context, "app_selected", "");
        // Prefixing ";" lets the first entry match like the others: for "a;b;c;" and package b,
        // ";a;b;c;" becomes ";a;c;", and substring(1) drops the added semicolon to give "a;c;". An
        // entry not followed by a semicolon is not matched.
        selectedApps = (";" + selectedApps).replace(";" + apps.get(selectedIndex).getPackageName() + ";", ";").substring(1);

        AppSelectionStore appSelectionStore = new AppSelectionStore(context);
        appSelectionStore.deleteApp(apps.get(selectedIndex).getPackageName());

        // The package name is read before this removal; afterwards selectedIndex refers to the row
        // that followed.
        apps.remove(selectedIndex);
        notifyDataSetChanged();

        SettingsStore.putString(context, "app_selected", selectedApps);
        if (optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
    }

    /**
     * Builds a new booster dialog for the selected app each time, fills in its name, size and
     * icon, and decides whether the cleanup can start.
     */
    private void showBoosterDialog() {
        boosterDialog = new Dialog(context);
        boosterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boosterDialog.setContentView(R.layout.dialog_booster);
        boosterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        boosterDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        boosterDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        boosterNameText = boosterDialog.findViewById(R.id.txtNameBooster);
        boosterSizeText = boosterDialog.findViewById(R.id.txtSizeBooster);
        percentText = boosterDialog.findViewById(R.id.txtPercentBoosting);
        rockerImage = boosterDialog.findViewById(R.id.imv_Rocker);
        boosterIconImage = boosterDialog.findViewById(R.id.imgIconAppBooster);
        boostingText = boosterDialog.findViewById(R.id.txtBoosting);

        boosterNameText.setText(apps.get(selectedIndex).getName());
        boosterSizeText.setText("Size:" + apps.get(selectedIndex).getSize());
        boostingText.setText(Html.fromHtml(context.getResources().getString(R.string.title_boosting)));

        PackageManager pm = context.getPackageManager();

        try {
            boosterIconImage.setImageDrawable(pm.getApplicationIcon(apps.get(selectedIndex).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The dialog is shown before the task starts, so the progress updates have views to write
        // to.
        boosterDialog.show();

        // From Android M on, the task starts only when notification policy access is granted;
        // otherwise PolicyAccessDialog is shown and the booster dialog stays open with no task
        // running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                // The string argument is not read by doInBackground.
                new CleanupTask().execute("", null, null);
            } else {
                PolicyAccessDialog policyAccessDialog = new PolicyAccessDialog();
                policyAccessDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                policyAccessDialog.setCallback(this);
            }
        } else {
            new CleanupTask().execute("", null, null);
        }
    }

    /**
     * doInBackground applies the mode settings and stops processes on a worker thread; the
     * progress and post-execute steps update the booster dialog on the UI thread.
     */
    public class CleanupTask extends AsyncTask<String, Integer, Integer> {

        @Override
        public void onPreExecute() {

        }


        @Override
        public Integer doInBackground(String... params) {

            if (bluetoothSetting.equals("bluetooth_off")) {
                setBluetoothEnabled(false);
            } else if (bluetoothSetting.equals("bluetooth_on")) {
                setBluetoothEnabled(true);
            }

            // The mobile data setting is carried out by toggling Wi-Fi through setWifiEnabled.
            if (mobileDataSetting.equals("mobidata_off")) {
                setWifiEnabled(false);
            } else if (mobileDataSetting.equals("mobidata_on")) {
                setWifiEnabled(true);
            }

            // Fixed percentages first switch brightness to manual mode so the absolute level takes
            // effect: 50% writes 127 and 100% writes 254, both inside the 0 to 255 range that
            // setScreenBrightness accepts. The auto value only switches the mode.
            if (brightnessSetting.equals("50%")) {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                setScreenBrightness(127);
            } else if (brightnessSetting.equals("100%")) {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                setScreenBrightness(254);
            } else if (brightnessSetting.equals(context.getResources().getString(R.string.title_auto_brigh))) {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }

            if (rotationSetting.equals("rotation_off")) {
                setAutoRotate(context, false);
            } else if (rotationSetting.equals("rotation_on")) {
                setAutoRotate(context, true);
            }

            if (backupSetting.equals("backup_off")) {
                setAutoSync(false);
            } else if (backupSetting.equals("backup_on")) {
                setAutoSync(true);
            }

            // Sound values are compared to localized strings and passed on unchanged, for
            // setRingerMode to map to a ringer mode.
            if (soundSetting.equals(context.getString(R.string.title_off))) {
                setRingerMode(context.getString(R.string.title_off));
            } else if (soundSetting.equals(context.getString(R.string.title_on))) {
                setRingerMode(context.getString(R.string.title_on));
            } else if (soundSetting.equals(context.getString(R.string.vibrate))) {
                setRingerMode(context.getString(R.string.vibrate));
            }

            // Clearing the settings after use keeps a later run from reapplying them unless a row
            // is tapped again.
            killedCount = 0;
            mobileDataSetting = "";
            bluetoothSetting = "";
            brightnessSetting = "";
            rotationSetting = "";
            backupSetting = "";
            soundSetting = "";

            final List<ApplicationInfo> appList = context.getPackageManager().getInstalledApplications(0);

            ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);

            for (ApplicationInfo packageInfo : appList) {
                // FLAG_SYSTEM has the bit value 1, so this test skips system apps.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
                if (packageInfo.packageName.equals("mypackage")) continue;
                activityManager.killBackgroundProcesses(packageInfo.packageName);
                killedCount++;
                // With more than 100 matching packages, later updates exceed 100 and
                // onProgressUpdate ignores them; the second value is never read.
                publishProgress(killedCount, 100);
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // Each counted package lifts the rocket by 10 pixels of bottom padding, so 30 packages
            // show "30 %" and a padding of 300.
            if (progress[0] <= 100) {
                percentText.setText(progress[0] + " %");
                rockerImage.setPadding(0, 0, 0, progress[0] * 10);
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so this Handler and its delayed callback use
            // that thread.
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Half a second after the task ends, the text is set to 100% whatever count
                    // was reached, the app is launched and the dialog closed; any error from
                    // dismissing is swallowed.
                    percentText.setText("100%");
                    launchApp(context, selectedPackage);

                    try {
                        if (boosterDialog.isShowing()) {
                            boosterDialog.dismiss();
                        }
                    } catch (Exception ignored) {

                    }
                }
            }, 500);
        }
    }

    /**
     * Handles the three options-dialog buttons and the press-dialog icon, told apart by view id.
     * Each case needs its dialog to have been built by the matching show method.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Booster replaces the options dialog with the press dialog.
            case R.id.rlBooster:
                showPressDialog();
                if (optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
                break;
            // Apply mode closes the options dialog and opens AppModeDialog, which reports the
            // choice back through onModeSelected.
            case R.id.rlApplyMode:
                if (optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
                AppModeDialog appModeDialog = new AppModeDialog();
                appModeDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                appModeDialog.setListener(this);
                break;
            case R.id.rlDelete:
                deleteSelectedApp();
                break;
            // Tapping the app icon in the press dialog starts the booster step and closes the
            // press dialog.
            case R.id.imgIconAppPress:
                showBoosterDialog();
                if (pressDialog.isShowing()) {
                    pressDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Builds a fresh dialog on every call and points all three buttons at this adapter's onClick.
     */
    private void showOptionsDialog() {
        optionsDialog = new Dialog(context);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.dialog_options);
        optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        optionsDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        optionsDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        boosterButton = optionsDialog.findViewById(R.id.rlBooster);
        applyModeButton = optionsDialog.findViewById(R.id.rlApplyMode);
        deleteButton = optionsDialog.findViewById(R.id.rlDelete);

        boosterButton.setOnClickListener(this);
        applyModeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        optionsDialog.show();
    }

    /**
     * Shows the selected app's name, size and icon; the icon's click goes to onClick.
     */
    private void showPressDialog() {
        pressDialog = new Dialog(context);
        pressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pressDialog.setContentView(R.layout.dialog_press_icon_app);
        pressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pressDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        pressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        appNameText = pressDialog.findViewById(R.id.txtNameApp);
        sizeText = pressDialog.findViewById(R.id.txtSize);
        pressIconImage = pressDialog.findViewById(R.id.imgIconAppPress);

        appNameText.setText(apps.get(selectedIndex).getName());
        sizeText.setText("Size:" + apps.get(selectedIndex).getSize());

        PackageManager pm = context.getPackageManager();

        try {
            pressIconImage.setImageDrawable(pm.getApplicationIcon(apps.get(selectedIndex).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        pressIconImage.setOnClickListener(this);

        pressDialog.show();
    }

    /**
     * Existence is shown by getPackageInfo returning without throwing; the returned info is not
     * used.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Returns false both for a missing package and for a disabled one.
     */
    private boolean isAppEnabled(Context context, String packageName) {
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            return ai != null && ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls setWifiEnabled only when the current state differs from the requested one.
     */
    public void setWifiEnabled(boolean state) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isCurrentWifiEnabled = wifiManager.isWifiEnabled();
        if (state && !isCurrentWifiEnabled) {
            wifiManager.setWifiEnabled(true);
        } else if (!state && isCurrentWifiEnabled) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Returns the result of enable or disable when a change is needed, and true when Bluetooth is
     * already in the wanted state.
     */
    public boolean setBluetoothEnabled(boolean setEnabled) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isCurrentEnabled = bluetoothAdapter.isEnabled();
        if (setEnabled && !isCurrentEnabled) {
            return bluetoothAdapter.enable();

        }

        if (!setEnabled && isCurrentEnabled) {
            return bluetoothAdapter.disable();
        }

        return true;
    }

    /**
     * Sets the system-wide automatic sync switch, which covers every account.
     */
    public void setAutoSync(Boolean state) {
        if (state) {
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    /**
     * Values outside 0 to 255 are dropped without writing anything.
     */
    public void setScreenBrightness(int brightness) {

        if (brightness >= 0 && brightness <= 255) {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    /**
     * On Android M and above the ringer changes only with notification policy access; without it a
     * PolicyAccessDialog is shown and the mode stays as it was. The title_on string maps to
     * normal, title_off to silent, and any other value to vibrate.
     */
    public void setRingerMode(String state) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                if (state.equals(context.getResources().getString(R.string.title_on))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else if (state.equals(context.getResources().getString(R.string.title_off))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
            } else {
                PolicyAccessDialog policyAccessDialog = new PolicyAccessDialog();
                policyAccessDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                policyAccessDialog.setCallback(this);
            }
        } else {
            if (state.equals(context.getResources().getString(R.string.title_on))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else if (state.equals(context.getResources().getString(R.string.title_off))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        }
    }

    /**
     * Writes 1 to turn automatic rotation on and 0 to turn it off.
     */
    public void setAutoRotate(Context context, boolean enabled) {
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    /**
     * Starts the package's launch intent only when the package exists and is enabled.
     */
    public void launchApp(Context context, String packageName) {
        if (isAppInstalled(context, packageName) && isAppEnabled(context, packageName)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        }
    }

    /**
     * setListener must have been called before a mode is picked, because listener is used without
     * a null check; the app passed is the one at selectedIndex.
     */
    @Override
    public void onModeSelected(ModeInfo modeInfo) {
        listener.onAppModeChanged(apps.get(selectedIndex), modeInfo);
    }

    public void setListener(AppModeListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the system screen where notification policy access is granted, when PolicyAccessDialog
     * asks for it.
     */
    @Override
    public void openPolicySettings() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * A null list keeps the current rows but still refreshes the view; otherwise the shared list
     * is emptied and refilled in place.
     */
    public void updateApps(List<AppInfo> appInfos) {
        if (appInfos != null) {
            apps.clear();
            apps.addAll(appInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the app from the last tapped row together with the mode picked for it.
     */
    public interface AppModeListener {
        void onAppModeChanged(AppInfo appInfo, ModeInfo modeInfo);
    }
}
