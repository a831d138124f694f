/*
 * Shows and edits one user's profile: birthday, constellation, height, weight, three sizes,
 * specialty labels, gender and nickname. When the view is created, initView binds the rows and
 * initData requests the profile for the uid from the arguments, filling each label or the
 * placeholder 不详. Tapping a row opens a picker dialog whose choice goes to updateInfo. updateInfo
 * sends that one field to the update endpoint and rewrites the row's label only after the server
 * reports success. onEditEvent switches the rows between editable and read-only, and some dialogs
 * parse the currently shown text back to preselect their choices.
 */
package com.braravex.footballbaby.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.activity.UpdateNameActivity;
import com.braravex.footballbaby.ui.adapter.LabelAdapter;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.ui.widget.view.MyGridView;
import com.braravex.footballbaby.ui.widget.view.WheelView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for the rows; onClick dispatches on the view id.
 */
public class BabyInfoUpdateFragment extends BaseFragment {
	/**
	 * Value labels for each row. getProfile fills them from the server, updateInfo overwrites one
	 * after a successful save, and the birthday, three-size and specialty handlers read their
	 * current text back to seed their dialogs.
	 */
	public TextView tv_baby_i_profile_birthday,//生日
					tv_baby_i_profile_xingzuo,//星座
					tv_baby_i_pro_height,//身高
                	tv_baby_i_pro_weight,//体重
					tv_baby_i_pro_threesize,//3围
					tv_baby_i_pro_design,//特长
					tv_baby_i_profile_gender;//性别
	
	/**
	 * Tappable rows. initView registers this fragment as listener on all eight, while clickableRL
	 * adds or removes it on every row except the nickname row.
	 */
	private RelativeLayout rl_baby_i_pro_birth,rl_baby_i_pro_xingzuo,rl_baby_i_pro_height,rl_baby_i_pro_weight,
						    rl_baby_i_pro_threesize,rl_baby_i_pro_design,rl_baby_i_pro_gender,rl_baby_i_pro_name;

	/**
	 * Indicator images that clickableRL shows in edit mode and hides in read-only mode; INVISIBLE
	 * keeps their layout space.
	 */
	private ImageView iv_baby_profile_birth,iv_baby_profile_xinzuo,iv_baby_profile_height,iv_baby_profile_weight,iv_baby_profile_sw,iv_baby_profile_gender;
	private TextView tv_baby_i_profile_name;

	public MyGridView gv_baby_i_pro_label;
	
	/**
	 * Created empty in initData; clickableRL toggles its checkable flag together with the edit
	 * mode.
	 */
	public LabelAdapter lableAdapter;
	private ScrollView sv_baby_info_profile;
	
	public List<String> params;
	
	/**
	 * Id of the profile owner, read from the arguments in onInitParams and sent as destID when
	 * loading.
	 */
	private int uid =0;
	/**
	 * Set from the profile response only when its hot object has a non-empty nickname; otherwise
	 * it stays null.
	 */
	private User.Hot hot=null;

	private View placeHolder;
	private LinearLayout linearLayout;
	
	/**
	 * Guards the birthday save. It is set before updateInfo(2, ...) and cleared when that request
	 * succeeds or when any update fails, so repeated taps on the date dialog's confirm button send
	 * at most one pending request.
	 */
	private boolean flag = false;

	@Override
	protected void onInitParams(Bundle bundle) {
		super.onInitParams(bundle);
		// Bundle.getInt returns 0 when the key is missing, so uid then stays 0.
		uid = bundle.getInt("uid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.baby_info_update_fragment, container, false);
		// initView must run before initData, because initData attaches the adapter to the grid and
		// getProfile later writes into the text views looked up here.
		initView(root);
		gv_baby_i_pro_label.setFocusable(false);
		initData();
		// Returns the scroll view to the top once the content is set up.
		sv_baby_info_profile.smoothScrollTo(0, 0);
		return root;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		sv_baby_info_profile = (ScrollView) view.findViewById(R.id.sv_baby_info_profile);
		
		rl_baby_i_pro_birth = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_birth);
		rl_baby_i_pro_xingzuo = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_xingzuo); 
		rl_baby_i_pro_height =  (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_height);
		rl_baby_i_pro_weight =  (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_weight);
		rl_baby_i_pro_threesize = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_threesize);
		rl_baby_i_pro_name  = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_name);
		
		
		tv_baby_i_profile_birthday  = (TextView) view.findViewById(R.id.tv_baby_i_profile_birthday);
		tv_baby_i_profile_xingzuo = (TextView) view.findViewById(R.id.tv_baby_i_profile_xingzuo);
		tv_baby_i_pro_height = (TextView) view.findViewById(R.id.tv_baby_i_pro_height);
		tv_baby_i_pro_weight = (TextView) view.findViewById(R.id.tv_baby_i_pro_weight);
		tv_baby_i_pro_threesize = (TextView) view.findViewById(R.id.tv_baby_i_pro_threesize);
		tv_baby_i_pro_design  = (TextView) view.findViewById(R.id.tv_baby_i_pro_design);
		rl_baby_i_pro_design = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_design);
		
		rl_baby_i_pro_gender = (RelativeLayout) view.findViewById(R.id.rl_baby_i_pro_gender);
		tv_baby_i_profile_gender = (TextView)  view.findViewById(R.id.tv_baby_i_profile_gender);
		
		
		iv_baby_profile_gender = (ImageView) view.findViewById(R.id.iv_baby_profile_gender);
		iv_baby_profile_birth = (ImageView) view.findViewById(R.id.iv_baby_profile_birth);
		iv_baby_profile_xinzuo = (ImageView) view.findViewById(R.id.iv_baby_profile_xinzuo);
		iv_baby_profile_height = (ImageView) view.findViewById(R.id.iv_baby_profile_height);
		iv_baby_profile_weight = (ImageView) view.findViewById(R.id.iv_baby_profile_weight);
		iv_baby_profile_sw = (ImageView) view.findViewById(R.id.iv_baby_profile_sw);
		tv_baby_i_profile_name = (TextView) view.findViewById(R.id.tv_baby_i_profile_name);
		gv_baby_i_pro_label  = (MyGridView) view.findViewById(R.id.gv_baby_i_pro_label);
		
		// Every row starts clickable, so the screen is editable until onEditEvent receives
		// "confirm".
		rl_baby_i_pro_birth.setOnClickListener(this);
		rl_baby_i_pro_xingzuo.setOnClickListener(this);
		rl_baby_i_pro_height.setOnClickListener(this);
		rl_baby_i_pro_weight.setOnClickListener(this);
		rl_baby_i_pro_threesize.setOnClickListener(this);
		rl_baby_i_pro_design.setOnClickListener(this);
		rl_baby_i_pro_gender.setOnClickListener(this);
		rl_baby_i_pro_name.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		lableAdapter = new LabelAdapter(getActivity(),new ArrayList<String>(),null);
		gv_baby_i_pro_label.setAdapter(lableAdapter);
		
		// Starts the profile request right after an adapter with an empty label list is attached.
		getProfile(uid);
	}

	@Override
	protected void lazyLoad() {

	}

	public void onEvent(String event) {

	}

	/**
	 * Only the exact strings "edit" and "confirm" change anything; null or any other value keeps
	 * the current mode.
	 */
	public void onEditEvent(String type){
		if(type != null && type.equals("edit")){
			clickableRL(true);
		}else if(type != null && type.equals("confirm")){
			clickableRL(false);		}
	}

	/**
	 * true restores this fragment as click listener on seven rows, shows the indicators and makes
	 * labels checkable; false removes those listeners and hides the indicators. The nickname row
	 * is not touched, so it stays clickable in both modes.
	 */
	private void clickableRL(boolean flag){
		if(flag){
			rl_baby_i_pro_birth.setOnClickListener(this);
			rl_baby_i_pro_xingzuo.setOnClickListener(this);
			rl_baby_i_pro_height.setOnClickListener(this);
			rl_baby_i_pro_weight.setOnClickListener(this);
			rl_baby_i_pro_threesize.setOnClickListener(this);
			rl_baby_i_pro_design.setOnClickListener(this);
			rl_baby_i_pro_gender.setOnClickListener(this);

			iv_baby_profile_birth.setVisibility(View.VISIBLE);
			iv_baby_profile_xinzuo.setVisibility(View.VISIBLE);
			iv_baby_profile_height.setVisibility(View.VISIBLE);
			iv_baby_profile_weight.setVisibility(View.VISIBLE);
			iv_baby_profile_sw.setVisibility(View.VISIBLE);
			iv_baby_profile_gender.setVisibility(View.VISIBLE);
			
			lableAdapter.checkable = true;
		}else{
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
	 * Loads the profile for the given uid. The empty layout is shown while the request runs and is
	 * hidden on both success and failure.
	 */
	private void getProfile(int uid) {
		HttpTask httpTask = new HttpTask(getActivity(),AppConfig.BASE_INFO_URL);
		RequestParams params = new RequestParams();
		params.put("destID", uid);
		emptyLayout.setVisibility(View.VISIBLE);
		httpTask.execute(params, false,new HttpCallback() {

			@Override
			public void success(String response) {
				emptyLayout.setVisibility(View.GONE);
				// Any exception while parsing or filling labels is printed and swallowed, so
				// labels set before it keep their new text and the rest keep their previous text.
				try {
					User u = JsonParser.parseObject(response, User.class);
					if (u != null) {
						if (u.getHot()!=null) {
							if(StringUtils.isNotEmpty(u.getHot().nickname)){
								hot =u.getHot();
								if(StringUtils.isNotEmpty(u.getHot().head)){
								}
							}

						}
						
						tv_baby_i_profile_name.setText(u.nickname);

						// Maps the numeric gender code: 1 to 男, 2 to 女, any other value to an
						// empty label. updateInfo applies the reverse mapping when saving.
						String gender ="";
						if (u.gender == 1) {
							gender = "男";
						} else if (u.gender == 2) {
							gender = "女";
						}
						
						tv_baby_i_profile_gender.setText(gender);
						
						// A height or weight of 0 is shown as unknown; otherwise the unit is
						// appended, e.g. 165 becomes 165cm.
						if(u.height != 0){
							tv_baby_i_pro_height.setText(u.height+"cm");
						}else{
							tv_baby_i_pro_height.setText("不详");
						}
						
						if(u.weight != 0){
							tv_baby_i_pro_weight.setText(u.weight+"kg");
						}else{
							tv_baby_i_pro_weight.setText("不详");
						}
						
						if(StringUtils.isNotEmpty(u.threeSizes)){
							tv_baby_i_pro_threesize.setText(u.threeSizes);
						}else{
							tv_baby_i_pro_threesize.setText("不详");
						}
						
						if(StringUtils.isNotEmpty(u.birthday)){
							tv_baby_i_profile_birthday.setText(u.birthday);
						}else{
							tv_baby_i_profile_birthday.setText("不详");
						}

						if(StringUtils.isNotEmpty(u.constellation)){
							tv_baby_i_profile_xingzuo.setText(u.constellation);
						}else{
							tv_baby_i_profile_xingzuo.setText("不详");
						}
						
						// The tag string is split on |, each part is matched against the cached
						// tag data by UiHelper.matchLabels, and the matched labels are joined
						// again with | for display. A string made only of separators splits into
						// no parts and shows 不详.
						if(StringUtils.isNotEmpty(u.tag)){
							if(u.tag.split("\\|").length>0){
								String[] tag = u.tag.split("\\|");
								List<String> tags = UiHelper.matchLabels(JsonParser.parse(PersonCache.getTagData()) ,tag);
							
								StringBuffer sb = new StringBuffer();
								for(int i=0 ;i<tags.size();i++){
									sb.append(tags.get(i)+"|");
								}
								String str = sb.toString();
								// Drops the trailing separator added by the loop, e.g. a|b|
								// becomes a|b.
								str = str.substring(0, str.length()-1);
								tv_baby_i_pro_design.setText(str);
							}else{
								tv_baby_i_pro_design.setText("不详");
							}
						}else{
							tv_baby_i_pro_design.setText("不详");
						}
						
					} else {
						UiHelper.showToast(getActivity(), "返回数据为空");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError e) {
				// Hides the loading layout and shows the error message from the request.
				emptyLayout.setVisibility(View.GONE);
				UiHelper.showToast(getActivity(), e.getErrorMessage());
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// These two ids open other screens through ActivityLauncher for the same uid.
		case R.id.rl_baby_i_profile_hot:
			ActivityLauncher.openBabyHot(getActivity(),uid);
			break;
		case R.id.tv_baby_i_pro_all:
			ActivityLauncher.openProfileGift(getActivity(), uid, 0);
			break;
		case R.id.rl_baby_i_pro_gender:

			// The selected index maps straight into this array, and updateInfo(1, ...) turns the
			// text back into the code 1 or 2.
			final String[] gender = new String[]{"男","女"};
			UiHelper.showListDialog(getActivity(),"性别",gender,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					updateInfo(1, gender[which]);
				}
			});
			break;
		case R.id.rl_baby_i_pro_birth://生日
			
			// Seeds the picker from the shown birthday; empty text or the placeholder 不详 falls
			// back to today.
			String str = tv_baby_i_profile_birthday.getText().toString();

			Calendar cal = Calendar.getInstance();
			int year;
			int month;
			int day;

			if(StringUtils.isNotEmpty(str) && !str.equals("不详")){
				cal.setTime( StringUtils.parseDate(str));
				year = cal.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
				// adjustment is made here; the +1 is applied only when building the saved string.
				month = cal.get(Calendar.MONTH) ;
				day = cal.get(Calendar.DAY_OF_MONTH);
			}else{
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH) ;
				day = cal.get(Calendar.DAY_OF_MONTH);
			}
			
			Logger.info("------>"+year+month+day);

			// No date-set listener is passed; the custom positive button below reads the picker
			// directly instead.
			mDialog = new DatePickerDialog(getActivity(), null, year, month, day);
			mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							DatePicker datePicker = mDialog
									.getDatePicker();
							// Builds an unpadded date, e.g. year Y, picker month 2 and day 7 give
							// Y-3-7. It is parsed back so that a date later than now can be
							// rejected before saving.
							String date = datePicker.getYear() + "-"
									+ (datePicker.getMonth() + 1) + "-"
									+ datePicker.getDayOfMonth();
							Date birthday = StringUtils.parseDate(date);
							Logger.info("-----------flag-------------->"+flag);
							if (birthday.getTime() > System.currentTimeMillis()) {
								UiHelper.showToast(getActivity(), "您选择的日期大于当前日期，请重新选择");
							} else {
								// flag blocks a second request while the previous birthday save is
								// still pending.
								if (!flag) {
									flag = true;
									updateInfo(2, date);
								}
							}
						}
					});
			mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Logger.info("BUTTON_NEGATIVE~~------>");
				}
			});
			mDialog.show();
			break;
		case R.id.rl_baby_i_pro_xingzuo://星座

			// The choices come from the constellation string array, and the label view is handed
			// to UiHelper; onClick makes no updateInfo call for this row.
			UiHelper.showTextChoiceDialog(getActivity(),"请选择星座",AppConfig.getStringArray(getActivity(),R.array.constellation),tv_baby_i_profile_xingzuo);
			break;
		case R.id.rl_baby_i_pro_height://身高
			
			// Height choices run from 140 to 220 with the cm unit. updateInfo strips the unit for
			// the request, while the label keeps the chosen text.
			final String[] array = UiHelper.buildUnitRange(140, 220,"cm");
			UiHelper.showListDialog(getActivity(),"请选择一个身高",array,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Logger.info("----height----->"+array[which]);
					updateInfo(3,array[which]);
				}
			});
			break;
		case R.id.rl_baby_i_pro_weight://体重
			// Same pattern for weight, from 35 to 100 with the kg unit.
			final String[] weight = UiHelper.buildUnitRange(35,100,"kg");
			UiHelper.showListDialog(getActivity(),"请选择体重",weight,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Logger.info("----height----->"+weight[which]);
					updateInfo(4,weight[which]);
				}
			});
			break;
		case R.id.rl_baby_i_pro_threesize://三围
			alertThreeSize(tv_baby_i_pro_threesize);
			break;
		case R.id.rl_baby_i_pro_design:
			// Starts empty so that empty text preselects nothing; otherwise the shown |-joined
			// labels become the initially checked items.
			String[] designStr ={};
			String str1 = tv_baby_i_pro_design.getText().toString();
			
			if(StringUtils.isNotEmpty(str1)){
				designStr = str1.split("\\|");
			}
			dialogMulit(getActivity(),designStr);
			break;
		case R.id.rl_baby_i_pro_name:
			Intent intent = new Intent(getActivity(),UpdateNameActivity.class);
			// Request code 0 is matched in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		}		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with result code 1 carries a new name in the nickname extra; other
		// results leave the label unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		//nickname
		if(requestCode == 0 && resultCode == 1){
			tv_baby_i_profile_name.setText(data.getStringExtra("nickname"));
		}
	}

	/**
	 * Builds a four-wheel dialog for the three-size value. wv1, wv3 and wv4 offer the numbers from
	 * buildIntRange(50, 150), and wv offers the letters from getLetterOptions. getArrayInt parses
	 * the current label into positions ordered letter, first number, second, third; if it yields
	 * fewer than three, every wheel starts at position 3.
	 */
	private void alertThreeSize(final TextView threeSizeText) {
		LayoutInflater inflater2 = LayoutInflater.from(getActivity());
		final	View view2 = inflater2.inflate(R.layout.baby_wheel_view_dialog, null);
		List<Integer> list = getArrayInt(threeSizeText.getText().toString());
		
		WheelView wheelView = (WheelView) view2.findViewById(R.id.wheel_view_wv1);
        wheelView.setOffset(2);
        wheelView.setItems(UiHelper.buildIntRange(50, 150));
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
					public void onSelected(int selectedIndex, String item) {
							// Each wheel stores its last reported item in a field, str1 to str4,
							// which the confirm button combines.
							str1 = item;
					}
				}); 
        // getArrayInt returns either four indices or none, so checking size>=3 also covers the
        // get(3) call further down. Index 1, the first number, belongs on this number wheel.
        if(list.size()>=3){
        	wheelView.setSeletion(list.get(1));
        }else{
        	wheelView.setSeletion(3);
        }

              
        WheelView wheelView2 = (WheelView) view2.findViewById(R.id.wheel_view_wv);
        wheelView2.setOffset(2);
        wheelView2.setItems(UiHelper.getLetterOptions());
        if(list.size()>=3){
        	wheelView2.setSeletion(list.get(0));
        }else{
        	wheelView2.setSeletion(3);
        }
        wheelView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() 
			{
					@Override
					public void onSelected(int selectedIndex, String item) {
							str2 = item;
					}
						}); 
	    
        
        WheelView wheelView3 = (WheelView) view2.findViewById(R.id.wheel_view_wv3);
        wheelView3.setOffset(2);
        wheelView3.setItems(UiHelper.buildIntRange(50, 150));
        wheelView3.setOnWheelViewListener(new WheelView.OnWheelViewListener() 
			{
					@Override
					public void onSelected(int selectedIndex, String item) {
							str3 = item;
					}
						}); 
	    if(list.size()>=3){
        	wheelView3.setSeletion(list.get(2));
        }else{
        	wheelView3.setSeletion(3);
        }   
	    
        WheelView wheelView4 = (WheelView) view2.findViewById(R.id.wheel_view_wv4);
        wheelView4.setOffset(2);
        wheelView4.setItems(UiHelper.buildIntRange(50, 150));
        wheelView4.setOnWheelViewListener(new WheelView.OnWheelViewListener() 
			{
					@Override
					public void onSelected(int selectedIndex, String item) {
							str4 = item; 
					}
						}); 
	    
	    if(list.size()>=3){
        	wheelView4.setSeletion(list.get(3));
        }else{
        	wheelView4.setSeletion(3);
        }
	    
	    AlertDialog.Builder rechargeBuilder = new AlertDialog.Builder(getActivity());
		rechargeBuilder.setTitle("提示");
		rechargeBuilder.setView(view2);
		rechargeBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Fields are set only when a wheel reports a selection, and any still null fall
				// back to fixed defaults. Because they are fields of the fragment, a value picked
				// in an earlier opening of this dialog is reused.
				if(str1 == null ){
					str1 = "53";
				}
				
				if(str2 == null ){
					str2 = "D";
				}

				if(str3 == null ){
					str3 = "53";
				}

				if(str4 == null ){
					str4 = "53";
				}
				
				Logger.info("-----upd---->"+str1+str2+"-"+str3+"-"+str4);
				// Combines into number, letter, then two dash-separated numbers, e.g. 85, C, 60
				// and 88 give 85C-60-88. getArray moves the letter to the front when the dialog is
				// reopened.
				updateInfo(5, str1+str2+"-"+str3+"-"+str4);
				dialog.dismiss();
			}
		});
		rechargeBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		rechargeBuilder.create().show();
	}
	
	/**
	 * Current wheel choices of alertThreeSize, shared by its wheel listeners and its confirm
	 * button; null until a wheel reports a selection.
	 */
	String str1 = null;
	String str2 = null;
	String str3 = null;
	String str4 = null;

	/**
	 * 标签多选
	 */
	public void dialogMulit(Activity context ,String[] lab) {
		// Offers every label from the cached tag data as a checkbox and pre-checks those equal to
		// an entry of lab. MultiChoiceID keeps the checked indices in the order they were checked.
		final ArrayList<Integer> MultiChoiceID = new ArrayList<Integer>();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		MultiChoiceID.clear();
		builder.setTitle("宝贝特长");
		List<String> labs = UiHelper.extractMapItems(
				JsonParser.parse(PersonCache.getTagData()), false);
		final String[] items = labs.toArray(new String[labs.size()]);
		boolean[] selecteds = new boolean[items.length];
		for (int i = 0; i < selecteds.length; i++) {
			selecteds[i] = false;
			for (int j = 0; j < lab.length; j++) {
				// Exact text comparison, so a shown placeholder such as 不详 only pre-checks an item
				// that has that same text.
				if(lab[j].equals(items[i])){//已经选择了哪些特长
					Logger.info("---arr----->"+i);
					selecteds[i] =true;
					MultiChoiceID.add(i);
					break;
				}
			}
		}

		for(int i=0; i< selecteds.length; i++){
			Logger.info("----booleam----->"+selecteds[i]);
		}

		builder.setMultiChoiceItems(items, selecteds,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						Logger.info("----which---->"+which);
						// Unchecking removes by value through Integer.valueOf; remove(int) would
						// instead delete by position in the list.
						if (isChecked) {
							MultiChoiceID.add(which);
						} else
							MultiChoiceID.remove(Integer.valueOf(which));
					}
				});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Joins the checked labels with | in check order and drops the trailing separator;
				// with nothing checked the string stays empty.
				String str = "";
				int i;
				for (i = 0; i < MultiChoiceID.size(); i++) {
					str += items[MultiChoiceID.get(i)] + "|";
				}
				if (!str.equals("")) {
					str = str.substring(0, str.length() - 1);
				}
				// Only 1 to 3 labels are saved; otherwise a toast is shown and no request is sent.
				if (MultiChoiceID.size() <= 3 && MultiChoiceID.size() >= 1) {
					updateInfo(6, str);
				} else {
					UiHelper.showToast(getActivity(), "标签只能选择1-3个");
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	
	
	  
	  /**
	   * Date dialog kept as a field so the positive-button listener can read its DatePicker.
	   */
	  private DatePickerDialog mDialog = null;
	
	  /**
	   * 把三围信息拆分成字符串数组
	   * @param str
	   * @return
	   */
	  private String[] getArray(String str) {
			// Reorders a three-size string so the letter comes first, taking it as the last
			// character of the first part. For example, 85C-60-88 splits into 85C, 60 and 88 and
			// is rebuilt as C-85-60-88, giving four parts. Empty text or fewer than three parts
			// leaves the buffer empty, and the split then returns a single empty part.
			StringBuffer sb = new StringBuffer();
			Logger.info("----str---->"+str);
			if(StringUtils.isNotEmpty(str)){
				String start[] = str.split("-");
				if(start.length >=3){
					String str1 = start[0];
					sb.append(str1.substring(str1.length()-1,str1.length()));
					Logger.info("----getArray---->"+(str1.substring(str1.length()-1,str1.length())));
					sb.append("-");
					
					sb.append(str1.substring(0,str1.length()-1));
					Logger.info("----getArray---->"+(str1.substring(0,str1.length()-1)));
					
					sb.append("-");
					sb.append(start[1]);
					sb.append("-");
					sb.append(start[2]);
				}
			}
			return sb.toString().split("-");
		}
	  /**
	   * Sends one profile field chosen by type (1 gender, 2 birthday, 3 height, 4 weight, 5 three
	   * sizes, 6 specialty) and rewrites the matching label with value once the server accepts it.
	   * Any other type sends no field and changes no label.
	   */
	  public void updateInfo(final int type, final String value){
			HttpTask httpTask = new HttpTask(getActivity(),AppConfig.UPDATE_USER_INFO_URL);
			RequestParams params = new RequestParams();

			switch (type) {
			case 1:// 性别
				// Any text other than 男 or 女 sends 0.
				int status = 0;
				if (value.equals("男")) {
					status = 1;
				} else if (value.equals("女")) {
					status = 2;
				}
				params.put("gender", status);
				break;
			case 2:// 出生日期
				params.put("birthday", value);
				break;
			case 3: // 身高
				// Strips the unit, e.g. 170cm is sent as 170; weight does the same with kg.
				params.put("height", value.replace("cm",""));
				break;
			case 4: // 体重
				params.put("weight", value.replace("kg",""));
				break;
			case 5://三围
				params.put("threeSizes", value);
				break;
			case 6: // 特长
				// Splits the |-joined label names and converts them with
				// UiHelper.arrayToCodeString before sending, while the label keeps the names.
				String str6 = UiHelper.arrayToCodeString(value.split("\\|"));
				Logger.info("------->"+lableAdapter.getSelectedLabels().size()+"----->"+str6);
				params.put("tag", str6);
				break;
			default:
				break;
			}
			
			httpTask.execute(params,new HttpCallback() {

				@Override
				public void success(String response) {
					switch (type) {
					case 1:// 性别
						tv_baby_i_profile_gender.setText(value);
						break;
					case 2:// 出生日期
						// Clears the birthday guard so the next date can be saved.
						flag= false;
						tv_baby_i_profile_birthday.setText(value);
						break;
					case 3: // 身高
						tv_baby_i_pro_height.setText(value);
						break;
					case 4: // 体重
						tv_baby_i_pro_weight.setText(value);
						break;
					case 5://三围
						tv_baby_i_pro_threesize.setText(value);
						break;
					case 6: // 特长
						
						tv_baby_i_pro_design.setText(value);
						break;
					default:
						break;
					}
				}

				@Override
				public void fail(VolleyTaskError e) {
					// Clears the birthday guard after any failed update, then shows the error.
					flag= false;
					UiHelper.showToast(getActivity(), e.getErrorMessage());
				}
			});

		}
	  
	  /**
	   * 把三围信息解析成int类型的集合
	   * @param str
	   * @return
	   */
	  private List<Integer> getArrayInt(String str){
		  // Turns the label into four wheel positions: the letter's index in getLetterOptions and
		  // each number's index in buildIntRange(50, 150). It returns an empty list unless
		  // getArray produced exactly four parts, so empty text or 不详 gives no positions.
		  List<Integer> size = new ArrayList<Integer>();
			String[] numSize = getArray(str);
			for(int i =0;i<numSize.length;i++){
				Logger.info("---str[]---->"+numSize[i]);
			}
			Logger.info("----lenght--->"+numSize.length);

			if(numSize.length == 4){
				size.add(UiHelper.getLetterOptions().indexOf(numSize[0]));
				List<String> list = UiHelper.buildIntRange(50, 150);
				size.add(list.indexOf(numSize[1]));
				size.add(list.indexOf(numSize[2]));
				size.add(list.indexOf(numSize[3]));
			}

			for(int i =0;i<size.size();i++){
				Logger.info("----size1--->"+size.get(i));
			}
			return size;
		}
		
		/**
		 * Linear search returning the first index whose text equals str. A missing value also
		 * returns 0, so it cannot be told apart from a match at the first position.
		 */
		private int findListStr(List<String> list, String str){
			for( int i=0;i<list.size();i++){
				if(str.equals(list.get(i))){
					return i;
				}
			}
			return 0;
		}
		
		

}
