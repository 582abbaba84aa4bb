/*
 * Holds the views of one item_gridview row. They are looked up once by id when the holder is
 * created, so AppListAdapter's binding only sets their contents.
 */
package app.booster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vbms.booster.onesgamebs.R;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemLayout;
    public ImageView appIcon;
    public ImageView modeIcon;
    public ImageView checkBox;
    public TextView nameText;
    public View separator;

    /**
     * findViewById returns null when the layout lacks an id.
     */
    public AppViewHolder(View v) {
        super(v);

        itemLayout = v.findViewById(R.id.rlClick);
        appIcon = v.findViewById(R.id.imgIconAppMain);
        modeIcon = v.findViewById(R.id.imgModeMain);
        checkBox = v.findViewById(R.id.cbMain);
        nameText = v.findViewById(R.id.txtNameGameMain);
        separator = v.findViewById(R.id.viewSeperate);
    }
}
