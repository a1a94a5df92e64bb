/*
 * Shows a list of two fixed IhaleTakvimiItem entries built in onCreate. Tapping a row opens
 * IhaleTakvimiDetay with that item's fields copied into Intent extras. The adapter and the click
 * handler share the same ihaleList, and the detail screen reads the extras back by the same string
 * keys.
 */
package com.galbevia.foneterp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galbevia.foneterp.Adapters.IhaleTakvimiAdapter;
import com.galbevia.foneterp.Items.IhaleTakvimiItem;

import java.util.ArrayList;
import java.util.List;

public class IhaleTakvimi extends AppCompatActivity {

    BaseAdapter lstAdapter;
    ListView lstIhaleTakvimi;
    /**
     * Both the adapter and the click handler use this list, and list positions index into it
     * directly. Any change to its contents must be made before setAdapter or followed by
     * notifyDataSetChanged on lstAdapter.
     */
    private List<IhaleTakvimiItem> ihaleList;
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_listview);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("İhale Takvimi");
        actionBar.setDisplayHomeAsUpEnabled(true);
        //initialize view objects
        layout = (LinearLayout) findViewById(R.id.normal_listview_layout);
        lstIhaleTakvimi = (ListView) findViewById(R.id.lstView);
        //initialize variables and list objects
        ihaleList = new ArrayList<>();
        // The two entries carry identical values, so both rows show and open the same data. The
        // constructor takes thirteen strings by position, so their order must match
        // IhaleTakvimiItem's parameter order.
        IhaleTakvimiItem ihale = new IhaleTakvimiItem("888", "Numune Sağlık Kurumu", "09.09.2016", "11.08.2016",
                "05.09.2016", "Açık İhale", "10:30", "36 Ay", "01.01.2017", "2016/308307", "36 Ay Süreli HBYS Hizmet Alımı",
                "Örnek Mahallesi Deneme Caddesi No:1 ÖRNEKŞEHİR", "Buraya Açıklama Gelecek - Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme ");
        ihaleList.add(ihale);
        IhaleTakvimiItem ihale2 = new IhaleTakvimiItem("888", "Numune Sağlık Kurumu", "09.09.2016", "11.08.2016",
                "05.09.2016", "Açık İhale", "10:30", "36 Ay", "01.01.2017", "2016/308307", "36 Ay Süreli HBYS Hizmet Alımı",
                "Örnek Mahallesi Deneme Caddesi No:1 ÖRNEKŞEHİR", "Buraya Açıklama Gelecek - Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme Deneme ");
        ihaleList.add(ihale2);
        lstAdapter = new IhaleTakvimiAdapter(this.getApplicationContext(), ihaleList);
        lstIhaleTakvimi.setAdapter(lstAdapter);
        lstIhaleTakvimi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position equals the index in ihaleList because the adapter wraps that same list
                // and no header view is added here.
                Intent intent = new Intent(IhaleTakvimi.this, IhaleTakvimiDetay.class);
                // Each key must match the one IhaleTakvimiDetay reads, or that screen gets null
                // for it. ihaleKayitNo is filled from getihaleNo, and idareninAdi becomes the
                // detail screen's title.
                intent.putExtra("idareninAdi", ihaleList.get(position).getidareninAdi());
                intent.putExtra("ilanKodu", ihaleList.get(position).getilanKodu());
                intent.putExtra("ilanTarihi", ihaleList.get(position).getilanTarihi());
                intent.putExtra("ihaleKayitNo", ihaleList.get(position).getihaleNo());
                intent.putExtra("ihaleTarihi", ihaleList.get(position).getihaleTarihi());
                intent.putExtra("dokSonItirazTar", ihaleList.get(position).getDokSonItirazTarihi());
                intent.putExtra("ihaleAdi", ihaleList.get(position).getihaleAdi());
                intent.putExtra("ihaleTuru", ihaleList.get(position).getihaleTuru());
                intent.putExtra("ihaleSuresi", ihaleList.get(position).getihaleSuresi());
                intent.putExtra("ihaleSaati", ihaleList.get(position).getihaleSaati());
                intent.putExtra("iseBaslTarihi", ihaleList.get(position).getiseBaslamaTarihi());
                intent.putExtra("ihaleYeri", ihaleList.get(position).getihaleYeri());
                intent.putExtra("aciklama", ihaleList.get(position).getaciklama());
                startActivity(intent);
            }
        });

    }


    /**
     * Home closes this activity and returns to the one below it; super still receives the event.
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
