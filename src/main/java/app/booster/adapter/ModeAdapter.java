/*
 * Lists saved modes with their icon, name and title, sends a tap to ModeItemClickListener for
 * editing and sends a long press to a delete dialog. The long press stores the mode's name and
 * position in selectedName and selectedPosition, then registers this adapter as the dialog's
 * OnDeleteListener. deleteSelectedMode later reads both fields to remove the row from the database
 * and from the list. The context passed in must be an AppCompatActivity, because the long press
 * casts it to show the dialog.
 */
package app.booster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vbms.booster.onesgamebs.R;

import app.booster.game.main.database.ModeDbHelper;
import app.booster.game.main.dialog.DeleteModeDialog;
import app.booster.game.main.model.ModeInfo;

import java.util.ArrayList;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> implements View.OnClickListener, DeleteModeDialog.OnDeleteListener {
    public ArrayList<ModeInfo> modes;
    public int[] imageIds;
    public int selectedPosition;
    public Context context;
    public String selectedName;

    /**
     * Holds the mode of the most recently bound row and is overwritten on every bind.
     */
    public ModeInfo currentMode;

    public ModeAdapter(Context context, ArrayList<ModeInfo> modes, int[] imageIds) {
        this.context = context;
        this.modes = modes;
        this.imageIds = imageIds;
    }

    @Override
    public ModeAdapter.ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode, parent, false);
        return new ModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ModeAdapter.ModeViewHolder modeViewHolder, final int position) {
        currentMode = modes.get(position);
        // imageIndex selects the icon from imageIds, so each mode's index must fall inside that
        // array.
        Glide.with(context)
                .asBitmap()
                .load(imageIds[currentMode.imageIndex])
                .into(new BitmapImageViewTarget(modeViewHolder.icon));

        modeViewHolder.nameText.setText(currentMode.name);
        modeViewHolder.titleText.setText(currentMode.title);

        // The listener keeps the bind-time position; it stays in step because a deletion refreshes
        // the whole list and rebinds every row.
        modeViewHolder.itemLayout.setOnClickListener(new ModeItemClickListener(this,position));

        modeViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectedName = modes.get(position).name;
                selectedPosition = position;
                DeleteModeDialog dialog = new DeleteModeDialog();
                dialog.show(((AppCompatActivity)context).getSupportFragmentManager(),"");
                dialog.setListener(ModeAdapter.this);
                // Returning true consumes the long press, so no click fires when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    @Override
    public void deleteSelectedMode() {
        // Deletes by name in the database but by stored position in the list, so both must still
        // refer to the same mode as at the long press.
        new ModeDbHelper(context).deleteMode(selectedName);
        modes.remove(selectedPosition);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }


    public class ModeViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView titleText;
        public RelativeLayout itemLayout;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgModeSelect);
            nameText = itemView.findViewById(R.id.txtNameMode);
            titleText = itemView.findViewById(R.id.txtTitleItemMode);
            itemLayout = itemView.findViewById(R.id.rlClickModeItem);
        }
    }

}
