/*
 * An activity that shows the user's bildirim records from a SOAP web service for a date range,
 * with optional type and status filters. onCreate sets both date pickers to a window that runs
 * from seven days back to today and starts BildirimlerimGetirAsync. The search button and the
 * retry button start the same task again, and a successful run replaces bildirimlerimList and the
 * list adapter. The search box filters that list on the device without another call. Tapping a row
 * starts BildirimAcAsync, which fetches one record into activity fields and its own detail list,
 * then opens BildirimSorgula with them as Intent extras.
 */
package com.galbevia.foneterp;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbevia.foneterp.Adapters.BildirimlerAdapter;
import com.galbevia.foneterp.Items.BildirimItem;
import com.galbevia.foneterp.Items.CrmBildirimGelismeItem;
import com.kaopiz.kprogresshud.KProgressHUD;

import id.gits.baso.BasoProgressView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
public class Bildirimlerim extends AppCompatActivity {

    // Holds the last list that loaded successfully and is replaced as a whole, never appended to.
    // The search filter reads it, and row clicks index into it. It starts empty, so typing in the
    // search box does nothing until the first load succeeds.
    private List<BildirimItem> bildirimlerimList = new ArrayList<>();
    // Detail rows for the record being opened. BildirimAcAsync.doInBackground assigns a new list
    // to it on the worker thread, and onPostExecute passes that list to BildirimSorgula as a
    // serialized extra.
    private List<CrmBildirimGelismeItem> bildirimGelismeList;
    LinearLayout aramaLayout;
    LinearLayout swipeRefreshLayout;
    LinearLayout tarih1Layout;
    LinearLayout tarih2Layout;
    Button btnAra;
    Spinner spnBildirimDurumFiltre;
    Spinner spnBildirimTurFiltre;
    TextView txtTarih1;
    TextView txtTarih2;
    SharedPreferences prefs;
    // response, error and errorException belong to the list task; BildirimAcAsync has its own. Each
    // task clears the error fields before its call and checks them in onPostExecute.
    SoapObject response;
    // Set only when the service answers with a SOAP fault, as opposed to errorException, which
    // catches any exception thrown while calling or parsing.
    SoapFault error;
    Exception errorException = null;
    ListAdapter listAdapter;
    ListView listView;
    DatePickerDialog dpd;
    DatePickerDialog dpd2;
    BasoProgressView basoProgressView;
    // An empty string means no type filter, which is what the spinner's "Tümü" entry maps to. The
    // worker thread reads it when it builds pFilter, so a new spinner choice affects only the next
    // fetch, not the list already shown.
    String strFiltreTur = "";
    String strFiltreDurum = "";
    // These fields from strCrmNo to aciklama are written in BildirimAcAsync.doInBackground and
    // read in its onPostExecute to fill the Intent extras. They always hold the last record
    // opened.
    String strCrmNo;
    String tarih;
    String tur;
    String konu;
    String modul;
    String asama;
    String durum;
    String aciklama;

    private static final String Namespace = "http://www.vendor.example/";
    private static final String ServiceURL = "https://ws.vendor.example/wsMobile/webservicemobile.asmx";
    private static final String BildirimlerMethod = "crmGetListBildirimlerim";
    private static final String BildirimInfoMethod = "crmGetBildirimInfo";
    // Each SOAPAction string is the namespace followed by the method name. HttpTransportSE.call
    // sends it along with the envelope.
    private static final String SoapBildirimlerAction = Namespace + BildirimlerMethod;
    private static final String SoapBildirimInfoAction = Namespace + BildirimInfoMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bildirimlerim);

        // Statusbar Rengi
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Bildirimlerim");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#556675"));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6b7a87")));

        listView = (ListView) findViewById(R.id.lstBildirimlerim);
        prefs = getSharedPreferences("bilgi", MODE_PRIVATE);
        swipeRefreshLayout = (LinearLayout) findViewById(R.id.bildirimlerim_swipe_refresh_layout);
        aramaLayout = (LinearLayout) findViewById(R.id.bildirimlerimAramaLayout);

        tarih1Layout = (LinearLayout) findViewById(R.id.tarih1Layout);
        tarih2Layout = (LinearLayout) findViewById(R.id.tarih2Layout);
        spnBildirimDurumFiltre = (Spinner) findViewById(R.id.spnBildirimDurumFiltre);
        spnBildirimTurFiltre = (Spinner) findViewById(R.id.spnBildirimTurFiltre);
        txtTarih1 = (TextView) findViewById(R.id.txtTarih1);
        txtTarih2 = (TextView) findViewById(R.id.txtTarih2);
        btnAra = (Button) findViewById(R.id.btnBildirimlerimAra);
        basoProgressView = (BasoProgressView) findViewById(R.id.baso_ProgressView);

        Calendar c = Calendar.getInstance();
        final int yil = c.get(Calendar.YEAR);
        // ay is 1-based because Calendar.MONTH counts from 0. Every DatePicker call below passes
        // ay-1, while the text for the second date uses ay directly.
        final int ay = c.get(Calendar.MONTH) + 1;
        final int gun = c.get(Calendar.DAY_OF_MONTH);

        // The listener writes the date without zero padding, so day 5 of month index 2 becomes
        // "5.3." followed by the year. SimpleDateFormat still parses this with "dd.MM.yyyy",
        // because the count of pattern letters does not limit numeric fields when parsing.
        dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        txtTarih1.setText(dayOfMonth + "." + (monthOfYear + 1) + "." + year);
                    }
                }, yil, ay-1, gun);

        dpd2 = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        txtTarih2.setText(dayOfMonth + "." + (monthOfYear + 1) + "." + year);
                    }
                }, yil, ay-1, gun);

        tarih1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpd.show();
            }
        });

        tarih2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpd2.show();
            }
        });

        // Ilk tarih bir hafta once, ikinci tarih bugun
        dpd.getDatePicker().updateDate(yil, ay-1, gun-7);
        dpd2.getDatePicker().updateDate(yil, ay-1, gun);
        // Shows whatever date the picker holds after updateDate, in the same d.M.yyyy form the
        // listeners use.
        txtTarih1.setText(dpd.getDatePicker().getDayOfMonth() + "."
                + (dpd.getDatePicker().getMonth() + 1) + "."
                + dpd.getDatePicker().getYear());

        txtTarih2.setText(gun + "." + ay + "." + yil);


        // The lower limit for both pickers. It is parsed in the default time zone at the start of
        // that day.
        String strIkiBinOn = "01.01.2010";
        Date d = null;
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        try {
            d = formatter.parse(strIkiBinOn);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar IkiBinOn = Calendar.getInstance();
        IkiBinOn.setTime(d);

        // The upper limit is taken by parsing the text for today's date, so it falls at the start
        // of today, with no time of day.
        String strIkinciTarih = txtTarih2.getText().toString();
        d = null;
        try {
            d = formatter.parse(strIkinciTarih);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar ikinciTarih = Calendar.getInstance();
        ikinciTarih.setTime(d);

        // Both pickers share one range, from the lower limit up to today, so neither can select a
        // future date.
        dpd.getDatePicker().setMinDate(IkiBinOn.getTimeInMillis());
        dpd2.getDatePicker().setMinDate(IkiBinOn.getTimeInMillis());
        dpd.getDatePicker().setMaxDate(ikinciTarih.getTimeInMillis());
        dpd2.getDatePicker().setMaxDate(ikinciTarih.getTimeInMillis());

        //Bildirimleri Getir
        new BildirimlerimGetirAsync(txtTarih1.getText().toString(), txtTarih2.getText().toString(), true).execute();

        // The search panel starts hidden. It appears when the menu item toggles it, or when a
        // fetch returns no records.
        aramaLayout.setVisibility(View.GONE);

        btnAra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strIlkTarih = txtTarih1.getText().toString();
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                Date d = null;
                try {
                    d = formatter.parse(strIlkTarih);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar ilkTarih = Calendar.getInstance();
                ilkTarih.setTime(d);

                String strIkinciTarih = txtTarih2.getText().toString();
                try {
                    d = formatter.parse(strIkinciTarih);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar ikinciTarih = Calendar.getInstance();
                ikinciTarih.setTime(d);

                // Division by one day in milliseconds, rounded. For example, 1.1 to 2.7 in a
                // non-leap year gives 182 and is allowed, while 3.7 gives 183 and is refused, also
                // across a daylight-saving shift of one hour. Only the upper bound is checked, so a
                // first date after the second gives a negative count and also goes through.
                long daysBetween = Math.round((ikinciTarih.getTimeInMillis() - ilkTarih.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
                // A new search passes ilkAcilis false, so the messages report a count found and
                // not a seven-day count.
                if (daysBetween <= 182){
                    new BildirimlerimGetirAsync(txtTarih1.getText().toString(), txtTarih2.getText().toString(), false).execute();
                } else {
                    // A refused range leaves the current list and the other views as they are, and
                    // only shows this message.
                    Snackbar.make(swipeRefreshLayout, "İki tarih aralığı en fazla 6 ay (182 gün) " +
                            "olabilir.", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        spnBildirimDurumFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Any label other than "Tümü" is sent as-is in bildirimDurum, and "Tümü" becomes
                // the empty string, meaning no status filter.
                if (!spnBildirimDurumFiltre.getSelectedItem().toString().equals("Tümü"))
                    strFiltreDurum = spnBildirimDurumFiltre.getSelectedItem().toString();
                else
                    strFiltreDurum = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spnBildirimTurFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Same mapping as the status spinner, but it feeds bildirimTur.
                if (!spnBildirimTurFiltre.getSelectedItem().toString().equals("Tümü"))
                    strFiltreTur = spnBildirimTurFiltre.getSelectedItem().toString();
                else
                    strFiltreTur = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    // Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bildirimlerim, menu);

        // Arama Barı
        final MenuItem searchItem = menu.findItem(R.id.menuitemarama);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView)searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // The hint names the two fields the filter below matches against.
        searchView.setQueryHint("Crm No ya da Konu");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // When no list has loaded yet, nothing is filtered and the displayed state does
                // not change.
                if (bildirimlerimList.size() > 0) {

                    // A new list on each keystroke. Both the adapter and the click listener below
                    // capture it, so row positions refer to the filtered items and not to
                    // bildirimlerimList.
                    final List<BildirimItem> bildirimlerimListArama = new ArrayList<>();

                    for (int i = 0; i < bildirimlerimList.size(); i++) {

                        String aramaAdiKodu = bildirimlerimList.get(i).getkonu() + bildirimlerimList.get(i).getcrmNo();

                        if (aramaAdiKodu.toLowerCase().contains(newText.toLowerCase())) {
                            bildirimlerimListArama.add(bildirimlerimList.get(i));
                        }

                        // The adapter is rebuilt on each pass of the loop over the growing result
                        // list. After the last pass the view is bound to the complete filtered
                        // list.
                        listAdapter = new BildirimlerAdapter(getApplicationContext(), bildirimlerimListArama);
                        listView.setAdapter(listAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                // Opens the tapped record by looking it up in the filtered list,
                                // since the shown rows come from that list.
                                new BildirimAcAsync(bildirimlerimListArama.get(position).getcrmNo()).execute();
                            }
                        });
                    }
                    // With no matches, the progress view is started and then stopped in its error
                    // state, so it shows the no-result message and image. Its button closes the
                    // activity.
                    if (bildirimlerimListArama.size() < 1) {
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
                        // Hides the progress view again once a later query has matches, so the
                        // filtered list can be seen.
                        basoProgressView.stopAndGone();
                    }
                }
                // Returns true even when no list is loaded.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow in the action bar closes this activity.
                finish();
                break;
            case R.id.menuitemtariharama:
                // The date panel can be toggled only while the list is visible.
                if (listView.getVisibility() == View.VISIBLE) {
                    if (aramaLayout.getVisibility() == View.GONE) {
                        Animation animationStart = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
                        animationStart.setDuration(300);
                        aramaLayout.startAnimation(animationStart);
                        aramaLayout.setVisibility(View.VISIBLE);
                    } else if (aramaLayout.getVisibility() == View.VISIBLE) {
                        Animation animationStart = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
                        animationStart.setDuration(300);
                        aramaLayout.startAnimation(animationStart);
                        // Hiding is delayed by the same 300 ms as the animation, so the slide-out
                        // can play before the panel becomes GONE. Without the delay the panel
                        // would disappear at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                aramaLayout.setVisibility(View.GONE);
                            }
                        }, 300);
                    }
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Asyncler

    private class BildirimlerimGetirAsync extends AsyncTask<Void, Void, Void> {

        String tarih1;
        String tarih2;
        /**
         * Chooses only the wording of the result messages in onPostExecute. It does not change the
         * request.
         */
        boolean ilkAcilis = true;
        /**
         * Filled in the background; it becomes bildirimlerimList when the call succeeds.
         */
        List<BildirimItem> gelenList;

        public BildirimlerimGetirAsync(String tarih1, String tarih2, Boolean ilkAcilis){
            this.tarih1 = tarih1;
            this.tarih2 = tarih2;
            this.ilkAcilis = ilkAcilis;
        }

        @Override
        protected void onPreExecute() {
            // Clears the activity-level error fields so that a failure from an earlier run does
            // not mark this run as failed.
            errorException = null;
            error = null;
            basoProgressView.startProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A new list for each run, which is assigned to bildirimlerimList only on success. A
            // failed run therefore leaves the list already shown untouched.
            gelenList = new ArrayList<>();

            SoapObject request = new SoapObject(Namespace, BildirimlerMethod);

            // pWsInfo is a nested object that holds the credentials stored in the "bilgi"
            // preferences. Keys that are missing are sent as empty strings.
            PropertyInfo pi = new PropertyInfo();
            pi.setName("pWsInfo");
            pi.setValue(new SoapObject(Namespace, BildirimlerMethod)
                    .addProperty("erpUserName", prefs.getString("erpUserName", ""))
                    .addProperty("erpPassword", prefs.getString("erpPassword", "")));
            pi.setType(SoapObject.class);
            request.addProperty(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("pFilter");
            // pFilter sends the dates as the text fields show them (d.M.yyyy), plus the two filter
            // strings, where empty means no filter.
            pi2.setValue(new SoapObject(Namespace, BildirimlerMethod)
                    .addProperty("basTarih", tarih1)
                    .addProperty("bitTarih", tarih2)
                    .addProperty("bildirimTur", strFiltreTur)
                    .addProperty("bildirimDurum", strFiltreDurum));
            pi2.setType(SoapObject.class);
            request.addProperty(pi2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write elements in the namespaced form that .NET asmx services
            // expect, and implicitTypes leaves out the xsi:type attributes.
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            // With debug on, the transport keeps the raw request and response dumps available for
            // inspection.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SoapBildirimlerAction, envelope);
                // A SOAP fault is stored rather than thrown. Other exceptions land in
                // errorException, including network, cast and missing-property errors and a crmNo
                // that is not numeric. Both cases lead to the connection-error state.
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                } else {
                    response = (SoapObject) envelope.bodyIn;
                    // Response layout: the first property of the body holds stCrmList, and each
                    // child of stCrmList is one record.
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject crmListObject = (SoapObject) root.getProperty("stCrmList");
                    int itemCount = crmListObject.getPropertyCount();

                    for (int i = 0; i < itemCount; i++) {
                        SoapObject gelenItem = (SoapObject) crmListObject.getProperty(i);

                        // The fourth argument ("0") and the last one ("") are fixed values, not
                        // taken from the response.
                        BildirimItem bildirimItem = new BildirimItem(Long.parseLong(gelenItem.getProperty("crmNo").toString()),
                                gelenItem.getProperty("bildirimTur").toString(), gelenItem.getProperty("tarih").toString(),
                                                    "0", gelenItem.getProperty("konu").toString(),
                                                    gelenItem.getProperty("asama").toString(),
                                                    gelenItem.getProperty("durum").toString(),
                                                    gelenItem.getProperty("modulInfo").toString(),
                                                    "");
                        gelenList.add(bildirimItem);
                    }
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
            if (errorException == null && error == null) {
                // Swapped in on the UI thread, so the search filter and click handlers only ever
                // see a complete list.
                bildirimlerimList = gelenList;

                // An empty result shows an error state whose button closes the activity. It also
                // slides the date panel in, so the user can try another range.
                if (bildirimlerimList.size() < 1) {
                    if (ilkAcilis)
                        basoProgressView.stopAndError("Son 7 gün içinde hiç bildiriminiz yok.");
                    else
                        basoProgressView.stopAndError("Hiç bildirim bulunamadı!");

                    basoProgressView.setFinishedImageResource(R.drawable.listebos);
                    basoProgressView.setFinishedButtonText("Geri Dön");
                    basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    if (aramaLayout.getVisibility() == View.GONE) {
                        Animation animationStart = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
                        animationStart.setDuration(300);
                        aramaLayout.startAnimation(animationStart);
                        aramaLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Both branches build the same adapter and differ only in the message text.
                    if (ilkAcilis) {
                        listAdapter = new BildirimlerAdapter(getApplicationContext(), bildirimlerimList);
                        listView.setAdapter(listAdapter);
                        Snackbar.make(swipeRefreshLayout, "Son 7 gün içinde " + bildirimlerimList.size() + " adet bildiriminiz var.", Snackbar.LENGTH_LONG).show();
                    } else {
                        listAdapter = new BildirimlerAdapter(getApplicationContext(), bildirimlerimList);
                        listView.setAdapter(listAdapter);
                        Snackbar.make(swipeRefreshLayout, "" + bildirimlerimList.size() + " adet bildirim bulundu.", Snackbar.LENGTH_LONG).show();
                    }
                    basoProgressView.stopAndGone();

                    // Replaces any listener that a search installed, so positions now index the
                    // full bildirimlerimList again.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            new BildirimAcAsync(bildirimlerimList.get(position).getcrmNo()).execute();
                        }
                    });
                    // After a non-empty result the date panel slides out, with the same 300 ms
                    // delayed hide used by the menu toggle.
                    if (aramaLayout.getVisibility() == View.VISIBLE) {
                        Animation animationStart = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
                        animationStart.setDuration(300);
                        aramaLayout.startAnimation(animationStart);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                aramaLayout.setVisibility(View.GONE);
                            }
                        }, 300);
                    }
                }

            } else {
                // On a fault or exception, the retry button starts a new fetch with the dates
                // currently in the text fields and ilkAcilis false.
                basoProgressView.stopAndError("Bağlantı hatası. Lütfen tekrar deneyin.");
                basoProgressView.setFinishedButtonText("Tekrar Dene");
                basoProgressView.setFinishedImageResource(R.drawable.error);
                basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new BildirimlerimGetirAsync(txtTarih1.getText().toString(), txtTarih2.getText().toString(), false).execute();
                    }
                });
            }
        }
    }

    // Fetches one record with its stDetayList rows while a blocking HUD is shown. On success it
    // opens BildirimSorgula with the fields as extras.
    private class BildirimAcAsync extends AsyncTask<Void, Void, Void> {

        /**
         * A crmNo of 0 still calls the service, but the response is not read and onPostExecute
         * shows a generic error instead of opening the record.
         */
        long crmNo = 0;
        KProgressHUD progress;
        SoapObject response;
        SoapFault error;
        /**
         * These shadow the activity's fields of the same names, so a list fetch running at the
         * same time cannot overwrite this task's error state.
         */
        Exception errorException = null;

        public BildirimAcAsync(Long crmNo){
            this.crmNo = crmNo;
        }

        @Override
        protected void onPreExecute() {
            errorException = null;
            error = null;
            ProgressBar bar = new ProgressBar(Bildirimlerim.this);
            // Tints the indeterminate spinner white for the dimmed HUD. onPostExecute dismisses
            // the HUD on every path.
            bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Bildirimlerim.this, R.color.beyaz), PorterDuff.Mode.SRC_IN);
            progress = KProgressHUD.create(Bildirimlerim.this).setCustomView(bar)
                    .setLabel("Yükleniyor")
                    .setDimAmount(0.5f)
                    .show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            bildirimGelismeList = new ArrayList<>();

            SoapObject request = new SoapObject(Namespace, BildirimInfoMethod);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("pWsInfo");
            pi.setValue(new SoapObject(Namespace, BildirimInfoMethod)
                    .addProperty("erpUserName", prefs.getString("erpUserName", ""))
                    .addProperty("erpPassword", prefs.getString("erpPassword", "")));
            pi.setType(SoapObject.class);
            request.addProperty(pi);

            // pCrmNo is a plain value, unlike the two nested objects.
            request.addProperty("pCrmNo", crmNo);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("pKurum");
            // pKurum reads its ids and names from the "bilgi" preferences, with 0 or "" when a key
            // is missing.
            pi2.setValue(new SoapObject(Namespace, BildirimInfoMethod)
                    .addProperty("id", prefs.getLong("kurumId", 0))
                    .addProperty("kodu", prefs.getString("kurumKodu", ""))
                    .addProperty("adi", prefs.getString("kurumAdi", ""))
                    .addProperty("khbID", prefs.getLong("khbId", 0)));
            pi2.setType(SoapObject.class);
            request.addProperty(pi2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SoapBildirimInfoAction, envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                } else {
                    response = (SoapObject) envelope.bodyIn;
                    // Response layout: the first property of the body holds stCrmInfo. Its icerik
                    // field becomes aciklama, and stDetayList holds the detail rows.
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject crmObject = (SoapObject) root.getProperty("stCrmInfo");

                    if (crmNo != 0) {
                        strCrmNo = String.valueOf(crmNo);
                        tarih = crmObject.getProperty("tarih").toString();
                        tur = crmObject.getProperty("bildirimTur").toString();
                        konu = crmObject.getProperty("konu").toString();
                        modul = crmObject.getProperty("modulInfo").toString();
                        asama = crmObject.getProperty("asama").toString();
                        durum = crmObject.getProperty("durum").toString();
                        aciklama = crmObject.getProperty("icerik").toString();

                        SoapObject detayObject = (SoapObject) crmObject.getProperty("stDetayList");
                        int itemCount = detayObject.getPropertyCount();

                        for (int i = 0; i < itemCount; i++) {
                            SoapObject detayInfoObject = (SoapObject) detayObject.getProperty(i);

                            // Each detail row contributes its baslik and icerik fields.
                            CrmBildirimGelismeItem gelismeItem = new CrmBildirimGelismeItem(detayInfoObject.getProperty("baslik").toString(),
                                    detayInfoObject.getProperty("icerik").toString()
                            );

                            bildirimGelismeList.add(gelismeItem);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (errorException == null && error == null) {
                if (crmNo != 0) {
                    Intent intent = new Intent(Bildirimlerim.this, BildirimSorgula.class);
                    intent.putExtra("gelenCrmNo", strCrmNo);
                    intent.putExtra("gelenKonu", konu);
                    intent.putExtra("gelenTarih", tarih);
                    intent.putExtra("gelenTur", tur);
                    intent.putExtra("gelenModul", modul);
                    intent.putExtra("gelenAsama", asama);
                    intent.putExtra("gelenDurum", durum);
                    intent.putExtra("gelenAciklama", aciklama);

                    Bundle bundle = new Bundle();
                    // ArrayList implements Serializable, so the cast holds for the list created in
                    // doInBackground.
                    bundle.putSerializable("gelenbildirimGelismeList", (Serializable) bildirimGelismeList);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else {
                    Snackbar.make(swipeRefreshLayout, "Bir hata oluştu.", Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(swipeRefreshLayout, "Bağlantı hatası. Lütfen tekrar deneyin.", Snackbar.LENGTH_LONG).show();
            }
            // Runs after every branch, so the HUD goes away whether the record opened or an error
            // was shown.
            progress.dismiss();
        }

    }
}
