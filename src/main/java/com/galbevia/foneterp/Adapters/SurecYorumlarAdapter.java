/*
 * Feeds an ExpandableListView from a list of process comments: each comment is one group, with the
 * writer and the date on two lines, and one child holding the comment text. The group and its
 * child both read the item at the group position. A view handed back for reuse is refilled on
 * every call instead of being inflated again.
 */
package com.galbevia.foneterp.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galbevia.foneterp.Items.SurecYorumlarItem;

import java.util.List;

/**
 * Expandable list of a process's comments. Each group shows the writer and the date, and its
 * single child shows the comment.
 */
public class SurecYorumlarAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SurecYorumlarItem> yorumListe;

    public SurecYorumlarAdapter(Context context, List<SurecYorumlarItem> yorumListe)
    {
        this.context = context;
        this.yorumListe = yorumListe;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // The child position is not used; the whole comment item at the group position stands for
        // its only child.
        return this.yorumListe.get(listPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return listPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Only inflation depends on convertView being null; a reused row still carries the earlier
        // comment, so its text is overwritten below each time.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
        }

        TextView txtYorum = (TextView) convertView.findViewById(android.R.id.text1);
        txtYorum.setText(yorumListe.get(listPosition).getyorum());
        txtYorum.setTextColor(Color.parseColor("#757575"));

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // One child per comment, so the list never asks for a child position above 0.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.yorumListe.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count follows the list as it is now; an empty list shows nothing.
        return this.yorumListe.size();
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
            // The platform two-line layout supplies text1 for the writer and text2 for the date.
            convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_2, null);
        }

        TextView txtKullanici = (TextView) convertView.findViewById(android.R.id.text1);
        txtKullanici.setText(yorumListe.get(listPosition).getkullanici());
        TextView txtTarih = (TextView) convertView.findViewById(android.R.id.text2);
        txtTarih.setText(yorumListe.get(listPosition).geteklemeTarihi());
        // Both lines get the same colour. It is set on every call, so a reused view never keeps a
        // colour from another row.
        txtKullanici.setTextColor(Color.parseColor("#757575"));
        txtTarih.setTextColor(Color.parseColor("#757575"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Positions double as ids and shift if the list changes, hence false.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
