/*
 * Opens the mode editor for a tapped row. It reads the ModeInfo at the listener's stored position
 * from the adapter's list, copies that mode's fields into an Intent marked as an update, and
 * starts the editor expecting a result.
 */
package app.booster.adapter;

import android.app.Activity;
import android.content.Intent;

import com.vbms.xnintybooster.ninexgamebs.AddAndUpdateModeActivity;

import app.booster.game.main.action.ActionCallback;

public class ModeEditCallback implements ActionCallback {

    public final ModeItemClickListener listener;

    public ModeEditCallback(ModeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEditRequested(Object result, int id) {
        // The adapter's context must be an Activity, since the editor is started for a result with
        // request code 200.
        Intent intent = new Intent(listener.adapter.context, AddAndUpdateModeActivity.class);
        intent.putExtra("send_view", "update");
        // The id extra carries the ModeInfo object itself, and imageIndex goes out as a string
        // under the key positon.
        intent.putExtra("id", listener.adapter.modes.get(listener.position));
        intent.putExtra("name_mode", listener.adapter.modes.get(listener.position).name);
        intent.putExtra("title", listener.adapter.modes.get(listener.position).title);
        intent.putExtra("positon", listener.adapter.modes.get(listener.position).imageIndex + "");
        intent.putExtra("mobidata", listener.adapter.modes.get(listener.position).mobileData);
        intent.putExtra("bluetooth", listener.adapter.modes.get(listener.position).bluetooth);
        intent.putExtra("brighy", listener.adapter.modes.get(listener.position).brightness);
        intent.putExtra("rotation", listener.adapter.modes.get(listener.position).rotation);
        intent.putExtra("auto_back_up", listener.adapter.modes.get(listener.position).autoBackup);
        intent.putExtra("sound", listener.adapter.modes.get(listener.position).sound);
        ((Activity) listener.adapter.context).startActivityForResult(intent, 200);
    }
}
