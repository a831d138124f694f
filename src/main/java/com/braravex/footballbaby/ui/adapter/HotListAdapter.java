/*
 * Binds UserShow entries to baby_hot_item rows showing a circular avatar, the nickname and the
 * closeness count after a fixed label. Rows reuse a view holder kept in the view's tag. Avatars
 * load through the shared ImageLoader, with head_default shown while loading and for empty or
 * failed URIs.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.UserShow;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotListAdapter extends BaseAdapter {

    private int offset = 0;

    private List<UserShow> items;
    private LayoutInflater inflater;
    private Activity activity;
    private DisplayImageOptions imageOptions;

    public HotListAdapter(Activity activity, List<UserShow> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;

        this.activity = activity;

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.head_default)
                .showImageForEmptyUri(R.mipmap.head_default)
                .showImageOnFail(R.mipmap.head_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Redraws from the current list. The offset argument has no effect on the result.
     */
    public void refresh(int offset) {
        notifyDataSetChanged();
    }

    /**
     * Null is allowed and gives zero rows through the guards in getCount and getItem.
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
        HotViewHolder holder;
        // Read before the recycle check with no null guard. This holds because positions requested
        // are always below getCount.
        UserShow userShow = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baby_hot_item, null);
            holder = new HotViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotViewHolder) convertView.getTag();
        }

        // The request is tied to this image view, so a recycled row shows the current entry's
        // avatar.
        ImageLoader.getInstance().displayImage(userShow.head, holder.avatar, imageOptions);
        holder.nameText.setText(userShow.nickname);
        // The number is appended after the label and a space, so a hotNum of 37 displays as 亲密度
        // 37.
        holder.hotText.setText("亲密度 " + userShow.hotNum);

        return convertView;
    }

    /**
     * Caches the avatar, name and count views so rebinding a recycled row skips findViewById.
     */
    class HotViewHolder {


        CircleImageView avatar;
        TextView nameText;
        TextView hotText;

        public HotViewHolder(View view) {
            avatar = (CircleImageView) view.findViewById(R.id.iv_baby_hot_header);
            nameText = (TextView) view.findViewById(R.id.tv_baby_hot_name);
            hotText = (TextView) view.findViewById(R.id.tv_baby_hot_close);
        }

    }
}
