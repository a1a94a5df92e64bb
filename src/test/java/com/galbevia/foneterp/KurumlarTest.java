/*
 * Checks the institution report and the hospital list under Robolectric: their loading, filtering
 * through the search box, the counts shown when a group opens, and recovery after a failed
 * request. The stored password in "bilgi" is switched to a wrong value and back, so that a request
 * fails and then succeeds. sayi() reads a count from a child view that the adapter builds on
 * demand for group 0.
 */
package com.galbevia.foneterp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;

/** Jobs 7 and 8: the institution report and the hospital list. */
public class KurumlarTest extends EkranTesti {

    /**
     * Overwrites the stored password; the tests set "xxxxx" to get the connection error message
     * and "12345" to get results again.
     */
    private static void sifre(String sifre) {
        uygulama().getSharedPreferences("bilgi", 0).edit().putString("erpPassword", sifre).commit();
    }

    /**
     * Builds a fresh child view for group 0, child 0, with no view to reuse, and reads one count
     * field by id, so it reflects the adapter's data at the time of the call rather than a view on
     * screen.
     */
    private static String sayi(ExpandableListView liste, int id) {
        View sayilar = liste.getExpandableListAdapter().getChildView(0, 0, true, null, liste);
        return ((TextView) sayilar.findViewById(id)).getText().toString();
    }

    @Test
    public void kurumRaporuSuzulurVeAcilanKurumunSayilariniGosterir() {
        BildirimRaporu ekran = menudenAc(3, BildirimRaporu.class);
        ExpandableListView liste = ekran.findViewById(R.id.bildirimRaporuListe);
        // getExpandableListAdapter returns null until the list has an adapter, and getGroupCount
        // on null would throw.
        bekle(() -> liste.getExpandableListAdapter() != null);
        assertEquals(4, liste.getExpandableListAdapter().getGroupCount());
        // Lower-case "k00" still leaves all four groups and upper-case "DEVLET" leaves one, so
        // both queries exercise letter case.
        aramaKutusu(ekran).setQuery("k00", false);
        assertEquals(4, liste.getExpandableListAdapter().getGroupCount());
        aramaKutusu(ekran).setQuery("DEVLET", false);
        assertEquals(1, liste.getExpandableListAdapter().getGroupCount());

        liste.expandGroup(0);
        // Waits for both the expansion and a total of "2", since the counts may be filled in after
        // the group opens.
        bekle(() -> liste.isGroupExpanded(0) && sayi(liste, R.id.txtIstekToplam).equals("2"));
        // Rows follow the txtIstek, txtHata and txtDestek fields, and columns the Kurumda,
        // DevamEden, Kapatilan and Toplam fields. In each row the total is the sum of the other
        // three, e.g. 0+1+1=2 and 1+0+0=1.
        String[][] beklenen = {
                {"0", "1", "1", "2"}, {"1", "0", "0", "1"}, {"0", "0", "1", "1"}};
        int[][] alanlar = {
                {R.id.txtIstekKurumda, R.id.txtIstekDevamEden, R.id.txtIstekKapatilan, R.id.txtIstekToplam},
                {R.id.txtHataKurumda, R.id.txtHataDevamEden, R.id.txtHataKapatilan, R.id.txtHataToplam},
                {R.id.txtDestekKurumda, R.id.txtDestekDevamEden, R.id.txtDestekKapatilan, R.id.txtDestekToplam}};
        for (int t = 0; t < 3; t++) {
            for (int d = 0; d < 4; d++) {
                assertEquals(beklenen[t][d], sayi(liste, alanlar[t][d]));
            }
        }

        // A new search, and the first group is now another institution: its counts are asked for.
        aramaKutusu(ekran).setQuery("Numune", false);
        liste.expandGroup(0);
        // Passes only once the count for the newly filtered group 0 has been filled in, a Hata
        // total of 1, rather than the totals read for the previous group 0.
        bekle(() -> liste.isGroupExpanded(0) && sayi(liste, R.id.txtHataToplam).equals("1"));
    }

    @Test
    public void basarisizSayimAyniKurumAcilincaYenidenIstenir() {
        BildirimRaporu ekran = menudenAc(3, BildirimRaporu.class);
        ExpandableListView liste = ekran.findViewById(R.id.bildirimRaporuListe);
        bekle(() -> liste.getExpandableListAdapter() != null);
        aramaKutusu(ekran);
        sifre("xxxxx");
        // With the wrong password, expanding group 1 shows the connection error; after the right
        // password is restored, expanding the same group again must bring its counts.
        liste.expandGroup(1);
        gorunur(ekran, "Bağlantı hatası. Lütfen tekrar deneyin.");
        sifre("12345");
        liste.expandGroup(1);
        bekle(() -> liste.isGroupExpanded(1) && sayi(liste, R.id.txtHataToplam).equals("1"));
        assertEquals("1", sayi(liste, R.id.txtHataDevamEden));
    }

    @Test
    public void hastaneListesiSurumleriyleGelirVeSuzulur() {
        AnaMenu menu = girisYap("ayse", "12345");
        // Tasks handed to the PausedExecutorService wait until runAll(), so the query at the next
        // step is typed before any of them runs.
        PausedExecutorService istekler = istekleriBeklet();
        HastaneListesi ekran = kartAc(menu, 5, HastaneListesi.class);
        // Typed while the list is loading: there is nothing to filter yet.
        aramaKutusu(ekran).setQuery("Sahil", false);
        istekler.runAll();
        // All four hospitals are counted after the queued tasks run, so the query typed during
        // loading did not narrow the list.
        gorunur(ekran, "4 adet kayıt bulundu.");
        ExpandableListView liste = ekran.findViewById(R.id.lstHastaneler);
        aramaKutusu(ekran).setQuery("K003", false);
        ExpandableListAdapter adapter = liste.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        liste.expandGroup(0);
        gorunur(ekran, "Sahil İlçe Hastanesi");
        gorunur(ekran, "Hbys Ver.: 3.9.8");
        gorunur(ekran, "Agent Ver.: 1.9.0");
        // The last update is expected 20 days before today, in d.M.yyyy form without leading
        // zeros, so day 5 of month 3 reads as 5.3 before the year.
        gorunur(ekran, "Son Günc.: " + java.time.LocalDate.now().minusDays(20).format(java.time.format.DateTimeFormatter.ofPattern("d.M.yyyy")));
        aramaKutusu(ekran).setQuery("yok", false);
        // A query that matches nothing shows the query itself, followed by the not-found text.
        gorunur(ekran, "yok için sonuç bulunamadı.");
    }

    @Test
    public void baglantiHatasiTekrarDenemeSunar() {
        AnaMenu menu = girisYap("ayse", "12345");
        sifre("xxxxx");
        HastaneListesi ekran = kartAc(menu, 5, HastaneListesi.class);
        gorunur(ekran, "Bağlantı hatası. Lütfen tekrar deneyin.");
        sifre("12345");
        // The password is restored before the retry button is clicked, so the repeated request
        // succeeds and lists all four hospitals.
        bekle(() -> ekran(ekran).contains("Tekrar Dene"));
        clickText(ekran.getWindow().getDecorView(), "Tekrar Dene");
        gorunur(ekran, "4 adet kayıt bulundu.");
    }

    /**
     * Walks the view tree depth-first and clicks every TextView whose text equals metin exactly.
     * It keeps going after a match, so each matching view is clicked; a Button also matches, since
     * it is a TextView.
     */
    private static void clickText(View view, String metin) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(metin)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), metin);
            }
        }
    }
}
