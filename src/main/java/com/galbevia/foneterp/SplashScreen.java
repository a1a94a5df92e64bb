/*
 * Startup screen that checks network reachability and, when a login was saved earlier, checks the
 * stored ERP credentials again through a SOAP call run in an AsyncTask, then opens the main menu
 * or the login screen. onCreate starts the reachability check, the background task and a Timer
 * that drives the progress animation. The task writes its results into shared fields (UserId,
 * institution data, error slots), and onPostExecute reads them on the UI thread. The progress
 * view's tag serves as a completion flag: navigation callbacks set it, and a 12-second watchdog
 * exits the process unless it has been set.
 */
package com.galbevia.foneterp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.galbevia.foneterp.Items.AnaMenuItem;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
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

public class SplashScreen extends AppCompatActivity {
    private final int SPLASH_DISPLAY_LENGTH = 1500;
    Activity context1;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    RelativeLayout splashLayout;
    long KurumId, KhbID;
    String KurumKodu, KurumAdi, AdSoyad, kayitliKullaniciAdi, kayitliSifre;
    /**
     * Progress counter from 0 to 100, advanced by the timer task every 10 ms, so a full fill takes
     * about one second.
     */
    int sayac = 0;
    /**
     * Seeded from preferences in onCreate, then overwritten by the service's userId; 0 means no
     * known user and leads to the login screen.
     */
    long UserId;
    public WaveProgressView waveProgressbar;

    //region Servis bilgileri
    private static final String Namespace = "http://www.erp-vendor.example/";
    private static final String DogrulaMethod = "getUserInfo";
    private static final String SoapDogrulaAction = "http://www.erp-vendor.example/getUserInfo";
    private static final String ServiceURL = "https://ws.erp-vendor.example/wsMobile/webservicemobile.asmx";
    //endregion

    //region izin kontrolü
    public static final int REQUEST_READ_PHONE_STATE = 0;

    //endregion

    private List<AnaMenuItem> menuList;
    /**
     * Collects the NesneADI value of each permission entry returned by the service, in service
     * order.
     */
    ArrayList<String> stringMenuList = new ArrayList<String>();


    /**
     * Outcome slots written by doInBackground and read by onPostExecute; AsyncTask makes the
     * background writes visible to that UI-thread callback.
     */
    SoapObject response;
    SoapFault error;
    Exception errorException;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        // Every value read and written on this screen lives in the private "bilgi" preferences
        // file.
        prefs = getSharedPreferences("bilgi", MODE_PRIVATE);
        editor = prefs.edit();
        splashLayout = (RelativeLayout) findViewById(R.id.rltSplash);
        context1 = this;

        // 0 is the default when nothing is stored, and that value later skips the SOAP call.
        UserId = prefs.getLong("userId", 0);

        waveProgressbar = (WaveProgressView) findViewById(R.id.waveProgressbar);
        waveProgressbar.setCurrent(sayac, "");
        waveProgressbar.setMaxProgress(100);
        waveProgressbar.setWaveColor("#007ac2");
        waveProgressbar.setWave(10, 15);
        waveProgressbar.setmWaveSpeed(6);
        // The tag acts as a completion flag: it stays "Tamamlanmadı" until a navigation callback
        // sets "Tamamlandı", and the watchdog below checks it.
        waveProgressbar.setTag("Tamamlanmadı");

        // The reachability check blocks the UI thread for up to one second before either branch
        // runs.
        if (internetKontrol()) {
            KimlikDogrulaAsync kimlikDogrula = new KimlikDogrulaAsync();
            kimlikDogrula.execute();

            // A Timer runs its task on its own background thread, not on the UI thread.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Example: after 50 ticks (about 500 ms) sayac is 50; on the 101st tick it is
                    // already 100, so the timer is cancelled instead.
                    if (sayac < 100) {
                        sayac++;
                        waveProgressbar.setCurrent(sayac, "");
                    } else {
                        timer.cancel();
                    }
                }
            };

            // The timer cancels itself once sayac reaches 100.
            timer.scheduleAtFixedRate(task, 0, 10);
        } else {
            // Offline: the action button exits at once; otherwise the process exits after 3
            // seconds anyway.
            Snackbar.make(splashLayout, "Lütfen internet bağlantınızı kontrol edin.", Snackbar.LENGTH_LONG)
                    .setAction("Tamam", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.exit(0);
                        }
                    }).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    System.exit(0);
                }
            }, 3000);
        }

        // Watchdog scheduled in both branches: after 12 seconds it shows a failure message, then
        // after 3 more seconds it exits the process unless a navigation callback has marked the
        // progress view as done.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(splashLayout, "Bir sorun oluştu, uygulama kapatılacak.", Snackbar.LENGTH_LONG).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!waveProgressbar.getTag().equals("Tamamlandı")) {
                            System.exit(0);
                        }
                    }
                }, 3000);
            }
        }, 12000);
    }


    /**
     * Returns true only if DNS resolution of a well-known host finishes within one second. The
     * lookup runs on a single-thread executor so that Future.get can bound the wait.
     */
    public boolean internetKontrol() {
        InetAddress ipAddr = null;
        try {
            ExecutorService exec = Executors.newSingleThreadExecutor();
            Future<InetAddress> future = exec.submit(new Callable<InetAddress>() {
                @Override
                public InetAddress call() {
                    try {
                        return InetAddress.getByName("google.com");
                    } catch (UnknownHostException e) {
                        // An unresolvable name yields null, which makes the method return false.
                        return null;
                    }
                }
            });
            // The executor's thread ends once the lookup is done.
            exec.shutdown();
            // On timeout, interruption or execution failure, the exception is swallowed and ipAddr
            // stays null, so the result is false.
            ipAddr = future.get(1000, TimeUnit.MILLISECONDS);
            // Asks the lookup to stop; once get has returned, the task is already done and this
            // has no effect.
            future.cancel(true);
        } catch (InterruptedException |
                ExecutionException |
                TimeoutException e) {
        }

        return !(ipAddr == null || ipAddr.equals(""));
    }

    /**
     * Kayıtlı kullanıcı bilgilerini servisten doğrular.
     */
    private class KimlikDogrulaAsync extends AsyncTask<Void, Void, Void>

    {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared before each run so that an earlier failure cannot carry into this result.
            errorException = null;
            menuList = new ArrayList<AnaMenuItem>();

            Boolean girisYapildi = prefs.getBoolean("girisYapildi", false);

            // The service is called only for a saved login with a non-zero user id; otherwise
            // nothing is set, and onPostExecute decides from the preference alone.
            if (girisYapildi && UserId != 0) {

                SoapObject request = new SoapObject(Namespace, DogrulaMethod);

                // The stored credentials go inside a nested object sent as the single pWsInfo
                // parameter; missing preferences are sent as empty strings.
                PropertyInfo pinfoParameter = new PropertyInfo();
                pinfoParameter.setName("pWsInfo");
                SoapObject robject = new SoapObject(Namespace, DogrulaMethod);
                robject.addProperty("erpUserName", prefs.getString("erpUserName", ""));
                robject.addProperty("erpPassword", prefs.getString("erpPassword", ""));

                pinfoParameter.setValue(robject);
                pinfoParameter.setType(SoapObject.class);
                request.addProperty(pinfoParameter);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
                // debug keeps the raw request and response XML on the transport object.
                androidHttpTransport.debug = true;


                try {
                    androidHttpTransport.call(SoapDogrulaAction, envelope);
                    // A SOAP fault is stored rather than thrown, and onPostExecute treats it the
                    // same as an exception.
                    if (envelope.bodyIn instanceof SoapFault) {
                        error = (SoapFault) envelope.bodyIn;
                    } else {
                        response = (SoapObject) envelope.bodyIn;
                        // The first property is the result wrapper. Its userId decides whether the
                        // rest is read, so a zero id leaves the institution fields untouched.
                        SoapObject root = (SoapObject) response.getProperty(0);
                        UserId = Long.parseLong(root.getProperty("userId").toString());

                        if (UserId != 0) {
                            AdSoyad = root.getProperty("AdSoyad").toString();

                            SoapObject stKurumObject = (SoapObject) root.getProperty("stKurum");
                            SoapObject stYetkiListObject = (SoapObject) root.getProperty("stYetkiList");

                            // Parsing throws on malformed numbers, which lands in the catch below
                            // and is reported as a connection error.
                            KurumId = Long.parseLong(stKurumObject.getProperty("id").toString());
                            KurumKodu = stKurumObject.getProperty("kodu").toString();
                            KurumAdi = stKurumObject.getProperty("adi").toString();
                            KhbID = Long.parseLong(stKurumObject.getProperty("khbID").toString());

                            // Example: a permission list with 3 entries adds 3 NesneADI strings,
                            // in the order the service sent them.
                            int itemCount = stYetkiListObject.getPropertyCount();
                            for (int i = 0; i < itemCount; i++) {
                                SoapObject gelenItem = (SoapObject) stYetkiListObject.getProperty(i);
                                stringMenuList.add(gelenItem.getProperty("NesneADI").toString());
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Any failure, whether network, cast or missing property, is recorded for
                    // onPostExecute instead of ending the background thread.
                    errorException = exception;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Read again here because this flag picks one of three routes: error exit, main menu
            // or login screen.
            Boolean girisYapildi = prefs.getBoolean("girisYapildi", false);

            if (girisYapildi) {
                // Both an exception and a SOAP fault end with a message and a process exit after 3
                // seconds.
                if (errorException != null || error != null) {
                    Snackbar.make(splashLayout, "Bağlantı hatası.Uygulama kapatılacak.", Snackbar.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 3000);
                } else {
                    // UserId is non-zero here only if the service returned a non-zero id, because
                    // a stored id of 0 skips the call. The confirmed profile is then saved
                    // synchronously with commit before the screen is left.
                    if (UserId != 0) {
                        editor.putLong("userId", UserId);
                        editor.putString("adSoyad", AdSoyad);
                        editor.putLong("kurumId", KurumId);
                        editor.putString("kurumKodu", KurumKodu);
                        editor.putString("kurumAdi", KurumAdi);
                        editor.putLong("khbId", KhbID);
                        editor.putBoolean("girisYapildi", true);
                        editor.commit();


                        // The tag is set before navigating so that the pending watchdog does not
                        // exit the process.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                waveProgressbar.setTag("Tamamlandı");
                                Intent intent = new Intent(SplashScreen.this, AnaMenu.class);
                                startActivity(intent);
                                SplashScreen.this.overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        }, 500);
                    } else {
                        // A zero id, whether from the service or from storage, sends the user to
                        // the login screen and leaves the stored data as it was.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                waveProgressbar.setTag("Tamamlandı");
                                Intent mainIntent = new Intent(SplashScreen.this, LoginScreen.class);
                                SplashScreen.this.startActivity(mainIntent);
                                SplashScreen.this.overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                finish();
                            }
                        }, 1200);
                    }
                }
            } else {
                // Without a saved login, no network call was made, and the user goes to the login
                // screen after 1.2 seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waveProgressbar.setTag("Tamamlandı");
                        Intent mainIntent = new Intent(SplashScreen.this, LoginScreen.class);
                        SplashScreen.this.startActivity(mainIntent);
                        SplashScreen.this.overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                        finish();
                    }
                }, 1200);
            }
        }
    }
}
