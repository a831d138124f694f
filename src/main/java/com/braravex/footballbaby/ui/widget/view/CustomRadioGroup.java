/*
 * Compound RadioGroup that inflates activity_radio_button into itself and adds text-only radio
 * buttons to the inner rg_home group found there, not to itself. setRadioButtons appends one
 * button per string, so calling it again adds to the existing buttons rather than replacing them;
 * a null list adds nothing.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.utils.Logger;

import java.util.List;

public class CustomRadioGroup extends RadioGroup{
	private RadioGroup radioGroup;
	public CustomRadioGroup(Context context) {
		super(context);
		initView();
	}

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View view = mInflater.inflate(R.layout.activity_radio_button, this, true);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_home);
		
	}
	
	public void setRadioButtons(Context context,List<String> radios){
		if(radios != null){
			for(int i= 0; i<radios.size();i++){ 
				RadioButton radioButton = new RadioButton(context);
				radioButton.setText(radios.get(i));  
				Logger.i("-----radiobutton-------->"+radioButton.getText());  
				radioButton.setPadding(25, 10, 25, 10);  
				// A transparent button drawable hides the radio circle, so only the text, its
				// 25/10 px padding and its white color show.
				radioButton.setButtonDrawable(android.R.color.transparent); 
				radioButton.setTextColor(AppConfig.getColor(context, R.color.white));
				radioButton.setTextSize(AppConfig.getResoucesDimen(context, R.dimen.common_radio_size));
				float density = getResources().getDisplayMetrics().density; 
				// LayoutParams resolves to RadioGroup.LayoutParams because this class extends
				// RadioGroup; the 25 px right margin spaces the buttons apart.
				LayoutParams params_rb = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
                params_rb.rightMargin = 25;
                radioGroup.addView(radioButton, params_rb);
			}
			
		}
	}
	 
}
