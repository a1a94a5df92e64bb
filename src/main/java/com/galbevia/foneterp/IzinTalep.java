/*
 * Shows a form where the user picks a type, a duration unit ("Saat" or "Gün") and count, start and
 * end dates and times, a place and a ten-digit phone number, then posts it to a SOAP web service.
 * onCreate wires the date and time picker dialogs and two spinners whose listeners keep the end
 * date and end time derived from the start values and the chosen duration. The two
 * DatePickerDialogs and the intSecili* fields hold that shared state. The send button checks the
 * text inputs and hands the displayed strings to IzinGonderAsync. That task shows a blocking
 * progress HUD, makes the SOAP call on a worker thread, stores any fault, exception or parsed
 * result in fields, and reports the outcome back on the UI thread.
 */
package com.galbevia.foneterp;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IzinTalep extends AppCompatActivity {
    /**
     * Body of the last successful SOAP call, written by IzinGonderAsync.doInBackground on the
     * worker thread.
     */
    SoapObject response;
    /**
     * SOAP fault from the last call, or null; onPreExecute clears it so a fault from an earlier
     * send does not mask a later success.
     */
    SoapFault error;
    LinearLayout tarih1Layout,tarih2Layout,saat1Layout,saat2Layout,izinTalepLayout;
    SharedPreferences prefs;
    TextView txtBaslangicTarihi,txtBitisTarihi,txtBaslangicSaati,txtBitisSaati;
    TimePickerDialog tpd1,tpd2;
    DatePickerDialog dpd,dpd2;
    AutoCompleteTextView inputYer,inputTelefon;
    int sayac=0;
    int sayac2=0;
    /**
     * Current hour and minute at creation, used only as the initial position of both time pickers.
     */
    int saat,dakika;
    /**
     * Last accepted start and end times as numbers. They start at 8 and 0 to match the "8:0" texts
     * set in onCreate, and the duration listeners compute the end hour from the start pair.
     */
    int intSeciliBaslangicSaat,intSeciliBaslangicDakika,intSeciliBitisSaat,intSeciliBitisDakika;
    Spinner spnIzinSuresi,spnIzinTuru,spnIzinSuresiString;
    Button gonder;
    private static final String Namespace = "http://www.vendor.example/";
    private static final String ServiceURL = "https://ws.vendor.example/wsMobile/webservicemobile.asmx";
    private static final String IzinFormMethod = "ikInsertIzinForm";
    /**
     * SOAPAction header value, formed by appending the method name to the namespace.
     */
    private static final String SoapIzinFormAction = Namespace+IzinFormMethod;
    /**
     * Any exception thrown during the last SOAP call, or null; onPostExecute treats it like a
     * fault.
     */
    Exception errorException = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.izin_talep);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("İzin Talep Formu");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The "bilgi" preferences supply erpUserName and erpPassword, which doInBackground sends
        // with every form.
        prefs = getSharedPreferences("bilgi",MODE_PRIVATE);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if(Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#69b0b6"));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7acdd4")));
        final Calendar c = Calendar.getInstance();
        final int yil = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so ay is shifted to 1-based for display and shifted back
        // (ay-1) when passed to the pickers; for the sixth month, MONTH is 5, ay is 6 and the
        // pickers get 5.
        final int ay = c.get(Calendar.MONTH)+1;
        final int gun = c.get(Calendar.DATE);
        saat = c.get(Calendar.HOUR_OF_DAY);
        dakika = c.get(Calendar.MINUTE);
        txtBaslangicTarihi = (TextView) findViewById(R.id.txtTarih1);
        txtBitisTarihi = (TextView) findViewById(R.id.txtTarih2);
        txtBaslangicSaati = (TextView) findViewById(R.id.txtsaat1);
        txtBitisSaati = (TextView) findViewById(R.id.txtSaat2);
        gonder = (Button) findViewById(R.id.btnGonder);
        spnIzinSuresi = (Spinner) findViewById(R.id.spnIzinSuresi);
        spnIzinTuru = (Spinner) findViewById(R.id.spnIzinTuru);
        spnIzinSuresiString = (Spinner) findViewById(R.id.spnIzinSuresiString);
        izinTalepLayout =(LinearLayout) findViewById(R.id.lnIzınTalep);
        tarih1Layout = (LinearLayout) findViewById(R.id.tarih1Layout);
        tarih2Layout = (LinearLayout) findViewById(R.id.tarih2Layout);
        saat1Layout = (LinearLayout) findViewById(R.id.saat1Layout);
        saat2Layout = (LinearLayout) findViewById(R.id.saat2Layout);
        // Dates are shown as day.month.year without zero padding, and this text is sent to the
        // service unchanged.
        txtBaslangicTarihi.setText(gun+"."+ay+"."+yil);
        // The end date is the next day, rolled over into the next month or year where needed.
        c.add(Calendar.DATE, 1);
        txtBitisTarihi.setText(c.get(Calendar.DATE)+"."+(c.get(Calendar.MONTH)+1)+"."+c.get(Calendar.YEAR));
        inputYer = (AutoCompleteTextView) findViewById(R.id.inputYer);
        inputTelefon = (AutoCompleteTextView) findViewById(R.id.inputIrtibatTel);
        // While the end-date text is disabled, the tarih2Layout click handler does not open dpd2,
        // so the end date follows the start date and duration.
        txtBitisTarihi.setEnabled(false);
        // Times are shown as hour:minute without padding, for example 8:0, and are sent in this
        // form.
        txtBaslangicSaati.setText("8:0");
        txtBitisSaati.setText("8:0");
        intSeciliBaslangicSaat=8;
        intSeciliBaslangicDakika=0;
        intSeciliBitisSaat=8;
        intSeciliBitisDakika=0;
        // The hour and day adapters are swapped into spnIzinSuresi by the unit spinner's listener:
        // one to nine hours, or one to fourteen days.
        String[] saatDizi = {"1","2","3","4","5","6","7","8","9"};
        final ArrayAdapter saatAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item,saatDizi);
        saatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        String[] gunDizi = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14"};
        final ArrayAdapter gunAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item,gunDizi);
        gunAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // dpd2's DatePicker also serves as storage for the computed end date, which the other
        // listeners read back from it.
        dpd2= new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                txtBitisTarihi.setText(dayOfMonth+"."+(monthOfYear+1)+"."+year);
            }
        }, yil, ay-1, gun+1);
        dpd2.getDatePicker().updateDate(yil,ay-1,gun+1);
        // On a new start date, this listener moves dpd2 to start plus the selected duration in
        // days and copies dpd2's date into the end text. In Saat mode it then overwrites the end
        // text with the start date.
        dpd= new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                txtBaslangicTarihi.setText(dayOfMonth+"."+(monthOfYear+1)+"."+year);
                // For example, day 10 with a duration of 3 sets dpd2 to day 10+3; the end text is
                // then read back from dpd2's picker rather than computed here.
                dpd2.getDatePicker().updateDate(year,monthOfYear,dayOfMonth+Integer.parseInt(spnIzinSuresi.getSelectedItem().toString()));
                txtBitisTarihi.setText(dpd2.getDatePicker().getDayOfMonth()+"."+(dpd2.getDatePicker().getMonth()+1)+"."+dpd2.getDatePicker().getYear());
                if(spnIzinSuresiString.getSelectedItem().toString().equals("Saat")) {
                    txtBitisTarihi.setText(dayOfMonth+"."+(monthOfYear+1)+"."+year);
                }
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
                if(txtBitisTarihi.isEnabled()) {
                    dpd2.show();
                }
            }
        });
        // The start-time listener behaves differently per unit. In Saat mode it accepts only
        // starts from 8:00 to 17:00 and sets the end time to start plus the duration in hours,
        // keeping the minute. Otherwise it accepts 8:00 to 18:00 and leaves the end time alone.
        tpd1 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if(spnIzinSuresiString.getSelectedItem().toString().equals("Saat")) {
                    // The second clause rejects minutes past the last allowed hour, so 17:00
                    // passes and 17:01 is refused.
                    if ((hourOfDay >= 8 && hourOfDay <= 17) && (hourOfDay == 17 && minute > 0) != true) {
                        int yeniBitisSaati = hourOfDay + Integer.parseInt(spnIzinSuresi.getSelectedItem().toString());
                        // Hours past midnight wrap around: 17:00 with a duration of 9 gives 26,
                        // shown as 2:0.
                        if(yeniBitisSaati>=24){
                            yeniBitisSaati-=24;
                        }
                        txtBitisSaati.setText(yeniBitisSaati + ":" + minute);
                        // Start and end values change together only for an accepted pick; a
                        // rejected pick keeps the previous ones and shows a Snackbar.
                        intSeciliBitisSaat = yeniBitisSaati;
                        intSeciliBitisDakika = minute;
                        intSeciliBaslangicSaat = hourOfDay;
                        intSeciliBaslangicDakika = minute;
                        txtBaslangicSaati.setText(hourOfDay + ":" + minute);
                    } else {
                        Snackbar.make(izinTalepLayout, "Lütfen geçerli bir başlangıç saati seçin.", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    if ((hourOfDay >= 8 && hourOfDay <= 18) && (hourOfDay == 18 && minute > 0) != true) {
                        txtBaslangicSaati.setText(hourOfDay + ":" + minute);
                        intSeciliBaslangicSaat = hourOfDay;
                        intSeciliBaslangicDakika = minute;
                    } else {
                        Snackbar.make(izinTalepLayout, "Lütfen geçerli bir başlangıç saati seçin.", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }, saat, dakika, true);
        saat1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    tpd1.show();
            }
        });
        // The end time can be picked between 8:00 and 18:00 inclusive; this listener does not
        // compare it with the start time.
        tpd2 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if ((hourOfDay >= 8 && hourOfDay <= 18) && (hourOfDay == 18 && minute > 0)!=true) {
                    txtBitisSaati.setText(hourOfDay + ":" + minute);
                    intSeciliBitisSaat = hourOfDay;
                    intSeciliBitisDakika = minute;
                } else {
                    Snackbar.make(izinTalepLayout,"Lütfen geçerli bir bitiş saati seçin.",Snackbar.LENGTH_LONG).show();
                }
            }
        }, saat, dakika, true);
        saat2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The unit listener disables the end-time text in Saat mode, so the end-time
                    // picker opens only in Gün mode or before the unit is first changed.
                    if(txtBitisSaati.isEnabled()) {
                        tpd2.show();
                    }
            }
        });
        // When the duration count changes, the end is recomputed from the stored start: the end
        // hour in Saat mode, the end date from dpd's date in Gün mode.
        spnIzinSuresi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first call comes from the initial layout, not from the user
                if(sayac>0){
                    if(spnIzinSuresiString.getSelectedItem().toString().equals("Saat")) {
                        // Start 16:30 with a duration of 3 gives an end text of 19:30. Only the
                        // text changes here; the submitted value is read from that text.
                        int yeniBitisSaati = intSeciliBaslangicSaat + Integer.parseInt(spnIzinSuresi.getSelectedItem().toString());
                        if(yeniBitisSaati>=24){
                            yeniBitisSaati-=24;
                        }
                        txtBitisSaati.setText(yeniBitisSaati+ ":" +intSeciliBaslangicDakika);
                    } else if(spnIzinSuresiString.getSelectedItem().toString().equals("Gün")){
                        dpd2.getDatePicker().updateDate(dpd.getDatePicker().getYear(),dpd.getDatePicker().getMonth(),dpd.getDatePicker().getDayOfMonth()+Integer.parseInt(spnIzinSuresi.getSelectedItem().toString()));
                        txtBitisTarihi.setText(dpd2.getDatePicker().getDayOfMonth()+"."+(dpd2.getDatePicker().getMonth()+1)+"."+dpd2.getDatePicker().getYear());
                    }
                }
                sayac++;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // Switching the unit swaps the duration adapter, toggles whether the end time can be
        // edited, and recomputes the end date.
        spnIzinSuresiString.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first call comes from the initial layout, not from the user
                if(sayac2>0) {
                    if(spnIzinSuresiString.getSelectedItem().toString().equals("Saat")) {
                        txtBitisSaati.setText((intSeciliBaslangicSaat+Integer.parseInt(spnIzinSuresi.getSelectedItem().toString()))+ ":" +intSeciliBaslangicDakika);
                        txtBitisSaati.setEnabled(false);
                        // In Saat mode the end time is locked to start plus duration, and the end
                        // date is reset to the start date held by dpd.
                        spnIzinSuresi.setAdapter(saatAdapter);
                        txtBitisTarihi.setText(dpd.getDatePicker().getDayOfMonth()+"."+(dpd.getDatePicker().getMonth()+1)+"."+dpd.getDatePicker().getYear());
                    } else if(spnIzinSuresiString.getSelectedItem().toString().equals("Gün")) {
                        txtBitisSaati.setEnabled(true);
                        txtBitisSaati.setText(intSeciliBaslangicSaat+ ":" +intSeciliBaslangicDakika);
                        // After setAdapter the spinner's selection moves to position 0, so the
                        // duration read on the next line is the new adapter's first item, 1.
                        // Switching to Gün therefore sets the end date to the start date plus one
                        // day.
                        spnIzinSuresi.setAdapter(gunAdapter);
                        dpd2.getDatePicker().updateDate(dpd.getDatePicker().getYear(),dpd.getDatePicker().getMonth(),dpd.getDatePicker().getDayOfMonth()+Integer.parseInt(spnIzinSuresi.getSelectedItem().toString()));
                        txtBitisTarihi.setText(dpd2.getDatePicker().getDayOfMonth()+"."+(dpd2.getDatePicker().getMonth()+1)+"."+dpd2.getDatePicker().getYear());
                    }
                }
                sayac2++;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The form is sent only when the place has more than two characters and the phone
              // has exactly ten; nothing else is checked.
              if(inputYer.getText().toString().length()>2 && inputTelefon.getText().toString().length()==10){
                  // The type is sent as its spinner position plus one, so the first item is 1, and
                  // the selected type's text is also sent as the aciklama field.
                  new IzinGonderAsync(spnIzinTuru.getSelectedItemPosition()+1, spnIzinSuresiString.getSelectedItem().toString(),Integer.parseInt(spnIzinSuresi.getSelectedItem().toString()),txtBaslangicTarihi.getText().toString(),txtBitisTarihi.getText().toString(),txtBaslangicSaati.getText().toString(),txtBitisSaati.getText().toString(),inputYer.getText().toString(),inputTelefon.getText().toString(),spnIzinTuru.getSelectedItem().toString()).execute();
              } else {
                  Snackbar.make(izinTalepLayout,"Lütfen tüm alanları uygun şekilde doldurun.",Snackbar.LENGTH_LONG).show();
              }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a copy of the form values when the send button is clicked, so edits made while the
     * request runs do not change what is sent. The result is returned through the sonucBool and
     * Sonuc fields and through the outer response, error and errorException fields.
     */
    private class IzinGonderAsync extends AsyncTask<Void, Void, Void> {
        KProgressHUD progress;
        String Sonuc;
        boolean sonucBool;
        int turu;
        String SureTuru;
        int sure;
        String BaslangicTarihi;
        String BitisTarihi;
        String BaslangicSaati;
        String BitisSaati;
        String Yer;
        String Telefon;
        String Aciklama;
        public IzinGonderAsync( int turu, String sureTuru, int sure, String baslangicTarihi, String bitisTarihi, String baslangicSaati, String bitisSaati, String yer, String telefon, String aciklama) {
            this.turu = turu;
            SureTuru = sureTuru;
            this.sure = sure;
            BaslangicTarihi = baslangicTarihi;
            BitisTarihi = bitisTarihi;
            BaslangicSaati = baslangicSaati;
            BitisSaati = bitisSaati;
            Yer = yer;
            Telefon = telefon;
            Aciklama = aciklama;
        }

        @Override
        protected void onPreExecute() {
            // The shared outer error fields are cleared before each run, because onPostExecute
            // decides the outcome only from them.
            errorException = null;
            error = null;
            ProgressBar bar = new ProgressBar(IzinTalep.this);
            bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(IzinTalep.this, R.color.beyaz), PorterDuff.Mode.SRC_IN);
            // The HUD cannot be cancelled, so it stays over the form until onPostExecute dismisses
            // it.
            progress = KProgressHUD.create(IzinTalep.this).setCustomView(bar).setLabel("Form Gönderiliyor").setDimAmount(0.50f).setCancellable(false).show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request has two nested objects: pWsInfo carries the stored credentials, and
            // pForm carries the form values under the field names the service expects.
            SoapObject request = new SoapObject(Namespace, IzinFormMethod);
            PropertyInfo pi= new PropertyInfo();
            pi.setName("pWsInfo");
            pi.setValue(new SoapObject(Namespace,IzinFormMethod)
                    .addProperty("erpUserName",prefs.getString("erpUserName",""))
                    .addProperty("erpPassword",prefs.getString("erpPassword","")));
            pi.setType(SoapObject.class);
            request.addProperty(pi);
            PropertyInfo pi2= new PropertyInfo();
            pi2.setName("pForm");
            pi2.setValue(new SoapObject(Namespace,IzinFormMethod)
                    .addProperty("turu",turu)
                    .addProperty("sureTuru",SureTuru)
                    .addProperty("sure",sure)
                    .addProperty("basTar",BaslangicTarihi)
                    .addProperty("bitTar",BitisTarihi)
                    .addProperty("yer",Yer)
                    .addProperty("telefon1",Telefon)
                    .addProperty("aciklama",Aciklama)
                    .addProperty("basSaat",BaslangicSaati)
                    .addProperty("bitSaat",BitisSaati));
            pi2.setType(SoapObject.class);
            request.addProperty(pi2);
            // The envelope uses SOAP 1.1. In ksoap2, dotNet makes it use the document style that
            // ASMX services expect, and implicitTypes leaves out xsi:type attributes.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            androidHttpTransport.debug = true;
            try {
                // This call blocks until the service answers or the transport fails, which is why
                // it runs in doInBackground.
                androidHttpTransport.call(SoapIzinFormAction, envelope);
                // A fault body and a normal body are mutually exclusive, and onPostExecute treats
                // a fault like a connection failure.
                if (envelope.bodyIn instanceof SoapFault) {
                    error=(SoapFault) envelope.bodyIn;
                    Log.e("error: ", error.toString());
                }
                else {
                    response = (SoapObject)envelope.bodyIn;
                    // The first property of the response is the result object.
                    // Boolean.parseBoolean yields true only for the text "true" in any letter
                    // case, so any other sonuc value counts as a refusal.
                    SoapObject result = (SoapObject) response.getProperty(0);
                    sonucBool = Boolean.parseBoolean(result.getProperty("sonuc").toString());
                    // sonucAciklama holds the request number on success and the reason on a
                    // refusal.
                    Sonuc = result.getProperty("sonucAciklama").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorException = e;
                Log.e("exception: ", String.valueOf(e.getMessage()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // There are three outcomes: success shows a dialog, a refusal shows the service's
            // message, and a fault or exception offers a retry.
            if((errorException == null && error == null)) {
                if(sonucBool) {
                    // The text inputs are cleared only on success; the dialog's first button keeps
                    // the form open and "Menüye Dön" closes the screen.
                    inputYer.setText("");
                    inputTelefon.setText("");
                    AlertDialog.Builder builder = new AlertDialog.Builder(IzinTalep.this);
                    builder.setCancelable(false);
                    builder.setTitle("Başarılı!");
                    builder.setMessage(Sonuc);
                    builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).setNegativeButton("Menüye Dön", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // On a refusal, Sonuc carries the service's message, which is shown as is.
                    Snackbar.make(izinTalepLayout,Sonuc,Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(izinTalepLayout,"Bağlantı hatası. Lütfen tekrar deneyin.",Snackbar.LENGTH_LONG).setAction("Tekrar Dene", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Retry re-runs the send button's handler, which checks the inputs again and
                      // starts a new task with the current form values.
                      gonder.callOnClick();
                    }
                }).show();
            }
            // The HUD is dismissed on every path, after the outcome has been shown.
            progress.dismiss();
      }
    }

}
