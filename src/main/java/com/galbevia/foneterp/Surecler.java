/*
 * Shows the signed-in user's processes, loaded from a SOAP web service and filtered by a date
 * range, a type and a status. The loaded list can also be searched by code or name. onCreate wires
 * the two date pickers, sets a default range ending today with the status filter "Sürüyor", and
 * starts the first load. The search button reruns the load after a range check. SureclerGetirAsync
 * reads the strFiltreTur and strFiltreDurum fields that the spinners keep current, and on success
 * replaces sureclerimList and rebuilds the adapter. The menu's search box filters that list into a
 * separate list, and a tapped row opens SurecYorum through surecAc.
 */
package com.galbevia.foneterp;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.galbevia.foneterp.Adapters.SureclerAdapter;
import com.galbevia.foneterp.Items.SurecItem;

import id.gits.baso.BasoProgressView;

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

public class Surecler extends AppCompatActivity
{

    BasoProgressView basoProgressView;
    ListView listView;
    /**
     * SOAP fault from the latest load; onPostExecute treats any non-null value as a failed load.
     */
    SoapFault error;
    /**
     * Exception caught during the latest load; like error, it is cleared at the start of each run.
     */
    Exception errorException = null;
    SoapObject response;
    /**
     * Last successfully loaded processes. A load swaps in a new list object rather than editing
     * this one, and the search box only reads it.
     */
    private List<SurecItem> sureclerimList = new ArrayList<>();
    /**
     * Whichever adapter the list view currently shows, either for the full list or for a search
     * result.
     */
    ListAdapter listAdapter;

    String modul, konu, aciklama, tarih, tur, asama, durum;
    SharedPreferences prefs;

    private static final String Namespace = "http://www.vendor.example/";
    /**
     * Sent as the SOAPAction of the call; the request and both wrapper objects are named with
     * SureclerMethod.
     */
    private static final String SoapSureclerAction = "http://www.vendor.example/surecGetListSureclerim";
    private static final String SureclerMethod = "surecGetListSureclerim";
    private static final String ServiceURL = "https://ws.vendor.example/wsMobile/webservicemobile.asmx";


    LinearLayout layout, aramaLayout, tarih1Layout, tarih2Layout;
    Button btnAra;
    DatePickerDialog dpd, dpd2;
    TextView txtTarih1, txtTarih2;

    Spinner spnSurecTurFiltre, spnSurecDurumFiltre;

    /**
     * Sent as surecTur and surecDurum in the filter; an empty string stands for the spinner item
     * "Tümü".
     */
    String strFiltreTur="", strFiltreDurum="";
    String strCrmNo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which return views from this layout.
        this.setContentView(R.layout.surecler);

        // Toolbar Değişiklikleri
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Süreçlerim");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Lollipop üzeri için StatusBar renk değişimi
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists only from Lollipop on, hence the version check; older
            // devices keep the default status bar.
            window.setStatusBarColor(Color.parseColor("#414e94"));

        }

        getSupportActionBar().setBackgroundDrawable( new ColorDrawable(Color.parseColor("#5461aa")));

        listView = (ListView) findViewById(R.id.lstSureclerim);

        prefs = getSharedPreferences("bilgi", MODE_PRIVATE);
        layout = (LinearLayout) findViewById(R.id.surecler_layout);
        aramaLayout = (LinearLayout) findViewById(R.id.surecler_arama_layout);
        tarih1Layout = (LinearLayout) findViewById(R.id.tarih1Layout);
        tarih2Layout = (LinearLayout) findViewById(R.id.tarih2Layout);
        spnSurecDurumFiltre = (Spinner) findViewById(R.id.spnSurecDurumFiltre);
        spnSurecTurFiltre = (Spinner) findViewById(R.id.spnSurecTurFiltre);

        txtTarih1 = (TextView) findViewById(R.id.txtTarih1);
        txtTarih2 = (TextView) findViewById(R.id.txtTarih2);
        btnAra = (Button) findViewById(R.id.btnBildirimlerimAra);

        basoProgressView = (BasoProgressView) findViewById(R.id.baso_ProgressView);

        //Default Tarih
        final Calendar c = Calendar.getInstance();
        final int yil = c.get(Calendar.YEAR);
        // ay is 1-based for the text shown on screen; every picker call below passes ay - 1
        // because DatePicker months are 0-based.
        final int ay = c.get(Calendar.MONTH) + 1;
        final int gun = c.get(Calendar.DAY_OF_MONTH);

        dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // monthOfYear is 0-based, so month index 2 is written as 3. Values are not
                // zero-padded, giving text in d.M.yyyy form that the dd.MM.yyyy formatter later
                // parses back.
                txtTarih1.setText(dayOfMonth + "." + (monthOfYear+1) + "." + year);
            }
        }, yil, ay- 1, gun);

        dpd2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                txtTarih2.setText(dayOfMonth + "." + (monthOfYear+1) + "." + year);
            }
        }, yil, ay- 1, gun);

        // Each date row opens its own picker, which starts at the date last set by updateDate or
        // by the user.
        tarih1Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dpd.show();
            }
        });

        tarih2Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dpd2.show();
            }
        });


        // Arama Tarihlerini Ayarla
        dpd.getDatePicker().updateDate(yil,ay-1,gun-30);
        // The end picker starts at today; the start picker was just given today's day minus 30 as
        // its day.
        dpd2.getDatePicker().updateDate(yil,ay-1,gun);

        // The start text is read back from the picker rather than built from yil, ay and gun-30,
        // so it shows the date the picker actually holds after updateDate.
        txtTarih1.setText(dpd.getDatePicker().getDayOfMonth() + "." + (dpd.getDatePicker().getMonth()+1)+ "." + dpd.getDatePicker().getYear() );
        // The end text is today, in the same unpadded d.M.yyyy form as the listeners write.
        txtTarih2.setText(gun + "." + ay + "." + yil );

        // DatePicker alt sınırı "01.01.2010", üst sınırı bugün
        String strIkiBinOn = "01.01.2010";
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
        // Today's text is parsed back, so ikinciTarih is today at midnight; it becomes the upper
        // bound of both pickers, keeping future days out of either range.
        String strIkinciTarih = txtTarih2.getText().toString();
        try {
            d2 = formatter.parse(strIkinciTarih);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar ikinciTarih = Calendar.getInstance();
        ikinciTarih.setTime(d2);

        dpd.getDatePicker().setMinDate(IkiBinOn.getTimeInMillis());
        dpd2.getDatePicker().setMinDate(IkiBinOn.getTimeInMillis());

        dpd.getDatePicker().setMaxDate(ikinciTarih.getTimeInMillis());
        dpd2.getDatePicker().setMaxDate(ikinciTarih.getTimeInMillis());


        // Default Olarak Süreçleri Getir
        strFiltreDurum = "Sürüyor";
        // The request reads strFiltreDurum, not the spinner, so the field is set here alongside
        // the selection at position 1.
        spnSurecDurumFiltre.setSelection(1);
        // The first load uses the two texts just filled in, about the last 30 days. ilkAcilis is
        // true so its messages speak of the last 30 days.
        new SureclerGetirAsync(txtTarih1.getText().toString(), txtTarih2.getText().toString(),true).execute();


        // Arama alanını gizle
        aramaLayout.setVisibility(View.GONE);

        // Süreçleri Getir
        btnAra.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tarihler Arası Gün Bulma
                String strIlkTarih = txtTarih1.getText().toString();
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");

                Date d = null;
                try {
                    // Both texts are parsed with the same pattern used for the picker bounds; d is
                    // reused for the second date below.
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

                // Difference in milliseconds between the two parsed midnights, turned into whole
                // days below.
                long farkInMS = ikinciTarih.getTimeInMillis() - ilkTarih.getTimeInMillis();
                // Rounded, so two midnights 183 calendar days apart across a one-hour
                // daylight-saving shift (182.96 days) count as 183 and are refused. A start date
                // after the end date gives a negative count and passes.
                long farkInGun = Math.round(farkInMS/(1000.0*60*60*24));

                // Example: a start 30 days before the end gives 30, which is at most 182, so the
                // load runs with ilkAcilis false. A 200-day range only shows the snackbar and
                // sends nothing.
                if(farkInGun <= 182)
                    new SureclerGetirAsync(txtTarih1.getText().toString(), txtTarih2.getText().toString(),false).execute();
                else
                    Snackbar.make(layout, "İki tarih aralığı en fazla 6 ay (182 gün) olabilir.", Snackbar.LENGTH_LONG).show();
            }
        });


        // Seçilen durumu filtreye ata
        spnSurecDurumFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                // Any item other than "Tümü" is sent as its display text; "Tümü" clears the status
                // filter. The value takes effect on the next load only.
                if(!spnSurecDurumFiltre.getSelectedItem().toString().equals("Tümü"))
                    strFiltreDurum = spnSurecDurumFiltre.getSelectedItem().toString();
                else
                    strFiltreDurum = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        spnSurecTurFiltre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                // Same mapping as the status spinner, feeding strFiltreTur.
                if(!spnSurecTurFiltre.getSelectedItem().toString().equals("Tümü"))
                    strFiltreTur = spnSurecTurFiltre.getSelectedItem().toString();
                else
                    strFiltreTur = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });






    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // The bildirimlerim menu resource supplies both menuitemarama, the text search, and
        // menuitemtariharama, the date-filter toggle handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.bildirimlerim, menu);

        final MenuItem searchItem = menu.findItem(R.id.menuitemarama);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;

        if (searchItem != null)
        {
            searchView = (SearchView) searchItem.getActionView();

        }
        if (searchView != null)
        {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        // The hint names both fields that onQueryTextChange matches: the process name and the
        // process code.
        searchView.setQueryHint("Süreç Adı ya da Kodu");


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every keystroke in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // existing arraylist will be searched and matched data will be stored in new arraylist
                // so that we will get the filtered data
                if (sureclerimList.size() > 0)
                {
                    // A fresh list on each keystroke, while sureclerimList stays untouched.
                    // Clearing the query matches every item again, because contains("") is always
                    // true.
                    List<SurecItem> sureclerimListArama = new ArrayList<>();

                    for (int i = 0; i < sureclerimList.size(); i++)
                    {
                        // Matching runs on code followed by name, both lower-cased. For example,
                        // code "S12" and name "Bakım" give "s12bakım", so the query "12ba"
                        // matches.
                        String aramaAdiKodu = sureclerimList.get(i).getsurecKodu() + sureclerimList.get(i).getsurecAdi();

                        if (aramaAdiKodu.toLowerCase().contains(newText.toLowerCase()))
                        {
                            // Tum listedeki datalari arar ve yazilan texte uygun olanlari yakalar.
                            sureclerimListArama.add(sureclerimList.get(i));
                        }

                        // The adapter and click listener are rebuilt on each pass of the loop, so
                        // after the loop they reflect the complete filtered list.
                        listAdapter = new SureclerAdapter(getApplicationContext(), sureclerimListArama);
                        listView.setAdapter(listAdapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                            {
                                // Positions refer to the filtered list, so a tap opens the
                                // matching item rather than the item at that index in the full
                                // list.
                                surecAc(sureclerimListArama.get(position));
                            }
                        });

                    }

                    // With no match, the progress view shows an error naming the query, and its
                    // button closes the screen.
                    if (sureclerimListArama.size() < 1)
                    {
                        // LISTE BOS
                        basoProgressView.startProgress();
                        basoProgressView.stopAndError(newText + " için sonuç bulunamadı.");
                        basoProgressView.setFinishedImageResource(R.drawable.listebos);
                        basoProgressView.setFinishedButtonText("Geri Dön");
                        basoProgressView.setOnButtonClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                finish();
                            }
                        });
                    }
                    else
                    {
                        // With matches, the progress view is hidden. When sureclerimList is empty,
                        // none of this runs and the view stays as the last load left it.
                        basoProgressView.stopAndGone();

                    }
                }


                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's up arrow simply closes this screen.
                this.finish();
                break;
            case R.id.menuitemtariharama:
                // Arama alani kapali ise goster, acik ise gizle.

                if (listView.getVisibility() == View.VISIBLE)
                {
                    // The date panel toggles only while the list view is visible; it slides in
                    // from the left or out to the right.
                    if (aramaLayout.getVisibility() == View.GONE)
                    {
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
                        a.setDuration(300);
                        aramaLayout.startAnimation(a);
                        aramaLayout.setVisibility(View.VISIBLE);
                    }
                    else if (aramaLayout.getVisibility() == View.VISIBLE)
                    {
                        // Arama alanini gizle
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
                        a.setDuration(300);
                        aramaLayout.startAnimation(a);
                        Handler handler = new Handler();
                        // GONE is applied after 300 ms, the length of the slide-out, so the
                        // animation plays before the panel is hidden. Setting it at once would cut
                        // the animation short.
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                aramaLayout.setVisibility(View.GONE);
                            }
                        }, 300);
                    }

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Opens the process detail screen for a tapped row. A process carries no institution, so
     * ilgiliKurum is not sent.
     */
    private void surecAc(SurecItem surec)
    {
        // Only the process name and its two responsible staff names are passed to the detail
        // screen.
        Intent intent = new Intent(Surecler.this, SurecYorum.class);
        intent.putExtra("Baslik", surec.getsurecAdi());
        intent.putExtra("sorumlu1", surec.getsorumluPersonel1());
        intent.putExtra("sorumlu2", surec.getsorumluPersonel2());
        startActivity(intent);
    }

    /**
     * Loads the user's processes from the SOAP service off the UI thread. It reports through the
     * activity's error, errorException and sureclerimList fields; onPreExecute resets the first
     * two at the start of every run. ilkAcilis only changes the messages shown
     * for the result.
     */
    private class SureclerGetirAsync extends AsyncTask<Void, Void, Void>
    {
        String tarih1, tarih2;
        /**
         * The default is always overwritten by the constructor. The argument is a boxed Boolean
         * that is unboxed here, so passing null would throw.
         */
        boolean ilkAcilis = true;
        /**
         * Filled in the background; it becomes sureclerimList when the call succeeds.
         */
        List<SurecItem> gelenList;

        public SureclerGetirAsync(String tarih1, String tarih2, Boolean ilkAcilis)
        {
            this.tarih1 = tarih1;
            this.tarih2 = tarih2;
            this.ilkAcilis = ilkAcilis;
        }

        @Override
        protected void onPreExecute()
        {

            // Runs on the UI thread before the background call. Clearing both fields matters
            // because onPostExecute decides success from them, and a value left from an earlier
            // failed run would otherwise turn this run into an error.
            errorException = null;
            error = null;
            basoProgressView.startProgress();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // A new list per run. The search box filters sureclerimList, which takes this list only
            // in onPostExecute.
            gelenList = new ArrayList<>();

            // The request and both wrapper objects share the method's name and namespace.
            SoapObject request = new SoapObject(Namespace, SureclerMethod);

            PropertyInfo pInfo = new PropertyInfo();
            pInfo.setName("pWsInfo");
            // pWsInfo carries the ERP credentials kept in the "bilgi" preferences; a missing key
            // is sent as an empty string.
            pInfo.setValue(new SoapObject(Namespace, SureclerMethod)
                    .addProperty("erpUserName", prefs.getString("erpUserName", ""))
                    .addProperty("erpPassword", prefs.getString("erpPassword", "")));

            pInfo.setType(SoapObject.class);
            request.addProperty(pInfo);



            PropertyInfo pInfo2 = new PropertyInfo();
            pInfo2.setName("pFilter");
            // The dates go out as the d.M.yyyy text shown on screen. The filters are read from the
            // activity fields at call time on the background thread.
            pInfo2.setValue(new SoapObject(Namespace, SureclerMethod)
                    .addProperty("basTarih", tarih1)
                    .addProperty("bitTarih", tarih2)
                    .addProperty("surecTur", strFiltreTur)
                    .addProperty("surecDurum", strFiltreDurum));
            pInfo2.setType(SoapObject.class);
            request.addProperty(pInfo2);



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


            // dotNet makes ksoap2 write parameters the way a .NET asmx service expects, and
            // implicitTypes leaves out the xsi:type attributes.
            envelope.dotNet = true;
            envelope.implicitTypes = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            // debug makes the transport keep the raw request and response dumps.
            androidHttpTransport.debug = true;


            try
            {
                androidHttpTransport.call(SoapSureclerAction, envelope);

                // A fault arrives as the body rather than as an exception, so it is stored in
                // error and no items are read.
                if (envelope.bodyIn instanceof SoapFault)
                {
                    error = (SoapFault) envelope.bodyIn;
                }
                else
                {
                    response = (SoapObject) envelope.bodyIn;

                    // Expected shape is result, then stSurecList, then one object per process with
                    // the ten named fields. A missing field or a failed cast throws here and is
                    // caught below. Items added before that stay in this task's list, and
                    // onPostExecute shows the error instead.
                    SoapObject root = (SoapObject) response.getProperty(0);

                    SoapObject surecListObject = (SoapObject) root.getProperty("stSurecList");

                    int itemCount = surecListObject.getPropertyCount();

                    for (int i = 0; i < itemCount; i++)
                    {
                        SoapObject gelenItem = (SoapObject) surecListObject.getProperty(i);

                        SurecItem surecItem = new SurecItem(
                                gelenItem.getProperty("kodu").toString(),
                                gelenItem.getProperty("surecAdi").toString(),
                                gelenItem.getProperty("surecTuru").toString(),
                                gelenItem.getProperty("tarih").toString(),
                                gelenItem.getProperty("basTarih").toString(),
                                gelenItem.getProperty("bitTarih").toString(),
                                gelenItem.getProperty("persAdi1").toString(),
                                gelenItem.getProperty("persAdi2").toString(),
                                gelenItem.getProperty("durum").toString(),
                                gelenItem.getProperty("asama").toString());

                        // Items are added in the service's order, which is also the order the
                        // adapter shows.
                        gelenList.add(surecItem);
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                errorException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            // Success requires that neither a fault nor an exception was recorded during this run.
            if (errorException == null && error == null)
            {
                // Replaces the reference. An adapter built earlier from a search result keeps its
                // own list and is replaced below only when results exist.
                sureclerimList = gelenList;
                // For an empty result the message depends on ilkAcilis. The button closes the
                // screen, and the date panel slides in so the user can try another range.
                if (sureclerimList.size() < 1)
                {
                    // LISTE BOS
                    if(ilkAcilis)
                        basoProgressView.stopAndError("Son 30 gün içinde süreç bulunamadı.");
                    else
                        basoProgressView.stopAndError("Hiç süreç bulunamadı!");

                    basoProgressView.setFinishedImageResource(R.drawable.listebos);
                    basoProgressView.setFinishedButtonText("Geri Dön");
                    basoProgressView.setOnButtonClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            finish();
                        }
                    });

                    // ARAMA YERI GOZUKSUN
                    if (aramaLayout.getVisibility() == View.GONE)
                    {
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
                        a.setDuration(300);
                        aramaLayout.startAnimation(a);
                        aramaLayout.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // Both branches build the same adapter; only the snackbar text differs. For
                    // example, 12 results from a later search read "12 adet süreç bulundu."
                    if (ilkAcilis)
                    {
                        listAdapter = new SureclerAdapter(getApplicationContext(), sureclerimList);
                        listView.setAdapter(listAdapter);
                        Snackbar.make(layout, "Son 30 gün içinde " + sureclerimList.size() + " adet süreç bulundu.", Snackbar.LENGTH_LONG).show();

                    }
                    else
                    {
                        listAdapter = new SureclerAdapter(getApplicationContext(), sureclerimList);
                        listView.setAdapter(listAdapter);
                        Snackbar.make(layout, sureclerimList.size() + " adet süreç bulundu.", Snackbar.LENGTH_LONG).show();
                    }

                    basoProgressView.stopAndGone();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                        {
                            // Reads sureclerimList at tap time, so it always indexes the list that
                            // was last loaded.
                            surecAc(sureclerimList.get(position));
                        }
                    });

                    // ARAMA YERI GIZLENSIN
                    if (aramaLayout.getVisibility() == View.VISIBLE)
                    {
                        // Arama alanini gizle
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
                        a.setDuration(300);
                        aramaLayout.startAnimation(a);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                aramaLayout.setVisibility(View.GONE);
                            }
                        }, 300);
                    }
                }
            }
            else
            {
                // Hata detayı...
                if(error != null)
                    Log.e("--error",error.toString());

                if(errorException != null)
                    Log.e("--error",String.valueOf(errorException.getMessage()));

                // Any failure shows a retry state instead of the list. Retry reruns the load with
                // the current picker texts and ilkAcilis false; it goes through onPreExecute
                // again, but skips the 182-day check made by the search button.
                basoProgressView.stopAndError("Bağlantı hatası. Lütfen tekrar deneyin.");
                basoProgressView.setFinishedButtonText("Tekrar Dene");
                basoProgressView.setFinishedImageResource(R.drawable.error);
                basoProgressView.setOnButtonClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        new SureclerGetirAsync(txtTarih1.getText().toString(), txtTarih2.getText().toString(),false).execute();
                    }
                });

            }
        }

    }

}
