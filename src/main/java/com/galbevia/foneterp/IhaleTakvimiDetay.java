/*
 * Displays one record passed in as Intent extras. The idareninAdi extra becomes the action bar
 * title, and the other extras fill labelled TextViews. The keys read here must stay in step with
 * the ones IhaleTakvimi puts.
 */
package com.galbevia.foneterp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

public class IhaleTakvimiDetay extends AppCompatActivity{

    TextView txtIlanKodu;
    TextView txtIlanTarihi;
    TextView txtIhaleKayitNo;
    TextView txtIhaleTarihi;
    TextView txtDokSonItirazTar;
    TextView txtIhaleAdi;
    TextView txtIhaleTuru;
    TextView txtIhaleSuresi;
    TextView txtIhaleSaati;
    TextView txtIseBaslTarihi;
    TextView txtIhaleYeri;
    TextView txtAciklama;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ihale_takvimi_detay);
        ActionBar actionBar = getSupportActionBar();
        // If the extra is absent, getStringExtra returns null and the title is set to null.
        actionBar.setTitle(getIntent().getStringExtra("idareninAdi"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Each id must exist in ihale_takvimi_detay, or findViewById returns null and the setText
        // calls below throw.
        txtIlanKodu = (TextView)findViewById(R.id.txtIlanKodu);
        txtIlanTarihi = (TextView)findViewById(R.id.txtIlanTarihi);
        txtIhaleKayitNo =(TextView)findViewById(R.id.txtIhaleKayitNo);
        txtIhaleTarihi = (TextView)findViewById(R.id.txtIhaleTarihi);
        txtIhaleAdi = (TextView)findViewById(R.id.txtIhaleAdi);
        txtDokSonItirazTar = (TextView)findViewById(R.id.txtDokSonItirazTar);
        txtIhaleTuru = (TextView)findViewById(R.id.txtIhaleTuru);
        txtIhaleSuresi = (TextView)findViewById(R.id.txtIhaleSuresi);
        txtIhaleSaati = (TextView)findViewById(R.id.txtIhaleSaati);
        txtIseBaslTarihi = (TextView)findViewById(R.id.txtIseBaslTarihi);
        txtIhaleYeri = (TextView)findViewById(R.id.txtIhaleYeri);
        txtAciklama = (TextView)findViewById(R.id.txtAciklama);

        // Each line is a bold label followed by the value, parsed together as HTML, so markup
        // characters in a value are interpreted rather than shown literally. A missing extra is
        // concatenated as the text "null", giving "İlan Kodu: null".
        txtIlanKodu.setText(Html.fromHtml("<b> İlan Kodu: </> " + getIntent().getStringExtra("ilanKodu")));
        txtIlanTarihi.setText(Html.fromHtml("<b> İlan Tarihi: </> " + getIntent().getStringExtra("ilanTarihi")));
        txtIhaleKayitNo.setText(Html.fromHtml("<b> İhale Kayıt No: </> " + getIntent().getStringExtra("ihaleKayitNo")));
        txtIhaleTarihi.setText(Html.fromHtml("<b> İhale Tarihi: </> " + getIntent().getStringExtra("ihaleTarihi")));
        txtDokSonItirazTar.setText(Html.fromHtml("<b> Dök. Son İtiraz Tar.: </> " + getIntent().getStringExtra("dokSonItirazTar")));
        txtIhaleAdi.setText(Html.fromHtml("<b> İhale Adı: </> " + getIntent().getStringExtra("ihaleAdi")));
        txtIhaleTuru.setText(Html.fromHtml("<b> İhale Türü: </> " + getIntent().getStringExtra("ihaleTuru")));
        txtIhaleSuresi.setText(Html.fromHtml("<b> İhale Süresi: </> " + getIntent().getStringExtra("ihaleSuresi")));
        txtIhaleSaati.setText(Html.fromHtml("<b> İhale Saati: </> " + getIntent().getStringExtra("ihaleSaati")));
        txtIseBaslTarihi.setText(Html.fromHtml("<b> İşe Başl. Tarihi: </> " + getIntent().getStringExtra("iseBaslTarihi")));
        txtIhaleYeri.setText(Html.fromHtml("<b> İhale Yeri: </> " + getIntent().getStringExtra("ihaleYeri")));
        // The description is set as plain text, with no label and no HTML parsing, so its
        // characters appear exactly as sent; a missing extra leaves the view empty.
        txtAciklama.setText(getIntent().getStringExtra("aciklama"));
    }


    /**
     * Home closes this detail screen and returns to the activity below it; the event is still
     * passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // app icon in action bar clicked; go home
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
