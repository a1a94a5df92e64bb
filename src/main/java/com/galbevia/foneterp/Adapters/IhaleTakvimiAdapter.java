/*
 * Feeds a ListView with tender calendar entries using the platform's two-line row. text1 shows the
 * administration name, and text2 shows the tender date and number. A row is inflated only when no
 * recycled view is passed in, and both lines plus their colors are reset on every call.
 */
package com.galbevia.foneterp.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevia.foneterp.Items.IhaleTakvimiItem;

import java.util.List;

public class IhaleTakvimiAdapter extends BaseAdapter {

    private Context context;
    private List<IhaleTakvimiItem> ihaleTakvimiListe;

    public IhaleTakvimiAdapter(Context context, List<IhaleTakvimiItem> ihaleTakvimiListe) {
        this.context = context;
        this.ihaleTakvimiListe = ihaleTakvimiListe;
    }

    @Override
    public int getCount() {
        return ihaleTakvimiListe.size();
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
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // simple_list_item_2 provides the text1 and text2 views looked up below.
            view = layoutInflater.inflate(android.R.layout.simple_list_item_2, null);

        }

        TextView txtBaslik = (TextView) view.findViewById(android.R.id.text1);
        txtBaslik.setText(ihaleTakvimiListe.get(i).getidareninAdi());

        TextView txtAciklama = (TextView) view.findViewById(android.R.id.text2);
        // A date D and number N produce "İhale Tarihi: D - İhale No: N", with a spaced dash
        // between the two parts.
        txtAciklama.setText("İhale Tarihi: " + ihaleTakvimiListe.get(i).getihaleTarihi() + " - İhale No: " + ihaleTakvimiListe.get(i).getihaleNo());

        txtBaslik.setTextColor(Color.parseColor("#757575"));
        // Colors are set on every bind, so a recycled row always ends up with the same fixed hex
        // color.
        txtAciklama.setTextColor(Color.parseColor("#757575"));
        return view;
    }
}
