/*
 * Shows a duty request form, fills its institution list from a SOAP web service and submits the
 * filled form to the same service. onCreate sets default dates and times, wires the date and time
 * pickers to their text views, and starts KurumlariGetirAsync, which fills kurumList and kurumDizi
 * in step so that one spinner position indexes both. The send button turns the form into numbers
 * and strings and hands them to GorevGonderAsync, which posts them and reports a refusal, a
 * success or a connection error. Both tasks read their login from the "bilgi" preferences. They
 * share the outer outcome fields, and each task resets them in onPreExecute before its call.
 */
package com.galbevia.foneterp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galbevia.foneterp.Items.KurumItem;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GorevTalep extends AppCompatActivity {

    LinearLayout gorevTalepLayout;
    Spinner spnGorevTuru,spnIlgiliKurum,spnGidisVasitasi,spnDonusVasitasi;
    TextView txtBaslangicTarihi,txtBitisTarihi,txtBaslangicSaati,txtBitisSaati;
    LinearLayout tarih1Layout,tarih2Layout,saat1Layout,saat2Layout;
    Activity context1;
    DatePickerDialog dpd,dpd2;
    TimePickerDialog tpd1,tpd2;
    Button btnGonder;
    /**
     * Current hour and minute at creation. They are used only as the starting values of both time
     * pickers, while the time texts themselves start at 8:0.
     */
    int dakika,saat;
    EditText aciklama;


    /**
     * Endpoint and SOAP names shared by both calls: each request is a SoapObject named after its
     * method in Namespace and is sent with the matching action.
     */
    private static final String ServiceURL = "https://ws.erpservice.example/wsMobile/webservicemobile.asmx";
    private static final String Namespace = "http://www.erpservice.example/";
    private static final String KurumListMethod = "getKurumList";
    private static final String SoapKurumListAction = "http://www.erpservice.example/getKurumList";
    private static final String GorevFormMethod = "ikInsertGorevForm";
    private static final String SoapGorevFormAction = "http://www.erpservice.example/ikInsertGorevForm";

    /**
     * Outcome of the latest call, shared by both tasks: errorException holds a transport or
     * parsing exception, and error holds a SOAP fault returned in the body. When both are null,
     * the response was read.
     */
    Exception errorException = null;
    SoapObject response;
    SoapFault error;

    /**
     * Parallel lists filled together by KurumlariGetirAsync: kurumDizi holds each institution's
     * adi for the spinner and kurumList holds the full items, so spinner position 3 selects
     * kurumList.get(3). kurumList stays null until the first load starts.
     */
    private List<KurumItem> kurumList;
    List<String> kurumDizi;

    ProgressBar progressBar;

    /**
     * Opened in onCreate from the private "bilgi" file; it supplies the login and institution
     * values sent with every request.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.gorev_talep);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Görev Talep Formu");

        actionBar.setDisplayHomeAsUpEnabled(true);

        // setStatusBarColor exists only from API 21, and the status bar color is applied only
        // while the window draws system bar backgrounds, hence the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#69b0b6"));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7acdd4")));
        

        gorevTalepLayout = (LinearLayout) findViewById(R.id.lnrGorevTalep);

        tarih1Layout = (LinearLayout) findViewById(R.id.tarih1Layout);

        tarih2Layout = (LinearLayout) findViewById(R.id.tarih2Layout);

        saat1Layout = (LinearLayout) findViewById(R.id.saat1Layout);

        saat2Layout = (LinearLayout) findViewById(R.id.saat2Layout);

        context1 = this;

        Calendar calendar = Calendar.getInstance();
        int yil = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added for display; the pickers below take ay-1
        // to get back to the 0-based value.
        int ay = calendar.get(Calendar.MONTH) + 1;
        int gun = calendar.get(Calendar.DAY_OF_MONTH);
        saat = calendar.get(Calendar.HOUR_OF_DAY);
        dakika = calendar.get(Calendar.MINUTE);

        prefs = getSharedPreferences("bilgi", Context.MODE_PRIVATE);

        txtBaslangicTarihi = (TextView)findViewById(R.id.txtTarih1);

        txtBitisTarihi = (TextView)findViewById(R.id.txtTarih2);

        txtBaslangicSaati = (TextView)findViewById(R.id.txtsaat1);

        txtBitisSaati = (TextView)findViewById(R.id.txtSaat2);

        btnGonder = (Button) findViewById(R.id.btnGonder);

        spnGorevTuru = (Spinner)findViewById(R.id.spnGorevTuru);

        spnIlgiliKurum = (Spinner)findViewById(R.id.spnIlgiliKurum);

        spnGidisVasitasi = (Spinner) findViewById(R.id.spnGidisVasitasi);

        spnDonusVasitasi = (Spinner) findViewById(R.id.spnDonusVasitasi);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        aciklama = (EditText) findViewById(R.id.edtAciklama);

        txtBaslangicTarihi.setText(gun + "." + ay + "."+yil);

        // Dates are shown as day.month.year without zero padding, e.g. day 5 of month 3 reads
        // "5.3." followed by the year. This text is sent to the service as is.
        // The end date is the next day, rolled over into the next month or year where needed.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        txtBitisTarihi.setText(calendar.get(Calendar.DAY_OF_MONTH) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR));

        // Both time texts start at 8:0 whatever the current time the pickers open with; times read
        // hour:minute without padding, e.g. 9:5.
        txtBaslangicSaati.setText("8:0");

        txtBitisSaati.setText("8:0");

        spnGorevTuru.setSelection(0);

        spnGidisVasitasi.setSelection(0);

        spnDonusVasitasi.setSelection(0);

        // Picking a start date rewrites the start text in the same day.month.year form; the
        // picker's month is 0-based, so December arrives as 11 and is shown as 12.
        dpd = new DatePickerDialog(GorevTalep.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                txtBaslangicTarihi.setText(dayOfMonth + "." +(monthOfYear+1)+"." +year);
            }

        }, yil,ay-1,gun);

        tarih1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpd.show();
            }
        });

        dpd2 = new DatePickerDialog(GorevTalep.this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth)
            {
                txtBitisTarihi.setText(dayOfMonth+ "." +(monthOfYear+1)+"." +year);

            }

        }, yil,ay-1,gun);

        // Shifts the end picker's initial day to gun+1, so it opens near the default end date
        // rather than on today.
        dpd2.getDatePicker().updateDate(yil,ay-1,gun+1);

        tarih2Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dpd2.show();
            }
        });

        // A 24-hour dialog opening at the current time; the chosen time replaces the start time
        // text as hourOfDay:minute, e.g. 14 and 5 give 14:5.
        tpd1  = new TimePickerDialog(GorevTalep.this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                txtBaslangicSaati.setText(hourOfDay + ":" + minute);

            }
        }, saat,dakika, true);



        saat1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tpd1.show();
            }
        });

        // Same as the start time dialog, but writes to the end time text.
        tpd2  = new TimePickerDialog(GorevTalep.this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                txtBitisSaati.setText( hourOfDay + ":" + minute);

            }
        }, saat, dakika, true);

        saat2Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                tpd2.show();
            }
        });

        // Loads institutions in the background. Until this succeeds the spinner has no adapter,
        // and the send button's position check relies on that.
        new KurumlariGetirAsync().execute();


        btnGonder.setOnClickListener(new View.OnClickListener() {
            // Kept as fields of the listener and overwritten on every click, so a retried send
            // recomputes them from the current spinners.
            int gidisId = 0,donusId = 0;

            @Override
            public void onClick(View v) {

                // The first seven vehicle options map to ids 1..7, any later option is sent as 99
                if(spnGidisVasitasi.getSelectedItemPosition() <=6)
                {
                    // For example, position 0 sends 1 and position 6 sends 7, while position 7 or
                    // later falls to the 99 branch.
                    gidisId = spnGidisVasitasi.getSelectedItemPosition() + 1;
                }
                else
                {
                    gidisId = 99;
                }

                if(spnDonusVasitasi.getSelectedItemPosition() <=6)
                {
                    donusId = spnDonusVasitasi.getSelectedItemPosition() + 1;
                }
                else
                {
                    donusId = 99;
                }

                // Until the institution list has loaded, no institution is selected.
                if(spnIlgiliKurum.getSelectedItemPosition() < 0)
                {
                    Snackbar.make(gorevTalepLayout, "Kurum listesi henüz yüklenmedi.", Snackbar.LENGTH_LONG).show();
                    return;
                }

                String aciklamaString = "";

                if(aciklama.getText().toString().length() > 0)
                {
                    aciklamaString = aciklama.getText().toString();
                }


                // The task type is the spinner position plus one, so the third entry sends 2+1=3.
                // The institution id comes from kurumList at the same position as its name in the
                // spinner, and the date and time texts are sent exactly as displayed.
                new GorevGonderAsync(
                                     spnGorevTuru.getSelectedItemPosition() + 1
                                    ,kurumList.get(spnIlgiliKurum.getSelectedItemPosition()).getkurumId()
                                    ,txtBaslangicTarihi.getText().toString()
                                    ,txtBitisTarihi.getText().toString()
                                    ,txtBaslangicSaati.getText().toString()
                                    ,txtBitisSaati.getText().toString()
                                    ,aciklamaString
                                    ,gidisId
                                    ,donusId
                                    ).execute();



            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar up arrow closes the form; the event is still passed to the superclass
        // afterwards.
        switch (id) {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Fetches the institution list. On success it fills the spinner and hides the progress bar; on
     * failure it offers a retry that starts a fresh task, since an AsyncTask instance can run only
     * once.
     */
    private class KurumlariGetirAsync extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute()
        {
            // Clears the shared outcome left by an earlier call, so onPostExecute judges only this
            // one.
            errorException = null;
            error = null;

        }
        @Override
        protected Void doInBackground(Void... params)
        {

            // Fresh lists on each run, so a retry never appends to items left by a failed attempt.
            kurumList = new ArrayList<KurumItem>();
            kurumDizi = new ArrayList<String>();

            // The request carries two nested objects: pWsInfo with the stored login, and pKurum
            // with the stored institution id, code, name and khbID. Missing preference keys are
            // sent as empty text or 0.
            SoapObject request = new SoapObject(Namespace, KurumListMethod);

            PropertyInfo pInfo = new PropertyInfo();

            pInfo.setName("pWsInfo");

            SoapObject clientBody = new SoapObject(Namespace, KurumListMethod);

            clientBody.addProperty("erpUserName", prefs.getString("erpUserName", ""));

            clientBody.addProperty("erpPassword", prefs.getString("erpPassword", ""));


            pInfo.setValue(clientBody);

            pInfo.setType(SoapObject.class);

            request.addProperty(pInfo);

            PropertyInfo pInfo1 = new PropertyInfo();

            pInfo1.setName("pKurum");

            SoapObject clientBody1 = new SoapObject(Namespace, KurumListMethod);

            clientBody1.addProperty("id", prefs.getLong("kurumId",0));

            clientBody1.addProperty("kodu", prefs.getString("kurumKodu",""));

            clientBody1.addProperty("adi", prefs.getString("kurumAdi",""));

            clientBody1.addProperty("khbID", prefs.getLong("khbId", 0));


            pInfo1.setValue(clientBody1);

            pInfo1.setType(SoapObject.class);

            request.addProperty(pInfo1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // dotNet makes ksoap2 serialize for a .NET-style service, and implicitTypes leaves out
            // the xsi:type attributes on values.
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            androidHttpTransport.debug = true;

            try {

                // Runs on the background thread, because Android refuses network calls on the UI
                // thread.
                androidHttpTransport.call(SoapKurumListAction, envelope);

                // A fault in the body is kept in error instead of being thrown, and onPostExecute
                // treats it like a connection failure.
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                } else {

                    response = (SoapObject) envelope.bodyIn;

                    // Expected shape: the first property of the body, then its hospitals list,
                    // with each child carrying id, kodu, adi, kisaAdi and webHbys. A missing
                    // property, a bad cast or a non-numeric id throws and ends in errorException,
                    // which leaves the lists partly filled but unused.
                    SoapObject sonucObject = (SoapObject) response.getProperty(0);

                    SoapObject kurumObject = (SoapObject) sonucObject.getProperty("hospitals");

                    int itemCount = kurumObject.getPropertyCount();

                    for(int i = 0; i < itemCount; i++)
                    {
                        SoapObject gelenItem = (SoapObject)kurumObject.getProperty(i);

                        KurumItem kurumItem = new KurumItem(
                                Long.parseLong(gelenItem.getProperty("id").toString())
                                ,gelenItem.getProperty("kodu").toString()
                                ,gelenItem.getProperty("adi").toString()
                                ,gelenItem.getProperty("kisaAdi").toString()
                                ,Boolean.parseBoolean(gelenItem.getProperty("webHbys").toString())
                                );

                        // Both lists get one entry per child in the same order; keeping them
                        // aligned is what lets a spinner position pick the right KurumItem.
                        kurumList.add(kurumItem);

                        kurumDizi.add(gelenItem.getProperty("adi").toString());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                errorException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            // Only a clean run installs the adapter; otherwise the progress bar stays visible and
            // the spinner keeps its previous state.
            if(errorException == null && error == null)
            {
                progressBar.setVisibility(View.INVISIBLE);

                ArrayAdapter kurumAdapter = new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, kurumDizi);

                spnIlgiliKurum.setAdapter(kurumAdapter);

                spnIlgiliKurum.setSelection(0);

            }
            else
            {
                Snackbar.make(gorevTalepLayout, "Bağlantı hatası. Kurum listesi yüklenemedi.", Snackbar.LENGTH_LONG).setAction("Tekrar Dene", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new KurumlariGetirAsync().execute();
                    }
                }).show();
            }

        }
    }

    /**
     * Sends one filled form. The constructor captures the values at click time, so the background
     * thread never reads views.
     */
    private class GorevGonderAsync extends AsyncTask<Void, Void, Void> {

        KProgressHUD progress;
        int turu;
        long kurumId;
        String BaslangicTarihi;
        String BitisTarihi;
        String BaslangicSaati;
        String BitisSaati;
        String Aciklama;
        int gidisAracId;
        int donusAracId;
        /**
         * Filled from the response. sonucBool stays false unless Boolean.parseBoolean reads the
         * service's answer as true, so any other text counts as a refusal.
         */
        String Sonuc;
        boolean sonucBool;

        public GorevGonderAsync(
                 int turu
                , long kurumId
                , String BaslangicTarihi
                , String BitisTarihi
                , String BaslangicSaati
                , String BitisSaati
                , String Aciklama
                , int gidisAracId
                , int donusAracId   )
        {
            this.turu = turu;
            this.kurumId = kurumId;
            this.BaslangicTarihi = BaslangicTarihi;
            this.BitisTarihi = BitisTarihi;
            this.BaslangicSaati = BaslangicSaati;
            this.BitisSaati = BitisSaati;
            this.Aciklama = Aciklama;
            this.gidisAracId = gidisAracId;
            this.donusAracId = donusAracId;
        }


        @Override
        protected void onPreExecute()
        {
            errorException = null;
            error = null;

            // A white-tinted spinner in a dimmed, non-cancellable HUD stays on screen until
            // onPostExecute dismisses it.
            ProgressBar spinner = new ProgressBar(GorevTalep.this);
            spinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(GorevTalep.this, R.color.beyaz), PorterDuff.Mode.SRC_IN);

            progress = KProgressHUD.create(GorevTalep.this)
                    .setCustomView(spinner)
                    .setLabel("Form Gönderiliyor")
                    .setDimAmount(0.5f)
                    .setCancellable(false)
                    .show();

        }
        @Override
        protected Void doInBackground(Void... params)
        {

            // Same envelope layout as the institution call: pWsInfo with the stored login, then
            // pForm with the values captured by the constructor.
            SoapObject request = new SoapObject(Namespace, GorevFormMethod);

            PropertyInfo pInfo = new PropertyInfo();

            pInfo.setName("pWsInfo");

            SoapObject body = new SoapObject(Namespace, GorevFormMethod);

            body.addProperty("erpUserName", prefs.getString("erpUserName", ""));

            body.addProperty("erpPassword", prefs.getString("erpPassword", ""));


            pInfo.setValue(body);

            pInfo.setType(SoapObject.class);

            request.addProperty(pInfo);

            PropertyInfo pInfo1 = new PropertyInfo();

            pInfo1.setName("pForm");

            SoapObject body1 = new SoapObject(Namespace, GorevFormMethod);

            body1.addProperty("turu", turu);

            body1.addProperty("kurumId", kurumId);

            body1.addProperty("basTar", BaslangicTarihi);

            body1.addProperty("bitTar", BitisTarihi);

            body1.addProperty("basSaat", BaslangicSaati);

            body1.addProperty("bitSaat", BitisSaati);

            body1.addProperty("aciklama", Aciklama);

            body1.addProperty("gidisAracId", gidisAracId);

            body1.addProperty("donusAracId", donusAracId);


            pInfo1.setValue(body1);

            pInfo1.setType(SoapObject.class);

            request.addProperty(pInfo1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);

            androidHttpTransport.debug = true;

            try
            {


                androidHttpTransport.call(SoapGorevFormAction, envelope);

                // As in the list call, a fault is recorded rather than thrown, and parse or
                // transport exceptions land in errorException without setting the result fields.
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                } else {

                    response = (SoapObject) envelope.bodyIn;

                    SoapObject sonucObject = (SoapObject) response.getProperty(0);

                    // sonucAciklama holds the request number on success and the reason on a refusal.
                    sonucBool = Boolean.parseBoolean(sonucObject.getProperty("sonuc").toString());

                    Sonuc = sonucObject.getProperty("sonucAciklama").toString();


                }

            } catch (Exception e) {
                e.printStackTrace();
                errorException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);


            // The three outcomes are checked in order: a readable refusal, then a success, then
            // anything with an exception or fault, which falls to the retry branch.
            if(errorException == null && error == null && !sonucBool)
            {
                // A refused form shows the service's reason and keeps what was entered.
                Snackbar.make(gorevTalepLayout, Sonuc, Snackbar.LENGTH_LONG).show();
            }
            else if(errorException == null && error == null)
            {
                // Only a success clears the description; the dates, times and spinners keep their
                // values for the next request.
                aciklama.setText("");

                AlertDialog.Builder builder = new AlertDialog.Builder(GorevTalep.this);
                builder.setCancelable(false );
                builder.setTitle("Başarılı!");
                builder.setMessage(Sonuc);
                // Tamam only closes the dialog and leaves the form open, while Menüye Dön finishes
                // the activity. Back presses and outside taps are disabled by
                // setCancelable(false).
                builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                        .setNegativeButton("Menüye Dön", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                GorevTalep.this.finish();
                            }
                        });
                AlertDialog alert = builder.create();

                alert.show();

            }
            else
            {
                Snackbar.make(gorevTalepLayout, "Bağlantı hatası. Lütfen tekrar deneyin.", Snackbar.LENGTH_LONG).setAction("Tekrar Dene", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry replays the button click, so the form is read again and any
                        // edits made since the failed attempt are sent.
                        btnGonder.callOnClick();
                    }
                }).show();
            }

            // Runs after every branch, so the HUD is gone once the outcome is shown.
            progress.dismiss();

        }
    }


}
