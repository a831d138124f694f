/*
 * Pages through an array of image URIs, showing one zoomable PhotoView per page. Page views are
 * recycled through a ViewHolder kept in the view tag. Each bind tags the PhotoView with its URI
 * and starts an asynchronous load with shared cache options. The listener toggles a loading layout
 * and sets the bitmap only if the tag still matches. Tapping the photo finishes the hosting
 * Activity.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.photoview.PhotoView;
import com.braravex.footballbaby.ui.widget.photoview.PhotoViewAttacher;
import com.braravex.footballbaby.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ShowBigMapAdapter extends RecyclingPagerAdapter{

    private LayoutInflater inflater;
    private String[] images = new String[0];
    public DisplayImageOptions options;//图片配置对象
    private Activity ac;

	public ShowBigMapAdapter(String[] images, Activity ac) {
		super();
		this.images = images;
		this.inflater = LayoutInflater.from(ac);
		this.ac = ac;
		// Built once per adapter and reused for every page, so bitmaps are cached in memory and on
		// disk across swipes; loading, empty and failed states all name the same default image.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.baby_default)
				.showImageForEmptyUri(R.mipmap.baby_default)
				.showImageOnFail(R.mipmap.baby_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		Logger.i("---arr--->"+this.images.length);
	}

	@Override
	public int getCount() {
		 // A null array yields an empty pager here rather than an exception.
		 return images != null ? images.length : 0;
	}

	@Override
	public View getView(int position,  View view, ViewGroup container) {
		 ViewHolder vh;
		   // A PhotoViewAttacher is created only when a view is inflated; recycled views keep
		   // theirs.
		   if (view == null) {
		      view = LayoutInflater.from(container.getContext()).inflate(R.layout.show_big_map_item, null);
		      vh = new ViewHolder(view);
		      view.setTag(vh);
		   } else {
		      vh = (ViewHolder) view.getTag();
		   }
		   Logger.i("--position--->"+position);
		 final ViewHolder holder = (ViewHolder) view.getTag();
		 //加载图片 (a late bitmap only lands while the view still shows its page)
		 holder.photoview.setTag(images[position]);
		 // loadImage hands the bitmap only to the listener, not to any view, so the listener must
		 // place it, and the view may be rebound to another page before that happens.
		 ImageLoader.getInstance().loadImage(images[position], options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.emptyLayout.setVisibility(View.VISIBLE);				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				holder.emptyLayout.setVisibility(View.GONE);						
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				holder.emptyLayout.setVisibility(View.GONE);
				// Example: a view bound to page 0 is recycled for page 3 before page 0's load
				// ends; the tag now holds page 3's URI, so page 0's bitmap is dropped.
				if (imageUri.equals(holder.photoview.getTag())) {
					holder.photoview.setImageBitmap(loadedImage);
				}
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				holder.emptyLayout.setVisibility(View.GONE);									
			}
		});
	   
		 // Set again on every bind, replacing the previous listener on the same attacher.
		 vh.attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View photoView, float x, float y) {
				ac.finish();
			}
		});
		 
	   return view;
	}
	class ViewHolder {

        private PhotoView photoview;
        private EmptyLayout emptyLayout;
        PhotoViewAttacher attacher;
        public ViewHolder(View view) {
        	photoview = (PhotoView) view.findViewById(R.id.photoview);
        	emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        	attacher = new PhotoViewAttacher(photoview);
        }

    }
}
