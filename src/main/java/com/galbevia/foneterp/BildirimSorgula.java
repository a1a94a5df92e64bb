/*
 * Shows one CRM notification record (number, type, date, subject, module, stage, status and
 * description) above an expandable list of its progress entries. onCreate picks one of two modes.
 * If the starting intent carries "gelenCrmNo", every value and the progress list come from intent
 * extras, and the search area is hidden. Otherwise the user types a number, and
 * BildirimSorgulaAsync fetches the record over SOAP. The task writes its results into activity
 * fields on the background thread, and onPostExecute reads them back on the UI thread to fill the
 * header or to put the progress view into a not-found or retry state.
 */
package com.galbevia.foneterp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevia.foneterp.Adapters.BildirimSorgulaAciklamaAdapter;
import com.galbevia.foneterp.Items.CrmBildirimGelismeItem;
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

public class BildirimSorgula extends AppCompatActivity{

    /**
     * Inflated on its own and attached as the list's header view, so the detail TextViews scroll
     * together with the progress entries.
     */
    View header;
    LinearLayout bildirimSorgulaLayout,bildirimSorgulamAramaLayout;
    /**
     * The SOAP action below is this namespace followed by the method name; changing one without
     * the others breaks the call.
     */
    private static final String Namespace = "http://www.vendor.example/";
    private static final String BildirimInfoMethod = "crmGetBildirimInfo";
    private static final String SoapBildirimInfoAction = "http://www.vendor.example/crmGetBildirimInfo";
    private static final String ServiceURL = "https://ws.vendor.example/wsMobile/webservicemobile.asmx";
    TextView txtCrmNo,txtBildirimTuru,txtKonuBasligi,txtBildirimAciklama,txtBildirimGorevSure,txtModul,txtBildirimAsamasi;
    ExpandableListView lstSorgulaBildirimAciklama;
    /**
     * Filled only in the intent-driven mode, straight from the extras of the same names.
     */
    String gelenCrmNo,gelenKonu,gelenTarih,gelenTur,gelenModul,gelenAsama,gelenGorevTarihi,gelenSure,gelenDurum,gelenAciklama;
    /**
     * bildirimGelismeList holds the list of the last successful search; gelenbildirimGelismeList
     * holds the list passed in through the intent. Each mode's expand listener reads its own
     * field.
     */
    private List<CrmBildirimGelismeItem> bildirimGelismeList,gelenbildirimGelismeList;
    ExpandableListAdapter lstAdapter;
    Context context1;
    SearchView sorgulaArama;
    /**
     * Written by doInBackground and read by onPostExecute. A strCrmNo of "0" is the not-found
     * marker that both methods compare against.
     */
    String strCrmNo,tarih,tur,baslik,modul,asama,durum,aciklama;
    /**
     * Reset in onPreExecute. If either this or error is non-null after a run, onPostExecute shows
     * the retry state.
     */
    Exception errorException = null;
    SoapFault error;
    SoapObject response;
    BasoProgressView basoProgressView;
    /**
     * The "bilgi" preferences supply the user credentials and organisation fields that every
     * request sends.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bildirim_sorgula);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Bildirim Sorgula");
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#556675"));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6b7a87")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        context1 = this;
        // Inflated with a null parent because the list itself takes ownership through
        // addHeaderView below.
        header = getLayoutInflater().inflate(R.layout.bildirim_sorgula_header, null);
        prefs = getSharedPreferences("bilgi", MODE_PRIVATE);
        bildirimSorgulaLayout = findViewById(R.id.lnBildirimSorgula);
        bildirimSorgulamAramaLayout = findViewById(R.id.bildirim_sorgula_arama_layout);
        txtCrmNo = header.findViewById(R.id.txtSorgulaCrmNo);
        txtBildirimTuru =  header.findViewById(R.id.txtSorgulaBildirimTuru);
        txtKonuBasligi =  header.findViewById(R.id.txtSorgulaBildirimKonuBasligi);
        txtModul =  header.findViewById(R.id.txtSorgulaModul);
        txtBildirimAsamasi = header.findViewById(R.id.txtSorgulaBildirimAsamasi);
        txtBildirimGorevSure= header.findViewById(R.id.txtBildirimDetayGorevTarihiSure);
        txtBildirimAciklama =  header.findViewById(R.id.txtSorgulaBildirimAciklama);
        lstSorgulaBildirimAciklama = (ExpandableListView) findViewById(R.id.lstSorgulaBildirimAciklama);
        sorgulaArama =  findViewById(R.id.sorgulaArama);
        // Kept invisible until a record has been shown, so an empty list with a blank header never
        // appears.
        lstSorgulaBildirimAciklama.setVisibility(View.INVISIBLE);
        txtBildirimAciklama.setLinksClickable(true);
        // The header is attached here, before either mode sets an adapter.
        lstSorgulaBildirimAciklama.addHeaderView(header);
        basoProgressView = findViewById(R.id.baso_ProgressView);
        // Starting state: a prompt with an "Ara" button. The button only searches when the query
        // is non-empty, parsing it as a long.
        basoProgressView.stopAndError("Lütfen arama kutusuna Crm No yazın.");
        basoProgressView.setFinishedButtonText("Ara");
        basoProgressView.setFinishedImageResource(R.drawable.parmak);
        basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sorgulaArama.getQuery().length()>0){
                    long sorguCrmNo = Long.parseLong(sorgulaArama.getQuery().toString());
                    new BildirimSorgulaAsync(sorguCrmNo).execute();
                }
            }
        });
        // Closing the search view puts the prompt state back. After a search, the progress view
        // may show not-found or error text whose button does something else, such as finishing the
        // screen.
        sorgulaArama.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                basoProgressView.stopAndError("Lütfen arama kutusuna Crm No yazın.");
                basoProgressView.setFinishedButtonText("Ara");
                basoProgressView.setFinishedImageResource(R.drawable.parmak);
                basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sorgulaArama.getQuery().length()>0){
                            long sorguCrmNo = Long.parseLong(sorgulaArama.getQuery().toString());
                            new BildirimSorgulaAsync(sorguCrmNo).execute();
                        }
                    }
                });
                return true;
            }
        });
        sorgulaArama.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The empty check reads the SearchView rather than the query argument. Returning
                // false leaves the SearchView's default submit handling in place.
                if (sorgulaArama.getQuery().length()>0){
                    long sorguCrmNo = Long.parseLong(query);
                    new BildirimSorgulaAsync(sorguCrmNo).execute();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // For example, typing an eighth digit into "1234567" resets the text to "1234567".
                // Because submit is false, no search starts, and the resulting change event passes
                // through at seven characters.
                if (newText.length()>7) {//Crm No en fazla 7 hane.
                    sorgulaArama.setQuery(newText.substring(0, 7), false);
                }
               return false;
            }
        });
        // Preset to the not-found marker.
        strCrmNo = "0";
        gelenCrmNo = getIntent().getStringExtra("gelenCrmNo");
        if (gelenCrmNo != null){//Crm No ile açıldı, arama layoutunu kapat
            // In this mode nothing is searched, so the progress view is removed outright.
            basoProgressView.stopAndGone();
            gelenKonu= getIntent().getStringExtra("gelenKonu");
            gelenTarih= getIntent().getStringExtra("gelenTarih");
            gelenTur= getIntent().getStringExtra("gelenTur");
            gelenModul= getIntent().getStringExtra("gelenModul");
            gelenAsama= getIntent().getStringExtra("gelenAsama");
            gelenGorevTarihi= getIntent().getStringExtra("gelenGorevTarihi");
            gelenSure= getIntent().getStringExtra("gelenSure");
            gelenDurum= getIntent().getStringExtra("gelenDurum");
            gelenAciklama= getIntent().getStringExtra("gelenAciklama");
            actionBar.setTitle(gelenKonu);
            bildirimSorgulamAramaLayout.setVisibility(View.GONE); //Diğer sorgula aramasyını kaldırıyoruz
            txtCrmNo.setText(Html.fromHtml("<b> Crm No: </>" +gelenCrmNo));
            txtBildirimTuru.setText(Html.fromHtml("<b> Tür: </>" + gelenTur + "<b> Tarih: </> " + gelenTarih));
            txtKonuBasligi.setText(Html.fromHtml("<b> Konu: </>" + gelenKonu));
            txtBildirimAsamasi.setText(Html.fromHtml("<b> Aşama: </>" + gelenAsama + "<b> Durum: </> " + gelenDurum));
            txtBildirimAciklama.setText(gelenAciklama);
            Linkify.addLinks(txtBildirimAciklama, Linkify.WEB_URLS); //Web bağlantılarını açmayı dene.
            txtBildirimAciklama.setMovementMethod(LinkMovementMethod.getInstance());
            txtModul.setText(Html.fromHtml("<b> Modül: </>" + gelenModul));
            // The task-date and duration line is only shown when that extra is present; otherwise
            // it keeps the layout's own visibility.
            if (gelenGorevTarihi != null) {
                txtBildirimGorevSure.setVisibility(View.VISIBLE);
                txtBildirimGorevSure.setText(Html.fromHtml("<b> Görev Tarihi: </>" + gelenGorevTarihi + "<b> Süre: </> " + gelenSure));
            }
            // The caller passes the progress entries as a Serializable extra, cast back to the
            // item list here.
            gelenbildirimGelismeList = (List<CrmBildirimGelismeItem>)getIntent().getExtras().getSerializable("gelenbildirimGelismeList");
            lstAdapter = new BildirimSorgulaAciklamaAdapter(context1, gelenbildirimGelismeList);
            lstSorgulaBildirimAciklama.setAdapter(lstAdapter);
            lstSorgulaBildirimAciklama.setVisibility(View.VISIBLE);
            // Groups whose content is blank or contains "anyType" (the text ksoap2 produces for an
            // empty complex element) are collapsed as soon as they are expanded, so they never
            // open onto nothing.
            lstSorgulaBildirimAciklama.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    if (gelenbildirimGelismeList.get(groupPosition).getIcerik().trim().isEmpty() ||
                            gelenbildirimGelismeList.get(groupPosition).getIcerik().contains("anyType")) {
                        lstSorgulaBildirimAciklama.collapseGroup(groupPosition);
                    }
                }
            });
        }else {
            // Search mode: the field starts expanded and focused so the user can type the number
            // at once.
            sorgulaArama.setIconifiedByDefault(true);
            sorgulaArama.setFocusable(true);
            sorgulaArama.setIconified(false);
            sorgulaArama.requestFocusFromTouch();
            // This listener reads the bildirimGelismeList field at expand time, so it always uses
            // the list of the result on screen.
            lstSorgulaBildirimAciklama.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // This mode also collapses content shorter than two characters after trimming,
                    // such as "-" or ".", which the intent-driven mode lets open.
                    if (bildirimGelismeList.get(groupPosition).getIcerik().trim().isEmpty() ||
                            bildirimGelismeList.get(groupPosition).getIcerik().contains("anyType")
                            || bildirimGelismeList.get(groupPosition).getIcerik().trim().length()<2) {
                        lstSorgulaBildirimAciklama.collapseGroup(groupPosition);
                    }
                }
            });

        }

        // A long press copies the description text. Below API 11 it uses the older text clipboard;
        // otherwise it uses a ClipData labelled with the toast text. Returning false lets other
        // long-click handling go ahead.
        txtBildirimAciklama.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                    if (Build.VERSION.SDK_INT < 11) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(txtBildirimAciklama.getText());
                        Toast.makeText(getApplicationContext(), "Metin kopyalandı.", Toast.LENGTH_LONG).show();
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("Metin kopyalandı.", txtBildirimAciklama.getText());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getApplicationContext(), "Metin kopyalandı.", Toast.LENGTH_LONG).show();
                    }
                return false;
            }
        });
    }

    /**
     * One instance per search. An AsyncTask can run only once, so every trigger (submit, prompt
     * button, retry button) creates a new one for the current number.
     */
    private class BildirimSorgulaAsync extends AsyncTask<Void, Void, Void> {
        long crmNo = 0;
        KProgressHUD progress;
        /**
         * Filled in the background; it becomes bildirimGelismeList when the result is shown.
         */
        List<CrmBildirimGelismeItem> gelenList;

        public BildirimSorgulaAsync(long crmNo) {
            this.crmNo = crmNo;
        }

        /**
         * The error fields live on the activity and outlast each run. Without this reset, a
         * failure left by an earlier search would make a later successful one show the retry
         * state.
         */
        protected void onPreExecute() {
            errorException = null;
            error = null;
            basoProgressView.startProgress();
        }
        protected Void doInBackground(Void... unused) {
            // A fresh list per run. It replaces bildirimGelismeList only on success, so the list
            // on screen keeps its own backing data while the request runs.
            gelenList=new ArrayList<>();
            // The request carries three parameters: pWsInfo (a nested object with the stored user
            // name and password), pCrmNo (the searched number), and pKurum (a nested object with
            // the organisation id, code, name and khbID).
            SoapObject request = new SoapObject(Namespace, BildirimInfoMethod);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("pWsInfo");
            pi.setValue(new SoapObject(Namespace, BildirimInfoMethod)
                    .addProperty("erpUserName", prefs.getString("erpUserName", ""))
                    .addProperty("erpPassword", prefs.getString("erpPassword", "")));
            pi.setType(SoapObject.class);
            request.addProperty(pi);
            request.addProperty("pCrmNo", crmNo);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("pKurum");
            // Missing preferences are sent as 0 or an empty string rather than being left out.
            pi2.setValue(new SoapObject(Namespace, BildirimInfoMethod)
                    .addProperty("id", prefs.getLong("kurumId", 0))
                    .addProperty("kodu", prefs.getString("kurumKodu", ""))
                    .addProperty("adi", prefs.getString("kurumAdi", ""))
                    .addProperty("khbID", prefs.getLong("khbId", 0)));
            pi2.setType(SoapObject.class);
            request.addProperty(pi2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialise in the form an ASMX service expects, and implicitTypes
            // leaves out the xsi:type attributes on elements.
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceURL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SoapBildirimInfoAction, envelope);
                // A SOAP fault comes back as the body instead of being thrown, so it is stored in
                // error for onPostExecute to check.
                if (envelope.bodyIn instanceof SoapFault) {
                    error = (SoapFault) envelope.bodyIn;
                } else {
                    response = (SoapObject) envelope.bodyIn;
                    // The first property of the body is the method's result element, which
                    // contains the stCrmInfo record.
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject crmObject = (SoapObject) root.getProperty("stCrmInfo");
                    strCrmNo = crmObject.getProperty("crmNo").toString();
                    // The server answers with crmNo 0 when no record matches, so the detail fields
                    // are only read for a real record.
                    if (Long.parseLong(strCrmNo) !=0){//eğer girlen crmNo bulundu ise.
                        tarih = crmObject.getProperty("tarih").toString();
                        tur = crmObject.getProperty("bildirimTur").toString();
                        baslik = crmObject.getProperty("konu").toString();
                        modul = crmObject.getProperty("modulInfo").toString();
                        asama = crmObject.getProperty("asama").toString();
                        durum = crmObject.getProperty("durum").toString();
                        aciklama = crmObject.getProperty("icerik").toString();
                        SoapObject detayObject = (SoapObject) crmObject.getProperty("stDetayList");
                        // Each child of stDetayList becomes one group item built from its baslik
                        // and icerik, in the order the server sends them.
                        int itemCount = detayObject.getPropertyCount();
                        for (int i = 0; i < itemCount; i++) {
                            SoapObject detayInfoObject = (SoapObject) detayObject.getProperty(i);
                            CrmBildirimGelismeItem gelisme = new CrmBildirimGelismeItem(detayInfoObject.getProperty("baslik").toString(), detayInfoObject.getProperty("icerik").toString());
                            gelenList.add(gelisme);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                errorException = e;
            }
            return null;
        }

        /**
         * Three outcomes: a record was found, the server reported no record, or the call failed
         * (an exception or a SOAP fault).
         */
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (errorException == null && error == null) {
                if (Long.parseLong(strCrmNo) !=0) {
                    txtCrmNo.setText(Html.fromHtml("<b> Crm No: </>" + strCrmNo));
                    txtBildirimTuru.setText(Html.fromHtml("<b> Tür: </>" + tur + "<b> Tarih: </> " + tarih));
                    txtKonuBasligi.setText(Html.fromHtml("<b> Konu: </>" + baslik));
                    txtBildirimAsamasi.setText(Html.fromHtml("<b> Aşama: </>" + asama + "<b> Durum: </> " + durum));
                    txtBildirimAciklama.setText(aciklama);
                    Linkify.addLinks(txtBildirimAciklama, Linkify.WEB_URLS); //Web bağlantılarını açmayı dene.
                    txtBildirimAciklama.setMovementMethod(LinkMovementMethod.getInstance());
                    txtModul.setText(Html.fromHtml("<b> Modül: </>" + modul));
                    // The new list is assigned before the adapter is built from it, so the expand
                    // listener and the adapter always read the same list.
                    bildirimGelismeList = gelenList;
                    lstAdapter = new BildirimSorgulaAciklamaAdapter(context1, bildirimGelismeList);
                    lstSorgulaBildirimAciklama.setAdapter(lstAdapter);
                    lstSorgulaBildirimAciklama.setVisibility(View.VISIBLE);
                    basoProgressView.stopAndGone();
                }else{
                    // Not found: the button now closes the screen instead of searching again.
                    basoProgressView.stopAndError("Bildirim bulunamadı!");
                    basoProgressView.setFinishedButtonText("Geri Dön");
                    basoProgressView.setFinishedImageResource(R.drawable.listebos);
                    basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // Reached for both found and not-found results, so the keyboard focus leaves the
                // search field either way.
                sorgulaArama.clearFocus();//focusu sıfırla..
            } else {//tekrar denemeyi getir:
                // Failure: the button retries with whatever number is in the search field at the
                // moment it is pressed, not the number that failed.
                basoProgressView.stopAndError("Bağlantı hatası. Lütfen tekrar deneyin.");
                basoProgressView.setFinishedButtonText("Tekrar Dene");
                basoProgressView.setFinishedImageResource(R.drawable.error);
                basoProgressView.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sorgulaArama.getQuery().length()>0){
                            long sorguCrmNo = Long.parseLong(sorgulaArama.getQuery().toString());
                            new BildirimSorgulaAsync(sorguCrmNo).execute();
                        }
                    }
                });
            }
        }
    }


    /**
     * The action bar's up arrow closes this screen. The item is still passed to super afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
