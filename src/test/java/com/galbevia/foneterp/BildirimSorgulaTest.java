/*
 * Opens the query screen from the third menu card, searches by CRM number and checks the
 * notification shown, its progress list and the copy on a long press. Each test logs in afresh.
 * sorgula waits for the empty-box prompt before it submits, so the query never runs before the
 * screen is ready.
 */
package com.galbevia.foneterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

/** Job 6: querying a notification by its CRM number. */
public class BildirimSorgulaTest extends EkranTesti {

    private static BildirimSorgula sorgula(String crmNo) {
        BildirimSorgula ekran = menudenAc(2, BildirimSorgula.class);
        gorunur(ekran, "Lütfen arama kutusuna Crm No yazın.");
        ((SearchView) ekran.findViewById(R.id.sorgulaArama)).setQuery(crmNo, true);
        return ekran;
    }

    @Test
    public void crmNoIleBildirimVeGelismeleriGosterilirUzunBasincaAciklamaKopyalanir() {
        BildirimSorgula ekran = sorgula("1001");
        gorunur(ekran, "Konu: Rapor ekranına filtre");
        gorunur(ekran, "Aşama: Analiz Durum: Devam Ediyor");
        ExpandableListView liste = ekran.findViewById(R.id.lstSorgulaBildirimAciklama);
        // Number 1001 is expected to have two progress entries; group 1 is the second, titled
        // "Analiz".
        assertEquals(2, liste.getExpandableListAdapter().getGroupCount());
        liste.expandGroup(1);
        assertTrue(liste.isGroupExpanded(1));
        assertEquals("Analiz", metinler(liste.getExpandableListAdapter().getGroupView(1, true, null, liste)).get(0));
        assertEquals("Filtre alanları belirlendi.", metinler(liste.getExpandableListAdapter().getChildView(1, 0, true, null, liste)).get(0));

        // A long press on the description is expected to put its whole text on the clipboard and
        // show a toast.
        ekran.findViewById(R.id.txtSorgulaBildirimAciklama).performLongClick();
        ClipboardManager pano = (ClipboardManager) ekran.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Poliklinik raporuna tarih filtresi eklenmesi isteniyor.", pano.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Metin kopyalandı.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bilinmeyenCrmNoBulunamadiDerAramaSurerkenEskiSonucAcilir() {
        BildirimSorgula ekran = sorgula("1001");
        gorunur(ekran, "Konu: Rapor ekranına filtre");
        // With requests held back, runAll runs the new query's background work while its result
        // still waits on the main looper. The expand below therefore still meets the earlier
        // query's list, and the not-found message appears only once gorunur runs the looper.
        PausedExecutorService istekler = istekleriBeklet();
        ((SearchView) ekran.findViewById(R.id.sorgulaArama)).setQuery("9999", true);
        istekler.runAll();
        ExpandableListView liste = ekran.findViewById(R.id.lstSorgulaBildirimAciklama);
        liste.expandGroup(1);
        assertTrue(liste.isGroupExpanded(1));
        gorunur(ekran, "Bildirim bulunamadı!");
    }

    @Test
    public void metniBosGelismeAcilmaz() {
        BildirimSorgula ekran = sorgula("1002");
        gorunur(ekran, "Konu: Reçete yazdırılamıyor");
        ExpandableListView liste = ekran.findViewById(R.id.lstSorgulaBildirimAciklama);
        // For 1002 the first entry is not expected to open, while the second one does.
        liste.expandGroup(0);
        liste.expandGroup(1);
        assertFalse(liste.isGroupExpanded(0));
        assertTrue(liste.isGroupExpanded(1));
    }
}
