/*
 * Pages full-screen photos from an array of image URLs, one page per URL, each page a zoomable
 * PhotoView. instantiateItem builds a page with createPage, adds it to the container and returns
 * the view itself as the page key, so isViewFromObject is a reference comparison. destroyItem
 * removes the page again and hides the activity's progress indicator. Tapping any photo finishes
 * the host activity.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.photoview.PhotoView;
import com.braravex.footballbaby.ui.widget.photoview.PhotoViewAttacher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Set only by the list constructor; pages are always read from photoUrls.
     */
    private List<String> urls = new ArrayList<String>();
    private String[] photoUrls = new String[0];

    private Activity activity;

    /**
     * Unlike the list adapters, no loading placeholder is set; images are cached in memory and on
     * disk with EXIF orientation applied.
     */
    private DisplayImageOptions options;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mCurrentView = createPage(container, position);
        container.addView(mCurrentView);
        return mCurrentView;
    }

    /**
     * The pages are the list's URLs in order.
     */
    public PhotoPagerAdapter(Activity activity,List<String> urls){
        this.activity = activity;
        this.urls = urls;
        // Copied into an array so both constructors feed createPage through photoUrls.
        this.photoUrls = urls.toArray(new String[urls.size()]);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.heart_default) // resource or drawable
                .showImageOnFail(R.mipmap.heart_default) // resource or drawable
                .cacheInMemory(true) // default false
                .cacheOnDisk(true)  // default false
                .considerExifParams(true)  // default false
                .build();
    }

    /**
     * The array is used as given; a null array gives zero pages.
     */
    public PhotoPagerAdapter(Activity activity,String[] photoUrls){
        this.activity = activity;
        this.photoUrls = photoUrls;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.heart_default) // resource or drawable
                .showImageOnFail(R.mipmap.heart_default) // resource or drawable
                .cacheInMemory(true) // default false
                .cacheOnDisk(true)  // default false
                .considerExifParams(true)  // default false
                .build();
    }

    @Override
    public int getCount() {
        return photoUrls != null ? photoUrls.length : 0 ;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public View createPage(ViewGroup container,int position){
        // A new page is inflated on every call; pages are not recycled.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.show_big_map_item, null);
        final PagePhotoHolder holder;
        // a freshly inflated page carries no holder yet
        if(view.getTag() == null){
            holder = new PagePhotoHolder(view);
            view.setTag(holder);
        }else{
            holder = (PagePhotoHolder) view.getTag();
        }
        Logger.info("--position--->"+position);
        // loadImage fetches the bitmap without binding it to a view, so the PhotoView is filled
        // only in onLoadingComplete. A failed load leaves the page empty, and a cancelled one
        // hides the error layout. The position must be below photoUrls.length.
        ImageLoader.getInstance().loadImage(photoUrls[position], options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                holder.photoView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                holder.errorLayout.setVisibility(View.GONE);
            }
        });




        // Each page gets its own attacher from its holder, and a tap on the photo closes the whole
        // activity rather than just the page.
        holder.attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                activity.finish();
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Runs on every page removal, not only the last.
        UiHelper.hideProgressFor(activity);
        container.removeView((View)object);
    }

    class PagePhotoHolder {
        private PhotoView photoView;
        private EmptyLayout errorLayout;
        PhotoViewAttacher attacher ;


        public PagePhotoHolder(View view){
            photoView = (PhotoView)view.findViewById(R.id.photoview);
            errorLayout = (EmptyLayout)view.findViewById(R.id.error_layout);
            attacher = new PhotoViewAttacher(photoView);

        }
    }


}
