/*
 * Adapts a list of UserShow entries to rows of the baby_listview_item layout. Each row gets the
 * entry's head image in a rounded DynamicHeightImageView and its nickname in a text view. Rows are
 * recycled through a view holder kept in each row's tag. Images come from the shared ImageLoader
 * singleton, using options built once per adapter. A static cache maps list positions to height
 * ratios and is shared by every instance of the adapter.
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
import com.braravex.footballbaby.ui.bean.UserShow;
import com.braravex.footballbaby.ui.widget.gridwater.DynamicHeightImageView;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Random;

public class BabyListAdapter extends BaseAdapter {

    private int offset = 0;

    private List<UserShow> items;
    private LayoutInflater inflater;
    /**
     * Static, so a ratio stored for a position outlives any one adapter and is seen by all of
     * them. It is keyed by list position, not by item.
     */
    private static final SparseArray<Double> ratioCache = new SparseArray<Double>();
    private Activity activity;
    private DisplayImageOptions imageOptions;

    public BabyListAdapter(Activity activity, List<UserShow> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;

        this.activity = activity;

        // Built once here so every row uses the same options. The placeholder covers loading,
        // empty and failed URIs, and bitmaps are drawn with corners rounded by 14 pixels.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.heart_default)
                .showImageForEmptyUri(R.mipmap.heart_default)
                .showImageOnFail(R.mipmap.heart_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(14))
                .build();
    }

    /**
     * Redraws the rows from the current list, which suits callers that changed that list in place.
     * The offset passed in plays no part in the result.
     */
    public void refresh(int offset) {
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference. Null is allowed and gives zero rows, because getCount and
     * getItem both guard against it.
     */
    public void setItems(List<UserShow> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BabyViewHolder holder;
        // Read with no null guard: the list only asks for positions below getCount, and getCount
        // is zero when items is null.
        UserShow userShow = items.get(position);
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Its holder goes into the
            // tag so later recycles skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.baby_listview_item, null);
            holder = new BabyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BabyViewHolder) convertView.getTag();
        }

        // The request is tied to the recycled image view, so the image shown is this entry's head.
        // A missing URI shows heart_default.
        ImageLoader.getInstance().displayImage(userShow.head, holder.headerBg, imageOptions);
        holder.nameText.setText(userShow.nickname);

        return convertView;
    }

    /**
     * 每个位置缓存一个固定的高度比例
     */
    private double getPositionRatio(final int position) {
        // A stored value of 0.0 means no entry. On a miss the ratio becomes 1 and is appended, so
        // position 5 returns 1.0 on its first call and on every later call.
        double ratio = ratioCache.get(position, 0.0);

        if (ratio == 0) {
            ratio = 1;
            ratioCache.append(position, ratio);
            Log.d("test", "getPositionRatio--------->:" + position + " ratio:" + ratio);
        }

        return ratio;
    }

    Random random = new Random();

    /**
     * 瀑布流随机高度比例
     */
    private double randomRatio() {
        // For example, nextDouble giving 0.6 yields 0.3 + 1.0 = 1.3. Because nextDouble stays
        // below 1, the result stays below 1.5.
        return (random.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5
    }

    /**
     * Keeps a row's child views found once at inflation, so rebinding a recycled row needs no
     * lookups.
     */
    class BabyViewHolder {

        private DynamicHeightImageView headerBg;
        private CircleImageView header;
        private TextView nameText;

        public BabyViewHolder(View view) {
            headerBg = (DynamicHeightImageView) view.findViewById(R.id.iv_baby_item_header_bg);
            header = (CircleImageView) view.findViewById(R.id.iv_baby_item_header);
            nameText = (TextView) view.findViewById(R.id.tv_baby_lv_item_name);
        }

    }
}
