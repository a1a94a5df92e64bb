package com.galbevia.foneterp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start example of README.md, not part of the test run: starts the web service stand-in,
 * launches SplashScreen (the launcher) under Robolectric, lets its clock run past the splash and
 * prints the screen it reaches and what that screen shows.
 */
public class StartExample extends EkranTesti {

    @Test
    @SuppressWarnings("unchecked")
    public void baslat() throws Exception {
        Intent intent = shadowOf(acilis()).getNextStartedActivity();
        Class<? extends Activity> ekran = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity acilan = Robolectric.buildActivity(ekran, intent).setup().get();
        System.out.println("Screen reached: " + ekran.getSimpleName());
        for (String metin : ekran(acilan)) {
            System.out.println("  " + metin);
        }
    }
}
