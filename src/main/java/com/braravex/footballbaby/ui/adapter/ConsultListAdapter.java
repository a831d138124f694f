/*
 * Lists information posts as rows showing a title, a formatted creation time and up to two
 * thumbnails from each post's photo array. The delete icon is visible when the logged-in user
 * equals ownerId and the post has type 1, or when the user has power level 1. A tap asks for
 * confirmation, then deleteConsult sends the post id to the information-delete endpoint. On
 * success the post is removed from the backing list and setConsults redraws.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.bean.UserConsult;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConsultListAdapter extends BaseAdapter {

    private List<UserConsult> consults;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Built once and shared by all thumbnails. heart_default shows while loading and for empty or
     * failed URIs.
     */
    public DisplayImageOptions imageOptions;

    /**
     * Compared with the logged-in id to decide whether the viewer owns the listed posts.
     */
    private int ownerId;

    public ConsultListAdapter(List<UserConsult> consults, Activity activity, int ownerId) {

        this.consults = consults;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.ownerId = ownerId;

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.heart_default)
                .showImageForEmptyUri(R.mipmap.heart_default)
                .showImageOnFail(R.mipmap.heart_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();


    }

    public void setConsults(List<UserConsult> consults) {
        this.consults = consults;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return consults != null ? consults.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return consults != null ? consults.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConsultViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baby_info_consult_item, null);
            holder = new ConsultViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConsultViewHolder) convertView.getTag();
        }

        final UserConsult consult = consults.get(position);
        // Visibility is set on every bind because a recycled row keeps its old state. For example,
        // the owner sees no icon on a type 2 post unless their power is 1. INVISIBLE keeps the
        // icon's space, so rows line up whether or not they can be deleted.
        if ((ownerId == PersonCache.getLogInId()
                && consult.type == 1)
                || PersonCache.getUserPower() == 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        holder.titleText.setText(consult.title);
        holder.timeText.setText(StringUtils.formatTime(consult.create_time));
        // Upper bound on thumbnails per row; any further photos are not shown.
        final int imageCount = 2;
        // 0 when the post has no photo array, so the check below also skips an empty array.
        int photoNum = consult.getPhoto() == null ? 0 : consult.getPhoto().length;
        // Both thumbnails are hidden first, so a recycled row that showed two images for its
        // previous post shows none when this post has no photos.
        holder.image1.setVisibility(View.INVISIBLE);
        holder.image2.setVisibility(View.INVISIBLE);
        if (consult.getPhoto() != null && photoNum > 0) {
            // Clamps the count, so 5 photos become 2 and only indices 0 and 1 are read. With 1
            // photo, case 1 shows image1 and hides image2.
            if (photoNum > imageCount) photoNum = imageCount;
            switch (photoNum) {
                case 2:
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(consult.getPhoto()[0], holder.image1, imageOptions);
                    ImageLoader.getInstance().displayImage(consult.getPhoto()[1], holder.image2, imageOptions);
                    break;
                case 1:
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(consult.getPhoto()[0], holder.image1, imageOptions);
                    break;
                default:
                    holder.image1.setVisibility(View.INVISIBLE);
                    holder.image2.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // Set on every bind and capturing this row's consult, so a recycled row deletes the post
        // it now shows. While the icon is INVISIBLE it receives no taps.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.showConfirmWithCancel("温馨提示",
                        "确定删除此条资讯吗?",
                        activity,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteConsult(consult);
                            }
                        });
            }
        });

        return convertView;
    }

    /**
     * Sends only the post id. The owner and power checks happen in getView, before the icon is
     * shown.
     */
    private void deleteConsult(final UserConsult consult) {

        String url = AppConfig.ADMIN_DEL_INFORMATION_URL;
        HttpTask httpTask = new HttpTask(activity, url);
        RequestParams params = new RequestParams();
        params.put("id", consult.id);
        httpTask.request(params, false, new HttpCallback() {

            @Override
            public void success(String response) {
                UiHelper.showToast(activity, "删除成功");

                // Removes from the same list object the caller passed in. setConsults then
                // reassigns that list and calls notifyDataSetChanged.
                consults.remove(consult);

                setConsults(consults);

            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.showToast(activity, error.getErrorMessage());
            }
        });

    }

    /**
     * Child views are found once at inflation and reused each time the row is recycled.
     */
    class ConsultViewHolder {

        TextView titleText;
        ImageView image1;
        ImageView image2;
        TextView timeText;
        ImageView deleteButton;

        public ConsultViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.tv_baby_info_consult_title);
            image1 = (ImageView) view.findViewById(R.id.iv_baby_info_consult_image1);
            image2 = (ImageView) view.findViewById(R.id.iv_baby_info_consult_image2);
            timeText = (TextView) view.findViewById(R.id.tv_baby_consult_time);
            deleteButton = (ImageView) view.findViewById(R.id.iv_baby_i_consult_delete);

        }
    }
}
