/*
 * Form for one mode: two text fields, six spinners and a horizontal icon list. In update mode it
 * reads the mode and its current values from intent extras. It preselects the icon and each
 * spinner item whose stored value equals the matching extra. It keeps the ModeInfo so that saving
 * updates that same row by _id. valueAt maps spinner positions to stored strings and is used both
 * for preselecting and for saving, so the two agree. Save writes through ModeDbHelper, sets
 * RESULT_OK and finishes.
 */
package com.vbms.xnintybooster.ninexgamebs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.vbms.booster.onesgamebs.R;

import app.booster.adapter.ImageSelectAdapter;
import app.booster.game.main.database.ModeDbHelper;
import app.booster.game.main.listener.OnImageSelectedListener;
import app.booster.game.main.model.ModeInfo;

/**
 * Adds a mode, or with send_view "update" edits the mode that ModeEditCallback sends.
 */
public class AddAndUpdateModeActivity extends AppCompatActivity implements OnImageSelectedListener {

    /**
     * Per setting, in the order of the spinners: the prefix of its "_on"/"_off" values, or null
     * where the value is the item's text; and the extra that ModeEditCallback sends it under.
     */
    private static final String[] PREFIXES = {"mobidata", "bluetooth", null, "rotation", "backup", null};
    private static final String[] EXTRAS = {"mobidata", "bluetooth", "brighy", "rotation", "auto_back_up", "sound"};

    public EditText nameEdit, titleEdit;
    public Spinner[] spinners;
    /**
     * Index into MainActivity.MODE_ICONS. It stays 0 for a new mode unless an icon is tapped.
     */
    public int imageIndex;
    /**
     * The mode being edited, null for a new one.
     */
    public ModeInfo mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mode);
        nameEdit = findViewById(R.id.edtName);
        titleEdit = findViewById(R.id.edtTitle);
        spinners = new Spinner[]{findViewById(R.id.spMobileData), findViewById(R.id.spBluetooth),
                findViewById(R.id.spBrightness), findViewById(R.id.spRotation),
                findViewById(R.id.spAutoBackup), findViewById(R.id.spSound)};

        ImageSelectAdapter imageAdapter = new ImageSelectAdapter(this, MainActivity.MODE_ICONS);
        imageAdapter.setListener(this);
        RecyclerView iconList = findViewById(R.id.rvIcons);
        iconList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iconList.setAdapter(imageAdapter);

        Intent intent = getIntent();
        if ("update".equals(intent.getStringExtra("send_view"))) {
            // This ModeInfo carries the _id that saving updates by. Name, title and icon position
            // are read from separate extras rather than from it.
            mode = (ModeInfo) intent.getSerializableExtra("id");
            nameEdit.setText(intent.getStringExtra("name_mode"));
            titleEdit.setText(intent.getStringExtra("title"));
            // The icon position arrives as a string extra under "positon". parseInt throws if that
            // extra is absent or not a number.
            imageIndex = Integer.parseInt(intent.getStringExtra("positon"));
            imageAdapter.asSelectionHandler().setSelectedPosition(imageIndex);
            for (int i = 0; i < spinners.length; i++) {
                // Starts at 1 because position 0 maps to "", so an empty extra leaves the spinner
                // on "-"; a missing extra equals nothing. Example: a mobile data extra of
                // "mobidata_off" equals valueAt(0, 2), so that spinner selects position 2.
                for (int position = 1; position < spinners[i].getCount(); position++) {
                    if (valueAt(i, position).equals(intent.getStringExtra(EXTRAS[i]))) {
                        spinners[i].setSelection(position);
                    }
                }
            }
        }

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMode();
            }
        });
    }

    @Override
    public void onImageSelected(int position) {
        imageIndex = position;
    }

    private void saveMode() {
        // Reusing the loaded object keeps its _id for updateMode. A new ModeInfo has _id 0 and is
        // inserted with a fresh id.
        ModeInfo saved = mode != null ? mode : new ModeInfo();
        saved.name = nameEdit.getText().toString();
        saved.title = titleEdit.getText().toString();
        saved.imageIndex = imageIndex;
        saved.mobileData = selectedValue(0);
        saved.bluetooth = selectedValue(1);
        saved.brightness = selectedValue(2);
        saved.rotation = selectedValue(3);
        saved.autoBackup = selectedValue(4);
        saved.sound = selectedValue(5);
        ModeDbHelper db = new ModeDbHelper(this);
        if (mode != null) {
            db.updateMode(saved);
        } else {
            db.addMode(saved);
        }
        // ModesActivity reloads its list only on RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private String selectedValue(int setting) {
        return valueAt(setting, spinners[setting].getSelectedItemPosition());
    }

    /**
     * The stored value of a spinner item; the first item, "-", is "" and leaves the setting alone.
     */
    private String valueAt(int setting, int position) {
        if (position == 0) {
            return "";
        }
        if (PREFIXES[setting] == null) {
            // Brightness and sound store the item's own text. Renaming those items therefore
            // changes which stored values match when a mode is edited.
            return spinners[setting].getItemAtPosition(position).toString();
        }
        // Position 1 gives "_on" and every later position gives "_off". For example, rotation at
        // position 2 gives "rotation_off".
        return PREFIXES[setting] + (position == 1 ? "_on" : "_off");
    }
}
