/*
 * Shows the comment thread of a process record. The action bar title and a header naming the
 * related institution and two responsible staff come from the launching Intent's extras. The list
 * below is filled from a fixed in-memory sample of two comments. A floating button opens the
 * screen for adding a new entry, and the Up arrow closes this screen.
 */
package com.galbevia.foneterp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galbevia.foneterp.Adapters.SurecYorumlarAdapter;
import com.galbevia.foneterp.Items.SurecYorumlarItem;

import java.util.ArrayList;
import java.util.List;

public class SurecYorum extends AppCompatActivity  {
    ExpandableListView lstYorumlar;
    ExpandableListAdapter lstAdapter;
    List<SurecYorumlarItem> surecListe;
    TextView txtIlgiliKurum,txtSorumlu1,txtSorumlu2;
    View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surec_detay);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getIntent().getStringExtra("Baslik"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Inflated without a parent so that it can be attached as a list header, which scrolls
        // together with the comments.
        header = getLayoutInflater().inflate(R.layout.surec_detay_header, null);

        lstYorumlar=(ExpandableListView)findViewById(R.id.lstYorumlar);
        txtIlgiliKurum=(TextView)header.findViewById(R.id.txtIlgiliKurum);
        txtSorumlu1=(TextView)header.findViewById(R.id.txtSorumlu1);
        txtSorumlu2=(TextView)header.findViewById(R.id.txtSorumlu2);

        //region Intentten gelen bilgileri yaz
        txtIlgiliKurum.setText(Html.fromHtml("<b> İlgili Kurum: </> " + getIntent().getStringExtra("ilgiliKurum")));
        // Each label is bold HTML followed by the raw extra; a missing extra is joined in as the
        // text "null".
        txtSorumlu1.setText(Html.fromHtml("<b> Sorumlu Pers. 1: </> " + getIntent().getStringExtra("sorumlu1")));
        txtSorumlu2.setText(Html.fromHtml("<b> Sorumlu Pers. 2: </> " + getIntent().getStringExtra("sorumlu2")));
        //endregion

        //region dummy data giriş aşama
        surecListe=new ArrayList<SurecYorumlarItem>();
        // Sample entries built from fixed author, text and timestamp strings; no service data is
        // loaded on this screen.
        SurecYorumlarItem ilkYorum=new SurecYorumlarItem("Ayşe Demir","Web HBYS Personel Sicil ve İzin bilgileri aktarılmıştır. Verileri kontrol ediniz.","01.09.2016 16:34:56");
        SurecYorumlarItem ikinciYorum=new SurecYorumlarItem("Mehmet Kaya","Konuyla ilgili bilgi verir misiniz? Ne aşamada bu sürecimiz?","16.08.2016 08:54:02");
        surecListe.add(ilkYorum);
        surecListe.add(ikinciYorum);
        //endregion

        lstYorumlar.addHeaderView(header);
        // The header was added just before this call; on older platform versions a ListView
        // accepts header views only before an adapter is set.
        lstAdapter=new SurecYorumlarAdapter(getApplicationContext(),surecListe);
        lstYorumlar.setAdapter(lstAdapter);

        FloatingActionButton btnSurecEkle = (FloatingActionButton) findViewById(R.id.btnSurecEkle);
        btnSurecEkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SurecYorum.this,SurecEkle.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes this activity and returns to whatever launched it; the call
            // still falls through to the superclass.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
