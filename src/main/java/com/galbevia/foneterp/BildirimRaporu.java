/*
 * Shows a searchable, expandable list of institutions and, on demand, a notification report for
 * one institution, both fetched from a SOAP web service. On create, BildirimRaporlariGetirAsync
 * loads the institution list using the credentials and institution data stored in the "bilgi"
 * preferences. The result becomes kurumList behind a KurumListesiAdapter whose twelve counts are
 * all "0". Expanding a group collapses it again and starts RaporDetayGetirAsync, which fetches
 * twelve counts for that institution, rebuilds the adapter with them and expands the group itself;
 * pos records which group that was. Both tasks share the activity's error, response and count
 * fields, resetting the error fields before each call and reading them on the UI thread
 * afterwards.
 */
package com.galbevia.foneterp;

import android.app.SearchManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galbevia.foneterp.Adapters.KurumListesiAdapter;
import com.galbevia.foneterp.Items.KurumItem;
import com.kaopiz.kprogresshud.KProgressHUD;

import id.gits.baso.BasoProgressView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BildirimRaporu extends AppCompatActivity{

    private static final String Namespace = "http://www.vendor.example/";
    private static final String ServiceURL = "https://ws.vendor.example/wsMobile/webservicemobile.asmx";
    private static final String KurumListMethod = "getKurumList";
    /**
     * The SOAP action given to HttpTransportSE.call is the namespace with the method name
     * appended, and each request object is built with that same namespace and method name.
     */
    private static final String SoapKurumListAction = Namespace + KurumListMethod;
    private static final String RaporMethod = "crmGetKurumBildirimRapor";
    private static final String SoapRaporAction = Namespace + RaporMethod;

    private List<KurumItem> kurumList = new ArrayList<>();
    SharedPreferences prefs;
    /**
     * Index of the group whose report the current adapter holds, kept as a string; "" means no
     * group has been fetched, and any other value must parse as an int because the expand
     * listeners and onPostExecute call Integer.parseInt on it.
     */
    String pos="";

    /**
     * Report counts kept as the text the service returns, grouped as istek, hata and sdestek, each
     * with kurumda, devam, kapali and toplam; only RaporDetayGetirAsync fills them, and they stay
     * null until its first successful call.
     */
    String strIstekDevamEden;
    String strIstekKapatilan;
    String strIstekToplam;
    String strIstekKurumda;

    String strHataDevamEden;
    String strHataKapatilan;
    String strHataToplam;
    String strHataKurumda;

    String strDestekDevamEden;
    String strDestekKapatilan;
    String strDestekToplam;
    String strDestekKurumda;

    ExpandableListAdapter listAdapter;
    ExpandableListView listView;

    LinearLayout lnLayout;
    /**
     * Shared by both tasks: each onPreExecute sets these to null, doInBackground sets one of them
     * on failure, and onPostExecute treats the call as successful only while both are still null.
     */
    SoapFault error = null;
    /**
     * Holds the body of whichever call ran last, since both tasks write it.
     */
    SoapObject response;
    Exception errorException = null;
    SearchView searchView;
    BasoProgressView basoProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bildirim_raporu_list);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Kurum Bildirim Raporu");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Window.setStatusBarColor exists only from API 21, and the status bar colour is applied
        // only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on the window.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();

            //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#556675"));
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6b7a87")));

        listView = (ExpandableListView)findViewById(R.id.bildirimRaporuListe);
        // Private preferences that supply the user name, password and institution for every
        // request; a missing key is sent as "" or 0.
        prefs = getSharedPreferences("bilgi", MODE_PRIVATE);
        lnLayout = (LinearLayout) findViewById(R.id.lnBildirimRaporu);
        basoProgressView = (BasoProgressView)findViewById(R.id.baso_ProgressView);
        // kurumList stays empty until this load succeeds, so until then the search listener does
        // nothing.
        new BildirimRaporlariGetirAsync().execute();

        // A tap never shows a group's rows directly: the group is collapsed, its report is
        // fetched, and RaporDetayGetirAsync expands it once the counts arrive. Example: with pos
        // "" the user expands group 3, so pos becomes "3" and a request for that institution
        // starts; expanding group 5 later makes pos "5" and asks again.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                searchView.clearFocus();

                if(pos.trim().isEmpty()){
                    pos=String.valueOf(groupPosition);
                    // The group is collapsed at once so it shows no rows before the counts arrive.
                    listView.collapseGroup(groupPosition);
                    new RaporDetayGetirAsync(kurumList.get(groupPosition).getkurumId(),kurumList).execute();
                }
                else{
                    // An expand of the group already in pos is left open and starts no request;
                    // this also covers the expandGroup call made in
                    // RaporDetayGetirAsync.onPostExecute, which runs when pos already equals that
                    // group.
                    if(Integer.parseInt(pos)!=groupPosition) {
                        pos = String.valueOf(groupPosition);
                        listView.collapseGroup(groupPosition);
                        new RaporDetayGetirAsync(kurumList.get(groupPosition).getkurumId(),kurumList).execute();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.arama, menu);
        MenuItem item = menu.findItem(R.id.menuitemarama);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        // The search box is the action view of the menu item, linked to this activity's searchable
        // configuration through SearchManager.
        searchView = null;
        if (item != null) {
            searchView = (SearchView) item.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        }
        searchView.setQueryHint("Kurum adı ya da kodu yazın...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering happens only in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Runs only once the institution list has loaded; before that, typing changes
                // nothing.
                if(kurumList.size()>0) {
                    // A new adapter, so no group's details are taken as fetched.
                    pos="";
                    List<KurumItem> kurumListArama = new ArrayList<>();
                    String aramaAdiKodu = "";
                    for (int i = 0; i < kurumList.size(); i++) {
                        // A match is a case-insensitive substring of the name followed directly by
                        // the code. Example: name "Merkez" and code "M01" give "merkezm01", which
                        // contains "m01". An empty query matches every institution.
                        aramaAdiKodu = kurumList.get(i).getkurumAdi() + kurumList.get(i).getkurumKodu();
                        if (aramaAdiKodu.toLowerCase().contains(s.toLowerCase())) {
                            kurumListArama.add(kurumList.get(i));
                        }
                        // The filtered adapter starts with every count at "0", like the first one.
                        listAdapter = new KurumListesiAdapter(getApplicationContext(), kurumListArama,"0","0","0","0","0","0","0","0","0","0","0","0");
                        listView.setAdapter(listAdapter);
                        // Replaces the expand listener from onCreate so that group positions index
                        // kurumListArama. That filtered list is also passed to the task, so the
                        // rebuilt adapter keeps showing only the matching rows.
                        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            @Override
                            public void onGroupExpand(int groupPosition) {
                                searchView.clearFocus();

                                if(pos.trim().isEmpty()){
                                    pos=String.valueOf(groupPosition);
                                    listView.collapseGroup(groupPosition);
                                    new RaporDetayGetirAsync(kurumListArama.get(groupPosition).getkurumId(),kurumListArama).execute();
                                }
                                else{
                                    if(Integer.parseInt(pos)!=groupPosition) {
                                        pos = String.valueOf(groupPosition);
                                        listView.collapseGroup(groupPosition);
                                        new RaporDetayGetirAsync(kurumListArama.get(groupPosition).getkurumId(),kurumListArama).execute();
                                    }
                                }
                            }
                        });
                    }
                    // No match puts the progress view in its error state with a button that closes
                    // the activity; otherwise the view is hidden so the list shows.
                    if(kurumListArama.size()<1){
                        basoProgressView.startProgress();
                        basoProgressView.stopAndError(s + " için sonuç bulunamadı.");
                        basoProgressView.setFinishedImageResource(R.drawable.listebos);
                        basoProgressView.setFinishedButtonText("Geri Dön");
                        basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                    else {
                        basoProgressView.stopAndGone();
                    }
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });




        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the activity.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class BildirimRaporlariGetirAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in the background; it becomes kurumList only when the load succeeds.
         */
        List<KurumItem> gelenList;

        public BildirimRaporlariGetirAsync() {
        }

        @Override
        protected void onPreExecute() {
            errorException = null;
            error = null;
            basoProgressView.startProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A new list for each run, so a retry does not add to rows from an earlier attempt.
            gelenList = new ArrayList<>();
            SoapObject request = new SoapObject(Namespace, KurumListMethod);

            // The request carries the user name and password as properties nested under pWsInfo.
            PropertyInfo wsInfo = new PropertyInfo();
            wsInfo.setName("pWsInfo");
            wsInfo.setValue(new SoapObject(Namespace,KurumListMethod)
            .addProperty("erpUserName",prefs.getString("erpUserName",""))
            .addProperty("erpPassword",prefs.getString("erpPassword","")));
            wsInfo.setType(SoapObject.class);
            request.addProperty(wsInfo);

            // The user's institution from preferences, nested under pKurum; missing ids are sent
            // as 0 and missing text as "".
            PropertyInfo kurum = new PropertyInfo();
            kurum.setName("pKurum");
            kurum.setValue(new SoapObject(Namespace, KurumListMethod)
            .addProperty("id",prefs.getLong("kurumId",0))
            .addProperty("kodu",prefs.getString("kurumKodu",""))
            .addProperty("adi",prefs.getString("kurumAdi",""))
            .addProperty("khbID",prefs.getLong("khbId",0)));
            kurum.setType(SoapObject.class);
            request.addProperty(kurum);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet sets ksoap2 to the serialization style used by .NET web services, and
            // implicitTypes leaves out the xsi:type attributes on the values sent.
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            // With debug set, the transport keeps the raw request and response text.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SoapKurumListAction, envelope);

                // A SOAP fault comes back as the body rather than as an exception, so it is stored
                // in error and no rows are read.
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                } else {
                    response = (SoapObject) envelope.bodyIn;
                    // The result is the first property of the body; its "hospitals" child has one
                    // child object per institution.
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject hospitalsObject = (SoapObject) root.getProperty("hospitals");
                    int propertyCount = hospitalsObject.getPropertyCount();
                    KurumItem gelenKurum;
                    for (int i = 0; i < propertyCount; i++) {
                        SoapObject item = (SoapObject) hospitalsObject.getProperty(i);
                        // A missing property or a non-numeric id throws and lands in the catch
                        // below; Boolean.parseBoolean gives true only for "true" in any letter
                        // case.
                        gelenKurum = new KurumItem(Long.parseLong(item.getProperty("id").toString()),item.getProperty("kodu").toString(),item.getProperty("adi").toString(),item.getProperty("kisaAdi").toString(),Boolean.parseBoolean(item.getProperty("webHbys").toString()));
                        gelenList.add(gelenKurum);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure after some rows were parsed leaves gelenList partly filled, but
                // onPostExecute then skips it because errorException is set.
                errorException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            if (errorException == null && error == null) {
                // The loaded list replaces kurumList only when neither a fault nor an exception
                // was recorded.
                kurumList = gelenList;
                // An empty result shows the empty-list image with a button that closes the
                // activity, and the same message in a Snackbar.
                if (kurumList.size() < 1) {
                    basoProgressView.stopAndError("Hiç rapor bulunamadı!");
                    basoProgressView.setFinishedButtonText("Geri Dön");
                    basoProgressView.setFinishedImageResource(R.drawable.listebos);
                    basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    Snackbar.make(lnLayout,"Hiç rapor bulunamadı!",Snackbar.LENGTH_LONG).show();
                } else {
                    // Every count starts at "0" until a group's report is fetched.
                    listAdapter = new KurumListesiAdapter(getApplicationContext(), kurumList,"0","0","0","0","0","0","0","0","0","0","0","0");
                    listView.setAdapter(listAdapter);
                }
                basoProgressView.stopAndGone();
            } else {
                // On failure the button starts a new load, which resets the error fields and shows
                // the progress view again.
                basoProgressView.stopAndError("Bağlantı hatası. Lütfen tekrar deneyin.");
                basoProgressView.setFinishedButtonText("Tekrar Dene");
                basoProgressView.setFinishedImageResource(R.drawable.error);
                basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh task is created because an AsyncTask instance can be executed
                        // only once.
                        new BildirimRaporlariGetirAsync().execute();
                    }
                });
            }
        }
    }



    private class RaporDetayGetirAsync extends AsyncTask<Void, Void, Void> {

        long kurumId;
        KProgressHUD progress;
        /**
         * The list the tapped group came from, either kurumList or a search result, so the rebuilt
         * adapter has the same rows and positions.
         */
        List<KurumItem> gelenListe;
        public RaporDetayGetirAsync(long gelenId,List<KurumItem> tumListe) {
            kurumId=gelenId;
            gelenListe = tumListe;
        }

        @Override
        protected void onPreExecute() {
            errorException = null;
            error = null;

            // A spinner tinted with the white colour resource serves as the HUD's custom view.
            ProgressBar progressBar = new ProgressBar(BildirimRaporu.this);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(BildirimRaporu.this, R.color.beyaz), PorterDuff.Mode.SRC_IN);
            // The HUD dims the screen by half and cannot be cancelled, so it stays until
            // onPostExecute dismisses it.
            progress = KProgressHUD.create(BildirimRaporu.this)
                    .setCustomView(progressBar)
                    .setLabel("Yükleniyor")
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            SoapObject request = new SoapObject(Namespace, RaporMethod);

            PropertyInfo wsInfo = new PropertyInfo();
            wsInfo.setName("pWsInfo");
            wsInfo.setValue(new SoapObject(Namespace,RaporMethod)
                    .addProperty("erpUserName",prefs.getString("erpUserName",""))
                    .addProperty("erpPassword",prefs.getString("erpPassword","")));
            wsInfo.setType(SoapObject.class);
            request.addProperty(wsInfo);

            // The institution is sent as just its id here, not as the nested pKurum object the
            // list call uses.
            request.addProperty("pKurumId",kurumId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SoapRaporAction, envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                }
                else{
                    response = (SoapObject) envelope.bodyIn;
                    SoapObject root = (SoapObject) response.getProperty(0);
                    // All twelve counts come from the stRaporInfo child; if any property is
                    // missing, the exception leaves the remaining fields with their earlier
                    // values, and the call counts as failed.
                    SoapObject raporInfoObject = (SoapObject) root.getProperty("stRaporInfo");
                    strIstekKurumda = raporInfoObject.getProperty("istekKurumda").toString();
                    strIstekDevamEden = raporInfoObject.getProperty("istekDevam").toString();
                    strIstekKapatilan = raporInfoObject.getProperty("istekKapali").toString();
                    strIstekToplam = raporInfoObject.getProperty("istekToplam").toString();

                    strHataKurumda = raporInfoObject.getProperty("hataKurumda").toString();
                    strHataDevamEden = raporInfoObject.getProperty("hataDevam").toString();
                    strHataKapatilan = raporInfoObject.getProperty("hataKapali").toString();
                    strHataToplam = raporInfoObject.getProperty("hataToplam").toString();

                    strDestekKurumda = raporInfoObject.getProperty("sdestekKurumda").toString();
                    strDestekDevamEden = raporInfoObject.getProperty("sdestekDevam").toString();
                    strDestekKapatilan = raporInfoObject.getProperty("sdestekKapali").toString();
                    strDestekToplam = raporInfoObject.getProperty("sdestekToplam").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // The HUD is dismissed first, so it closes on success and on failure alike.
            progress.dismiss();
            if (errorException == null && error == null) {
                // A new adapter holding the fetched counts replaces the current one.
                listAdapter = new KurumListesiAdapter(getApplicationContext(), gelenListe,strIstekKurumda,strIstekDevamEden,strIstekKapatilan,strIstekToplam,strHataKurumda,strHataDevamEden,strHataKapatilan,strHataToplam,strDestekKurumda,strDestekDevamEden,strDestekKapatilan,strDestekToplam);
                listView.setAdapter(listAdapter);
                // pos is read here, after the call, rather than when the task was created;
                // expanding the group re-enters the expand listener, which ignores it because pos
                // already equals that group, and setSelection then scrolls to it.
                listView.expandGroup(Integer.parseInt(pos));
                listView.setSelection(Integer.parseInt(pos));
            } else {
                // 0 is Snackbar.LENGTH_LONG; pos is cleared, so expanding that group again asks
                // again.
                pos="";
                Snackbar.make(lnLayout,"Bağlantı hatası. Lütfen tekrar deneyin.",0).show();
            }
        }
    }
}
