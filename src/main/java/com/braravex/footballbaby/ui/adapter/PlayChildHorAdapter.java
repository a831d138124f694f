/*
 * Shows a horizontal strip of PlayHor items, each with a thumbnail, a price badge and a selection
 * marker, and drives an ImageSwitcher supplied by the caller. currentIndex starts at -1, meaning
 * nothing is selected. While it stays there, binding a row with a photo also loads the first
 * item's photo into the switcher. setSelected stores the chosen position and redraws, after which
 * only that row shows its marker and getView stops loading into the switcher.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.PlayHor;
import com.braravex.footballbaby.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class PlayChildHorAdapter extends BaseAdapter{

    private List<PlayHor> list ;
    private LayoutInflater inflater;
    private Activity ac;
    private ImageSwitcher imgSwit;
    /**
     * -1 means no selection; any other value is the position whose marker is shown.
     */
    private int currentIndex = -1;
    /**
     * play_default is shown while loading, for an empty URI and on failure, both for thumbnails
     * and for the switcher image.
     */
    public DisplayImageOptions options;

    public PlayChildHorAdapter(List<PlayHor> list,Activity ac,ImageSwitcher imgSwit){
        this.list = list;
        this.inflater = LayoutInflater.from(ac);
        this.ac = ac;
        this.imgSwit = imgSwit;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.play_default)
                .showImageForEmptyUri(R.mipmap.play_default) // resource or drawable
                .showImageOnFail(R.mipmap.play_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void setList(List<PlayHor> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Any value other than -1 ends the default-preview loads in getView. A value outside the list
     * marks no row.
     */
    public void setSelected(int currentIndex){
        this.currentIndex = currentIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.play_child_hor_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PlayHor hor = list.get(position);
        // Free items (price 0 or below) and bought items (buy above 0) both drop the coin icon and
        // hide the close icon. For example, price 30 with buy 0 shows the icon and "30".
        if(hor.price <= 0){
            holder.tv_play_child_hor_money.setText("免费");
            // Clearing the drawables matters for a reused row that showed a price before.
            holder.tv_play_child_hor_money.setCompoundDrawables(null,null,null,null);
            holder.iv_play_child_hor_close.setVisibility(View.GONE);
        }else {
            if(hor.buy > 0){
                holder.tv_play_child_hor_money.setText("已购");
                holder.tv_play_child_hor_money.setCompoundDrawables(null,null,null,null);
                holder.iv_play_child_hor_close.setVisibility(View.GONE);
            }else{
                // setCompoundDrawables draws only within the bounds given, so the bounds are set
                // to the drawable's own minimum size first.
                Drawable drawable = ac.getResources().getDrawable(R.mipmap.play_hor_money);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_play_child_hor_money.setCompoundDrawables(drawable,null,null,null);
                holder.tv_play_child_hor_money.setText(""+hor.price);
                holder.tv_play_child_hor_money.setGravity(Gravity.CENTER);
                holder.iv_play_child_hor_close.setVisibility(View.VISIBLE);
            }
        }
        Logger.i("------------url---->"+hor.photo+"---->"+hor.id);
        // Both the thumbnail and the default preview below depend on this row passing the photo
        // check.
        if(hor.photo != null && hor.photo != ""){
            ImageLoader.getInstance().displayImage(hor.photo, holder.iv_play_child_hor_per, options);
            //默认第一张缩略图
            if(currentIndex == -1 && list.size() > 0){
                ImageLoader.getInstance().loadImage(list.get(0).photo, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                    // A failed or cancelled load leaves the switcher's current image in place.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The bitmap is wrapped with the activity's resources so the drawable uses
                        // the screen density.
                        BitmapDrawable bd = new BitmapDrawable(ac.getResources(),bitmap);
                        imgSwit.setImageDrawable(bd);
                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
        // With currentIndex at -1 no position matches, so every marker is hidden.
        if(currentIndex == position){
            holder.iv_play_child_hor_select.setVisibility(View.VISIBLE);
        }else{
            holder.iv_play_child_hor_select.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_play_child_hor_per;
        private TextView tv_play_child_hor_name;
        private TextView tv_play_child_hor_money;
        private ImageView iv_play_child_hor_close;
        private ImageView iv_play_child_hor_select;

        public ViewHolder(View v) {
            iv_play_child_hor_per = (ImageView)v.findViewById(R.id.iv_play_child_hor_per);
            iv_play_child_hor_select = (ImageView)v.findViewById(R.id.iv_play_child_hor_select);
            tv_play_child_hor_name = (TextView)v.findViewById(R.id.tv_play_child_hor_name);
            tv_play_child_hor_money = (TextView)v.findViewById(R.id.tv_play_child_hor_money);
            iv_play_child_hor_close = (ImageView)v.findViewById(R.id.iv_play_child_hor_close);

        }

    }
}
