/*
 * Robolectric tests that seed modes through ModeDbHelper, launch the modes screen, and check its
 * list, its add and edit flow through the form activity, and deletion by long press. The form is
 * built from the intent the modes screen started for result, saved by clicking its button, and its
 * result is handed back to the modes screen by the test itself, because separately built
 * activities are not linked. The main looper is idled after each step so posted work such as list
 * layout runs before assertions.
 */
package com.vbms.xnintybooster.ninexgamebs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.vbms.booster.onesgamebs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.booster.adapter.ImageSelectAdapter;
import app.booster.adapter.ModeAdapter;
import app.booster.game.main.database.ModeDbHelper;
import app.booster.game.main.model.ModeInfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModesActivityTest {
    /**
     * The helper built from this context reads the store the screens write, which the getModes
     * checks depend on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sound is always set to the title_on string; fields not assigned here keep ModeInfo's
     * defaults.
     */
    private void saveMode(String name, String title, int imageIndex, String bluetooth, String brightness) {
        ModeInfo mode = new ModeInfo();
        mode.name = name;
        mode.title = title;
        mode.imageIndex = imageIndex;
        mode.bluetooth = bluetooth;
        mode.brightness = brightness;
        mode.sound = context.getString(R.string.title_on);
        new ModeDbHelper(context).addMode(mode);
    }

    private ModesActivity launch() {
        // setup() drives the activity through create, start, resume and visible before the looper
        // is drained.
        ModesActivity activity = Robolectric.buildActivity(ModesActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private ModeAdapter.ModeViewHolder row(ModesActivity activity, int position) {
        // Idling first lets the RecyclerView lay out, since findViewHolderForAdapterPosition
        // returns null for rows that are not yet bound.
        shadowOf(getMainLooper()).idle();
        return (ModeAdapter.ModeViewHolder) activity.modeList.findViewHolderForAdapterPosition(position);
    }

    /** Opens the add or edit screen with the intent the modes screen started for request code 200. */
    private AddAndUpdateModeActivity openForm(ModesActivity modes) {
        // This pops the next started intent, so each click that opens the form needs exactly one
        // call.
        ShadowActivity.IntentForResult started = shadowOf(modes).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        // Building the form from that intent gives it whatever extras the modes screen chose,
        // which decides between adding and editing.
        AddAndUpdateModeActivity form = Robolectric.buildActivity(AddAndUpdateModeActivity.class, started.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return form;
    }

    /** Saves the form and hands its result back to the modes screen. */
    private void save(AddAndUpdateModeActivity form, ModesActivity modes) {
        form.findViewById(R.id.btnSave).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Result data is null, so the list refresh asserted afterwards cannot come from data
        // returned by the form.
        shadowOf(modes).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
    }

    @Test
    public void modesListShowsNameAndTitle() {
        saveMode("Night", "Quiet play", 2, "", "");
        ModesActivity activity = launch();

        assertEquals("Night", row(activity, 0).nameText.getText().toString());
        assertEquals("Quiet play", row(activity, 0).titleText.getText().toString());
    }

    @Test
    public void addModeStoresTheFormAndListsIt() {
        ModesActivity modes = launch();
        modes.findViewById(R.id.btnAddMode).performClick();
        AddAndUpdateModeActivity form = openForm(modes);

        ((EditText) form.findViewById(R.id.edtName)).setText("Race");
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Full power");
        ((RecyclerView) form.findViewById(R.id.rvIcons)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // One position per spinner, applied by index; the six stored fields checked after saving
        // come from these positions, position 0 on the fourth spinner giving an empty rotation.
        int[] choices = {1, 2, 3, 0, 1, 3};
        for (int i = 0; i < choices.length; i++) {
            form.spinners[i].setSelection(choices[i]);
        }
        save(form, modes);

        // Index 0 is the only row, as each test starts with an empty store.
        ModeInfo mode = new ModeDbHelper(context).getModes().get(0);
        assertEquals("Race", mode.name);
        assertEquals(2, mode.imageIndex);
        assertEquals("mobidata_on", mode.mobileData);
        assertEquals("bluetooth_off", mode.bluetooth);
        assertEquals(context.getString(R.string.title_auto_brigh), mode.brightness);
        assertEquals("", mode.rotation);
        assertEquals("backup_on", mode.autoBackup);
        // Sound is vibrate here, unlike the title_on that saveMode stores, because it comes from
        // the sixth spinner.
        assertEquals(context.getString(R.string.vibrate), mode.sound);
        assertEquals("Full power", row(modes, 0).titleText.getText().toString());
    }

    @Test
    public void editModeShowsTheModeAndUpdatesThatModeOnly() {
        saveMode("Night", "Quiet play", 0, "", "");
        saveMode("Race", "Full power", 3, "bluetooth_off", "50%");
        ModesActivity modes = launch();

        // Clicking row 1 should load the second seeded mode, "Race", into the form.
        row(modes, 1).itemLayout.performClick();
        AddAndUpdateModeActivity form = openForm(modes);

        EditText title = form.findViewById(R.id.edtTitle);
        assertEquals("Race", ((EditText) form.findViewById(R.id.edtName)).getText().toString());
        assertEquals("Full power", title.getText().toString());
        RecyclerView icons = form.findViewById(R.id.rvIcons);
        // The icon selection reflects the stored imageIndex 3.
        assertEquals(3, ((ImageSelectAdapter) icons.getAdapter()).selectedPosition);
        // Spinner 1 shows position 2, the same position that stored bluetooth_off in the add test.
        int[] expected = {0, 2, 1, 0, 0, 1};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], form.spinners[i].getSelectedItemPosition());
        }
        title.setText("Half power");
        save(form, modes);

        List<ModeInfo> saved = new ModeDbHelper(context).getModes();
        // Still two rows, so saving updated the edited mode instead of inserting a new one.
        assertEquals(2, saved.size());
        assertEquals("Quiet play", saved.get(0).title);
        assertEquals("Half power", saved.get(1).title);
        // Fields left untouched in the form keep their stored values.
        assertEquals("bluetooth_off", saved.get(1).bluetooth);
        assertEquals(3, saved.get(1).imageIndex);
        assertEquals("Half power", row(modes, 1).titleText.getText().toString());
    }

    @Test
    public void deleteModeAfterYesRemovesIt() {
        saveMode("Night", "Quiet play", 0, "", "");
        saveMode("Race", "Full power", 1, "", "");
        ModesActivity modes = launch();

        // A press held past the long-press timeout, then lifted, opens only the delete dialog.
        View item = row(modes, 0).itemLayout;
        // Arguments are down time, event time, action, x, y and meta state; the press starts at
        // time 0.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the clock two seconds passes the long-press timeout, so the long-click handler
        // runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Because the long press was consumed, this release should not count as a click.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
        // No edit form was started, proving the click handler did not fire.
        assertNull(shadowOf(modes).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the deletion.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        List<ModeInfo> saved = new ModeDbHelper(context).getModes();
        assertEquals(1, saved.size());
        assertEquals("Race", saved.get(0).name);
        // Both the store and the adapter drop the first mode, leaving "Race" in row 0.
        assertEquals(1, modes.modeList.getAdapter().getItemCount());
        assertEquals("Race", row(modes, 0).nameText.getText().toString());
    }
}
