/*
 * Opens the tender calendar through menudenAc(6, ...), checks that it has two rows, and checks
 * that tapping a row opens IhaleTakvimiDetay with the institution as title and the tender's fields
 * as text.
 */
package com.galbevia.foneterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

/** Job 9: the tender calendar and one tender's details. */
public class IhaleTakvimiTest extends EkranTesti {

    @Test
    public void ihaleyeDokununcaAyrintilariGosterilir() {
        IhaleTakvimi ekran = menudenAc(6, IhaleTakvimi.class);
        ListView liste = ekran.findViewById(R.id.lstView);
        assertEquals(2, liste.getAdapter().getCount());
        gorunur(ekran, "İhale Tarihi: 09.09.2016 - İhale No: 2016/308307");
        // Positions count from 0, so this taps the second row; the assertions below expect that
        // tender's name, number and objection date on the detail screen.
        shadowOf(liste).performItemClick(1);
        IhaleTakvimiDetay detay = sonraki(ekran, IhaleTakvimiDetay.class);
        assertEquals("Numune Sağlık Kurumu", detay.getSupportActionBar().getTitle());
        String metin = String.join("\n", ekran(detay));
        assertTrue(metin.contains("İhale Kayıt No: 2016/308307"));
        assertTrue(metin.contains("İhale Adı: 36 Ay Süreli HBYS Hizmet Alımı"));
        assertTrue(metin.contains("Dök. Son İtiraz Tar.: 05.09.2016"));
    }
}
