package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * <b>功能描述：发表评论中“照片”的适配器
 */
public class CommentPhotoAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<String> items; // 数据

    private DisplayImageOptions imageOptions; // 图片设置项

    private Activity activity;

    /**
     * Only 0 and 1 are handled in getView; with any other value the image and delete button keep
     * what the reused row last showed.
     */
    private int type = 0; // 0 发表本地图片 type : 1 评论网络请求图片

    /**
     * items must be non-null here because its size is logged, although getCount and getItem accept
     * null later.
     */
    public CommentPhotoAdapter(Activity activity, ArrayList<String> items, int type) {
        inflater = LayoutInflater.from(activity);
        this.items = items;
        this.type = type;
        Logger.info("----data--->" + items.size());
        this.activity = activity;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.heart_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.heart_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    /**
     * Redraws from the current list, for use after the caller edits that list in place.
     */
    public void refresh(int flag) {
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Setting both before a single redraw keeps rows from rendering the new strings under the old
     * mode.
     */
    public void setItemsAndType(ArrayList<String> items, int type) {
        this.items = items;
        this.type = type;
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
        ReplyPhotoHolder holder = null;
        // Held final so the delete listener below captures this row's string rather than its
        // position.
        final String item = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_reply_item, null);
            holder = new ReplyPhotoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyPhotoHolder) convertView.getTag();
        }
        Logger.info("-----type----->" + type);

        if (type == 0) {
            // With ten entries the placeholder row is hidden entirely instead of showing the add
            // icon; every other row shows its photo view, which a reused row may have hidden.
            holder.photoView.setVisibility(View.VISIBLE);
            // E.g. nine paths plus "###" make 10 entries, so the marker row is hidden; with four
            // entries it shows the add icon instead.
            if (items.size() == 10) {
                    if (item.equals("###")){
                        holder.photoView.setVisibility(View.GONE);
                        holder.deleteView.setVisibility(View.GONE);
                    } else {
                        // The prefix turns a stored path into a file URI that the image loader
                        // reads from local storage.
                        ImageLoader.getInstance().displayImage("file://" + item, holder.photoView, imageOptions);
                        holder.deleteView.setVisibility(View.VISIBLE);   
                    }
            } else {
                if (item.equals("###")) {
                    holder.photoView.setImageResource(R.mipmap.heart_photo_add);
                    holder.deleteView.setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + item, holder.photoView, imageOptions);
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
            }

        } else if (type == 1) {
            // Strings are passed unchanged, so in this mode they must already carry their scheme.
            ImageLoader.getInstance().displayImage(item, holder.photoView, imageOptions);
            holder.deleteView.setVisibility(View.GONE);

        }

        // A new listener is set on each bind, replacing the one a reused row held for an earlier
        // string.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the marker row do nothing, so the marker is never removed here.
                if (!item.equals("###")) {
                    // remove(Object) drops the first equal string, so with a duplicated path the
                    // earlier copy goes.
                    items.remove(item);
                    // keep one "###" add-placeholder while there is room for more photos
                    if (!items.contains("###") && items.size() < 9) {
                        // E.g. nine paths and no marker: one removal leaves 8, so "###" is
                        // appended last; ten paths leave 9 and none is added.
                        items.add("###");
                    }
                    notifyDataSetChanged();
                }
                Logger.info("--pos-->" + position);
            }
        });

        return convertView;
    }

    /**
     * Keeps a row's two image views in its tag so rebinding skips findViewById.
     */
    class ReplyPhotoHolder {
        ImageView photoView;

        ImageView deleteView;

        public ReplyPhotoHolder(View view) {
            photoView = (ImageView) view.findViewById(R.id.iv_baby_info_photos_pic);
            deleteView = (ImageView) view.findViewById(R.id.comment_reply_photo_delete);
        }

    }
}
