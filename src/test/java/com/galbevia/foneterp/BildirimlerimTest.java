/*
 * Drives the own-notification and assigned-notification screens, opened from menu cards 0 and 1.
 * It covers the default seven-day list, filtering through the search box, opening a notification
 * in the query screen, the 182-day limit on the date range, and the type and status filters sent
 * with a date search. Each test waits for the count message before it acts, because that message
 * marks the first load as done.
 */
package com.galbevia.foneterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Jobs 4 and 5: the user's own and the assigned notifications. */
public class BildirimlerimTest extends EkranTesti {

    private static String liste(Activity ekran) {
        // Joins all shown texts of the list, one per line, so a check can look for a phrase in any
        // row.
        return String.join("\n", metinler(ekran.findViewById(R.id.lstBildirimlerim)));
    }

    /** Picks the start date in the date panel, that many days before today. */
    private static void ilkTarih(Activity ekran, int gunOnce) {
        Calendar gun = Calendar.getInstance();
        // Counts back from today, so the range is relative to the day the test runs.
        gun.add(Calendar.DAY_OF_MONTH, -gunOnce);
        ekran.findViewById(R.id.tarih1Layout).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(gun.get(Calendar.YEAR), gun.get(Calendar.MONTH), gun.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that holds at once still idles the main looper once, which lets the date
        // callback run.
        bekle(() -> true);
    }

    @Test
    public void sonYediGunListelenirAramaSuzerVeDokunulanBildirimAcilir() {
        Bildirimlerim ekran = menudenAc(0, Bildirimlerim.class);
        gorunur(ekran, "Son 7 gün içinde 3 adet bildiriminiz var.");
        ListView liste = ekran.findViewById(R.id.lstBildirimlerim);
        assertTrue(liste(ekran).contains("Crm No: 1001"));
        // 1005 falls outside the seven-day list but is found by the 60-day search in the last
        // test.
        assertFalse(liste(ekran).contains("1005"));

        // The filter is expected to ignore case: "REÇETE" still matches one row.
        aramaKutusu(ekran).setQuery("REÇETE", false);
        assertEquals(1, liste.getAdapter().getCount());
        aramaKutusu(ekran).setQuery("1001", false);
        assertEquals(1, liste.getAdapter().getCount());
        bekle(() -> liste(ekran).contains("Konu: Rapor ekranına filtre"));

        shadowOf(liste).performItemClick(0);
        bekle(() -> shadowOf(ekran).peekNextStartedActivity() != null);
        BildirimSorgula bildirim = sonraki(ekran, BildirimSorgula.class);
        assertEquals("Rapor ekranına filtre", bildirim.getSupportActionBar().getTitle());
        gorunur(bildirim, "Crm No: 1001");
        ExpandableListView gelismeler = bildirim.findViewById(R.id.lstSorgulaBildirimAciklama);
        assertEquals(2, gelismeler.getExpandableListAdapter().getGroupCount());
        // For an own notification the task date and duration line is expected to stay hidden; for
        // an assigned one the next test expects it to be shown.
        assertEquals(View.GONE, bildirim.findViewById(R.id.txtBildirimDetayGorevTarihiSure).getVisibility());
    }

    @Test
    public void atanmisBildirimlerGorevTarihiVeSuresiyleGosterilir() {
        AtanmisBildirimlerim ekran = menudenAc(1, AtanmisBildirimlerim.class);
        gorunur(ekran, "Son 7 gün içinde 2 adet bildiriminiz var.");
        // The duration text may appear after the count message, so the test waits for it rather
        // than checking once.
        bekle(() -> liste(ekran).contains("Süre: 4 saat"));
        assertTrue(liste(ekran).contains("Crm No: 1004"));

        aramaKutusu(ekran).setQuery("laboratuvar", false);
        shadowOf((ListView) ekran.findViewById(R.id.lstBildirimlerim)).performItemClick(0);
        bekle(() -> shadowOf(ekran).peekNextStartedActivity() != null);
        BildirimSorgula bildirim = sonraki(ekran, BildirimSorgula.class);
        gorunur(bildirim, "Crm No: 1004");
        gorunur(bildirim, "Süre: 1 gün");
        assertEquals(View.VISIBLE, bildirim.findViewById(R.id.txtBildirimDetayGorevTarihiSure).getVisibility());
        assertEquals(1, ((ExpandableListView) bildirim.findViewById(R.id.lstSorgulaBildirimAciklama)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void tarihAraligiEnFazla182Gun() {
        Bildirimlerim ekran = menudenAc(0, Bildirimlerim.class);
        gorunur(ekran, "Son 7 gün içinde 3 adet bildiriminiz var.");
        // 183 days back is one day over the limit and is refused. 182 days is the largest range
        // accepted, and that search finds four notifications.
        ilkTarih(ekran, 183);
        ekran.findViewById(R.id.btnBildirimlerimAra).performClick();
        gorunur(ekran, "İki tarih aralığı en fazla 6 ay (182 gün) olabilir.");
        ilkTarih(ekran, 182);
        ekran.findViewById(R.id.btnBildirimlerimAra).performClick();
        gorunur(ekran, "4 adet bildirim bulundu.");
    }

    @Test
    public void turVeDurumFiltresiServiseGiderVeUygulanir() {
        Bildirimlerim ekran = menudenAc(0, Bildirimlerim.class);
        gorunur(ekran, "Son 7 gün içinde 3 adet bildiriminiz var.");
        // The date panel stays hidden until this menu item opens it, so its visibility is checked
        // before a date is picked.
        menuSec(ekran, R.id.menuitemtariharama);
        assertEquals(View.VISIBLE, ekran.findViewById(R.id.bildirimlerimAramaLayout).getVisibility());
        ilkTarih(ekran, 60);
        ((Spinner) ekran.findViewById(R.id.spnBildirimTurFiltre)).setSelection(1);
        ((Spinner) ekran.findViewById(R.id.spnBildirimDurumFiltre)).setSelection(3);
        // Lets the spinners' selection callbacks run before the search button reads them.
        bekle(() -> true);
        ekran.findViewById(R.id.btnBildirimlerimAra).performClick();
        gorunur(ekran, "1 adet bildirim bulundu.");
        bekle(() -> liste(ekran).contains("Crm No: 1005"));
        assertTrue(liste(ekran).contains("Durum: Kapalı"));
    }
}
