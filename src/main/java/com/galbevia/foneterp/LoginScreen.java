/*
 * Runs the sign-in screen: it collects a user name and a five-character password, checks that a
 * host name resolves within one second, then calls the SOAP getUserInfo operation in a background
 * task. The task writes its results into the activity's fields, such as the user id, institution
 * data, permission list and errors. onPostExecute then reads those fields on the UI thread. It
 * either shows a retry or error Snackbar, or stores the session in the "bilgi" preferences and
 * opens AnaMenu. Saved credentials are filled in on start when the remember flag was set by an
 * earlier successful login.
 */
package com.galbevia.foneterp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginScreen extends AppCompatActivity {
    Button btnGiris;
    /**
     * Set by the background task and read afterwards: response holds the SOAP body of a normal
     * reply, and error holds a SOAP fault returned instead of a result.
     */
    SoapObject response;
    SoapFault error;
    EditText kullaniciAdi, sifre;
    /**
     * Request code passed when asking for the phone-state permission at startup.
     */
    public static final int REQUEST_READ_PHONE_STATE = 0;
    CheckBox chkBeniHatirla;
    /**
     * kAdi and sfr capture the entered credentials at click time, so the background task reads
     * fixed values; the rest hold server data that is copied into preferences on success.
     */
    String kayitliKullaniciAdi, kayitliSifre, kAdi, sfr, AdSoyad, KurumAdi, KurumKodu;
    /**
     * Filled from the server reply; a UserId of 0 is how a failed login is recognised.
     */
    long UserId, KurumId, KhbID;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Collects the NesneID value of each permission item; these are joined with "//" separators
     * before storage.
     */
    ArrayList<String> stringMenuList = new ArrayList<String>();
    Activity context1;
    TextView txtVersion;
    /**
     * Any exception thrown during the SOAP call; onPreExecute clears it before each attempt.
     */
    Exception errorException = null;
    RelativeLayout girisLayout;
    private static final String Namespace = "http://www.acme.example/";
    private static final String DogrulaMethod = "getUserInfo";
    //Web servis adresinin namespace ve methodları
    private static final String ServiceURL = "https://ws.acme.example/wsMobile/webservicemobile.asmx";
    private static final String SoapDogrulaAction = "http://www.acme.example/getUserInfo";
    //Web servis adresinin linkleri namespace ve metodları
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        girisLayout = (RelativeLayout) findViewById(R.id.girisRelativeLayout);
        context1 = this;

        // The permission request is asynchronous, so onCreate carries on without waiting for the
        // user's answer.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                "android.permission.READ_PHONE_STATE");
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_PHONE_STATE"},
                    REQUEST_READ_PHONE_STATE);
        }
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.parseColor("#007ac2"));
        }
        // Mode 0 is MODE_PRIVATE; the login result and the remember-me values share this store.
        prefs = getSharedPreferences("bilgi", 0);
        editor = prefs.edit();
        kullaniciAdi = (EditText) findViewById(R.id.txtKullaniciAdi);
        sifre = (EditText) findViewById(R.id.txtSifre);
        // Keeps the password field in the default typeface rather than the one the password input
        // type may apply.
        sifre.setTypeface(Typeface.DEFAULT);
        chkBeniHatirla = (CheckBox) findViewById(R.id.chkBeniHatirla);
        txtVersion = (TextView) findViewById(R.id.textView7);
        btnGiris = (Button) findViewById(R.id.btnGirisYap);
        // A null transformation shows the label as written instead of in the button's default
        // all-caps style.
        btnGiris.setTransformationMethod(null);
        btnGiris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both fields must be non-blank after trimming, and the untrimmed password must be
                // exactly 5 characters. For example "12 34" passes (length 5, not blank) while
                // "1234" is rejected. The user name is trimmed, but the password is kept as typed.
                if (!kullaniciAdi.getText().toString().trim().isEmpty() && !sifre.getText().toString().trim().isEmpty() && sifre.getText().length() == 5) {
                    kAdi = kullaniciAdi.getText().toString().trim();
                    sfr = sifre.getText().toString();
                    // The connectivity check blocks the UI thread for up to one second before the
                    // task starts.
                    if (internetKontrol()) {
                        new KimlikDogrulaAsync().execute();
                    } else {
                        Snackbar.make(girisLayout, "Lütfen internet bağlantınızı kontrol edin.", Snackbar.LENGTH_LONG).setAction("Tamam", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the action ends the whole process.
                                System.exit(0);
                            }
                        }).show();

                    }

                } else {
                    Snackbar.make(girisLayout, "Lütfen tüm alanları uygun şekilde doldurun.", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        //EditText'e girildiğinde klavyede direk login işlemi yapacak.
        sifre.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires on an Enter key-down event or on the
                // Done IME action, even when event is null.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_DONE) {
                    btnGiris.callOnClick();

                }
                // Returning false also lets the system perform its default handling for the
                // action.
                return false;
            }
        });

        // An empty string is the default when nothing has been saved yet.
        kayitliKullaniciAdi=prefs.getString("erpUserName","");
        kayitliSifre=prefs.getString("erpPassword","");

        // Fields are filled in only when the last successful login had the checkbox ticked.
        if(prefs.getBoolean("beniHatirla", false)) {
            if (kayitliKullaniciAdi != "" && kayitliSifre != "") {
                kullaniciAdi.setText(kayitliKullaniciAdi);
                sifre.setText(kayitliSifre);
                chkBeniHatirla.setChecked(true);
        }
        }

        PackageManager manager = this.getPackageManager();

        // If the package lookup fails, the label keeps whatever text the layout gave it.
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
            txtVersion.setText("Acme ERP -  v"+ info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Resolves a host name on a separate thread and waits at most 1000 ms for it. A timeout, an
     * interruption, a failed task or an unresolved name all return false.
     */
    public boolean internetKontrol(){
        InetAddress ipAddr = null;
        try {
            ExecutorService exec = Executors.newSingleThreadExecutor();
            Future<InetAddress> future = exec.submit(new Callable<InetAddress>() {
                @Override
                public InetAddress call() {
                    try {
                        return InetAddress.getByName("google.com");
                    } catch (UnknownHostException e) {
                        // null marks an unresolved name, which the check below turns into false.
                        return null;
                    }
                }
            });
            // shutdown accepts no further tasks but lets the lookup finish, so the worker thread
            // ends on its own.
            exec.shutdown();
            ipAddr = future.get(1000, TimeUnit.MILLISECONDS);
            future.cancel(true);
        } catch (InterruptedException e) {
            return false;
        } catch (ExecutionException e) {
            return false;
        } catch (TimeoutException e) {
            return false;
        }


        if (ipAddr==null || ipAddr.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * One login round trip: onPreExecute and onPostExecute run on the UI thread and doInBackground
     * on a worker thread. They pass data through the outer activity's fields rather than through
     * the task's result.
     */
    private class KimlikDogrulaAsync extends AsyncTask<Void, Void, Void> {
        /**
         * success comes from stLogin; message is filled only when success is false.
         */
        boolean success = false;
        String message = "";
        KProgressHUD progress;

        @Override
        protected void onPreExecute() {
            // Clears the previous attempt's failure so it cannot make this attempt report an
            // error.
            errorException = null;
            error = null;
            ProgressBar progressBar = new ProgressBar(LoginScreen.this);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(LoginScreen.this, R.color.beyaz), PorterDuff.Mode.SRC_IN);
            // The HUD cannot be cancelled, so it blocks interaction until onPostExecute dismisses
            // it.
            progress = KProgressHUD.create(LoginScreen.this)
                    .setCustomView(progressBar)
                    .setLabel("Giriş yapılıyor")
                    .setCancellable(false)
                    .setDimAmount(0.4f)
                    .show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request is the method element holding one pWsInfo property, which is itself a
            // complex object carrying erpUserName and erpPassword.
            SoapObject request = new SoapObject(Namespace, DogrulaMethod);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("pWsInfo");
            pi.setValue(new SoapObject(Namespace, DogrulaMethod).addProperty("erpUserName", kAdi).addProperty("erpPassword", sfr));
            pi.setType(SoapObject.class);

            request.addProperty(pi);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet applies the .NET SOAP serialization conventions, and implicitTypes leaves out
            // xsi type attributes on the written values.
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            // With debug on, the transport keeps dumps of the request and response it exchanged.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SoapDogrulaAction, envelope);

                // A fault leaves UserId and the other result fields unchanged; onPostExecute
                // checks error first.
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;

                } else {
                    response = (SoapObject) envelope.bodyIn;

                    // Expected reply: the body's first property is the result root. It holds
                    // userId and stLogin (success, message). When userId is non-zero it also holds
                    // AdSoyad, stKurum (id, kodu, adi, khbID) and stYetkiList, whose items each
                    // carry NesneID.
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject stLogin = (SoapObject) root.getProperty("stLogin");
                    // A non-numeric value throws NumberFormatException, which the catch below
                    // records as errorException.
                    UserId = Long.parseLong(root.getProperty("userId").toString());
                    success = Boolean.parseBoolean(stLogin.getProperty("success").toString());

                    if (!success) {
                        message = stLogin.getProperty("message").toString();
                    }
                    // Institution and permission data are read only for a non-zero user id, and
                    // that id alone, not the success flag, decides navigation.
                    if (UserId != 0) {
                        AdSoyad = root.getProperty("AdSoyad").toString();
                        SoapObject stKurum = (SoapObject) root.getProperty("stKurum");
                        SoapObject stYetkiList = (SoapObject) root.getProperty("stYetkiList");
                        KurumId = Long.parseLong(stKurum.getProperty("id").toString());
                        KurumKodu = stKurum.getProperty("kodu").toString();
                        KurumAdi = stKurum.getProperty("adi").toString();
                        KhbID = Long.parseLong(stKurum.getProperty("khbID").toString());
                        int itemCount = stYetkiList.getPropertyCount();
                        for (int i = 0; i < itemCount; i++) {
                            SoapObject gelenItem = (SoapObject) stYetkiList.getProperty(i);
                            stringMenuList.add(gelenItem.getProperty("NesneID").toString());
                        }
                    }
                }

            } catch (Exception e) {
                // Transport failures and casts that fail on an unexpected reply shape all land
                // here. Fields set before the failure keep their values.
                e.printStackTrace();
                errorException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void object) {
            super.onPostExecute(object);
            // Dismissed first so the HUD does not stay over the Snackbar or the next screen.
            progress.dismiss();

            // A transport or parse exception and a SOAP fault both lead to the same retry prompt.
            if (errorException != null || error != null) {
                Snackbar.make(girisLayout, "Bağlantı hatası. Lütfen tekrar deneyin.", Snackbar.LENGTH_LONG).setAction("Tekrar Dene", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying repeats the field validation and connectivity check, then
                        // starts a new task.
                        btnGiris.callOnClick();
                    }
                }).show();
            } else {
                if (UserId != 0) {
                    editor.putLong("userId", UserId);
                    editor.putString("adSoyad", AdSoyad);
                    editor.putString("erpUserName", kAdi);
                    // The click handler already required exactly 5 characters, so this substring
                    // is the whole password.
                    editor.putString("erpPassword", sfr.substring(0,5));
                    editor.putLong("kurumId", KurumId);
                    editor.putString("kurumKodu", KurumKodu);
                    editor.putString("kurumAdi", KurumAdi);
                    editor.putLong("khbId", KhbID);
                    editor.putBoolean("girisYapildi", true);
                    if (chkBeniHatirla.isChecked()) {
                        editor.putBoolean("beniHatirla", true);
                    } else {
                        editor.putBoolean("beniHatirla", false);
                    }
                    // Joins with a trailing separator; for example ["A","B"] becomes "A//B//".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < stringMenuList.size(); i++) {
                        sb.append(stringMenuList.get(i)).append("//");
                    }
                    editor.putString("stringMenuListe", sb.toString());
                    // commit writes synchronously, so the values are stored before AnaMenu starts
                    // and reads them.
                    editor.commit();
                    Intent intent = new Intent(LoginScreen.this, AnaMenu.class);
                    startActivity(intent);
                    // finish removes the login screen from the back stack, so Back does not return
                    // to it.
                    finish();
                } else {
                    // A server message containing "Connection" is treated as a connectivity
                    // problem with a retry; any other failure is reported as wrong credentials.
                    if (message.contains("Connection")) {
                        Snackbar.make(girisLayout, "Bağlantı hatası. lütfen tekrar deneyin.", Snackbar.LENGTH_LONG).setAction("Tekrar Dene", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btnGiris.callOnClick();
                            }
                        }).show();
                    } else {
                        Snackbar.make(girisLayout, "Kullanıcı adı ya da şifre yanlış!", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
