/*
 * Shows the add-to-process form with an Up arrow in the action bar; pressing Up closes the screen.
 */
package com.galbevia.foneterp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The screen SurecYorum's button opens to add an entry to a process.
 */
public class SurecEkle extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surec_ekle);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Süreç Ekle");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish returns to the screen that opened this one; the item is still passed on
                // to super afterwards.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
