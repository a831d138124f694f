/*
 * Shows a list of text labels, each with a checkbox, and keeps the labels the user checks in
 * selectStr, capped at three through selectCount. getView rebuilds each row's checkbox from
 * selectStr and then attaches the listener that updates both. Later setChecked calls in the same
 * pass also go through that listener: one for labels preset through selectedLable, and, when flag
 * is set, one for labels listed in selected. setData swaps the labels and the read-only mode and
 * redraws, and getLableStr hands out the live selection list.
 */
package com.braravex.footballbaby.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class LableAdapter  extends BaseAdapter{

    private List<String> list = new ArrayList<String>();
    private LayoutInflater inflater;
    /**
     * Number of labels currently checked. It stays equal to the size of selectStr because a
     * refused fourth check is counted and then taken back.
     */
    private int selectCount = 0;
    /**
     * Trimmed text of each label the user has checked, in the order it was checked.
     */
    private  List<String> selectStr = new ArrayList<>();
    /**
     * When true, checkboxes are not clickable and labels found in selected are shown checked.
     */
    private boolean flag = false;
    private List<String>  selected;
    /**
     * Labels joined by '|'. When non-blank, only these rows keep a visible checkbox, and those
     * rows start checked.
     */
    private String selectedLable;
    public boolean flagChecked = false;
    private Activity context;

    public LableAdapter(Activity context,List<String> list,String selectedLable){
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.selectedLable = selectedLable;
        this.context = context;
    }

    /**
     * A null list is ignored entirely, so selected and flag also keep their old values.
     */
    public void setData(List<String> list,List<String> selected,boolean flag) {
        if(list != null){
            this.list = list;
            this.selected = selected;
            this.flag =flag;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so it changes as the user checks and unchecks rows.
     */
    public List<String> getLableStr(){
        return selectStr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String bean = list.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alerts_circle_lable_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.content.setText(bean);
        // A reused row starts from this label's own state, without the listener of the row it
        // showed before.
        holder.cb.setOnCheckedChangeListener(null);
        holder.cb.setChecked(selectStr.contains(bean.trim()));
        holder.cb.setVisibility(View.VISIBLE);
        //选中
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //选中状态
                    selectCount++;
                    Logger.i("----count----->"+selectCount);
                    // With three labels already checked, a fourth check raises the count to 4,
                    // which is rolled back before the box is unchecked again.
                    if(selectCount > 3){
                        selectCount --;
                        UiHelper.sharedToast = null;
                        UiHelper.showSingleToast(context, "只能选择1-3个标签");
                        holder.cb.setChecked(false);
                    }else{
                        selectStr.add(bean.trim());
                    }
                }else{
                    // Only a label that was picked is taken off the count, so the refused
                    // fourth check undone above does not count twice.
                    if (selectStr.remove(bean.trim())) {
                        selectCount--;
                    }
                }
            }
        });
        // For example, with selectedLable "a|b" and a row labelled " b ", the trimmed text matches
        // the second part. The box is checked and, through the listener, added to selectStr. A row
        // labelled "c" has its box hidden.
        if(selectedLable != null && selectedLable.trim().length() > 0){
            String[] selected = selectedLable.trim().split("\\|");
            Logger.i("-----length---->"+selected.length);
            boolean preset = false;
            for(String str:selected){
                if(str.equals(bean.trim())){
                    preset = true;
                }
            }
            if (preset) {
                // A box already checked from selectStr does not change state here, so the listener
                // does not count it twice.
                holder.cb.setChecked(true);
            } else {
                holder.cb.setVisibility(View.GONE);
            }
        }
        // In read-only mode the match is exact rather than trimmed, and each check still passes
        // through the listener above.
        if(flag){
            holder.cb.setClickable(false);
            if(selected != null && selected.size() > 0) {
                for (String str : selected) {
                    if(str.equals(bean)) {
                        holder.cb.setChecked(true);
                    }
                    else if(flag){
                    }
                }
            }
        }else{
            holder.cb.setClickable(true);
        }
        return convertView;
    }

    class ViewHolder {
        CheckBox cb;
        TextView content;
        public ViewHolder(View v) {
            cb = (CheckBox)v.findViewById(R.id.cb_circle_create_lable);
            content = (TextView)v.findViewById(R.id.content);
        }

    }
}
