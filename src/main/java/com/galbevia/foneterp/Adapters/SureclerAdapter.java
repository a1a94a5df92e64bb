/*
 * Binds a list of SurecItem records to rows of a list view, one row per list element. For each
 * position, getView reuses the recycled row or inflates surecler_list_item, then fills six
 * TextViews with bold-labelled HTML text built from that item's getters. The constructor stores
 * the given list itself rather than a copy, and getCount and getView read it on every call.
 * getItem returns null, and getItemId uses the position as the id.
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

import com.galbevia.foneterp.Items.SurecItem;
import com.galbevia.foneterp.R;

import java.util.List;

public class SureclerAdapter extends BaseAdapter {

    private List<SurecItem> sureclerListe;
    private Context context;

    public SureclerAdapter(Context context, List<SurecItem> sureclerListe) {
        this.context = context;
        this.sureclerListe = sureclerListe;
    }


    @Override
    public int getCount() {
        // Reads the stored list's size directly, so the list must be non-null; any change to the
        // list shows up the next time the view asks for the count.
        return this.sureclerListe.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row already has the layout, so inflation happens only when the list view
        // passes no row to reuse; the new row is inflated without a parent.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.surecler_list_item, null);
        }

        // The views are looked up again on every call, whether or not the row was recycled.
        TextView txtSurecKodu = (TextView) convertView.findViewById(R.id.txtSurecKodu);
        txtSurecKodu.setText(Html.fromHtml("<b> Süreç Kodu: </>" + this.sureclerListe.get(position).getsurecKodu()));

        TextView txtSurecTarihTur = (TextView) convertView.findViewById(R.id.txtSurecTarihTur);
        txtSurecTarihTur.setText(Html.fromHtml("<b> Tarih: </> " + this.sureclerListe.get(position).gettarih() + "<b> Tür: </>" + this.sureclerListe.get(position).getsurecTuru()));

        TextView txtSurecAdi = (TextView) convertView.findViewById(R.id.txtSurecAdi);
        txtSurecAdi.setText(Html.fromHtml("<b> Süreç Adı: </>" + this.sureclerListe.get(position).getsurecAdi()));

        TextView txtSurecBaslBitTarihi = (TextView) convertView.findViewById(R.id.txtSurecBaslBitTarihi);
        txtSurecBaslBitTarihi.setText(Html.fromHtml("<b> Başl. Tar.: </>" + this.sureclerListe.get(position).getbaslTarihi() + "<b> Bitiş Tar.: </> " + this.sureclerListe.get(position).getbitTarihi()));

        TextView txtSurecSorumluPers12 = (TextView) convertView.findViewById(R.id.txtSurecSorumluPers12);
        txtSurecSorumluPers12.setText(Html.fromHtml("<b> Sorumlu Pers. 1: </>" + this.sureclerListe.get(position).getsorumluPersonel1() + "<b> Sorumlu Pers. 2: </> " + this.sureclerListe.get(position).getsorumluPersonel2()));

        TextView txtSurecDurumAsama = (TextView) convertView.findViewById(R.id.txtSurecDurumAsama);
        // "AnyType{}" is how an empty SOAP value comes through
        if (this.sureclerListe.get(position).getasama().equalsIgnoreCase("AnyType{}")) {
            // Only the status is shown when the stage equals the empty marker, compared
            // case-insensitively; for example, stage "anytype{}" with status "Açık" gives just
            // "Durum: Açık". A null stage would throw here.
            txtSurecDurumAsama.setText(Html.fromHtml("<b> Durum: </> " + this.sureclerListe.get(position).getDurum()));
        } else {
            txtSurecDurumAsama.setText(Html.fromHtml("<b> Aşama: </>" + this.sureclerListe.get(position).getasama() + "<b> Durum: </> " + this.sureclerListe.get(position).getDurum()));
        }

        // The same grey is set on all six fields on every bind, so a reused row always ends up
        // with this color.
        txtSurecKodu.setTextColor(Color.parseColor("#757575"));
        txtSurecTarihTur.setTextColor(Color.parseColor("#757575"));
        txtSurecAdi.setTextColor(Color.parseColor("#757575"));
        txtSurecBaslBitTarihi.setTextColor(Color.parseColor("#757575"));
        txtSurecSorumluPers12.setTextColor(Color.parseColor("#757575"));
        txtSurecDurumAsama.setTextColor(Color.parseColor("#757575"));

        return convertView;
    }
}
