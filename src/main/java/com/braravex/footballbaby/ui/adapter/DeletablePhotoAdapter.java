/*
 * Shows a user's photo list in which an entry with id -1 draws an add icon and other entries load
 * their photo string. A delete button appears on real photos when the cached admin flag is 1 or
 * the mode passed to the constructor equals the cached user id. Confirming the dialog posts the
 * photo's id to the delete endpoint. On success the entry is removed from the shared list and rows
 * redraw; on failure the error message is shown as a toast.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.bean.UserPhoto;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DeletablePhotoAdapter extends BaseAdapter {
    private List<UserPhoto> photos;
    private LayoutInflater inflater;
    private Activity activity;

    private DisplayImageOptions imageOptions;

    /**
     * Compared with PersonCache.getUid() in getView to decide whether the delete button shows.
     */
    private int mode = 0;

    /**
     * photos is held by reference, so a successful delete also removes the entry from the caller's
     * list.
     */
    public DeletablePhotoAdapter(List<UserPhoto> photos, Activity activity, int flagData) {
        this.photos = photos;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.mode = flagData;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.heart_default) // 设置图片下载期间显示的图片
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
        DeletablePhotoHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baby_info_photos_item, null);
            holder = new DeletablePhotoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeletablePhotoHolder) convertView.getTag();
        }

        final UserPhoto photo = photos.get(position);
        // Hidden first on every bind, so a reused row drops the button it showed for a deletable
        // photo; only the owner check below turns it back on.
        holder.deleteView.setVisibility(View.GONE);
        // Id -1 marks the add cell; FIT_CENTER shows the whole icon, whereas real photos are
        // cropped to fill.
        if (photo.id == -1) {
            holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.photoView.setImageResource(R.mipmap.baby_photos_add);
        } else if (StringUtils.isNotEmpty(photo.photo)) {
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(photo.photo, holder.photoView, imageOptions);
            // Either test suffices: admin flag 0 with mode equal to the uid still shows the
            // button, and flag 1 shows it for any mode.
            if (PersonCache.getAdminFlag() == 1 || mode == PersonCache.getUid()) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The request is sent only from the listener passed to the dialog, not
                        // from the button tap itself.
                        UiHelper.showConfirmDialog("温馨提示", "确定删除此图片吗?", activity, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // photo is captured per bind, so the entry deleted is the one
                                // shown when the button was pressed.
                                deletePhoto(photo);
                            }
                        });
                    }
                });
            }
            
        }

        return convertView;
    }

    private void deletePhoto(final UserPhoto photo) {
        HttpTask httpTask = new HttpTask(activity, AppConfig.DELETE_PHOTO_URL);
        RequestParams params = new RequestParams();
        params.put("id", photo.id);
        httpTask.request(params,false, new HttpCallback() {

            @Override
            public void success(String resultJson) {
                UiHelper.showToast(activity, "删除成功");
                // Removed by object rather than index, so the right entry goes even if rows
                // shifted while the request was pending.
                photos.remove(photo);
                notifyDataSetChanged();
            }

            @Override
            public void fail(VolleyTaskError error) {
                // The list is left untouched on failure, so the photo stays shown.
                UiHelper.showToast(activity, error.getErrorMessage());
            }
        });
    }
    
    class DeletablePhotoHolder {
        ImageView photoView, deleteView;
        public DeletablePhotoHolder(View view) {
            photoView = (ImageView) view.findViewById(R.id.iv_baby_info_photos_pic);
            deleteView = (ImageView) view.findViewById(R.id.iv_baby_info_photos_delete);
        }
    }

}
