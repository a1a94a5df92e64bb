/*
 * Feeds an ExpandableListView from a list of progress entries, one group per entry, each with
 * exactly one child. The group and its child both read the entry at the group position, so a row's
 * title and its text always come from the same item. Rows use platform layouts, and a view handed
 * back for reuse is refilled on every call instead of being inflated again.
 */
package com.galbevia.foneterp.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galbevia.foneterp.Items.CrmBildirimGelismeItem;

import java.util.List;

/**
 * Expandable list of a notification's progress entries. Each group shows the entry's title, and
 * its single child shows the entry's text.
 */
public class BildirimSorgulaAciklamaAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CrmBildirimGelismeItem> gelismeListe;

    public BildirimSorgulaAciklamaAdapter(Context context, List<CrmBildirimGelismeItem> gelismeListe)
    {
        this.context = context;
        this.gelismeListe = gelismeListe;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Ignores the child position: with one child per group, the child object is the group's
        // own entry.
        return this.gelismeListe.get(listPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return listPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view still holds another entry's text, so only inflation depends on
        // convertView; the text and colour below are set on every call.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
        }

        TextView txtIcerik = (TextView) convertView.findViewById(android.R.id.text1);
        txtIcerik.setText(gelismeListe.get(listPosition).getIcerik());
        txtIcerik.setTextColor(Color.parseColor("#757575"));

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Every entry has a single child, so expandedListPosition is always 0 wherever it is
        // passed in.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.gelismeListe.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        // The count follows the list as it stands now; an empty list gives no groups and a blank
        // list.
        return this.gelismeListe.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
        }

        TextView txtBaslik = (TextView) convertView.findViewById(android.R.id.text1);
        txtBaslik.setText(gelismeListe.get(listPosition).getBaslik());
        txtBaslik.setTextColor(Color.parseColor("#757575"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, which shift when the list changes, so false tells the list not
        // to rely on them across changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
