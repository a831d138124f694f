/*
 * Shows a friend list grouped by each user's alpha value, with a name, an avatar and a letter
 * header on the first row of each group. The constructor fills the caller's map with the first
 * position of each alpha, for jumping to a letter. That map reflects only the constructor's list,
 * not later setItems calls. Both the map and the headers compare each row only with the row before
 * it, so the items need to be sorted by alpha.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public DisplayImageOptions imageOptions;

    private Context context;
    private List<User> items;

    /**
     * items and map must be non-null here, because the loop calls size and put.
     */
    public FriendListAdapter(List<User> items, Activity activity, HashMap<String, Integer> map) {

        this.items = items;

        inflater = LayoutInflater.from(activity);
        this.context = activity;

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.head_default)
                .showImageForEmptyUri(R.mipmap.head_default)
                .showImageOnFail(R.mipmap.head_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();


        // 记录每个首字母第一次出现的位置
        for (int i = 0; i < items.size(); i++) {
            String cur = items.get(i).alpha;
            // The first row is compared with a single space, so it is recorded unless its alpha is
            // a space. Alphas A, A, B give A→0 and B→2. A letter that reappears after another
            // letter overwrites its earlier position.
            String pre = (i - 1) >= 0 ? items.get(i - 1).alpha : " ";
            if (cur != null && !cur.equals(pre)) {
                map.put(items.get(i).alpha, i);
            }
        }

    }

    public void setItems(List<User> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        User user = items.get(position);

        FriendViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baby_friend_list_item, null);
            holder = new FriendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        // Reached when a recycled view carries a null tag. A new row is then inflated in its
        // place.
        if (holder == null) {
            convertView = inflater.inflate(R.layout.baby_friend_list_item, null);
            holder = new FriendViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (user.nickname != null) {
            holder.nameText.setText(user.nickname);
        }

        String cur = items.get(position).alpha;
        String pre = (position - 1) >= 0 ? items.get(position - 1).alpha : " ";
        // A header shows when a row's alpha differs from the previous row's. The value 0-0-0 never
        // gets a header, and a null alpha on either row hides the header.
        if (cur != null && pre != null && !pre.equals(cur)) {
            if (!cur.equals("0-0-0")) {
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaText.setText(cur);
            } else {
                holder.alphaText.setVisibility(View.GONE);
            }
        } else {
            holder.alphaText.setVisibility(View.GONE);
        }

        bindAvatar(holder, user);

        return convertView;
    }

    /**
     * A null head URI shows empty_photo directly instead of going through ImageLoader, whose
     * options would show head_default for an empty URI.
     */
    private void bindAvatar(FriendViewHolder holder, User user) {
        if (user.head != null) {
            ImageLoader.getInstance().displayImage(user.head, holder.avatar, imageOptions);
        } else {
            holder.avatar.setImageResource(R.mipmap.empty_photo);
        }
    }

    class FriendViewHolder {
        ImageView avatar;
        TextView alphaText;
        TextView nameText;

        public FriendViewHolder(View view) {
            alphaText = (TextView) view.findViewById(R.id.alpha_text);
            nameText = (TextView) view.findViewById(R.id.tv_friend_name);
            avatar = (ImageView) view.findViewById(R.id.image_view);

        }
    }

}
