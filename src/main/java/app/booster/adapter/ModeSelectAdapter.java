/*
 * Shows modes as a single-choice list in which each row has the mode's icon and name plus a check
 * or uncheck mark. A tap stores the row's position in selectedPosition and rebinds every row, so
 * only that row shows the check. It then passes the tapped ModeInfo to the SelectionListener,
 * which must be set through setListener before the first tap.
 */
package app.booster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vbms.booster.onesgamebs.R;

import app.booster.game.main.model.ModeInfo;

import java.util.List;

public class ModeSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    public List<ModeInfo> modes;
    public SelectionListener listener;
    public Context context;
    public int[] imageIds;
    /**
     * -1 means no row is checked, so every row starts out unchecked.
     */
    public int selectedPosition = -1;

    public ModeSelectAdapter(Context context, List<ModeInfo> modes, int[] imageIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.modes = modes;
        this.imageIds = imageIds;
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_select_mode, null);
        return new SelectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ModeInfo item = modes.get(position);
        Glide.with(context)
                .asBitmap()
                .load(imageIds[item.imageIndex])
                .into(new BitmapImageViewTarget(((SelectViewHolder) holder).getIcon()));

        ((SelectViewHolder) holder).getNameText().setText(item.name);
        // Both branches load a mark, so a recycled holder never keeps the previous row's mark.
        if (selectedPosition == position) {
            Glide.with(context).load(R.drawable.ic_check).into(((SelectViewHolder) holder).getCheckIcon());
        } else {
            Glide.with(context).load(R.drawable.ic_uncheck).into(((SelectViewHolder) holder).getCheckIcon());
        }

        ((SelectViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full refresh clears the mark from the previously checked row, whose position
                // is not kept anywhere else.
                notifyDataSetChanged();
                listener.onItemSelected(item);
            }
        });
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon, checkIcon;
        public TextView nameText;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imv_itemSelectMode);
            nameText = itemView.findViewById(R.id.txt_item_select_mode);
            checkIcon = itemView.findViewById(R.id.imv_CheckitemSelectMode);
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getNameText() {
            return nameText;
        }
    }

    /**
     * Receives the chosen mode itself rather than its position.
     */
    public interface SelectionListener {
        void onItemSelected(ModeInfo item);
    }
}
