/*
 * Lists text labels as rows, each with a checkbox, and lets the user pick at most three. Picks are
 * kept trimmed in selectedLabelList, which getSelectedLabels returns as the live list, and are
 * counted in selectedCount. When the constructor's selectedText is non-blank, it is a
 * '|'-separated set of labels: only labels in it keep a visible checkbox, and those are checked.
 * updateLabels swaps the label list and can switch to a read-only mode that checks the given
 * labels and makes the boxes unclickable.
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
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends BaseAdapter {
    private List<String> labels = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Moves in step with selectedLabelList through the checkbox listener and never stays above 3.
     */
    private int selectedCount = 0;
    private List<String> selectedLabelList = new ArrayList<>();
    private boolean readOnly = false;
    public boolean checkable = false;
    private String selectedText;
    private Activity activity;

    private List<String> checkedLabels;

    /**
     * The label list is used as given; getCount and getItem call it without a null check.
     */
    public LabelAdapter(Activity activity,List<String> labels,String selectedText){
        this.inflater = LayoutInflater.from(activity);
        this.labels = labels;
        this.selectedText = selectedText;
        this.activity = activity;
    }

    public void updateLabels(List<String> labels,List<String> checkedLabels,boolean readity){
        // A null list is ignored entirely, so the checked labels and the read-only flag stay as
        // they were too.
        if(labels != null) {
            this.labels = labels;
            this.checkedLabels = checkedLabels;
            this.readOnly = readity;
            notifyDataSetChanged();
        }
    }

    public List<String> getSelectedLabels(){
        return selectedLabelList;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String label = labels.get(position);
        final LabelHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.alerts_circle_lable_item, null);
            holder = new LabelHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (LabelHolder)convertView.getTag();
        }
        holder.contentView.setText(label);
        // A reused row starts from this label's own state, without the listener of the row it
        // showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedLabelList.contains(label.trim()));
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Example: with three labels picked, a fourth check raises the count to 4.
                        // That is over the cap, so the count goes back to 3, a toast shows and the
                        // box is unchecked. The uncheck fires this listener again with isChecked
                        // false, and the label is not in the list, so the count stays 3.
                        if (isChecked) {
                            selectedCount++;
                            Logger.info("----count----->" + selectedCount);
                            if (selectedCount > 3) {
                                selectedCount--;
                                UiHelper.sharedToast = null;
                                UiHelper.showSingleToast(activity, "只能选择1-3个标签");
                                holder.checkBox.setChecked(false);
                            } else {
                                selectedLabelList.add(label.trim());
                            }
                        } else {
                            // Only a label that was picked is taken off the count, so the
                            // refused fourth check undone above does not count twice.
                            if (selectedLabelList.remove(label.trim())) {
                                selectedCount--;
                            }
                        }
            }
        });


        // Checking a preset label here runs the listener installed just above, so it joins
        // selectedLabelList and the count like a user pick. If it is already in the list, the box
        // is already checked and no change fires. Labels missing from selectedText lose their
        // checkbox entirely.
        if(selectedText != null && selectedText.trim().length() > 0){
            // The regex escape splits on a literal '|'. Entries are compared exactly with the
            // trimmed label, so spaces around an entry prevent a match.
            String[] createdLabels = selectedText.trim().split("\\|");
            Logger.info("-----length---->"+createdLabels.length);
            boolean preset = false;
            for(String str : createdLabels){
                if(str.equals(label.trim())){
                    preset = true;
                }
            }
            if (preset) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        // Read-only mode blocks taps but not setChecked. A label equal, untrimmed, to an entry of
        // checkedLabels is checked, and because the listener is still attached, each newly checked
        // one also enters selectedLabelList and the count.
        if(readOnly){
            holder.checkBox.setClickable(false);
            if(checkedLabels != null && checkedLabels.size() > 0){
                for(String str : checkedLabels){
                    if(str.equals(label)){
                        holder.checkBox.setChecked(true);
                    }else{
                        if(readOnly){

                        }
                    }
                }
            }
        }else{
            holder.checkBox.setClickable(true);
        }
        return convertView;
    }

    class LabelHolder {
        CheckBox checkBox;
        TextView contentView;
        public LabelHolder(View convertView){
            checkBox = ((CheckBox)convertView.findViewById(R.id.cb_circle_create_lable));
            contentView = ((TextView)convertView.findViewById(R.id.content));
        }
    }
}
