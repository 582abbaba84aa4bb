/*
 * Shows the saved modes from ModeDbHelper through a ModeAdapter, built in onCreate and built again
 * after a successful return from the add screen. Any other request code, or a RESULT_CANCELED
 * return such as from pressing back, leaves the current list as it is.
 */
package com.vbms.xnintybooster.ninexgamebs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vbms.booster.onesgamebs.R;

import app.booster.adapter.ModeAdapter;
import app.booster.game.main.database.ModeDbHelper;

/**
 * The modes screen: the saved modes and the way to add one. The add and edit screens come back
 * under request code 200.
 */
public class ModesActivity extends AppCompatActivity {

    public RecyclerView modeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modes);
        modeList = findViewById(R.id.rvModes);
        modeList.setLayoutManager(new LinearLayoutManager(this));
        loadModes();

        findViewById(R.id.btnAddMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a send_view extra, AddAndUpdateModeActivity opens empty, for a new mode.
                startActivityForResult(new Intent(ModesActivity.this, AddAndUpdateModeActivity.class), 200);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            loadModes();
        }
    }

    private void loadModes() {
        // Installs a new adapter over the whole table rather than updating the old one.
        modeList.setAdapter(new ModeAdapter(this, new ModeDbHelper(this).getModes(), MainActivity.MODE_ICONS));
    }
}
