/*
 * Binds a list of Heart posts to list rows. Each row shows the poster's avatar, name and place,
 * the time, praise and reply counts, the title, a tag chosen by post type, and one cover image.
 * Both constructors build the same two image-loader option sets, one for post images and one for
 * avatars. The three-argument form also keeps the ListView so image loads pause while it scrolls.
 * setHearts swaps the list and refreshes it, and getView reuses rows through a holder stored in
 * the view tag and starts asynchronous loads whose completion callback reshapes the cover bitmap
 * before it is shown.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.Heart;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class HeartAdapter extends BaseAdapter {
    private List<Heart> hearts;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Post images show heart_default while loading, for an empty URI and on failure, and are
     * cached in memory and on disk with EXIF orientation applied.
     */
    public DisplayImageOptions picOptions;
    /**
     * Same settings as picOptions, but avatars fall back to head_default.
     */
    public DisplayImageOptions headOptions;
    /**
     * Set only by the three-argument constructor; while it is null, getView installs no scroll
     * listener.
     */
    private ListView listView;



    public HeartAdapter(List<Heart> hearts, Activity activity){
        this.hearts = hearts;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;

        picOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.heart_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.heart_default) // resource or drawable
                .showImageOnFail(R.mipmap.heart_default) // resource or drawable
                .cacheInMemory(true) // default false
                .cacheOnDisk(true)  // default false
                .considerExifParams(true)  // default false
                .build();

        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.head_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.head_default) // resource or drawable
                .showImageOnFail(R.mipmap.head_default) // resource or drawable
                .cacheInMemory(true) // default false
                .cacheOnDisk(true)  // default false
                .considerExifParams(true)  // default false
                .build();
    }



    /**
     * Same setup as the two-argument constructor, plus the list view that image loads pause on
     * while scrolling.
     */
    public HeartAdapter(List<Heart> hearts, Activity activity,ListView listView){
        this.hearts = hearts;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listView = listView;

        picOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.heart_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.heart_default) // resource or drawable
                .showImageOnFail(R.mipmap.heart_default) // resource or drawable
                .cacheInMemory(true) // default false
                .cacheOnDisk(true)  // default false
                .considerExifParams(true)  // default false
                .build();

        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.head_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.head_default) // resource or drawable
                .showImageOnFail(R.mipmap.head_default) // resource or drawable
                .cacheInMemory(true) // default false
                .cacheOnDisk(true)  // default false
                .considerExifParams(true)  // default false
                .build();
    }

    /**
     * The list is kept by reference; a null list shows as empty because getCount returns 0.
     */
    public void setHearts(List<Heart> hearts){
        this.hearts = hearts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hearts != null ? hearts.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return hearts != null ? hearts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a post when setHearts reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HeartItemHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise its holder comes back
        // from the tag, and each bind below must reset every view state it touches.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.heart_home_lv_item, null);
            holder = new HeartItemHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (HeartItemHolder)convertView.getTag();
        }
        // Reads hearts without a null check; getCount keeps positions inside the list the adapter
        // reports.
        final Heart heart = hearts.get(position);
        // Type 2 and type 3 each set their own tag text and border drawable. Any other type hides
        // the tag with INVISIBLE, which keeps its layout space, so rows line up whether or not a
        // tag shows.
        if(heart.type == 2){//悬赏
            holder.rewardView.setVisibility(View.VISIBLE);
            holder.rewardView.setText("悬赏");
            Drawable mDrawable = activity.getResources().getDrawable(R.drawable.baby_heart_border);
            holder.rewardView.setBackgroundDrawable(mDrawable);
        }else if(heart.type == 3){//众筹
            holder.rewardView.setVisibility(View.VISIBLE);
            holder.rewardView.setText("众筹");
            Drawable mDrawable = activity.getResources().getDrawable(R.drawable.baby_heart_chip_border);
            holder.rewardView.setBackgroundDrawable(mDrawable);
        }else {
            holder.rewardView.setVisibility(View.INVISIBLE);
        }
        // User info may be null; the name and place are then blank. Without an avatar URL the
        // default head shows, and a load still running for a reused row is dropped.
        if(heart.getUserInfo() != null) {
            holder.nameView.setText(heart.getUserInfo().nickname);
            holder.placeView.setText(heart.getUserInfo().position);
            String head = heart.getUserInfo().head;
            Logger.info("---head url---->" + head);
            if (StringUtils.isNotEmpty(head)) {
                ImageLoader.getInstance().displayImage(head, holder.headerImage, headOptions);
            } else {
                ImageLoader.getInstance().displayImage(null, holder.headerImage, headOptions);
            }
        } else {
            holder.nameView.setText("");
            holder.placeView.setText("");
            ImageLoader.getInstance().displayImage(null, holder.headerImage, headOptions);
        }
        // praise and reply_num become text by concatenation with an empty string before setText.
        holder.timeView.setText(StringUtils.formatTime(heart.create_time));
        holder.praiseView.setText(heart.praise + "");
        holder.commentView.setText(heart.reply_num + "");
        holder.descriptionView.setText(heart.title);
        // The photo array is only used when there is no video cover.
        String[] pics = heart.getPhoto();

        // The multi-picture strip is hidden on every bind; a single cover image is used instead.
        holder.picsLayout.setVisibility(View.GONE);
        // A video cover takes precedence: when video_photo is set, the cover shows it with the
        // play icon. Otherwise the first photo shows without the icon, and with neither, both
        // cover and icon are hidden. Each branch sets all three visibilities because the row may
        // be reused from a post of another kind.
        if(StringUtils.isNotEmpty(heart.video_photo)){
            holder.alphaView.setVisibility(View.GONE);
            holder.homePicView.setVisibility(View.VISIBLE);
            holder.videoPlayView.setVisibility(View.VISIBLE);

            ImageLoader mImageLoader = ImageLoader.getInstance();
            // A new PauseOnScrollListener replaces the list's scroll listener on every bind. The
            // two true arguments pause loading both during scrolling and during flings.
            if (listView != null) {
                listView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));
            }

            // onLoadingComplete puts ImageUtils.transformBitmap of the loaded bitmap into the
            // captured holder's cover. The other callbacks do nothing, so a failed load is left to
            // picOptions' fallback image.
            mImageLoader.displayImage(heart.video_photo, holder.homePicView, picOptions,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    holder.homePicView.setImageBitmap(ImageUtils.transformBitmap(bitmap));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });


        }else{
            holder.alphaView.setVisibility(View.GONE);
            if(pics != null && pics.length > 0){
                holder.homePicView.setVisibility(View.VISIBLE);
                holder.videoPlayView.setVisibility(View.GONE);
                ImageLoader mImageLoader = ImageLoader.getInstance();
                if (listView != null) {
                    listView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));
                }

                // Only the first photo URL is loaded, with the same completion handling as the
                // video cover.
                mImageLoader.displayImage(pics[0], holder.homePicView, picOptions,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        holder.homePicView.setImageBitmap(ImageUtils.transformBitmap(bitmap));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

            }else{
                holder.homePicView.setVisibility(View.GONE);
                holder.videoPlayView.setVisibility(View.GONE);
            }
        }

        // The listener is set again on every bind so a reused row opens the profile of the post it
        // now shows. The nickname is an empty string when the post has no user info.
        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = "";
                if (heart.getUserInfo() != null) {
                    nickname = heart.getUserInfo().nickname;
                }
                ActivityLauncher.openBabyInfoDetail(activity,heart.uid,nickname);
            }
        });


        return convertView;
    }

    /**
     * Holds the row's child views, each looked up once by id when the row is inflated and reused
     * on every later bind.
     */
    class HeartItemHolder{

        public HeartItemHolder(View convertView){
            container = ((RelativeLayout)convertView.findViewById(R.id.rl_heart_item));
            headerImage = ((ImageView)convertView.findViewById(R.id.iv_heart_item_header));
            nameView = ((TextView)convertView.findViewById(R.id.tv_heart_item_name));
            placeView = ((TextView)convertView.findViewById(R.id.tv_heart_item_place));
            timeView = ((TextView)convertView.findViewById(R.id.tv_heart_item_time));
            praiseView = ((TextView)convertView.findViewById(R.id.tv_heart_item_praise));
            commentView = ((TextView)convertView.findViewById(R.id.tv_heart_item_comment));
            descriptionView = ((TextView)convertView.findViewById(R.id.tv_heart_item_des));
            pic1View = ((ImageView)convertView.findViewById(R.id.iv_heart_item_pic1));
            pic2View = ((ImageView)convertView.findViewById(R.id.iv_heart_item_pic2));
            pic3View = ((ImageView)convertView.findViewById(R.id.iv_heart_item_pic3));
            picsLayout = ((LinearLayout)convertView.findViewById(R.id.ll_heart_item_pics));
            rewardView = ((TextView)convertView.findViewById(R.id.tv_heart_home_lv_reward));
            homePicView = ((ImageView)convertView.findViewById(R.id.iv_heart_home_pic));
            videoPlayView = ((ImageView)convertView.findViewById(R.id.iv_heart_detail_videoplay));
            alphaView = convertView.findViewById(R.id.alphaView);
        }


        RelativeLayout container;
        ImageView headerImage;
        TextView nameView;
        TextView placeView;
        TextView timeView;
        TextView praiseView;
        TextView commentView;
        TextView descriptionView;
        ImageView pic1View;
        ImageView pic2View;
        ImageView pic3View;
        LinearLayout picsLayout;
        TextView rewardView;
        ImageView homePicView;
        ImageView videoPlayView;
        View alphaView;
    }
}
