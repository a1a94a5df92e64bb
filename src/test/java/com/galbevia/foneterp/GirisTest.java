/*
 * Checks the start from the launcher and the login form under Robolectric: which screen follows
 * the start, what a login stores in the "bilgi" preferences and which inputs stop it. Most tests
 * start from acilis() and take the next screen of the expected class with sonraki(). Two tests log
 * in first with girisYap() and change one stored value before starting again, so the start meets
 * an altered stored login.
 */
package com.galbevia.foneterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the start at the launcher and the login. */
public class GirisTest extends EkranTesti {

    /**
     * Mode 0 is MODE_PRIVATE; this is the same file that the assertions below read back.
     */
    private static SharedPreferences bilgi() {
        return uygulama().getSharedPreferences("bilgi", 0);
    }

    @Test
    public void ilkAcilistaGirisEkraniAcilir() {
        LoginScreen login = sonraki(acilis(), LoginScreen.class);
        assertTrue(ekran(login).contains("Acme ERP -  v1.0"));
    }

    @Test
    public void kayitliGirisServisteDogrulanipMenuyuAcar() {
        girisYap("ayse", "12345");
        // The stored name is set to "eski" after the login, so the title asserted below cannot
        // come from this stored value.
        bilgi().edit().putString("adSoyad", "eski").commit();
        AnaMenu menu = sonraki(acilis(), AnaMenu.class);
        assertEquals("Ayşe Demir", menu.getSupportActionBar().getTitle());
        assertEquals("Merkez Devlet Hastanesi", menu.getSupportActionBar().getSubtitle());
    }

    @Test
    public void servisinArtikReddettigiKayitliGirisGirisEkraninaDoner() {
        girisYap("ayse", "12345");
        // Only the stored password changes, to the one that yanlisSifreReddedilir shows is
        // refused, so the start must lead back to LoginScreen.
        bilgi().edit().putString("erpPassword", "54321").commit();
        sonraki(acilis(), LoginScreen.class);
    }

    @Test
    public void dogruGirisBilgileriSaklarVeMenuyuAcar() {
        girisYap("ayse", "12345");
        assertEquals(7, bilgi().getLong("userId", 0));
        assertEquals(1, bilgi().getLong("kurumId", 0));
        assertEquals("K001", bilgi().getString("kurumKodu", ""));
        // The menu list is kept as one string with each entry followed by "//", here entries 1 to
        // 4.
        assertEquals("1//2//3//4//", bilgi().getString("stringMenuListe", ""));
        assertTrue(bilgi().getBoolean("girisYapildi", false));
        // With true as the default, this passes only if beniHatirla is stored as false, not if it
        // is missing.
        assertFalse(bilgi().getBoolean("beniHatirla", true));
    }

    @Test
    public void hatirlananGirisFormaDoldurulur() {
        LoginScreen login = sonraki(acilis(), LoginScreen.class);
        ((TextView) login.findViewById(R.id.txtKullaniciAdi)).setText("mehmet");
        ((TextView) login.findViewById(R.id.txtSifre)).setText("abcde");
        ((CheckBox) login.findViewById(R.id.chkBeniHatirla)).setChecked(true);
        login.findViewById(R.id.btnGirisYap).performClick();
        // The second LoginScreen is built only after the first has asked to start its next
        // activity, so the login has gone through before the form is read back.
        bekle(() -> shadowOf(login).peekNextStartedActivity() != null);

        LoginScreen tekrar = org.robolectric.Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals("mehmet", ((TextView) tekrar.findViewById(R.id.txtKullaniciAdi)).getText().toString());
        assertEquals("abcde", ((TextView) tekrar.findViewById(R.id.txtSifre)).getText().toString());
        assertTrue(((CheckBox) tekrar.findViewById(R.id.chkBeniHatirla)).isChecked());
    }

    @Test
    public void yanlisSifreReddedilir() {
        LoginScreen login = sonraki(acilis(), LoginScreen.class);
        ((TextView) login.findViewById(R.id.txtKullaniciAdi)).setText("ayse");
        ((TextView) login.findViewById(R.id.txtSifre)).setText("54321");
        login.findViewById(R.id.btnGirisYap).performClick();
        gorunur(login, "Kullanıcı adı ya da şifre yanlış!");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals(0, bilgi().getLong("userId", 0));
    }

    @Test
    public void eksikYaDaUygunsuzAlanlardaServiseGidilmez() {
        LoginScreen login = sonraki(acilis(), LoginScreen.class);
        // An empty user name, an empty password and a four-character password must each show the
        // same message.
        for (String[] alanlar : new String[][]{{"", "12345"}, {"ayse", ""}, {"ayse", "1234"}}) {
            ((TextView) login.findViewById(R.id.txtKullaniciAdi)).setText(alanlar[0]);
            ((TextView) login.findViewById(R.id.txtSifre)).setText(alanlar[1]);
            login.findViewById(R.id.btnGirisYap).performClick();
            gorunur(login, "Lütfen tüm alanları uygun şekilde doldurun.");
            // getLatestDialog stays null only while no Dialog has been shown in this test, so none
            // of the three inputs may open one.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
