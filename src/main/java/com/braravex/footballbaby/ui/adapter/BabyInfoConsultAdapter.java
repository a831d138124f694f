/*
 * Adapter that lists UserConsult posts with their title, a readable creation time and up to two
 * thumbnails. The delete icon shows only when the uid given to the constructor equals the
 * logged-in user's id. Tapping it asks for confirmation and then posts the item's id to the delete
 * endpoint. On success the item is removed from the adapter's own list and the list is redrawn.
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
import com.braravex.footballbaby.http.DataTaskListener;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTask;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.bean.UserConsult;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.PersonSharePreference;
import com.braravex.footballbaby.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BabyInfoConsultAdapter extends BaseAdapter{
	private List<UserConsult> list;
	private LayoutInflater inflater;
	private Activity ac;
	/**
	 * Owner of the listed posts, compared with the logged-in id to decide whether rows can be
	 * deleted.
	 */
	private int uid;
	public DisplayImageOptions options;
	public BabyInfoConsultAdapter(List<UserConsult> list, Activity ac,int uid) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(ac);
		this.ac=ac;
		this.uid=uid;
		// A loading, empty or failed image falls back to the default picture, and each loaded
		// image is cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.baby_default)
		.showImageForEmptyUri(R.mipmap.baby_default)
		.showImageOnFail(R.mipmap.baby_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		}
	public void setList(List<UserConsult> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.baby_info_consult_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserConsult consult = list.get(position);
		// Visibility is set in both branches so a reused row does not keep the delete icon from a
		// different state.
		if(uid==PersonSharePreference.getUserLogInId()){
			holder.iv_baby_i_consult_delete.setVisibility(View.VISIBLE);
		}else{
			holder.iv_baby_i_consult_delete.setVisibility(View.GONE);
		}
		holder.title.setText(consult.title);
		holder.tv_baby_consult_time.setText(StringUtils.friendly_time_consult(consult.create_time));
		// Counts the photos, with zero when there are none; counts above two are clamped, e.g.
		// five photos show only the first two.
		int count = consult.getPhoto() != null ? consult.getPhoto().length : 0;
		if (consult.getPhoto() != null&&count>0) {
			if(count>2){
				count=2;
			}
			switch (count) {
			case 1:
				holder.image1.setVisibility(View.VISIBLE);
				// Hidden with INVISIBLE rather than GONE, so the slot keeps its space in the
				// layout.
				holder.image2.setVisibility(View.INVISIBLE);
				ImageLoader.getInstance().displayImage(consult.getPhoto()[0],
						holder.image1,options);
				break;
			case 2:
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(consult.getPhoto()[0],
						holder.image1,options);
				ImageLoader.getInstance().displayImage(consult.getPhoto()[1],
						holder.image2,options);
				break;
			default:
				holder.image1.setVisibility(View.INVISIBLE);
				holder.image2.setVisibility(View.INVISIBLE);
				break;
			}

		} else {
			// A reused row must not keep another post's thumbnails.
			holder.image1.setVisibility(View.INVISIBLE);
			holder.image2.setVisibility(View.INVISIBLE);
		}
		// The listener is replaced on every bind, so a reused row deletes its current post and not
		// the one it showed before.
		holder.iv_baby_i_consult_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiHelper.showConfirmWithCancel("温馨提示", "确定删除此条资讯吗?", ac, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                           // Closes the dialog first, then starts the request, so the result toast
                           // shows over the list.
                           dialog.dismiss();
                           deleteConsult(consult);
                    }
                });
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		ImageView image1;
		ImageView image2;
		TextView tv_baby_consult_time;
		ImageView iv_baby_i_consult_delete;

		public ViewHolder(View v) {
			this.title = (TextView) v.findViewById(R.id.tv_baby_info_consult_title);
			this.image1 = (ImageView) v.findViewById(R.id.iv_baby_info_consult_image1);
			this.image2 = (ImageView) v.findViewById(R.id.iv_baby_info_consult_image2);
			this.tv_baby_consult_time = (TextView) v.findViewById(R.id.tv_baby_consult_time);
			this.iv_baby_i_consult_delete = (ImageView) v.findViewById(R.id.iv_baby_i_consult_delete);
		}

	}
	
	/**
	 * Sends the post's id by POST to the delete endpoint; on success the toast shows and the row
	 * is removed, on failure the error message is shown and the list stays as it was.
	 */
	private void deleteConsult(final UserConsult consult){
		VolleyTask delTask = new VolleyTask(ac, "http://api.example/?c=information&a=delInformation");
		RequestParams params = new RequestParams();
		params.put("id", consult.id);
		delTask.initPOST(params, false, new DataTaskListener() {
            @Override
            public void success(String content) {
            	   UiHelper.showToast(ac, "删除成功");
            	   // Removes the captured object from the list the adapter holds, then setList
            	   // with that same list only triggers the redraw.
            	   list.remove(consult);
            	   setList(list);
            }
            @Override
            public void fail(VolleyTaskError errorMessage) {
            	   UiHelper.showToast(ac, errorMessage.getMessage());
            }
     });
	}
}
