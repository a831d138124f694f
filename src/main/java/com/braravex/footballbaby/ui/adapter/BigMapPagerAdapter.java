/*
 * Shows one zoomable image per URL in a pager, built on BasePagerAdapter's view recycling.
 * createView inflates a new page or reuses a scrap page. It then asks the shared ImageLoader for
 * that page's URL and puts the bitmap on the page when it arrives. A tag on each PhotoView holds
 * the URL the page currently expects, so a recycled page ignores bitmaps for a page it no longer
 * shows. Tapping any photo finishes the hosting activity.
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

public class BigMapPagerAdapter extends BasePagerAdapter {

	private String[] imageUrls = new String[] {};
	private LayoutInflater inflater;
	public DisplayImageOptions displayOptions;
	private Activity activity;
	

	public BigMapPagerAdapter(String[] arr, Activity activity) {
		this.imageUrls = arr;
		inflater = LayoutInflater.from(activity);
		this.activity=activity;
		// Loading, empty URI and failure all show the same placeholder resource. Results are
		// cached in memory and on disk, and EXIF orientation is applied.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.heart_default)
		.showImageForEmptyUri(R.mipmap.heart_default)
		.showImageOnFail(R.mipmap.heart_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		Logger.info("---arr--->"+imageUrls.length);
		
	}

	@Override
	public int getCount() {
		// A null URL array gives zero pages.
		return imageUrls != null ? imageUrls.length : 0;
	}

	@Override
	public View createView(int position, View view, ViewGroup container) {
		PhotoViewHolder holder;
		// A null view means BasePagerAdapter had no scrap view of type 0, so a fresh page is
		// inflated and its holder stored as the tag. A recycled view already carries its holder.
		if (view==null) {
			view=LayoutInflater.from(container.getContext()).inflate(R.layout.show_big_map_item, null);
			holder=new PhotoViewHolder(view);
			view.setTag(holder);
		}else {
			holder=(PhotoViewHolder) view.getTag();
		}
		
		Logger.info("--position--->"+position);
		
		// Read again as a final local so the anonymous listener below can capture it.
		final PhotoViewHolder viewHolder=(PhotoViewHolder) view.getTag();
		
		// loadImage is not bound to a view, so the bitmap only reaches the PhotoView through
		// onLoadingComplete, and only while the view still shows the page that asked for it.
		viewHolder.photoView.setTag(imageUrls[position]);
		ImageLoader.getInstance().loadImage(imageUrls[position], displayOptions,
				new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The EmptyLayout is visible only while a load is in flight. Failure, completion
				// and cancellation all hide it again.
				viewHolder.errorLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				viewHolder.errorLayout.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				viewHolder.errorLayout.setVisibility(View.GONE);
				if (imageUri.equals(viewHolder.photoView.getTag())) {
					viewHolder.photoView.setImageBitmap(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				viewHolder.errorLayout.setVisibility(View.GONE);
			}
		});
		
		// Set again on every bind, so a reused page's listener is replaced, not stacked.
		holder.attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				activity.finish();
			}
		});
		
		return view;
	}

	class PhotoViewHolder {
		private PhotoView photoView;
		private EmptyLayout errorLayout;
		PhotoViewAttacher attacher;

		public PhotoViewHolder(View view) {
			this.photoView = (PhotoView) view.findViewById(R.id.photoview);
			this.errorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
			this.attacher = new PhotoViewAttacher(photoView);
		}
	}
}
