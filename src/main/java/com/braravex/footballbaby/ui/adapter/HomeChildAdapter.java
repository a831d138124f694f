/*
 * Fills a list with one row per user, showing the head picture and the nickname. setList swaps in
 * a new list and redraws; getView reuses a recycled row when it is given one.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The rows of the old community home: a user's head and name.
 */
public class HomeChildAdapter extends BaseAdapter {
    /**
     * Not final, because setList replaces it; it must not be null, since getCount calls size on
     * it.
     */
    private List<User> users;
    private final Activity activity;

    public HomeChildAdapter(List<User> users, Activity activity) {
        this.users = users;
        this.activity = activity;
    }

    public void setList(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but not attaching gives the row the parent's layout params
            // and leaves adding it to the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_child_item, parent, false);
        }
        User user = users.get(position);
        ImageView head = (ImageView) convertView.findViewById(R.id.iv_home_child_head);
        // The default picture is set first because a recycled row may still show the previous
        // user's head; it also stays when head is null.
        head.setImageResource(R.mipmap.head_default);
        if (user.head != null) {
            ImageLoader.getInstance().displayImage(user.head, head);
        }
        ((TextView) convertView.findViewById(R.id.tv_home_child_name)).setText(user.nickname);
        return convertView;
    }
}
