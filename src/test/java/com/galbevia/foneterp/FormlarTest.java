/*
 * Fills and sends the leave and task request forms, then checks the dialog shown, the fields the
 * service received and whether the form was cleared. Cards 7 and 8 open the two screens. sonTalep
 * reads the last request the service recorded, and a count taken before a send shows whether a
 * refused form reached the service at all. The time, date and spinner helpers idle the main looper
 * after each change, so the screen's callbacks run before the next step.
 */
package com.galbevia.foneterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import servis.WebServis;

/** Jobs 10 and 11: the leave and the task request forms. */
public class FormlarTest extends EkranTesti {

    private static void yaz(Activity ekran, int id, String metin) {
        ((TextView) ekran.findViewById(id)).setText(metin);
    }

    private static String metin(Activity ekran, int id) {
        // Reads the text as shown, so times are compared in the screen's own unpadded form, such
        // as "8:0".
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    private static void sec(Activity ekran, int id, int konum) {
        ((Spinner) ekran.findViewById(id)).setSelection(konum);
        // Spinner selections report back through the looper, so it is idled once before the next
        // step reads the form.
        bekle(() -> true);
    }

    /** Picks a time in the dialog the layout opens. */
    private static void saat(Activity ekran, int layout, int saat, int dakika) {
        ekran.findViewById(layout).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(saat, dakika);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bekle(() -> true);
    }

    /** Sends the form and waits for the HUD to go. */
    private static void gonder(Activity ekran) {
        ekran.findViewById(R.id.btnGonder).performClick();
        // The HUD is the latest dialog right after the click. Its closing marks the end of the
        // request, after which diyalog() reads the result dialog.
        Dialog hud = ShadowDialog.getLatestDialog();
        bekle(() -> !hud.isShowing());
    }

    private static Map<String, String> sonTalep() {
        List<Map<String, String>> talepler = WebServis.forms();
        // Call only after a send has been recorded; the last entry is the most recent request.
        return talepler.get(talepler.size() - 1);
    }

    @Test
    public void izinTalebiGonderilirVeServisinCevabiGosterilir() {
        IzinTalep ekran = menudenAc(7, IzinTalep.class);
        yaz(ekran, R.id.inputYer, "Ankara");
        yaz(ekran, R.id.inputIrtibatTel, "5321234567");
        sec(ekran, R.id.spnIzinSuresi, 2);
        sec(ekran, R.id.spnIzinTuru, 1);
        gonder(ekran);
        List<String> diyalog = diyalog();
        assertTrue(diyalog.contains("Başarılı!"));
        assertTrue(String.join("\n", diyalog).contains("İzin talebiniz alındı. Talep No: "));
        Map<String, String> talep = sonTalep();
        assertEquals("Ankara", talep.get("yer"));
        // Spinner positions go out one higher: leave type position 1 is sent as "2", and duration
        // position 2 as "3" days.
        assertEquals("2", talep.get("turu"));
        assertEquals("Mazeret İzni", talep.get("aciklama"));
        assertEquals("Gün", talep.get("sureTuru"));
        assertEquals("3", talep.get("sure"));
        Calendar bitis = Calendar.getInstance();
        bitis.add(Calendar.DAY_OF_MONTH, 3);
        // The end date is today plus the three days, written as day.month.year with no leading
        // zeros and months counted from 1.
        assertEquals(bitis.get(Calendar.DAY_OF_MONTH) + "." + (bitis.get(Calendar.MONTH) + 1) + "." + bitis.get(Calendar.YEAR), talep.get("bitTar"));
        // A successful send is expected to clear the place field.
        assertEquals("", metin(ekran, R.id.inputYer));
    }

    @Test
    public void izinYeriVeTelefonuDenetlenir() {
        IzinTalep ekran = menudenAc(7, IzinTalep.class);
        int once = WebServis.forms().size();
        // Each pair breaks one rule, first a two-letter place and then a nine-digit phone; both
        // must be refused before any request goes out.
        for (String[] alanlar : new String[][]{{"An", "5321234567"}, {"Ankara", "532123456"}}) {
            yaz(ekran, R.id.inputYer, alanlar[0]);
            yaz(ekran, R.id.inputIrtibatTel, alanlar[1]);
            ekran.findViewById(R.id.btnGonder).performClick();
            gorunur(ekran, "Lütfen tüm alanları uygun şekilde doldurun.");
        }
        // An unchanged count shows that neither refused form reached the service.
        assertEquals(once, WebServis.forms().size());
    }

    @Test
    public void baslangicSaatiMesaiIcindeOlmali() {
        IzinTalep ekran = menudenAc(7, IzinTalep.class);
        // Day mode: 8:00 to 18:00.
        saat(ekran, R.id.saat1Layout, 18, 1);
        gorunur(ekran, "Lütfen geçerli bir başlangıç saati seçin.");
        assertEquals("8:0", metin(ekran, R.id.txtsaat1));
        saat(ekran, R.id.saat1Layout, 18, 0);
        assertEquals("18:0", metin(ekran, R.id.txtsaat1));
        saat(ekran, R.id.saat2Layout, 7, 59);
        // An end of 7:59 is expected to be raised to 8:00.
        assertEquals("8:0", metin(ekran, R.id.txtSaat2));

        // Hour mode: 8:00 to 17:00, the end is the start plus the hours.
        sec(ekran, R.id.spnIzinSuresiString, 1);
        // In hour mode the latest start is 17:00, so 17:01 and 7:30 are both refused and the start
        // keeps its earlier 18:00.
        saat(ekran, R.id.saat1Layout, 17, 1);
        assertEquals("18:0", metin(ekran, R.id.txtsaat1));
        saat(ekran, R.id.saat1Layout, 7, 30);
        assertEquals("18:0", metin(ekran, R.id.txtsaat1));
        saat(ekran, R.id.saat1Layout, 9, 15);
        assertEquals("9:15", metin(ekran, R.id.txtsaat1));
        // With the duration spinner left at its first entry, the end is one hour after the start:
        // 9:15 gives 10:15, on the same date.
        assertEquals("10:15", metin(ekran, R.id.txtSaat2));
        assertEquals(metin(ekran, R.id.txtTarih1), metin(ekran, R.id.txtTarih2));
    }

    @Test
    public void gorevTalebiKurumlarlaAcilirGonderilirVeCevabiGosterilir() {
        GorevTalep ekran = menudenAc(8, GorevTalep.class);
        Spinner kurumlar = ekran.findViewById(R.id.spnIlgiliKurum);
        // The institution list arrives by its own request, so the test waits for the adapter
        // before counting its four entries.
        bekle(() -> kurumlar.getAdapter() != null);
        assertEquals(4, kurumlar.getAdapter().getCount());
        assertEquals("Sahil İlçe Hastanesi", kurumlar.getAdapter().getItem(2));
        sec(ekran, R.id.spnIlgiliKurum, 2);
        sec(ekran, R.id.spnGorevTuru, 1);
        yaz(ekran, R.id.edtAciklama, "Yerinde eğitim");
        gonder(ekran);
        assertTrue(diyalog().contains("Başarılı!"));
        assertTrue(String.join("\n", diyalog()).contains("Görev talebiniz alındı. Talep No: "));
        Map<String, String> talep = sonTalep();
        // Position 2 of the institution list is expected to be sent as id "3", and task type
        // position 1 as "2".
        assertEquals("3", talep.get("kurumId"));
        assertEquals("2", talep.get("turu"));
        assertEquals("Yerinde eğitim", talep.get("aciklama"));
        assertEquals("", metin(ekran, R.id.edtAciklama));
    }

    @Test
    public void kurumlarYuklenmedenGorevGonderilmez() {
        AnaMenu menu = girisYap("ayse", "12345");
        // The held requests never run here, so the institution list stays empty and a send is
        // expected to be refused on the device.
        istekleriBeklet();
        GorevTalep ekran = kartAc(menu, 8, GorevTalep.class);
        int once = WebServis.forms().size();
        ekran.findViewById(R.id.btnGonder).performClick();
        gorunur(ekran, "Kurum listesi henüz yüklenmedi.");
        assertEquals(once, WebServis.forms().size());
    }

    @Test
    public void ilkYediAracKendiNumarasiylaSonrakiler99IleGider() {
        GorevTalep ekran = menudenAc(8, GorevTalep.class);
        bekle(() -> ((Spinner) ekran.findViewById(R.id.spnIlgiliKurum)).getAdapter() != null);
        // Each pair holds a departure position and the id expected for it: positions 0 to 6 send
        // the position plus one, and position 7 sends 99. The return spinner takes the mirrored
        // position, 7 minus it: departure 0 leaves return 7 (id 99), 6 leaves 1 (id 2), and 7
        // leaves 0 (id 1).
        int[][] secimler = {{0, 1}, {6, 7}, {7, 99}};
        for (int[] secim : secimler) {
            sec(ekran, R.id.spnGidisVasitasi, secim[0]);
            sec(ekran, R.id.spnDonusVasitasi, 7 - secim[0]);
            gonder(ekran);
            assertEquals(String.valueOf(secim[1]), sonTalep().get("gidisAracId"));
            // The same rule for the return, written from the departure position p: a return
            // position 7 - p of up to 6 gives 8 - p.
            assertEquals(7 - secim[0] <= 6 ? String.valueOf(8 - secim[0]) : "99", sonTalep().get("donusAracId"));
        }
    }

    @Test
    public void reddedilenFormlarNedeniGosterir() {
        GorevTalep gorev = menudenAc(8, GorevTalep.class);
        bekle(() -> ((Spinner) gorev.findViewById(R.id.spnIlgiliKurum)).getAdapter() != null);
        Calendar dun = Calendar.getInstance();
        dun.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is set as the end date, and the send is expected to fail with the reason that
        // the end cannot come before the start.
        gorev.findViewById(R.id.tarih2Layout).performClick();
        DatePickerDialog tarih = (DatePickerDialog) ShadowDialog.getLatestDialog();
        tarih.updateDate(dun.get(Calendar.YEAR), dun.get(Calendar.MONTH), dun.get(Calendar.DAY_OF_MONTH));
        tarih.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bekle(() -> true);
        yaz(gorev, R.id.edtAciklama, "Geçmişe görev");
        gonder(gorev);
        gorunur(gorev, "Bitiş tarihi başlangıç tarihinden önce olamaz.");
        assertFalse(diyalog().contains("Başarılı!"));
        // A refused send keeps what was typed, unlike a successful one.
        assertEquals("Geçmişe görev", metin(gorev, R.id.edtAciklama));

        // A second launch is expected to skip the login and go straight from the splash to the
        // main menu.
        IzinTalep izin = kartAc(sonraki(acilis(), AnaMenu.class), 7, IzinTalep.class);
        yaz(izin, R.id.inputYer, "Ankara");
        yaz(izin, R.id.inputIrtibatTel, "5321234567");
        // The leave form's end date is typed into its text directly, in the day.month.year form
        // the form sends.
        yaz(izin, R.id.txtTarih2, dun.get(Calendar.DAY_OF_MONTH) + "." + (dun.get(Calendar.MONTH) + 1) + "." + dun.get(Calendar.YEAR));
        gonder(izin);
        gorunur(izin, "Bitiş tarihi başlangıç tarihinden önce olamaz.");
        assertEquals("Ankara", metin(izin, R.id.inputYer));
    }
}
