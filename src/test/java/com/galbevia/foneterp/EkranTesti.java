package com.galbevia.foneterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servis.WebServis;

/**
 * Runs the app's screens under Robolectric against the web service stand-in, the way a person
 * reaches them: the splash, the login, the main menu, then the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EkranTesti {

    @BeforeClass
    public static void servisiBaslat() throws Exception {
        WebServis.start(System.getProperty("servis.data"));
    }

    /** LoginScreen asks for it at its start; the person grants it. */
    @Before
    public void izinVer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    /** Runs the main looper until the condition holds; the screens' requests run on other threads. */
    static void bekle(BooleanSupplier kosul) {
        long son = System.currentTimeMillis() + 20000;
        while (!kosul.getAsBoolean()) {
            if (System.currentTimeMillis() > son) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the screens' requests back until the test runs them. */
    static PausedExecutorService istekleriBeklet() {
        PausedExecutorService istekler = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(istekler);
        return istekler;
    }

    /** Lets the clock of the main looper run on. */
    static void ilerle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the screen the activity started last, checking which one it is. */
    static <T extends Activity> T sonraki(Activity onceki, Class<T> ekran) {
        Intent intent = shadowOf(onceki).getNextStartedActivity();
        assertEquals(ekran.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ekran, intent).setup().get();
    }

    /** Starts the app at its launcher and logs in; the main menu it reaches. */
    static AnaMenu girisYap(String kullanici, String sifre) {
        LoginScreen login = sonraki(acilis(), LoginScreen.class);
        ((TextView) login.findViewById(R.id.txtKullaniciAdi)).setText(kullanici);
        ((TextView) login.findViewById(R.id.txtSifre)).setText(sifre);
        login.findViewById(R.id.btnGirisYap).performClick();
        bekle(() -> shadowOf(login).peekNextStartedActivity() != null);
        return sonraki(login, AnaMenu.class);
    }

    /** Starts the launcher screen and lets its clock run past the splash. */
    static SplashScreen acilis() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        bekle(() -> {
            ilerle(100);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return splash;
    }

    /** Logs in as ayse and opens the menu card at that position. */
    static <T extends Activity> T menudenAc(int kart, Class<T> ekran) {
        return kartAc(girisYap("ayse", "12345"), kart, ekran);
    }

    /** Taps the menu card at that position. */
    static <T extends Activity> T kartAc(AnaMenu menu, int kart, Class<T> ekran) {
        android.support.v7.widget.RecyclerView liste = menu.findViewById(R.id.rcyAnaMenu);
        liste.scrollToPosition(kart);
        bekle(() -> liste.findViewHolderForAdapterPosition(kart) != null);
        liste.findViewHolderForAdapterPosition(kart).itemView.performClick();
        return sonraki(menu, ekran);
    }

    /** Every text shown under the view, shown views only. */
    static List<String> metinler(View view) {
        List<String> metinler = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return metinler;
        }
        if (view instanceof TextView) {
            metinler.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                metinler.addAll(metinler(((ViewGroup) view).getChildAt(i)));
            }
        }
        return metinler;
    }

    static List<String> ekran(Activity activity) {
        return metinler(activity.getWindow().getDecorView());
    }

    /**
     * Waits until the screen shows the text, a snackbar's included. The clock runs on, so that a
     * snackbar still showing makes way for the next.
     */
    static void gorunur(Activity activity, String metin) {
        bekle(() -> {
            ilerle(50);
            return String.join("\n", ekran(activity)).contains(metin);
        });
    }

    static List<String> diyalog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return metinler(dialog.getWindow().getDecorView());
    }

    /** The search box of the screen's action bar. */
    static SearchView aramaKutusu(Activity activity) {
        bekle(() -> toolbar(activity.getWindow().getDecorView()) != null
                && toolbar(activity.getWindow().getDecorView()).getMenu().findItem(R.id.menuitemarama) != null);
        return (SearchView) toolbar(activity.getWindow().getDecorView()).getMenu().findItem(R.id.menuitemarama).getActionView();
    }

    /** Chooses an item of the screen's action bar menu. */
    static void menuSec(Activity activity, int id) {
        aramaKutusu(activity);
        activity.onOptionsItemSelected(toolbar(activity.getWindow().getDecorView()).getMenu().findItem(id));
    }

    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar toolbar = toolbar(((ViewGroup) view).getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    static Context uygulama() {
        return RuntimeEnvironment.getApplication();
    }
}
