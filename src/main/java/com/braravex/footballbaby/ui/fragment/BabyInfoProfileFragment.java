/*
 * Displays one user's profile, fetched by the uid passed in the fragment arguments, and lets the
 * host switch it between read-only and in-place editing. onCreateView binds the views, attaches
 * empty adapters and then calls getProfile. The asynchronous success callback fills the text
 * fields, the hot entry, up to four gifts and the label grid, using the gift catalog and the tag
 * dictionary cached in PersonCache. onEditEvent attaches or removes the row click handlers, whose
 * dialogs write their choices straight into the TextViews. Nothing is saved here, so edited values
 * live only in those views.
 */
package com.braravex.footballbaby.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.GiftDetailAdapter;
import com.braravex.footballbaby.ui.adapter.LabelAdapter;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.ui.widget.view.MyGridView;
import com.braravex.footballbaby.ui.widget.view.WheelView;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 只做数据展示，不做数据的保存。
 *
 */
public class BabyInfoProfileFragment extends BaseFragment{

	private ScrollView sv_baby_info_profile;
	/**
	 * Public so other code can read the current displayed values, for example the fields edited
	 * through the dialogs.
	 */
	public TextView tv_baby_i_pro_gifts,tv_baby_i_profile_birthday,tv_baby_i_profile_xingzuo,
	tv_baby_i_pro_height,tv_baby_i_pro_weight,tv_baby_i_pro_threesize,tv_baby_i_pro_design,
	tv_baby_i_profile_hot_name,tv_baby_i_profile_hot_close;
	
	private TextView tv_baby_i_pro_all;
	public TextView tv_baby_i_profile_gender;
	public ImageView iv_baby_i_profile_hot_head;
	
	private ImageView iv_baby_profile_gender,iv_baby_profile_birth,iv_baby_profile_xinzuo,
	iv_baby_profile_height,iv_baby_profile_weight,iv_baby_profile_sw;
	private LinearLayout ll_baby_i_profile_pic_tip;
	private RelativeLayout rl_baby_i_pro_gender,rl_baby_i_pro_birth,rl_baby_i_pro_xingzuo,rl_baby_i_pro_height,
	rl_baby_i_pro_weight,rl_baby_i_pro_threesize,rl_baby_i_pro_design,rl_baby_i_profile_hot;
	
	public MyGridView gv_baby_i_pro_label;
	public MyGridView gv_baby_i_pro_gift;
	public GiftDetailAdapter profileGiftAdapter;
	/**
	 * Backs the gift grid adapter. getProfile clears it and may later replace it with a view of
	 * its first four entries.
	 */
	public List<Gift> profileGifts = new ArrayList<Gift>();
	
	public LinearLayout ll_baby_i_pro_nogift;
	
	/**
	 * Filled by the profile request; stays null until the response arrives or if parsing fails.
	 */
	public User user;
	public LabelAdapter lableAdapter;
	
	/**
	 * Target user id taken from the arguments; also passed on to the hot and gift screens opened
	 * from onClick.
	 */
	private int uid=0;
	private LinearLayout linearLayout;
	private View placeHolder;
	/**
	 * After a profile load with tags, holds every selected tag name, not just the three that are
	 * shown.
	 */
	public List<String> params = new ArrayList<String>();
	/**
	 * Set only when the response has a hot entry with a non-empty nickname.
	 */
	public User.Hot hot = null;
	
	/**
	 * Last value picked on each wheel of the three-size dialog. As fields they keep earlier picks
	 * across later openings of the dialog.
	 */
	String str1 = null,str2 = null,str3 = null,str4 = null;
	
	/**
	 * Runs before the view exists; reads "uid", which getInt turns into 0 when the key is absent.
	 */
	@Override
	protected void onInitParams(Bundle args) {
		super.onInitParams(args);
		
		uid = args.getInt("uid");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		super.onCreateView(inflater, container, bundle);
		View rootView = inflater.inflate(R.layout.baby_info_profile_fragment, container,false);
		initView(rootView);
		
		// Keeps the label grid from taking focus. Inside a ScrollView a focused child can scroll
		// the page down to itself.
		gv_baby_i_pro_label.setFocusable(false);
		
		// Must follow initView, because initData uses gv_baby_i_pro_label and the request callback
		// writes into the bound views.
		initData();
		
		sv_baby_info_profile.smoothScrollTo(0,0);
		
		return rootView;
	}


	/**
	 * Only the hot row and the "all gifts" text get a click listener here. The editable rows get
	 * theirs later from clickableRL(true).
	 */
	@Override
	public void initView(View view) {
		super.initView(view);
		
		sv_baby_info_profile = (ScrollView) view.findViewById(R.id.sv_baby_info_profile);
		
		tv_baby_i_pro_gifts = (TextView) view.findViewById(R.id.tv_baby_i_pro_gifts);
		ll_baby_i_profile_pic_tip = (LinearLayout) view.findViewById(R.id.ll_baby_i_profile_pic_tip);
		tv_baby_i_profile_hot_name = (TextView) view.findViewById(R.id.tv_baby_i_profile_hot_name);
		tv_baby_i_profile_hot_close = (TextView) view.findViewById(R.id.tv_baby_i_profile_hot_close);
		iv_baby_i_profile_hot_head = (ImageView) view.findViewById(R.id.iv_baby_i_profile_hot_head);
		rl_baby_i_pro_birth = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_birth);
		rl_baby_i_pro_xingzuo = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_xingzuo);
		rl_baby_i_pro_height = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_height);
		rl_baby_i_pro_weight = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_weight);
		rl_baby_i_pro_threesize = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_threesize);
		rl_baby_i_profile_hot = (RelativeLayout) view.findViewById(R.id.rl_baby_i_profile_hot);
		rl_baby_i_profile_hot.setOnClickListener(this);
		
		tv_baby_i_profile_birthday = (TextView) view.findViewById(R.id.tv_baby_i_profile_birthday);
		tv_baby_i_profile_xingzuo = (TextView) view.findViewById(R.id.tv_baby_i_profile_xingzuo);
		tv_baby_i_pro_height = (TextView) view.findViewById(R.id.tv_baby_i_pro_height);
		tv_baby_i_pro_weight = (TextView) view.findViewById(R.id.tv_baby_i_pro_weight);
		tv_baby_i_pro_threesize = (TextView) view.findViewById(R.id.tv_baby_i_pro_threesize);
		
		rl_baby_i_pro_design = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_design);
		rl_baby_i_pro_gender = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_gender);
		tv_baby_i_profile_gender = (TextView) view.findViewById(R.id.tv_baby_i_profile_gender);
		
		
		iv_baby_profile_gender = (ImageView) view.findViewById(R.id.iv_baby_profile_gender);
		iv_baby_profile_birth = (ImageView) view.findViewById(R.id.iv_baby_profile_birth);
		iv_baby_profile_xinzuo = (ImageView) view.findViewById(R.id.iv_baby_profile_xinzuo);
		iv_baby_profile_height = (ImageView) view.findViewById(R.id.iv_baby_profile_height);
		iv_baby_profile_weight = (ImageView) view.findViewById(R.id.iv_baby_profile_weight);
		iv_baby_profile_sw = (ImageView) view.findViewById(R.id.iv_baby_profile_sw);
		
		gv_baby_i_pro_label= (MyGridView) view.findViewById(R.id.gv_baby_i_pro_label);
		
		gv_baby_i_pro_gift = (MyGridView) view.findViewById(R.id.gv_baby_i_pro_gift);
		// The adapter is built over profileGifts, but getProfile passes new contents to it through
		// setGifts.
		profileGiftAdapter = new GiftDetailAdapter(getActivity(), profileGifts,1);
		gv_baby_i_pro_gift.setAdapter(profileGiftAdapter);
		
		ll_baby_i_pro_nogift = (LinearLayout) view.findViewById(R.id.ll_baby_i_pro_nogift);
		tv_baby_i_pro_all = (TextView) view.findViewById(R.id.tv_baby_i_pro_all);
		tv_baby_i_pro_all.setOnClickListener(this);
	}

	/**
	 * Starts with an empty label adapter so the grid is valid before the network reply arrives,
	 * then starts the request.
	 */
	@Override
	public void initData() {
		super.initData();
		
		lableAdapter = new LabelAdapter(getActivity(), new ArrayList<String>(), null);
		gv_baby_i_pro_label.setAdapter(lableAdapter);
		
		getProfile(uid);
	}

	@Override
	protected void lazyLoad() {
		//什么也不用干
	}

	public void onEvent(String event) {
	}

	/**
	 * "edit" opens the rows for editing and "confirm" closes them. Null or any other string leaves
	 * the current state as it is.
	 */
	public void onEditEvent(String event) {
		
		if (event!=null&&event.equals("edit")) {
			clickableRL(true);
		}else if (event!=null&&event.equals("confirm")) {
			clickableRL(false);
		}
	}

	/**
	 * Toggles three things together: the click listeners on the seven editable rows, the
	 * visibility of the six row icons, and whether labels can be checked. Removing a listener with
	 * null makes the rows inert again in read mode. The icons use INVISIBLE, not GONE, so the row
	 * layout keeps its space.
	 */
	private void clickableRL(boolean edit) {
		if (edit) {
			rl_baby_i_pro_birth.setOnClickListener(this);
			rl_baby_i_pro_xingzuo.setOnClickListener(this);
			rl_baby_i_pro_height.setOnClickListener(this);
			rl_baby_i_pro_weight.setOnClickListener(this);
			rl_baby_i_pro_threesize.setOnClickListener(this);
			rl_baby_i_pro_design.setOnClickListener(this);
			rl_baby_i_pro_gender.setOnClickListener(this);
			
			iv_baby_profile_gender.setVisibility(View.VISIBLE);
			iv_baby_profile_birth.setVisibility(View.VISIBLE);
			iv_baby_profile_xinzuo.setVisibility(View.VISIBLE);
			iv_baby_profile_height.setVisibility(View.VISIBLE);
			iv_baby_profile_weight.setVisibility(View.VISIBLE);
			iv_baby_profile_sw.setVisibility(View.VISIBLE);
			
			lableAdapter.checkable = true;
		}else {
			lableAdapter.checkable = false;
			
			rl_baby_i_pro_birth.setOnClickListener(null);
			rl_baby_i_pro_xingzuo.setOnClickListener(null);
			rl_baby_i_pro_height.setOnClickListener(null);
			rl_baby_i_pro_weight.setOnClickListener(null);
			rl_baby_i_pro_threesize.setOnClickListener(null);
			rl_baby_i_pro_design.setOnClickListener(null);
			rl_baby_i_pro_gender.setOnClickListener(null);
			
			iv_baby_profile_birth.setVisibility(View.INVISIBLE);
			iv_baby_profile_xinzuo.setVisibility(View.INVISIBLE);
			iv_baby_profile_height.setVisibility(View.INVISIBLE);
			iv_baby_profile_weight.setVisibility(View.INVISIBLE);
			iv_baby_profile_sw.setVisibility(View.INVISIBLE);
			iv_baby_profile_gender.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Posts destID to the base info URL. The callback fills the whole profile and shows a toast on
	 * an empty body or on a request failure.
	 */
	private void getProfile(final int uid) {

		HttpTask task = new HttpTask(getActivity(), AppConfig.BASE_INFO_URL);
		RequestParams params = new RequestParams();
		params.put("destID", uid);

		task.execute(params, false, new HttpCallback() {

			@Override
			public void success(String result) {
				try {
					// Any exception while parsing or filling the views is caught by the outer
					// catch and only printed, so the views keep whatever they showed before.
					user = JsonParser.parseObject(result, User.class);

					if (user != null) {
						
						// The hot row is shown only with a non-empty nickname; the head image
						// loads only when its URL is non-empty too.
						if (user.getHot()!=null&&StringUtils.isNotEmpty(user.getHot().nickname)) {
							hot = user.getHot();
							rl_baby_i_profile_hot.setVisibility(View.VISIBLE);
							tv_baby_i_profile_hot_name.setText(user.getHot().nickname);
							tv_baby_i_profile_hot_close.setText("亲密度:"+user.getHot().hotNum);
							String head = user.getHot().head;
							if (StringUtils.isNotEmpty(head)) {
								ImageLoader.getInstance().displayImage(head, iv_baby_i_profile_hot_head, options);
							}
						}else {
							rl_baby_i_profile_hot.setVisibility(View.GONE);
						}
						
						// Gender code 1 shows 男 and 2 shows 女; any other code shows an empty text.
						String gender = "";
						if (user.gender == 1) {
							gender = "男";
						} else if (user.gender == 2) {
							gender = "女";
						}
						tv_baby_i_profile_gender.setText(gender);

						// A zero height or weight is read as unknown and shows 不详, for example
						// weight 0 shows 不详 and weight 48 shows "48kg".
						if (user.height != 0) {
							tv_baby_i_pro_height.setText(user.height + "cm");
						} else {
							tv_baby_i_pro_height.setText("不详");
						}
						
						if (user.weight != 0) {
							tv_baby_i_pro_weight.setText(user.weight + "kg");
						} else {
							tv_baby_i_pro_weight.setText("不详");
						}
						
						if (StringUtils.isNotEmpty(user.threeSizes))
							tv_baby_i_pro_threesize.setText(user.threeSizes);
						else
							tv_baby_i_pro_threesize.setText("不详");
						
						if (StringUtils.isNotEmpty(user.birthday)) 
							tv_baby_i_profile_birthday.setText(user.birthday);
						else
							tv_baby_i_profile_birthday.setText("不详");
						
						if (StringUtils.isNotEmpty(user.constellation))
							tv_baby_i_profile_xingzuo.setText(user.constellation);
						else
							tv_baby_i_profile_xingzuo.setText("不详");

						// Each entry of gs is a gift id. The ids are resolved against the gift
						// catalog cached in PersonCache, not sent with the profile.
						String gs[] = user.getGift();
						if (gs != null && gs.length > 0) {
							profileGifts.clear();
							tv_baby_i_pro_gifts.setText("礼物("+user.giftNum+")");
							ll_baby_i_pro_nogift.setVisibility(View.GONE);
							gv_baby_i_pro_gift.setVisibility(View.VISIBLE);
							
							// A catalog that fails to parse, or a non-numeric id that makes
							// parseInt throw, is caught below. The grid then stays empty after the
							// clear above.
							String gsj = PersonCache.getUserGifts();
							try {
								List<Gift> gifts = JsonParser.parseList(gsj, Gift.class);
								
								// For each received id the first catalog gift with that id is
								// added. Ids missing from the catalog are skipped, and a repeated
								// id adds the same gift again.
								for (int i = 0; i < gs.length; i++) {
									for (int j = 0; j < gifts.size(); j++) {
										Gift gift = gifts.get(j);
										
										if (Integer.parseInt(gs[i]) == gift.getId()) { // 收到的礼物
											profileGifts.add(gift);
											break;
										}
									}
								}
								Logger.info("---profileGifts--->"+profileGifts.size());
								// Caps the preview at four gifts. subList returns a view of the
								// list, and the field now points at that view.
								if (profileGifts!=null&&profileGifts.size()>4) {
									profileGifts=profileGifts.subList(0, 4);
								}
								profileGiftAdapter.setGifts(profileGifts);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							// With no gifts the placeholder is shown and the grid and the "all"
							// link are hidden.
							ll_baby_i_pro_nogift.setVisibility(View.VISIBLE);
							gv_baby_i_pro_gift.setVisibility(View.GONE);
							tv_baby_i_pro_all.setVisibility(View.GONE);
						}
						
						// Tags arrive as keys joined by "|", for example "3|7" gives keys "3" and
						// "7". They are turned into names through the tag dictionary cached in
						// PersonCache.
						if (StringUtils.isNotEmpty(user.tag) && user.tag.split("\\|").length>0) {
							String ts[] = user.tag.split("\\|");

							String list = PersonCache.getUserTag();
							
							Map<String, String> tags = JsonParser.parseMap(list);

							//已选标签
							List<String> values = UiHelper.getValuesByKeys(tags, ts);
							// The full list of selected names is stored before it is cut down for
							// display.
							BabyInfoProfileFragment.this.params = values;
							
							//所有标签
							List<String> headers = UiHelper.extractMapItems(tags, false);
							Logger.info("--------->"+values.size()+"--->"+headers.size());
							
							// Only the first three selected names are passed to the adapter as the
							// checked labels.
							if (values!=null&&values.size()>3) {
								values = values.subList(0, 3);
							}
							lableAdapter.updateLabels(headers, values, true);
						}else {
							// 仅展示所有标签
							List<String> headers = UiHelper.extractMapItems(JsonParser.parseMap(PersonCache.getUserTag()), false);
							// Without tags the grid shows every dictionary entry, with nothing
							// selected.
							lableAdapter.updateLabels(headers, null, true);
						}

					} else {
						UiHelper.showToast(getActivity(), "返回数据为空");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError err) {
				// Shows the error's message as a toast; the views keep their previous contents.
				UiHelper.showToast(getActivity(), err.getErrorMessage());
			}
		});
	}
	
	/**
	 * The rows from gender to three sizes only reach here in edit mode. Each choice is written
	 * directly into its TextView, where later code can read it back.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_baby_i_profile_hot:
			ActivityLauncher.openBabyHot(getActivity(), uid);
			break;
		case R.id.tv_baby_i_pro_all:
			// Opens the gift list for this user; the third argument evaluates to 0.
			ActivityLauncher.openProfileGift(getActivity(), uid,0*100);
			break;
		case R.id.rl_baby_i_pro_gender:
			String [] gender = new String []{"男","女"};
			UiHelper.showSingleChoice(getActivity(), "性别",
				gender, tv_baby_i_profile_gender);
			break;
		case R.id.rl_baby_i_pro_birth:
			// Receives both the birthday view and the constellation view.
			UiHelper.pickDateInto(getActivity(), tv_baby_i_profile_birthday, null,
				tv_baby_i_profile_xingzuo);
			break;
		case R.id.rl_baby_i_pro_xingzuo:
			UiHelper.showSingleChoice(getActivity(), "请选择星座",
					AppConfig.getStringArray(getActivity(),R.array.constellation), tv_baby_i_profile_xingzuo);
			break;
		case R.id.rl_baby_i_pro_height:
			// 调用方法获取要设置的数据  
	        String[] arrayOfString = UiHelper.buildUnitRange(140, 220, "cm");
	        // The bounds passed are 140 to 220 with a "cm" suffix; for weight below they are 35 to
	        // 100 with "kg".
	        UiHelper.showSingleChoice(getActivity(), "请选择一个身高", arrayOfString, tv_baby_i_pro_height);
			break;
		case R.id.rl_baby_i_pro_weight:
			String[] arrayOfString1 = UiHelper.buildUnitRange(35, 100, "kg");
	        UiHelper.showSingleChoice(getActivity(), "请选择体重", arrayOfString1, tv_baby_i_pro_weight);
			break;
		case R.id.rl_baby_i_pro_threesize:
			// Passes the current three-size text so the dialog's wheels can open at that value.
			alertThreeSize(tv_baby_i_pro_threesize);
			break;
		default:
			break;
		}
	}
	 
	
	/**
	 * Builds a four-wheel dialog: bust number (wv1), cup letter (wv), and two more numbers (wv3,
	 * wv4). On confirm it writes str1+str2+"-"+str3+"-"+str4 into the three-size TextView. The
	 * start positions come from getArrayInt, which returns four indices or an empty list.
	 */
	private void alertThreeSize(final TextView tv) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.baby_wheel_view_dialog, null);

		// Parses the current text, such as "85B-60-88", into wheel indices. "不详" gives an empty
		// list, so every wheel starts at index 3.
		final List<Integer> lists = getArrayInt(tv.getText().toString());
		
		final WheelView wv1 = (WheelView) view.findViewById(R.id.wheel_view_wv1);
		wv1.setOffset(2);
		wv1.setItems(UiHelper.buildIntRange(50, 150));
		wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener()
		{
		    public void onSelected(int selectedIndex, String item)
		    {
		        str1 = item;
		    }
		});
		// Index 1 holds the bust number because getArray moves the letter to the front; index 0
		// goes to the letter wheel below.
		if (lists.size()>=3) {
			wv1.setSeletion(lists.get(1));
		}else {
			wv1.setSeletion(3);
		}
		
		final WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(UiHelper.getLetterOptions());
		
		if (lists.size()>=3) {
			wv.setSeletion(lists.get(0));
		}else {
			wv.setSeletion(3);
		}
		
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener()
		{
		    public void onSelected(int selectedIndex, String item)
		    {
		        str2 = item;
		    }
		});
		
		final WheelView wv3 = (WheelView) view.findViewById(R.id.wheel_view_wv3);
		wv3.setOffset(2);
		wv3.setItems(UiHelper.buildIntRange(50, 150));
		
		wv3.setOnWheelViewListener(new WheelView.OnWheelViewListener()
		{
		    public void onSelected(int selectedIndex, String item)
		    {
		    	str3 = item;
		    }
		});
		if (lists.size()>=3) {
			wv3.setSeletion(lists.get(2));
		}else {
			wv3.setSeletion(3);
		}
		
		final WheelView wv4 = (WheelView) view.findViewById(R.id.wheel_view_wv4);
		wv4.setOffset(2);
		wv4.setItems(UiHelper.buildIntRange(50, 150));
		
		wv4.setOnWheelViewListener(new WheelView.OnWheelViewListener()
		{
		    public void onSelected(int selectedIndex, String item)
		    {
		    	str4 = item;
		    }
		});
		if (lists.size()>=3) {
			wv4.setSeletion(lists.get(3));
		}else {
			wv4.setSeletion(3);
		}

		AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
		bld.setTitle("提示");
		bld.setView(view);
		bld.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// A wheel that was never moved, in this or an earlier opening, leaves its field
				// null. It then falls back to "53", "D", "53" and "53".
				if (str1==null) str1 = "53";
				if (str2==null) str2 = "D";
				if (str3==null) str3 = "53";
				if (str4==null) str4 = "53";
				
				// Writes the text back in the same "85B-60-88" shape that getArray parses, so the
				// next opening can read it.
				tv_baby_i_pro_threesize.setText(str1+str2+"-"+str3+"-"+str4);

				dialog.dismiss();
			}
		});// 确定按钮点击事件
		bld.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		bld.create().show();
	}
	
	/**
	 * Reorders "85B-60-88" into the parts [B, 85, 60, 88] by taking the last character of the
	 * first segment as the letter. Text with fewer than three dash-separated parts leaves the
	 * buffer empty, so the result is [""], of length 1.
	 */
	private String[] getArray(String str){
		StringBuffer buffer = new StringBuffer();
		Logger.info("----str---->"+str);
		if (StringUtils.isNotEmpty(str)) {
			String ary [] = str.split("-");
			
			// A first segment that is empty here would make substring throw, since it would use
			// index -1.
			if (ary.length>=3) {
				String str1 = ary[0];
				buffer.append(str1.substring(str1.length()-1, str1.length()));
				Logger.info("----getArray---->"+str1.substring(str1.length()-1, str1.length()));
				buffer.append("-");
				buffer.append(str1.substring(0, str1.length()-1));
				Logger.info("----getArray---->"+str1.substring(0, str1.length()-1));
				buffer.append("-");
				buffer.append(ary[1]);
				buffer.append("-");
				buffer.append(ary[2]);
			}
		}
		String str1 = buffer.toString();
		return str1.split("-");
	}
	
	/**
	 * Only a four-part result from getArray produces indices: the letter's position in the letter
	 * options, then each number's position in the 50 to 150 range. indexOf gives -1 for a value it
	 * cannot find. Any other length returns an empty list.
	 */
	private List<Integer> getArrayInt(String str) {
		List<Integer> lists = new ArrayList<Integer>();
		
		String str1[] = getArray(str);
		for (int i = 0; i < str1.length; i++) {
			Logger.info("---str[]---->"+str1[i]);
		}
		Logger.info("----lenght--->"+str1.length);
        if (str1.length==4) {
        	
        	lists.add(UiHelper.getLetterOptions().indexOf(str1[0]));
        	
        	List<String>values53 = UiHelper.buildIntRange(50, 150);
        	
        	lists.add(values53.indexOf(str1[1]));
        	lists.add(values53.indexOf(str1[2]));
        	lists.add(values53.indexOf(str1[3]));
		}
        for (int i = 0; i < lists.size(); i++) {
        	Logger.info("----size1--->" + lists.get(i));
        }
		
		return lists;
	}
	
	/**
	 * Returns the index of the first element equal to str, or 0 when none matches. A null str
	 * throws when equals is called.
	 */
	private int findListStr(List<String> lists,String str){
		for (int i = 0; i < lists.size(); i++) {
        	if (str.equals(lists.get(i))) {
				return i;
			}
        }
        return 0;
	}

}
