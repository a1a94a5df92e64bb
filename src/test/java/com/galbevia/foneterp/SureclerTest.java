/*
 * Checks the process list and one process's detail under Robolectric: listing, search, the type
 * and state filters, and the comments and add button of the detail. satirlar() joins the texts
 * that metinler() gathers from lstSureclerim into one string, so checks can look for text across
 * rows and line breaks.
 */
package com.galbevia.foneterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/** Jobs 12 and 13: the processes and one process's detail. */
public class SureclerTest extends EkranTesti {

    private static String satirlar(Surecler ekran) {
        return String.join("\n", metinler(ekran.findViewById(R.id.lstSureclerim)));
    }

    @Test
    public void surenSureclerListelenirSuzulurVeDokununcaAcilir() {
        Surecler ekran = menudenAc(4, Surecler.class);
        gorunur(ekran, "Son 30 gün içinde 2 adet süreç bulundu.");
        ListView liste = ekran.findViewById(R.id.lstSureclerim);
        // The rows are waited for after the count message before checking that S-103 is not among
        // the processes shown.
        bekle(() -> satirlar(ekran).contains("Süreç Kodu: S-102"));
        assertFalse(satirlar(ekran).contains("S-103"));
        assertTrue(satirlar(ekran).contains("Aşama: Sunucu hazırlığı Durum: Sürüyor"));

        // Lower-case "s-102" matches the code S-102, leaving a single row.
        aramaKutusu(ekran).setQuery("s-102", false);
        assertEquals(1, liste.getAdapter().getCount());
        bekle(() -> !satirlar(ekran).contains("S-101"));
        // An empty stage comes as anyType{} and is shown as no stage.
        assertTrue(satirlar(ekran).contains("\nDurum: Sürüyor"));
        assertFalse(satirlar(ekran).contains("anyType"));

        // Position 0 is the only row left after the search, the S-102 process.
        shadowOf(liste).performItemClick(0);
        SurecYorum surec = sonraki(ekran, SurecYorum.class);
        assertEquals("Eczane modülü eğitimi", surec.getSupportActionBar().getTitle());
        String metin = String.join("\n", ekran(surec));
        assertTrue(metin.contains("Sorumlu Pers. 1: Ayşe Demir"));
        assertTrue(metin.contains("Sorumlu Pers. 2: Can Yılmaz"));
    }

    @Test
    public void turVeDurumFiltresiBaskaSurecleriGetirir() {
        Surecler ekran = menudenAc(4, Surecler.class);
        gorunur(ekran, "Son 30 gün içinde 2 adet süreç bulundu.");
        menuSec(ekran, R.id.menuitemtariharama);
        ((Spinner) ekran.findViewById(R.id.spnSurecDurumFiltre)).setSelection(0);
        ((Spinner) ekran.findViewById(R.id.spnSurecTurFiltre)).setSelection(3);
        bekle(() -> true);
        ekran.findViewById(R.id.btnBildirimlerimAra).performClick();
        // The state and type picked above find S-103, which the default list left out, and it
        // shows as Tamamlandı.
        gorunur(ekran, "1 adet süreç bulundu.");
        bekle(() -> satirlar(ekran).contains("Süreç Kodu: S-103"));
        assertTrue(satirlar(ekran).contains("Durum: Tamamlandı"));
    }

    @Test
    public void surecAyrintisiYorumlariGosterirVeEklemeEkraniniAcar() {
        Surecler ekran = menudenAc(4, Surecler.class);
        gorunur(ekran, "Son 30 gün içinde 2 adet süreç bulundu.");
        shadowOf((ListView) ekran.findViewById(R.id.lstSureclerim)).performItemClick(0);
        SurecYorum surec = sonraki(ekran, SurecYorum.class);
        ExpandableListView yorumlar = surec.findViewById(R.id.lstYorumlar);
        // Two comments arrive as groups: group 0's header must contain "Ayşe Demir", and group 1's
        // first child must contain the comment text.
        assertEquals(2, yorumlar.getExpandableListAdapter().getGroupCount());
        assertTrue(metinler(yorumlar.getExpandableListAdapter().getGroupView(0, false, null, yorumlar)).contains("Ayşe Demir"));
        yorumlar.expandGroup(1);
        assertTrue(metinler(yorumlar.getExpandableListAdapter().getChildView(1, 0, true, null, yorumlar))
                .contains("Konuyla ilgili bilgi verir misiniz? Ne aşamada bu sürecimiz?"));
        gorunur(surec, "İlgili Kurum:");

        surec.findViewById(R.id.btnSurecEkle).performClick();
        SurecEkle ekle = sonraki(surec, SurecEkle.class);
        assertEquals("Süreç Ekle", ekle.getSupportActionBar().getTitle());
    }
}
