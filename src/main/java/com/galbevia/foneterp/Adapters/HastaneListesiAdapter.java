/*
 * Presents hospitals in an ExpandableListView, with each HastaneListesiItem as a group that has
 * exactly one child. The group row shows the institution name and code in the platform's two-line
 * layout. The child row shows the HBYS version, agent version and last update of the same item.
 * getGroup and getChild both return the item at the group position, and ids are positions.
 */
package com.galbevia.foneterp.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galbevia.foneterp.Items.HastaneListesiItem;
import com.galbevia.foneterp.R;

import java.util.List;

public class HastaneListesiAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<HastaneListesiItem> hastanelerListe;

    public HastaneListesiAdapter(Context context, List<HastaneListesiItem> hastanelerListe)
    {
        this.context = context;
        this.hastanelerListe = hastanelerListe;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.hastanelerListe.get(listPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return listPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled child view is passed; otherwise the existing
        // view's texts are overwritten.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.hastane_listesi_list_item, null);

        }

        TextView txtHastaneHbysVer = (TextView)convertView.findViewById(R.id.txtHastaneHbysVer);
        // The label is wrapped in b tags and rendered through Html.fromHtml; the value comes from
        // the group's item, not from a separate child list.
        txtHastaneHbysVer.setText(Html.fromHtml("<b> Hbys Ver.: </>" + hastanelerListe.get(listPosition).gethbysVer()));

        TextView txtHastaneAgentVer = (TextView)convertView.findViewById(R.id.txtHastaneAgentVer);
        txtHastaneAgentVer.setText(Html.fromHtml("<b> Agent Ver.: </>" + hastanelerListe.get(listPosition).getagentVer()));

        TextView txtHastaneSonGunc = (TextView)convertView.findViewById(R.id.txtHastaneSonGunc);
        txtHastaneSonGunc.setText(Html.fromHtml("<b> Son Günc.: </>" + hastanelerListe.get(listPosition).getsonGunc()));

        txtHastaneHbysVer.setTextColor(Color.parseColor("#757575"));
        txtHastaneAgentVer.setTextColor(Color.parseColor("#757575"));
        txtHastaneSonGunc.setTextColor(Color.parseColor("#757575"));


        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // With four hospitals the list has four groups, and at most four child rows when all
        // groups are expanded.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.hastanelerListe.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.hastanelerListe.size();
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
            // The platform layout supplies text1 and text2, which getGroupView fills below.
            convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_2,
                    null);
        }

        // text2 is the second line; for a code value K it reads "Kodu: K".
        TextView txtHastaneKodu = (TextView)convertView.findViewById(android.R.id.text2);
        txtHastaneKodu.setText("Kodu: " + hastanelerListe.get(listPosition).getkodu());

        TextView txtHastaneKurumAdi = (TextView)convertView.findViewById(android.R.id.text1);
        txtHastaneKurumAdi.setText(hastanelerListe.get(listPosition).getkurumAdi());


        txtHastaneKodu.setTextColor(Color.parseColor("#757575"));
        txtHastaneKurumAdi.setTextColor(Color.parseColor("#757575"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }
}
