/*
 * Backs a ListView of notifications with one row per BildirimItem. Each row shows five
 * label-and-value lines: CRM number, date and type, subject, stage and status, and module. A row
 * is inflated from bildirimlerim_list_item only when no recycled view is passed in. Every field is
 * rewritten on each getView call, so reused rows carry no stale text. Ids are the positions.
 */
package com.galbevia.foneterp.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevia.foneterp.Items.BildirimItem;
import com.galbevia.foneterp.R;

import java.util.List;

public class BildirimlerAdapter extends BaseAdapter {

    private Context context;
    private List<BildirimItem> bildirimlerListe;

    public BildirimlerAdapter(Context context, List<BildirimItem> bildirimlerListe)
    {
        this.context = context;
        this.bildirimlerListe = bildirimlerListe;
    }

    @Override
    public int getCount() {
        return bildirimlerListe.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Only a null view triggers inflation; a recycled row is refilled in place.
        if(view == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.bildirimlerim_list_item, null);

        }

        TextView txtBildirimlerimCrmNo = (TextView)view.findViewById(R.id.txtBildirimlerimCrmNo);
        // Labels are wrapped in b tags and rendered by Html.fromHtml. A null CRM number throws
        // NullPointerException because of the toString call, while nulls elsewhere print as
        // "null".
        txtBildirimlerimCrmNo.setText(Html.fromHtml("<b> Crm No: </>" + bildirimlerListe.get(i).getcrmNo().toString()));

        TextView txtBildirimlerimTarih = (TextView)view.findViewById(R.id.txtBildirimlerimTarih);
        txtBildirimlerimTarih.setText(Html.fromHtml("<b> Tarih: </> " + bildirimlerListe.get(i).gettarih()+
                "<b> Tür: </>" +  bildirimlerListe.get(i).getbildirimTur()));

        TextView txtBildirimlerimKonu = (TextView)view.findViewById(R.id.txtBildirimlerimKonu);
        txtBildirimlerimKonu.setText(Html.fromHtml("<b> Konu: </>" + bildirimlerListe.get(i).getkonu()));

        TextView txtBildirimlerimAsamaDurum = (TextView)view.findViewById(R.id.txtBildirimlerimAsamaDurum);
        // Two fields are joined on one line, each preceded by its own bold label.
        txtBildirimlerimAsamaDurum.setText(Html.fromHtml("<b> Aşama: </>" + bildirimlerListe.get(i).getasama() +
                "<b> Durum: </> " + bildirimlerListe.get(i).getdurum()));

        TextView txtBildirimlerimModul = (TextView)view.findViewById(R.id.txtBildirimlerimModul);
        txtBildirimlerimModul.setText(Html.fromHtml("<b> Modül: </>" + bildirimlerListe.get(i).getmodulInfo()));

        // Every bind parses the same hex color and applies it to all five text views.
        txtBildirimlerimCrmNo.setTextColor(Color.parseColor("#757575"));
        txtBildirimlerimTarih.setTextColor(Color.parseColor("#757575"));
        txtBildirimlerimKonu.setTextColor(Color.parseColor("#757575"));
        txtBildirimlerimAsamaDurum.setTextColor(Color.parseColor("#757575"));
        txtBildirimlerimModul.setTextColor(Color.parseColor("#757575"));

        return view;
    }
}
