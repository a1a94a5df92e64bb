/*
 * Shows institutions in an ExpandableListView, with one group per KurumItem showing its name and
 * code. Each group has one child holding twelve request, error and support counts. Those twelve
 * strings come from the constructor rather than from the item, so every group's child displays the
 * same values. The TextView fields are reassigned on each getChildView call, so they point at the
 * most recently bound child's views.
 */
package com.galbevia.foneterp.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galbevia.foneterp.Items.KurumItem;
import com.galbevia.foneterp.R;

import java.util.List;

public class KurumListesiAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<KurumItem> kurumListe;
    /**
     * The strings are three blocks of four: Istek, Hata and Destek, each in the order Kurumda,
     * DevamEden, Kapatilan, Toplam. They are read on every child bind.
     */
    String strIstekKurumda,strIstekDevamEden,strIstekKapatilan,strIstekToplam,
            strHataKurumda,strHataDevamEden,strHataKapatilan,strHataToplam,
            strDestekKurumda,strDestekDevamEden, strDestekKapatilan,strDestekToplam;

    /**
     * These views are looked up again for each bound child, so between calls they hold only the
     * last child's views and belong to no particular row.
     */
    TextView txtIstekKurumda,txtIstekDevamEden,txtIstekKapatilan,txtIstekToplam,
            txtHataKurumda,txtHataDevamEden,txtHataKapatilan,txtHataToplam,
            txtDestekKurumda,txtDestekDevamEden, txtDestekKapatilan,txtDestekToplam;

    /**
     * All twelve counts are Strings, so swapping two arguments still compiles but shows those
     * values in each other's cells; the argument order must match the field order.
     */
    public KurumListesiAdapter(Context context, List<KurumItem> kurumListe, String istekKurumda,
                               String istekDevam, String istekKapatilan, String istekToplam, String hataKurumda,
                               String hataDevam, String hataKapatilan, String hataToplam,
                               String destekKurumda, String destekDevam,String destekKapatilan, String destekToplam)
    {
        this.context = context;
        this.kurumListe = kurumListe;
        this.strIstekKurumda = istekKurumda;
        this.strIstekDevamEden = istekDevam;
        this.strIstekKapatilan = istekKapatilan;
        this.strIstekToplam = istekToplam;
        this.strHataKurumda = hataKurumda;
        this.strHataDevamEden = hataDevam;
        this.strHataKapatilan = hataKapatilan;
        this.strHataToplam = hataToplam;
        this.strDestekKurumda = destekKurumda;
        this.strDestekDevamEden = destekDevam;
        this.strDestekKapatilan = destekKapatilan;
        this.strDestekToplam = destekToplam;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.kurumListe.get(listPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return listPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A child view is inflated only when none is recycled; a reused one keeps its layout and
        // gets new text below.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.bildirim_raporu_list_item_child, null);

        }

        // Lookups repeat on every call because the view may be a different recycled row each time.
        txtIstekKurumda = (TextView) convertView.findViewById(R.id.txtIstekKurumda);
        txtIstekDevamEden = (TextView) convertView.findViewById(R.id.txtIstekDevamEden);
        txtIstekKapatilan = (TextView) convertView.findViewById(R.id.txtIstekKapatilan);
        txtIstekToplam = (TextView) convertView.findViewById(R.id.txtIstekToplam);
        txtHataKurumda = (TextView) convertView.findViewById(R.id.txtHataKurumda);
        txtHataDevamEden = (TextView) convertView.findViewById(R.id.txtHataDevamEden);
        txtHataKapatilan = (TextView) convertView.findViewById(R.id.txtHataKapatilan);
        txtHataToplam = (TextView) convertView.findViewById(R.id.txtHataToplam);
        txtDestekKurumda = (TextView) convertView.findViewById(R.id.txtDestekKurumda);
        txtDestekDevamEden = (TextView) convertView.findViewById(R.id.txtDestekDevamEden);
        txtDestekKapatilan = (TextView) convertView.findViewById(R.id.txtDestekKapatilan);
        txtDestekToplam = (TextView) convertView.findViewById(R.id.txtDestekToplam);

        // listPosition is not used here, so group 0 and group 5 show identical counts when
        // expanded.
        txtIstekKurumda.setText(strIstekKurumda);
        txtIstekDevamEden.setText(strIstekDevamEden);
        txtIstekKapatilan.setText(strIstekKapatilan);
        txtIstekToplam.setText(strIstekToplam);
        txtHataKurumda.setText(strHataKurumda);
        txtHataDevamEden.setText(strHataDevamEden);
        txtHataKapatilan.setText(strHataKapatilan);
        txtHataToplam.setText(strHataToplam);
        txtDestekKurumda.setText(strDestekKurumda);
        txtDestekDevamEden.setText(strDestekDevamEden);
        txtDestekKapatilan.setText(strDestekKapatilan);
        txtDestekToplam.setText(strDestekToplam);

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Exactly one child per group, which gives the single count grid under each institution.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.kurumListe.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.kurumListe.size();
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
            // The platform two-line layout provides text1 for the name and text2 for the code.
            convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_2,
                    null);
        }

        TextView txtBaslik = (TextView)convertView.findViewById(android.R.id.text1);
        txtBaslik.setText(kurumListe.get(listPosition).getkurumAdi());

        TextView txtAciklama = (TextView)convertView.findViewById(android.R.id.text2);
        // A code value C appears as "Kurum Kodu: C" beneath the institution name.
        txtAciklama.setText("Kurum Kodu: " + kurumListe.get(listPosition).getkurumKodu());

        txtBaslik.setTextColor(Color.parseColor("#757575"));
        txtAciklama.setTextColor(Color.parseColor("#757575"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are reported as not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Returning true lets taps on the count grid reach child click listeners.
        return true;
    }
}
