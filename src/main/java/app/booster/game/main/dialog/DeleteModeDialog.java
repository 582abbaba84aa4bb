/*
 * Yes/No confirmation that holds no mode itself: which mode counts as selected, and how it is
 * deleted, are both left to the listener. No only dismisses. Yes calls the listener without a null
 * check, so setListener must be called before the dialog can be answered.
 */
package app.booster.game.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to delete the mode; Yes hands the deletion to the listener.
 */
public class DeleteModeDialog extends DialogFragment {

    public OnDeleteListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Delete this mode?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.deleteSelectedMode();
                    }
                })
                .create();
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteListener {
        void deleteSelectedMode();
    }
}
