/*
 * Lets the user pick between one and three tags from a grid and returns them to the caller. The
 * grid entries come from the stored user-tag JSON, and the incoming "circle_lable" extra is passed
 * to the adapter with them. On confirm the chosen tags are joined with spaces and sent back with
 * RESULT_OK under "lable", together with the caller's own "img" extra.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.LableAdapter;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.PersonSharePreference;

import java.util.ArrayList;
import java.util.List;

public class UserLableActivity extends BaseActivity implements View.OnClickListener{
private GridView circle_lable_gridview_score;
private LableAdapter adapter_team;
private String lableStr;
private ArrayList<String> itemBeans=new ArrayList<>();
private int type=0;

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bt_user_tag:
		
		List<String> lableStr1 = adapter_team.getLableStr();
		// Only a selection of one to three tags is accepted; an empty, null or larger selection
		// shows the warning and keeps the screen open.
		if (lableStr1!=null&& lableStr1.size()>=1&&lableStr1.size()<=3) {
			StringBuffer str = new StringBuffer();
			for (String item : lableStr1) {
				str.append(item);
				str.append(" ");
				}
				// Joins with spaces and trims the trailing one, e.g. ["a", "b"] becomes "a b".
				lableStr = str.toString().trim();
				Intent it = new Intent();
				it.putExtra("lable", lableStr);
				// Passes the caller's "img" extra back unchanged so it comes back with the result.
				it.putExtra("img", getIntent().getStringExtra("img"));
				setResult(RESULT_OK, it);
				finish();
				} else {
					UiHelper.showToast(this, "只能选择1-3个标签");
				}
		break;

	default:
		break;
	}
}

@Override
protected int getLayoutId() {
	return R.layout.activity_tag;
}

@Override
public void initView() {
	super.initView();
	lableStr =getIntent().getStringExtra("circle_lable");
	type = getIntent().getIntExtra("type", 0);
	circle_lable_gridview_score = (GridView) this.findViewById(R.id.gv_user_tag);
	circle_lable_gridview_score.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	@Override
	public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long id) {
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
});
	// Parses the stored user-tag JSON into a map and adds its extracted items as the grid entries.
	itemBeans.addAll(UiHelper.<String>extractMapItems(JsonParser.parseMap(PersonSharePreference.getUserTag()), false));
	adapter_team = new LableAdapter(this, itemBeans,lableStr);
	circle_lable_gridview_score.setAdapter(adapter_team);
}
}
