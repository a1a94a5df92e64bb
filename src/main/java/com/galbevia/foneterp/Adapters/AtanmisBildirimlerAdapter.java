/*
 * Backs a ListView of assigned notifications. getCount reports the list size, and getView fills
 * one row per BildirimItem with six label-and-value lines, including the task date and duration. A
 * row is inflated only when no recycled view is passed in. Every text and color is rewritten on
 * each call, so a reused row never shows another item's values. Item ids are simply the positions.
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

public class AtanmisBildirimlerAdapter extends BaseAdapter{

    private Context context;
    private List<BildirimItem> bildirimlerListe;

    public AtanmisBildirimlerAdapter(Context context, List<BildirimItem> bildirimlerListe)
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

        // A null view means the list has no recycled row to offer, so a new one is inflated;
        // otherwise the passed row is refilled in place.
        if(view == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.atanmis_bildirimler_list_item, null);

        }

        TextView txtBildirimlerimCrmNo = (TextView)view.findViewById(R.id.txtBildirimlerimCrmNo);
        // Each line puts a label in b tags and passes the whole string through Html.fromHtml so
        // the markup renders. getcrmNo() is dereferenced with toString, so a null there throws
        // NullPointerException. The other getters are concatenated, so a null from them shows as
        // the text "null".
        txtBildirimlerimCrmNo.setText(Html.fromHtml("<b> Crm No: </>" + bildirimlerListe.get(i).getcrmNo().toString()));

        TextView txtBildirimlerimTarih = (TextView)view.findViewById(R.id.txtBildirimlerimTarih);
        // Date and notification type share one line, separated only by the second bold label, so
        // the view must be wide enough for both.
        txtBildirimlerimTarih.setText(Html.fromHtml("<b> Tarih: </> " + bildirimlerListe.get(i).gettarih()+
                "<b> Tür: </>" +  bildirimlerListe.get(i).getbildirimTur()));

        TextView txtBildirimlerimKonu = (TextView)view.findViewById(R.id.txtBildirimlerimKonu);
        txtBildirimlerimKonu.setText(Html.fromHtml("<b> Konu: </>" + bildirimlerListe.get(i).getkonu()));

        TextView txtBildirimlerimAsamaDurum = (TextView)view.findViewById(R.id.txtBildirimlerimAsamaDurum);
        // Stage and status are joined on one line the same way date and type are.
        txtBildirimlerimAsamaDurum.setText(Html.fromHtml("<b> Aşama: </>" + bildirimlerListe.get(i).getasama() +
                "<b> Durum: </> " + bildirimlerListe.get(i).getdurum()));

        TextView txtBildirimlerimModul = (TextView)view.findViewById(R.id.txtBildirimlerimModul);
        txtBildirimlerimModul.setText(Html.fromHtml("<b> Modül: </>" + bildirimlerListe.get(i).getmodulInfo()));

        TextView txtGorevTarihiSure = (TextView)view.findViewById(R.id.txtAtanmisBildirimlerGorevTarihiSure);
        // Task date and duration appear only in this adapter's row; the layout must contain
        // txtAtanmisBildirimlerGorevTarihiSure or findViewById returns null here.
        txtGorevTarihiSure.setText(Html.fromHtml("<b> Görev Tarihi: </>" + bildirimlerListe.get(i).getgorevTarih()+
                "<b> Süre: </> " + bildirimlerListe.get(i).getsure()));

        // The same hex color is parsed on every bind and applied to all six text views.
        txtBildirimlerimCrmNo.setTextColor(Color.parseColor("#757575"));
        txtBildirimlerimTarih.setTextColor(Color.parseColor("#757575"));
        txtBildirimlerimKonu.setTextColor(Color.parseColor("#757575"));
        txtBildirimlerimAsamaDurum.setTextColor(Color.parseColor("#757575"));
        txtBildirimlerimModul.setTextColor(Color.parseColor("#757575"));
        txtGorevTarihiSure.setTextColor(Color.parseColor("#757575"));



        return view;
    }
}
