/*
 * Binds a list of Play entries to grid cells showing a rounded photo, an avatar and a nickname,
 * and opens the poster's detail screen when the avatar is tapped. Each getView also records a
 * height ratio for its position in a static SparseArray shared by every instance, and the ratio
 * stored is always 1.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.Play;
import com.braravex.footballbaby.ui.widget.gridwater.DynamicHeightImageView;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Random;

public class PlayHomeAdapter extends BaseAdapter{

    private List<Play> data ;
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Photo options: play_default as fallback, with corners rounded by RoundedBitmapDisplayer at
     * radius 14.
     */
    private DisplayImageOptions options;
    /**
     * Avatar options: play_default while loading, and head_default for an empty URI or on failure.
     */
    private DisplayImageOptions options1;
    private int type = 0;

    /**
     * Keyed by list position rather than by item, and static, so a ratio stored by one adapter is
     * seen by every other.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    Random mRandom = new Random();

    public PlayHomeAdapter(Activity context,List<Play> list){
        this.inflater = LayoutInflater.from(context);
        this.data = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.play_default)
                .showImageForEmptyUri(R.mipmap.play_default) // resource or drawable
                .showImageOnFail(R.mipmap.play_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                 .displayer(new RoundedBitmapDisplayer(14))
                .build();

        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.play_default)
                .showImageForEmptyUri(R.mipmap.head_default) // resource or drawable
                .showImageOnFail(R.mipmap.head_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * The argument is not stored; the call only redraws the rows.
     */
    public void setSelection(int select){
        this.notifyDataSetChanged();
    }

    public void setList(List<Play> list) {
        this.data = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Because a null list reports 0 rows, getView is not asked for rows until a list is set.
        return data != null ? data.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Play play = data.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.play_child_item, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }
        // Both branches leave a holder in the tag, so it is read back here in either case.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        getPositionRatio(position);
        holder.tv_play_item_name.setText(play.nickname);
        // Each image view's tag holds the URL just requested for it.
        holder.iv_play_child_item_pic.setTag(play.photo);
        holder.iv_play_item_header.setTag(play.head);
        ImageLoader.getInstance().displayImage(play.photo, holder.iv_play_child_item_pic, options);
        ImageLoader.getInstance().displayImage(play.head, holder.iv_play_item_header, options1);
        holder.iv_play_item_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name comes from userInfo rather than from play.nickname shown in the cell,
                // and it is empty without userInfo.
                String name ="";
                if(play.getUserInfo() != null){
                    name = play.getUserInfo().nickname;
                }
                ActivityLauncher.openBabyInfoDetail(context, play.uid, name);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private DynamicHeightImageView iv_play_child_item_pic;
        private CircleImageView iv_play_item_header;
        private TextView tv_play_item_name;

        public ViewHolder(View v) {
            iv_play_child_item_pic = (DynamicHeightImageView) v.findViewById(R.id.iv_play_child_item_pic);
            iv_play_item_header = (CircleImageView)v.findViewById(R.id.iv_play_item_header);
            tv_play_item_name = (TextView)v.findViewById(R.id.tv_play_item_name);
        }

    }

    /**
     * Looks up the stored ratio, using 0.0 to mean none stored, and stores 1 on the first request.
     * For example, position 7 seen for the first time gets 1, and later calls return 1 from the
     * array.
     */
    private double getPositionRatio(final int position) {
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if no ratio is stored yet for this position, stash a fixed ratio of 1
        if (ratio == 0) {
            ratio = 1;
            sPositionHeightRatios.append(position, ratio);
            Log.d("test", "getPositionRatio--------->:" + position + " ratio:" + ratio);
        }
        return ratio;
    }

    /**
     * nextDouble lies in [0, 1); halving gives [0, 0.5) and adding 1 gives [1.0, 1.5). For
     * example, a draw of 0.6 gives 1.3.
     */
    private double getRandomHeightRatio() {
        return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5
        // the width
    }

}
