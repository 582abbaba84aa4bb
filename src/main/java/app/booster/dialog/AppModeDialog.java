/*
 * Dialog fragment that builds its mode list from ModeDbHelper every time the dialog is created,
 * with icons from MainActivity.MODE_ICONS. A tap in the list only reaches onItemSelected, which
 * remembers the mode. The listener hears of the choice only when Apply is pressed. setListener has
 * to be called before that, because the Apply handler calls the listener without a null check.
 */
package app.booster.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vbms.xnintybooster.ninexgamebs.MainActivity;

import app.booster.adapter.ModeSelectAdapter;
import app.booster.game.main.database.ModeDbHelper;
import app.booster.game.main.model.ModeInfo;

/**
 * Lists the saved modes; the one checked when Apply is pressed goes to the listener.
 */
public class AppModeDialog extends DialogFragment implements ModeSelectAdapter.SelectionListener {

    public ModeSelectListener listener;
    /**
     * The most recently tapped mode. Each tap replaces it, and it stays null until the first tap.
     */
    public ModeInfo pickedMode;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ModeSelectAdapter adapter = new ModeSelectAdapter(getActivity(),
                new ModeDbHelper(getActivity()).getModes(), MainActivity.MODE_ICONS);
        // Registers this fragment so that taps in the adapter arrive in onItemSelected.
        adapter.setListener(this);
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Apply mode")
                .setView(list)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing Apply with nothing tapped just closes the dialog.
                        if (pickedMode != null) {
                            listener.onModeSelected(pickedMode);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onItemSelected(ModeInfo item) {
        pickedMode = item;
    }

    public void setListener(ModeSelectListener listener) {
        this.listener = listener;
    }

    public interface ModeSelectListener {
        void onModeSelected(ModeInfo modeInfo);
    }
}
