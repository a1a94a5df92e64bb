/*
 * Loads a list of records from a SOAP web service and shows it in an expandable list that can be
 * filtered from the action bar search box. onCreate styles the bars, binds the views and starts
 * HastaneListesiGetirAsync. The task builds a request from credentials kept in the "bilgi"
 * preferences and parses each returned record into a HastaneListesiItem. On the UI thread it then
 * either fills hastanelerList and the adapter or shows an error view with a retry button. Search
 * reads only hastanelerList, so it does nothing until a load has succeeded.
 */
package com.galbevia.foneterp;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.galbevia.foneterp.Adapters.HastaneListesiAdapter;
import com.galbevia.foneterp.Items.HastaneListesiItem;

import id.gits.baso.BasoProgressView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HastaneListesi extends AppCompatActivity {

    /**
     * The SOAP action, namespace, endpoint and method name must all match the service's contract;
     * doInBackground uses all four for every request.
     */
    private static final String SoapHastaneListAction = "http://www.vendor.example/sdGetListHastane";
    private static final String Namespace = "http://www.vendor.example/";
    private static final String ServiceURL = "https://ws.vendor.example/wsMobile/webservicemobile.asmx";
    private static final String HastaneListMethod = "sdGetListHastane";
    ExpandableListAdapter listAdapter;
    ExpandableListView listView;
    /**
     * The last successfully loaded list. It starts empty and onPostExecute replaces it whole
     * rather than appending to it. The search filter always reads from this list, not from what
     * the adapter currently shows, so both narrowing and widening a query work.
     */
    private List<HastaneListesiItem> hastanelerList = new ArrayList<>();
    SharedPreferences prefs;
    LinearLayout layout;
    BasoProgressView basoProgressView;
    /**
     * Body of the last non-fault response; it is only read inside doInBackground.
     */
    SoapObject response;
    /**
     * The background task sets this on any thrown exception. onPostExecute tests it together with
     * error to choose the failure path, and onPreExecute clears both so a retry is not judged by
     * the previous attempt.
     */
    Exception errorException = null;
    SoapFault error;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hastane_liste);
        //initializing the toolbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Hastane Listesi");
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3a7da0"));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#498fb3")));
        //initialize view objects
        listView = (ExpandableListView) findViewById(R.id.lstHastaneler);
        // These preferences supply erpUserName and erpPassword for the request; each defaults to
        // an empty string when absent.
        prefs = getSharedPreferences("bilgi", MODE_PRIVATE);
        layout = (LinearLayout) findViewById(R.id.hastane_liste_layout);
        basoProgressView = (BasoProgressView) findViewById(R.id.baso_ProgressView);
        // The load starts each time onCreate runs; nothing here keeps the list across a recreation
        // of the activity.
        new HastaneListesiGetirAsync().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.arama, menu);
        MenuItem searchItem = menu.findItem(R.id.menuitemarama);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setQueryHint("Kurum Adı ya da Kodu");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before any successful load the list is empty, so typing changes nothing, yet the
                // listener still returns true to mark the event handled.
                if (hastanelerList.size() > 0) {
                    List<HastaneListesiItem> hastanelerListArama = new ArrayList<>();
                    for (int i = 0; i < hastanelerList.size(); i++) {
                        // Name and code are joined with no separator and compared in lower case,
                        // so matching ignores case and can span the join. For name "Numune" and
                        // code "888" the key is "numune888", which matches "UNE8" as well as
                        // "888". An empty query is contained in every key, so clearing the box
                        // shows the full list again.
                        String aramaAdiKodu = hastanelerList.get(i).getkurumAdi() + hastanelerList.get(i).getkodu();
                        if (aramaAdiKodu.toLowerCase().contains(newText.toLowerCase())) {
                            hastanelerListArama.add(hastanelerList.get(i));
                        }
                        // The adapter is rebuilt over the matches collected so far; after the last
                        // pass it holds every match.
                        listAdapter = new HastaneListesiAdapter(getApplicationContext(), hastanelerListArama);
                        listView.setAdapter(listAdapter);
                    }
                    // With no match, the error view shows the query in its message, and its button
                    // closes the activity rather than clearing the search. With any match,
                    // stopAndGone is called, the same call a successful load makes after showing
                    // the list.
                    if (hastanelerListArama.size() < 1) {
                        basoProgressView.startProgress();
                        basoProgressView.stopAndError(newText + " için sonuç bulunamadı.");
                        basoProgressView.setFinishedImageResource(R.drawable.listebos);
                        basoProgressView.setFinishedButtonText("Geri Dön");
                        basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        basoProgressView.stopAndGone();
                    }
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; the event still goes to super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home: {
                // app icon in action bar clicked; go home
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches and parses the list off the UI thread, then applies the outcome on it. An AsyncTask
     * instance can execute only once, which is why the retry button creates a new one.
     */
    private class HastaneListesiGetirAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in the background; it becomes hastanelerList only when the load succeeds.
         */
        List<HastaneListesiItem> gelenList;

        public HastaneListesiGetirAsync() {
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the cleared flags and the spinner
            // are in place before any result can arrive.
            errorException = null;
            error = null;
            basoProgressView.startProgress();
        }


        @Override
        protected Void doInBackground(Void... params) {
            // A fresh list on each run, so a retry never mixes in records from a failed attempt.
            gelenList = new ArrayList<>();
            SoapObject request = new SoapObject(Namespace, HastaneListMethod);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("pWsInfo");
            // The credentials travel inside a nested pWsInfo object whose element name reuses the
            // method name; missing preference values are sent as empty strings.
            pi.setValue(new SoapObject(Namespace, HastaneListMethod)
                    .addProperty("erpUserName", prefs.getString("erpUserName", ""))
                    .addProperty("erpPassword", prefs.getString("erpPassword", ""))
            );
            pi.setType(SoapObject.class);
            request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet selects the element-qualified encoding an ASMX service expects, and
            // implicitTypes leaves xsi:type attributes off the written elements.
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            // debug keeps the raw request and response text on the transport object.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SoapHastaneListAction, envelope);
                // A fault that arrives as the body is stored in error; a fault thrown instead
                // lands in the catch below. Either way onPostExecute takes the failure path.
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                } else {
                    response = (SoapObject) envelope.bodyIn;
                    // Expected shape: the body's first property is the result object. Its stSDList
                    // child holds one object per record, each with kodu, kurumAdi, lastVer,
                    // lastAgentVer and lastDate. A missing property or a failed cast throws and is
                    // handled as a connection error.
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject hastaneListObject = (SoapObject) root.getProperty("stSDList");
                    // A zero count is a valid result: the loop adds nothing, and onPostExecute
                    // shows the empty-list message.
                    int size = hastaneListObject.getPropertyCount();
                    for (int i = 0; i < size; i++) {
                        SoapObject gelenItem = (SoapObject) hastaneListObject.getProperty(i);
                        HastaneListesiItem hastaneItem = new HastaneListesiItem(
                                gelenItem.getProperty("kodu").toString(),
                                gelenItem.getProperty("kurumAdi").toString(),
                                gelenItem.getProperty("lastVer").toString(),
                                gelenItem.getProperty("lastAgentVer").toString(),
                                gelenItem.getProperty("lastDate").toString());
                        gelenList.add(hastaneItem);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Items added before the failure never reach hastanelerList, because
                // onPostExecute takes the error path.
                errorException = e;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Both failure markers must be clear. Either one alone leads to the retry view, and
            // gelenList is then discarded.
            if ((errorException == null) && (error == null)) {
                // Replacing the reference means the search filter sees the new records only from
                // this point on.
                hastanelerList = gelenList;
                if (hastanelerList.size() < 1) {
                    // An empty result is not treated as an error: no retry is offered, and the
                    // button closes the activity.
                    basoProgressView.stopAndError("Hastane Listesi Boş!");
                    basoProgressView.setFinishedImageResource(R.drawable.listebos);
                    basoProgressView.setFinishedButtonText("Geri Dön");
                    basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    listAdapter = new HastaneListesiAdapter(getApplicationContext(), hastanelerList);
                    listView.setAdapter(listAdapter);
                    // The snackbar reports the count; twelve records give "12 adet kayıt
                    // bulundu.".
                    Snackbar.make(layout, hastanelerList.size() + " adet kayıt bulundu.", Snackbar.LENGTH_LONG).show();
                    basoProgressView.stopAndGone();
                }
            } else {
                basoProgressView.stopAndError("Bağlantı hatası. Lütfen tekrar deneyin.");
                basoProgressView.setFinishedButtonText("Tekrar Dene");
                basoProgressView.setFinishedImageResource(R.drawable.error);
                basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each retry is a new instance, and its onPreExecute clears the old
                        // failure state before the request repeats.
                        new HastaneListesiGetirAsync().execute();
                    }
                });
            }
        }
    }
}
