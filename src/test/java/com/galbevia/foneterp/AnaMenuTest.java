/*
 * Logs in and checks that the menu holds as many cards as there are screens. For each card it
 * scrolls the card into view, checks its title and waits for its image, then taps it and checks
 * which activity the tap started.
 */
package com.galbevia.foneterp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/** Job 3: the main menu, one card a screen. */
public class AnaMenuTest extends EkranTesti {

    @Test
    public void herKartKendiEkraniniAcar() {
        AnaMenu menu = girisYap("ayse", "12345");
        RecyclerView liste = menu.findViewById(R.id.rcyAnaMenu);
        Class<?>[] ekranlar = {Bildirimlerim.class, AtanmisBildirimlerim.class, BildirimSorgula.class, BildirimRaporu.class,
                Surecler.class, HastaneListesi.class, IhaleTakvimi.class, IzinTalep.class, GorevTalep.class};
        String[] basliklar = {"Bildirimlerim", "Atanmış Bildirimlerim", "Bildirim Sorgula", "Kurum Bildirim Raporu",
                "Süreçlerim", "Hastane Listesi", "İhale Takvimi", "İzin Talep Formu", "Görev Talep Formu"};
        assertEquals(ekranlar.length, liste.getAdapter().getItemCount());
        for (int i = 0; i < ekranlar.length; i++) {
            final int kart = i;
            // A card off screen has no view holder, so the card is scrolled in and the looper runs
            // until its holder appears.
            liste.scrollToPosition(kart);
            bekle(() -> liste.findViewHolderForAdapterPosition(kart) != null);
            RecyclerView.ViewHolder satir = liste.findViewHolderForAdapterPosition(kart);
            assertEquals(basliklar[i], ((TextView) satir.itemView.findViewById(R.id.txtMenuAdi)).getText().toString());
            ImageView resim = satir.itemView.findViewById(R.id.resim);
            bekle(() -> resim.getDrawable() != null);
            satir.itemView.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own tap.
            assertEquals(ekranlar[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
