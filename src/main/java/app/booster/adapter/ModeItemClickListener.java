/*
 * Click handler for one mode row: it keeps the adapter and the bind-time position and passes a
 * ModeEditCallback built from them to ActionRunner.run.
 */
package app.booster.adapter;

import android.view.View;

import app.booster.game.main.action.ActionRunner;

public class ModeItemClickListener implements View.OnClickListener {

    public final ModeAdapter adapter;
    public final int position;

    public ModeItemClickListener(ModeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActionRunner.run(new ModeEditCallback(this));
    }
}
