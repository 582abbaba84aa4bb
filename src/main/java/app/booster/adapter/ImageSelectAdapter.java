/*
 * Shows a row of drawable images loaded through Glide and lets the user pick one. The picked item
 * is drawn on a green circle and the others on a plain circle. selectedPosition is the shared
 * state: each bind reads it to choose the background, a click rewrites it and rebinds the
 * previously picked item, and setSelectedPosition lets outside code set it through
 * SelectionHandler. Every click is passed to the listener, which must be set with setListener
 * before the first click.
 */
package app.booster.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vbms.booster.onesgamebs.R;

import app.booster.game.main.listener.OnImageSelectedListener;
import app.booster.game.main.listener.SelectionHandler;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ImageViewHolder> implements SelectionHandler {
    public Activity activity;

    public OnImageSelectedListener listener;

    public int[] imageIds;

    /**
     * Position of the picked image, or -1 after an item is clicked off; it starts at 0, so the
     * first image shows as picked.
     */
    public int selectedPosition = 0;

    public Context context;

    public ImageSelectAdapter(Activity activity,int[] imageIds) {
        this.activity = activity;
        this.imageIds = imageIds;
    }



    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
        Glide.with(activity)
                .asBitmap()
                .load(imageIds[position])
                .into(new BitmapImageViewTarget(holder.imageView));

        // Tag 1 marks the item as not selected, tag 2 as selected
        holder.container.setTag(1);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind resets the tag to 1, so the tag is 2 only on an item that was picked
                // by a click and has not been rebound since.
                Integer status = (Integer) holder.container.getTag();
                int oldPosition = selectedPosition;
                // Example: with item 0 picked, clicking item 3 takes this branch, sets
                // selectedPosition to 3 and paints it green. The else branch runs only when the
                // tag is 2 but the selection has moved elsewhere without a rebind, as after
                // setSelectedPosition.
                if (status==1 || selectedPosition==position){
                    selectedPosition = holder.getAdapterPosition();
                    holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
                    holder.container.setTag(2);
                }else {
                    selectedPosition = -1;
                    holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle));
                    holder.container.setTag(1);
                }

                // Rebinding the old item repaints it from selectedPosition; when the old item is
                // the clicked one, the rebind also resets its tag to 1.
                if (oldPosition!=-1){
                    notifyItemChanged(oldPosition);
                }

                listener.onImageSelected(position);
            }
        });

        // Recycled holders keep their old background, so every bind sets it again from
        // selectedPosition.
        if (selectedPosition==position) holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
        else holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle));
    }


    /**
     * Only stores the value; rows show it when they are next bound, so callers must refresh the
     * adapter themselves.
     */
    @Override
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public RelativeLayout container;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgImage);
            container = itemView.findViewById(R.id.rlView);
        }
    }

    public SelectionHandler asSelectionHandler() {
        return this;
    }
}
