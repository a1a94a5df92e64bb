/*
 * This screen lists the CRM notifications assigned to the signed-in user, fetched from a SOAP web
 * service for a chosen date range, type and status, and opens the details of any one of them on a
 * second screen. onCreate sets up the two date pickers and starts a first fetch covering the last
 * seven days through BildirimlerimGetirAsync. That task stores its rows in bildirimlerimList,
 * which the list adapter, the search box and item clicks all read. A click runs BildirimAcAsync,
 * which fetches one notification's details and progress entries, copies them into activity fields
 * and starts BildirimSorgula with them as extras. The date panel, the "Ara" button and the retry
 * button all start new list fetches with the current field values.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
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

import com.galbevia.foneterp.Adapters.AtanmisBildirimlerAdapter;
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

/**
 * Each SOAP call runs in an AsyncTask; only onPreExecute and onPostExecute touch views, and
 * doInBackground fills the lists and string fields that onPostExecute then reads.
 */
public class AtanmisBildirimlerim extends AppCompatActivity {

    ListView listView;

    LinearLayout swipeRefreshLayout;
    LinearLayout aramaLayout;

    LinearLayout tarih1Layout;
    LinearLayout tarih2Layout;

    ListAdapter listAdapter;
    SharedPreferences prefs;

    Spinner spnBildirimDurumFiltre;
    Spinner spnBildirimTurFiltre;

    /**
     * An empty string means no filter on that field; the spinner listeners set these, and they are
     * sent as bildirimTur and bildirimDurum only on the next list fetch.
     */
    String strFiltreTur="";
    String strFiltreDurum="";

    TextView txtTarih1;
    TextView txtTarih2;

    Button btnAra;

    // web service
    private static final String ServiceURL = "https://ws.mobileerp.example/wsMobile/webservicemobile.asmx";
    /**
     * One namespace for both operations; each method name below is paired with the SOAPAction
     * header passed to HttpTransportSE.call.
     */
    private static final String Namespace = "http://www.mobileerp.example/";
    private static final String BildirimlerMethod = "crmGetListAtanmisBildirimlerim";
    private static final String SoapBildirimlerAction = "http://www.mobileerp.example/crmGetListAtanmisBildirimlerim";
    private static final String BildirimInfoMethod = "crmGetBildirimInfo";
    private static final String SoapBildirimInfoAction = "http://www.mobileerp.example/crmGetBildirimInfo";

    // bildirim göster için gereken değişkenler
    String strCrmNo,tur,tarih,konu,modul,asama,durum,aciklama;

    /**
     * The list task's fields; BildirimAcAsync has its own. Each task clears them in onPreExecute,
     * and a non-null value in either one sends onPostExecute to its error branch.
     */
    Exception errorException = null;
    SoapFault error = null;
    SoapObject response;

    /**
     * dpd sets the start date in txtTarih1 and dpd2 sets the end date in txtTarih2; both are built
     * once in onCreate and reused on every click.
     */
    DatePickerDialog dpd;
    DatePickerDialog dpd2;

    BasoProgressView basoProgressView;

    /**
     * Full result of the last successful list fetch; search builds a filtered copy from it, and
     * BildirimAcAsync reads the sure and gorevTarih values from it by index. A failed fetch leaves
     * it as it was.
     */
    private List<BildirimItem> bildirimlerimList = new ArrayList<>();
    /**
     * Replaced by every BildirimAcAsync run and handed to the detail screen as a Serializable
     * extra.
     */
    private List<CrmBildirimGelismeItem> bildirimGelismeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.bildirimlerim);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Atanmış Bildirimlerim");
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#556675"));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6b7a87")));

        listView=(ListView)findViewById(R.id.lstBildirimlerim);

        prefs=getSharedPreferences("bilgi",Context.MODE_PRIVATE);

        swipeRefreshLayout=(LinearLayout)findViewById(R.id.bildirimlerim_swipe_refresh_layout);
        aramaLayout=(LinearLayout)findViewById(R.id.bildirimlerimAramaLayout);

        tarih1Layout=(LinearLayout)findViewById(R.id.tarih1Layout);
        tarih2Layout=(LinearLayout)findViewById(R.id.tarih2Layout);

        spnBildirimDurumFiltre=(Spinner)findViewById(R.id.spnBildirimDurumFiltre);
        spnBildirimTurFiltre=(Spinner)findViewById(R.id.spnBildirimTurFiltre);

        txtTarih1=(TextView)findViewById(R.id.txtTarih1);
        txtTarih2=(TextView)findViewById(R.id.txtTarih2);

        btnAra=(Button)findViewById(R.id.btnBildirimlerimAra);

        basoProgressView=(BasoProgressView)findViewById(R.id.baso_ProgressView);

        // tarihlerin bildirilmesi ayarları
        Calendar c = Calendar.getInstance();
        int yil = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so ay is made one-based for the display strings and
        // every picker call subtracts the one again.
        int ay = c.get(Calendar.MONTH)+1;
        int gun = c.get(Calendar.DAY_OF_MONTH);

        dpd=new DatePickerDialog(AtanmisBildirimlerim.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The text has no zero padding, for example 5.3.2024; the parsers below use
                // dd.MM.yyyy, which still reads single-digit day and month fields.
                txtTarih1.setText(dayOfMonth+"."+(monthOfYear+1)+"."+year);
            }
        },yil,ay-1,gun);


        dpd2=new DatePickerDialog(AtanmisBildirimlerim.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                txtTarih2.setText(dayOfMonth+"."+(monthOfYear+1)+"."+year);
            }
        },yil,ay-1,gun);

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

        // The start picker gets today's day minus seven, and the end picker gets today.
        dpd.getDatePicker().updateDate(yil, ay-1, gun-7);
        dpd2.getDatePicker().updateDate(yil, ay-1, gun);

        // The start text is read back from the picker rather than built from yil, ay and gun, so
        // it shows the date the picker actually holds after the minus-seven step.
        String currentDateTimeString = dpd.getDatePicker().getDayOfMonth()+"."+(dpd.getDatePicker().getMonth()+1)+"."+dpd.getDatePicker().getYear();
        txtTarih1.setText(currentDateTimeString);

        // Today's date in the same unpadded day.month.year form, for example 14.6.2024.
        String currentDateTimeString2 = gun+"."+ay+"."+yil;
        txtTarih2.setText(currentDateTimeString2);

        // en fazla 2010 yılındaki tarihlere kadar yazılabilmesi sağlanıyor
        String strIkiBinOn ="01.01.2010";
        // The same pattern is used for the fixed lower bound and for the end-date text, so both
        // become Calendar values in the same way.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        Date d = null;
        try {
            d = formatter.parse(strIkiBinOn);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar IkiBinOn = Calendar.getInstance();
        IkiBinOn.setTime(d);

        Date d2 = null;
        String strIkinciTarih = txtTarih2.getText().toString();
        try {
            d2 = formatter.parse(strIkinciTarih);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar ikinciTarih = Calendar.getInstance();
        ikinciTarih.setTime(d2);

        // Neither picker accepts a date before 1 January 2010.
        dpd.getDatePicker().setMinDate(IkiBinOn.getTimeInMillis());
        dpd2.getDatePicker().setMinDate(IkiBinOn.getTimeInMillis());

        // The upper bound comes from the end-date text as it stands in onCreate, so both pickers
        // stop at the day the screen was opened, not at a later day.
        dpd.getDatePicker().setMaxDate(ikinciTarih.getTimeInMillis());
        dpd2.getDatePicker().setMaxDate(ikinciTarih.getTimeInMillis());

        // The first fetch uses the default seven-day range with ilkAcilis true, which picks the
        // "last 7 days" wording in onPostExecute.
        new BildirimlerimGetirAsync(txtTarih1.getText().toString(),txtTarih2.getText().toString(),true).execute();

        // The date and filter panel starts hidden; the menu item or an empty result shows it.
        aramaLayout.setVisibility(View.GONE);

        btnAra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both texts are parsed again on each click, so whatever the pickers last wrote is
                // what gets checked and sent.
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

                long difference = ikinciTarih.getTimeInMillis()-ilkTarih.getTimeInMillis();
                // Whole days, by rounded division of the millisecond gap by 86,400,000. Example:
                // 1.1.2024 to 1.7.2024 gives 182 and is allowed, while 1.1.2024 to 2.7.2024 gives
                // 183 and is rejected. Only the upper bound is checked, so a start after the end
                // gives a negative count and passes.
                long days = Math.round(difference / (24 * 60 * 60 * 1000.0));

                // Only a range of at most 182 days starts a fetch; a longer one just shows a
                // Snackbar and leaves the current list in place.
                if(days <= 182){
                    new BildirimlerimGetirAsync(txtTarih1.getText().toString(),txtTarih2.getText().toString(),false).execute();
                } else {
                    Snackbar.make(swipeRefreshLayout, "İki tarih aralığı en fazla 6 ay (182 gün) olabilir.", Snackbar.LENGTH_LONG).show();
                }

            }
        });

        spnBildirimDurumFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // "Tümü" clears the status filter, and any other entry is sent as its displayed
                // text.
                if(!spnBildirimDurumFiltre.getSelectedItem().toString().equals("Tümü")){
                    strFiltreDurum = spnBildirimDurumFiltre.getSelectedItem().toString();
                } else {
                    strFiltreDurum = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        spnBildirimTurFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Same rule for the type filter: "Tümü" becomes an empty string and other entries
                // are sent as shown.
                if(!spnBildirimTurFiltre.getSelectedItem().toString().equals("Tümü")){
                    strFiltreTur = spnBildirimTurFiltre.getSelectedItem().toString();
                } else {
                    strFiltreTur = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.bildirimlerim, menu);

        // The search view is taken from the inflated menu item and bound to this activity's
        // searchable configuration.
        MenuItem searchItem = menu.findItem(R.id.menuitemarama);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        searchView.setQueryHint("Crm No ya da Konu");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            public boolean onQueryTextChange(String newText) {

                // Filtering is in memory only and happens on each keystroke, with no web call. It
                // does nothing while the full list is empty.
                if(bildirimlerimList.size()>0){

                    final List<BildirimItem> bildirimlerimListArama =new ArrayList<BildirimItem>();
                    for (int i = 0; i <bildirimlerimList.size(); i++) {
                        // The konu and crmNo values are joined and compared in lower case, so
                        // "Yazıcı arızası" with crmNo 1234 gives "Yazıcı arızası1234", which the
                        // query "1234" or "arıza" matches. An empty query matches every row,
                        // because contains("") is true.
                        String aramaAdiKodu = bildirimlerimList.get(i).getkonu()+bildirimlerimList.get(i).getcrmNo();

                        if(aramaAdiKodu.toLowerCase().contains(newText.toLowerCase())){
                            bildirimlerimListArama.add(bildirimlerimList.get(i));
                        }

                        listAdapter = new AtanmisBildirimlerAdapter(getApplicationContext(),bildirimlerimListArama);
                        listView.setAdapter(listAdapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                // BildirimAcAsync reads the item from the full list, so pass its index there
                                new BildirimAcAsync(bildirimlerimListArama.get(position).getcrmNo(),
                                        bildirimlerimList.indexOf(bildirimlerimListArama.get(position))).execute();
                            }
                        });

                    }
                    // With no match the progress view turns into an empty-result panel whose "Geri
                    // Dön" button closes the screen; with matches it is hidden.
                    if(bildirimlerimListArama.size()<1){
                        basoProgressView.startProgress();
                        basoProgressView.stopAndError(newText+" için sonuç bulunamadı.");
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
                // Returning true tells the SearchView that the change was handled here.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's up arrow just finishes this activity.
            case android.R.id.home: // toolbar'daki geri butonu
                finish();
                break;
            case R.id.menuitemtariharama:
                // The date panel is toggled only while the list is on screen, sliding in from the
                // left or out to the right.
                if(listView.getVisibility()==View.VISIBLE){
                    if(aramaLayout.getVisibility()==View.GONE){
                        Animation animationStart = AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_in_left);
                        animationStart.setDuration(300);
                        aramaLayout.startAnimation(animationStart);
                        aramaLayout.setVisibility(View.VISIBLE);
                    } else if(aramaLayout.getVisibility()==View.VISIBLE){
                        Animation animationStart = AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_out_right);
                        animationStart.setDuration(300);
                        aramaLayout.startAnimation(animationStart);
                        // Hiding is delayed by the 300 ms animation length so the slide-out plays
                        // before the panel becomes GONE.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                aramaLayout.setVisibility(View.GONE);
                            }
                        }, 300);
                    }

                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    // bildirimimi getir
    private class BildirimlerimGetirAsync extends AsyncTask<Void,Void,Void> {

        /**
         * The dates are sent to the service as the same unpadded day.month.year strings shown in
         * the text views.
         */
        String tarih1,tarih2;
        /**
         * True only for the automatic fetch from onCreate; it selects the "last 7 days" messages
         * in onPostExecute.
         */
        boolean ilkAcilis=true;
        /**
         * Filled in the background; it becomes bildirimlerimList when the call succeeds.
         */
        List<BildirimItem> gelenList;

        /**
         * The Boolean argument is auto-unboxed into the primitive field.
         */
        public BildirimlerimGetirAsync(String tarih1,String tarih2,Boolean ilkAcilis){
            this.tarih1 = tarih1;
            this.tarih2 = tarih2;
            this.ilkAcilis = ilkAcilis;
        }

        @Override
        protected void onPreExecute(){
            // The shared error fields are reset so that a previous failed run does not send this
            // run to the error branch.
            errorException = null;
            error = null;
            basoProgressView.startProgress();
        }

        @Override
        protected Void doInBackground(Void... params){

            // A new list at the start of every fetch. If parsing fails midway, it keeps only the
            // rows added before the failure, and the error branch is shown instead of the list.
            gelenList =new ArrayList<BildirimItem>();

            // The request carries two complex parameters: pWsInfo with the stored ERP user name
            // and password, and pFilter with the date range and the two filter strings.
            SoapObject request = new SoapObject(Namespace, BildirimlerMethod);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("pWsInfo");
            // Credentials come from the "bilgi" preferences, and an empty string is sent when
            // either key is absent.
            pi.setValue(new SoapObject(Namespace,BildirimlerMethod)
                    .addProperty("erpUserName",prefs.getString("erpUserName","")).addProperty("erpPassword",prefs.getString("erpPassword","")));
            pi.setType(SoapObject.class);
            request.addProperty(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("pFilter");
            // The filter strings are read here on the background thread, so they are whatever the
            // spinners held when the task ran.
            pi2.setValue(new SoapObject(Namespace,BildirimlerMethod)
                    .addProperty("basTarih",tarih1).addProperty("bitTarih",tarih2).addProperty("bildirimTur",strFiltreTur).addProperty("bildirimDurum",strFiltreDurum));
            pi2.setType(SoapObject.class);
            request.addProperty(pi2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet and implicitTypes shape the envelope for an ASMX service: no xsi type
            // attributes, and parameters qualified with the namespace.
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            androidHttpTransport.debug = true;

            try
            {
                // The call blocks this background thread. A SOAP fault comes back as bodyIn, while
                // network and parse errors are thrown and land in the catch.
                androidHttpTransport.call(SoapBildirimlerAction, envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                } else{
                    response = (SoapObject)envelope.bodyIn;

                    // The expected shape is the first child of the body, then stCrmList, whose
                    // children are one row per notification.
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject crmListObject = (SoapObject) root.getProperty("stCrmList");
                    int itemCount = crmListObject.getPropertyCount();
                    for (int i = 0; i < itemCount; i++) {
                        SoapObject gelenItem = (SoapObject) crmListObject.getProperty(i);
                        Log.e("--",gelenItem.getProperty("sure").toString());
                        // crmNo must parse as a long and every named property must be present;
                        // otherwise an exception is thrown and stored in errorException, and the
                        // whole fetch is shown as a connection error.
                        BildirimItem bildirimItem =new BildirimItem(Long.parseLong(gelenItem.getProperty("crmNo").toString())
                                ,gelenItem.getProperty("bildirimTur").toString(),gelenItem.getProperty("tarih").toString(),gelenItem.getProperty("sure").toString()
                                ,gelenItem.getProperty("konu").toString(),gelenItem.getProperty("asama").toString(),gelenItem.getProperty("durum").toString()
                                ,gelenItem.getProperty("modulInfo").toString(),gelenItem.getProperty("gorevTarih").toString());
                        gelenList.add(bildirimItem);
                    }

                }

            }
            catch (Exception e) {
                e.printStackTrace();
                errorException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // The success branch needs both a clean call and no SOAP fault.
            if(errorException == null && error == null )
            {
                // The shared list is replaced only here, on success, so search and item clicks
                // then work on the new rows.
                bildirimlerimList = gelenList;
                if(bildirimlerimList.size()<1){

                    // An empty result shows a message that depends on ilkAcilis, with a button
                    // that closes the screen.
                    if(ilkAcilis==true){
                        basoProgressView.stopAndError("Son 7 gün içinde hiç bildiriminiz yok.");
                    } else {
                        basoProgressView.stopAndError("Hiç bildirim bulunamadı!");
                    }

                    basoProgressView.setFinishedImageResource(R.drawable.listebos);
                    basoProgressView.setFinishedButtonText("Geri Dön");
                    basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    // After an empty result the date panel is slid in so another range can be
                    // chosen right away.
                    if(aramaLayout.getVisibility()==View.GONE){
                        Animation animationStart = AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_in_left);
                        animationStart.setDuration(300);
                        aramaLayout.startAnimation(animationStart);
                        aramaLayout.setVisibility(View.VISIBLE);
                    }

                } else {

                    // Both branches bind a new adapter to the new list; they differ only in the
                    // Snackbar wording, for example "Son 7 gün içinde 3 adet bildiriminiz var."
                    // against "3 adet bildirim bulundu.".
                    if(ilkAcilis==true){

                        listAdapter = new AtanmisBildirimlerAdapter(getApplicationContext(),bildirimlerimList);
                        listView.setAdapter(listAdapter);

                        Snackbar.make(swipeRefreshLayout, "Son 7 gün içinde "+bildirimlerimList.size()+" adet bildiriminiz var.", Snackbar.LENGTH_LONG)
                                .show();

                    } else {
                        listAdapter = new AtanmisBildirimlerAdapter(getApplicationContext(),bildirimlerimList);
                        listView.setAdapter(listAdapter);

                        Snackbar.make(swipeRefreshLayout, bildirimlerimList.size()+" adet bildirim bulundu.", Snackbar.LENGTH_LONG)
                                .show();
                    }

                    basoProgressView.stopAndGone();

                    // The click listener is set again here, so that after a search the positions
                    // again index the full list directly.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            new BildirimAcAsync(bildirimlerimList.get(position).getcrmNo(),position).execute();
                        }
                    });

                    // After a non-empty result the date panel, if open, slides out and is hidden
                    // after 300 ms.
                    if(aramaLayout.getVisibility()==View.VISIBLE){
                        Animation animationStart = AnimationUtils.loadAnimation(getApplicationContext(),android.R.anim.slide_out_right);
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

            }
            else
            {
                // On a fault or exception the previous list stays, and the button retries with the
                // current dates and filters as a non-first fetch.
                basoProgressView.stopAndError("Bağlantı hatası. Lütfen tekrar deneyin.");
                basoProgressView.setFinishedButtonText("Tekrar Dene");
                basoProgressView.setFinishedImageResource(R.drawable.error);
                basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new BildirimlerimGetirAsync(txtTarih1.getText().toString(),txtTarih2.getText().toString(),false).execute();
                    }
                });
            }
        }
    }

    // bildirim aç
    private class BildirimAcAsync  extends AsyncTask<Void,Void,Void> {

        /**
         * crmNo selects the notification on the service; position indexes bildirimlerimList for
         * the values the detail request does not return.
         */
        long crmNo=0;
        int position = 0;

        /**
         * A modal HUD that cannot be cancelled, shown for the length of the call and dismissed at
         * the end of onPostExecute in every outcome.
         */
        KProgressHUD progress;
        /**
         * These fields shadow the activity's fields of the same names, so a detail request and a
         * list fetch keep separate error states.
         */
        Exception errorException = null;
        SoapFault error = null;
        SoapObject response;

        public BildirimAcAsync(Long crmNo,int position){
            this.crmNo = crmNo;
            this.position = position;
        }

        @Override
        protected void onPreExecute(){
            errorException = null;
            error = null;

            // A plain ProgressBar tinted with the beyaz colour resource is used as the HUD's
            // custom view.
            ProgressBar progressBar = new ProgressBar(AtanmisBildirimlerim.this);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(AtanmisBildirimlerim.this,R.color.beyaz), PorterDuff.Mode.SRC_IN);
            progress = KProgressHUD.create(AtanmisBildirimlerim.this)
                    .setCustomView(progressBar)
                    .setLabel("Yükleniyor")
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .show();
        }

        @Override
        protected Void doInBackground(Void... params){

            // The activity-level list is replaced at the start of each run, so only this run's
            // progress entries are passed on.
            bildirimGelismeList =new ArrayList<CrmBildirimGelismeItem>();

            SoapObject request = new SoapObject(Namespace, BildirimInfoMethod);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("pWsInfo");
            pi.setValue(new SoapObject(Namespace,BildirimInfoMethod)
                    .addProperty("erpUserName",prefs.getString("erpUserName","")).addProperty("erpPassword",prefs.getString("erpPassword","")));
            pi.setType(SoapObject.class);
            request.addProperty(pi);

            // pCrmNo is a plain long parameter, unlike the two complex parameters around it.
            request.addProperty("pCrmNo",crmNo);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("pKurum");
            // The organisation parameter is built from stored preferences, with 0 or an empty
            // string for any missing key.
            pi2.setValue(new SoapObject(Namespace,BildirimInfoMethod)
                    .addProperty("id",prefs.getLong("kurumId",0L)).addProperty("kodu",prefs.getString("kurumKodu",""))
                    .addProperty("adi",prefs.getString("kurumAdi","")).addProperty("khbID",prefs.getLong("khbId",0L)));
            pi2.setType(SoapObject.class);
            request.addProperty(pi2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            androidHttpTransport.debug = true;

            try
            {
                // A SOAP fault or a thrown exception sends onPostExecute to the connection-error
                // Snackbar.
                androidHttpTransport.call(SoapBildirimInfoAction, envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                } else{
                    response = (SoapObject)envelope.bodyIn;

                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject crmObject = (SoapObject) root.getProperty("stCrmInfo");

                    // Fields are parsed only for a non-zero crmNo. The results go into activity
                    // fields, so a later run overwrites the values of an earlier one.
                    if(crmNo!=0) {
                        strCrmNo = String.valueOf(crmNo);
                        tarih = crmObject.getProperty("tarih").toString();
                        tur = crmObject.getProperty("bildirimTur").toString();
                        konu = crmObject.getProperty("konu").toString();
                        modul = crmObject.getProperty("modulInfo").toString();
                        asama = crmObject.getProperty("asama").toString();
                        durum = crmObject.getProperty("durum").toString();
                        aciklama = crmObject.getProperty("icerik").toString();

                        // Each child of stDetayList becomes one progress entry made of baslik and
                        // icerik, kept in response order.
                        SoapObject detayObject = (SoapObject) crmObject.getProperty("stDetayList");
                        int itemCount = detayObject.getPropertyCount();
                        for (int i = 0; i < itemCount; i++) {
                            SoapObject detayInfoObject = (SoapObject) detayObject.getProperty(i);
                            CrmBildirimGelismeItem gelismeItem = new CrmBildirimGelismeItem(detayInfoObject.getProperty("baslik").toString(), detayInfoObject.getProperty("icerik").toString());
                            bildirimGelismeList.add(gelismeItem);
                        }
                    }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
                errorException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // Success needs both an exception-free call and a non-fault body.
            if(errorException == null && error == null )
            {
                // A zero crmNo gets a generic error Snackbar instead of opening the detail screen.
                if (crmNo != 0) {
                    Intent intent = new Intent(AtanmisBildirimlerim.this, BildirimSorgula.class);
                    intent.putExtra("gelenCrmNo", strCrmNo);
                    intent.putExtra("gelenKonu", konu);
                    intent.putExtra("gelenTarih", tarih);
                    intent.putExtra("gelenTur", tur);
                    intent.putExtra("gelenModul", modul);
                    intent.putExtra("gelenAsama", asama);
                    intent.putExtra("gelenDurum", durum);
                    intent.putExtra("gelenAciklama", aciklama);
                    // Duration and task date are not read from the detail response; they come from
                    // the list row at position, which is why search clicks pass the row's index in
                    // the full list.
                    intent.putExtra("gelenSure", bildirimlerimList.get(position).getsure());
                    intent.putExtra("gelenGorevTarihi", bildirimlerimList.get(position).getgorevTarih());

                    Bundle bundleObject = new Bundle();
                    // The ArrayList is passed as a Serializable bundle value under
                    // gelenbildirimGelismeList.
                    bundleObject.putSerializable("gelenbildirimGelismeList", (Serializable) bildirimGelismeList);
                    intent.putExtras(bundleObject);

                    startActivity(intent);

                } else {
                    Snackbar.make(swipeRefreshLayout, "Bir hata oluştu.", Snackbar.LENGTH_LONG).show();
                }

            }
            else
            {
                // The same connection-error text as the list screen, but as a Snackbar, so the
                // list stays visible.
                Snackbar.make(swipeRefreshLayout, "Bağlantı hatası. Lütfen tekrar deneyin.", Snackbar.LENGTH_LONG).show();
            }
            // Placed after both branches, so the HUD is dismissed on success, on a zero crmNo and
            // on failure.
            progress.dismiss();
        }

    }

}
