/*
 * Confirmation dialog that starts nothing itself: its positive button hands over to the callback,
 * which decides how the settings are opened, and Cancel only dismisses. setCallback must run
 * before the user can press Open settings, since the handler calls the callback without a null
 * check.
 */
package app.booster.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Tells that changing the ringer mode needs Do Not Disturb access and offers the settings screen.
 */
public class PolicyAccessDialog extends DialogFragment {

    public PolicyAccessCallback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Boosting changes the sound mode, which needs Do Not Disturb access.")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Open settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after this returns, so the callback need
                        // not close it.
                        callback.openPolicySettings();
                    }
                })
                .create();
    }

    public void setCallback(PolicyAccessCallback callback) {
        this.callback = callback;
    }

    public interface PolicyAccessCallback {
        void openPolicySettings();
    }
}
