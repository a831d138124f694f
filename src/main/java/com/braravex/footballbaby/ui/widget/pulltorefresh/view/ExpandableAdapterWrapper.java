/*
 * Wraps a BaseExpandableListAdapter and forwards the overridden adapter calls to it, while
 * recording each group's expanded state in a sparse map keyed by group position. That state is
 * written on three paths, each before delegating: getGroupView, using the isExpanded flag the list
 * passes in, and onGroupExpanded and onGroupCollapsed. isGroupExpanded reads only this map, so it
 * knows only groups that went through one of those paths. getGroupView also makes a recycled group
 * view visible again when a tag on it asks for that, then lets the wrapped adapter bind it.
 */
package com.braravex.footballbaby.ui.widget.pulltorefresh.view;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.braravex.footballbaby.R;

public class ExpandableAdapterWrapper extends BaseExpandableListAdapter
{
    /**
     * Each delegating method dereferences this without a check, so it must be non-null before the
     * list calls into the wrapper.
     */
    private BaseExpandableListAdapter wrappedAdapter;

    /**
     * Keys are group positions, not group ids. Nothing remaps them when groups are inserted or
     * removed in the wrapped data, so entries stay attached to positions.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public ExpandableAdapterWrapper(BaseExpandableListAdapter adapter)
    {
        this.wrappedAdapter = adapter;
    }

    /**
     * expandedStates is not cleared here, so flags recorded for the old adapter's positions still
     * apply to the new adapter's groups at the same positions.
     */
    public void setWrappedAdapter(BaseExpandableListAdapter adapter)
    {
        this.wrappedAdapter = adapter;
    }

    public BaseExpandableListAdapter getWrappedAdapter()
    {
        return this.wrappedAdapter;
    }

    /**
     * Observers live on the wrapped adapter, so change notifications raised there reach the list
     * directly. This wrapper's own notify methods also forward to it.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetInvalidated()
    {
        wrappedAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void notifyDataSetChanged()
    {
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount()
    {
        return wrappedAdapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return wrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return wrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return wrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return wrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return wrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds()
    {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent)
    {
        // A recycled view may carry a Boolean under fgelv_tag_changed_visibility. When it is true
        // the view is made VISIBLE again. The tag is cleared in every case, so the restore runs at
        // most once per marking.
        if (null != convertView)
        {
            Object object = convertView.getTag(R.id.fgelv_tag_changed_visibility);
            if(object instanceof Boolean)
            {
                if((Boolean) object)
                {
                    convertView.setVisibility(View.VISIBLE);
                }
            }
            convertView.setTag(R.id.fgelv_tag_changed_visibility, null);
        }
        // Recorded from the list's own flag before delegating, so isGroupExpanded matches the last
        // drawn state even for groups whose expand or collapse callbacks never ran.
        expandedStates.put(groupPosition, isExpanded);
        return wrappedAdapter.getGroupView(groupPosition,
                isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent)
    {
        return wrappedAdapter.getChildView(groupPosition, childPosition,
                isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return wrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty()
    {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition)
    {
        // The state is updated before the wrapped adapter's callback runs, so code in that
        // callback that calls isGroupExpanded already sees the new value. The same order holds in
        // onGroupCollapsed.
        expandedStates.put(groupPosition, true);
        wrappedAdapter.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition)
    {
        expandedStates.put(groupPosition, false);
        wrappedAdapter.onGroupCollapsed(groupPosition);
    }

    @Override
    public long getCombinedGroupId(long groupId)
    {
        return wrappedAdapter.getCombinedGroupId(groupId);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId)
    {
        return wrappedAdapter.getCombinedChildId(groupId, childId);
    }

    @Override
    public int getGroupType(int groupPosition)
    {
        return wrappedAdapter.getGroupType(groupPosition);
    }

    @Override
    public int getGroupTypeCount()
    {
        return wrappedAdapter.getGroupTypeCount();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition)
    {
        return wrappedAdapter.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount()
    {
        return wrappedAdapter.getChildTypeCount();
    }

    /**
     * A position that was never recorded yields false, because SparseBooleanArray.get returns
     * false for a missing key.
     */
    public boolean isGroupExpanded(int groupPosition)
    {
        Boolean isExpanded = expandedStates.get(groupPosition);
        return isExpanded != null? isExpanded: false;
    }

}
