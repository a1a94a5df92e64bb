/*
 * Builds the main menu screen. The action bar shows the user's name and institution from the
 * "bilgi" preferences, and a vertical RecyclerView shows nine cards. A tap on a card starts the
 * activity at the same index in ekranlar, so menuList and ekranlar must stay in step: adding,
 * removing or moving a card means changing both.
 */
package com.galbevia.foneterp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galbevia.foneterp.Adapters.AnaMenuItemAdapter;
import com.galbevia.foneterp.Items.AnaMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Main menu, opened after a login. One card per screen; the action bar shows the user and the
 * institution that the login stored in the "bilgi" preferences.
 */
public class AnaMenu extends AppCompatActivity {

    RecyclerView recyclerView;
    private List<AnaMenuItem> menuList;
    // The screen each card opens, in the order of menuList.
    private final Class<?>[] ekranlar = {Bildirimlerim.class, AtanmisBildirimlerim.class, BildirimSorgula.class,
            BildirimRaporu.class, Surecler.class, HastaneListesi.class, IhaleTakvimi.class, IzinTalep.class, GorevTalep.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ana_menu);
        // Read with MODE_PRIVATE from the preferences file named "bilgi", the same name the login
        // writes to.
        SharedPreferences prefs = getSharedPreferences("bilgi", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(prefs.getString("adSoyad", ""));
        actionBar.setSubtitle(prefs.getString("kurumAdi", ""));

        // The first four cards share one colour string and the last two share another; the adapter
        // receives them as given.
        menuList = new ArrayList<AnaMenuItem>();
        menuList.add(new AnaMenuItem("Bildirimlerim", "Açtığınız bildirimler", R.drawable.menu_bildirimlerim, "#6b7a87"));
        menuList.add(new AnaMenuItem("Atanmış Bildirimlerim", "Size atanan bildirimler", R.drawable.menu_atanmis, "#6b7a87"));
        menuList.add(new AnaMenuItem("Bildirim Sorgula", "Crm No ile bildirim arayın", R.drawable.menu_sorgula, "#6b7a87"));
        menuList.add(new AnaMenuItem("Kurum Bildirim Raporu", "Kurumların bildirim sayıları", R.drawable.menu_rapor, "#6b7a87"));
        menuList.add(new AnaMenuItem("Süreçlerim", "Süren ve tamamlanan süreçler", R.drawable.menu_surecler, "#5461aa"));
        menuList.add(new AnaMenuItem("Hastane Listesi", "HBYS ve agent sürümleri", R.drawable.menu_hastane, "#498fb3"));
        menuList.add(new AnaMenuItem("İhale Takvimi", "Yaklaşan ihaleler", R.drawable.menu_ihale, "#8d6e63"));
        menuList.add(new AnaMenuItem("İzin Talep Formu", "İzin talebinde bulunun", R.drawable.menu_izin, "#7acdd4"));
        menuList.add(new AnaMenuItem("Görev Talep Formu", "Görev talebinde bulunun", R.drawable.menu_gorev, "#7acdd4"));

        recyclerView = (RecyclerView) findViewById(R.id.rcyAnaMenu);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AnaMenuItemAdapter(this, menuList));
        // The adapter binds no click, so each card gets one here as it is attached.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position of the tapped card indexes ekranlar: position 4,
                        // "Süreçlerim", starts Surecler.
                        startActivity(new Intent(AnaMenu.this, ekranlar[recyclerView.getChildAdapterPosition(v)]));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }
}
