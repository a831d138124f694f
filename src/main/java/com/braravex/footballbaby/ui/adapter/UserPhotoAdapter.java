/*
 * Displays a photo list with no delete control. An entry with id -1 draws the add icon fitted
 * inside its cell, and other entries load their photo string cropped to fill. setPhotos swaps the
 * list and redraws.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.UserPhoto;
import com.braravex.footballbaby.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserPhotoAdapter extends BaseAdapter {
    private List<UserPhoto> photos;
    private LayoutInflater inflater;
    private Activity activity;
    private DisplayImageOptions imageOptions;

    private int mode = 0;

    /**
     * photos is kept by reference, so the caller's later edits show after setPhotos or a
     * data-change notification.
     */
    public UserPhotoAdapter(List<UserPhoto> photos, Activity activity) {
        this.photos = photos;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.heart_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.heart_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.heart_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }
    
    public void setPhotos(List<UserPhoto> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return photos != null ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baby_info_photos_item, null);
            holder = new PhotoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }

        final UserPhoto photo = photos.get(position);
        // Id -1 marks the add cell; the scale type is set on every bind because a reused row may
        // have shown the other kind.
        if (photo.id == -1) {
            holder.photoView.setImageResource(R.mipmap.baby_photos_add);
            holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Only a non-empty photo string is passed to the image loader.
            if (StringUtils.isNotEmpty(photo.photo)) {
                ImageLoader.getInstance().displayImage(photo.photo, holder.photoView, imageOptions);
            }
        }

        return convertView;
    }

    /**
     * Looks up only the picture view of the shared photo item layout.
     */
    class PhotoHolder {
        ImageView photoView;

        public PhotoHolder(View view) {
            photoView = (ImageView) view.findViewById(R.id.iv_baby_info_photos_pic);
        }
    }

}
