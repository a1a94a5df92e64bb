/*
 * Stand-in for the ERP's SOAP web service (wsMobile/webservicemobile.asmx), which cannot be had
 * here (see README.md, stubs/). An HTTPS server on 127.0.0.1:443 (stubs/hosts points the app's
 * host names here) that answers the ten methods the app calls, computing each reply from its data
 * file (stubs/servis-data.txt) and the request. Its key comes from -Djavax.net.ssl.keyStore.
 */
package servis;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class WebServis {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d.M.yyyy");
    private static final String[] TYPES = {"İstek", "Hata", "Destek"};
    private static final String[] TYPE_KEYS = {"istek", "hata", "sdestek"};
    private static final String[] STATUSES = {"Kurumda", "Devam Ediyor", "Kapalı"};
    private static final String[] STATUS_KEYS = {"Kurumda", "Devam", "Kapali"};

    private static HttpsServer server;

    /** Records of the data file by kind (user, kurum, bildirim, gelisme, surec), fields after the kind. */
    private final Map<String, List<String[]>> data = new HashMap<>();
    /** Leave and task forms that were accepted, in the order they came. */
    private static final List<Map<String, String>> forms = new ArrayList<>();

    WebServis(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\\|", -1);
                data.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(fields, 1, fields.length));
            }
        }
    }

    /** Starts the server once per JVM; a later call finds it running. */
    public static synchronized void start(String dataFile) throws Exception {
        if (server != null) {
            return;
        }
        WebServis servis = new WebServis(dataFile);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            // Another class loader of this JVM started it already.
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/wsMobile/webservicemobile.asmx", servis::handle);
        server.start();
    }

    public static List<Map<String, String>> forms() {
        synchronized (forms) {
            return new ArrayList<>(forms);
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/servis-data.txt");
        System.out.println("Web service stand-in on https://127.0.0.1:443/wsMobile/webservicemobile.asmx");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element request = child(child(envelope, "Body"), null);
            // The method is taken from the local name of the first element in the SOAP Body, and
            // the SOAPAction header is never read, unlike an ASP.NET .asmx service, which by
            // default picks the method by that header.
            String method = request.getLocalName();
            String[] user = user(text(request, "pWsInfo", "erpUserName"), text(request, "pWsInfo", "erpPassword"));
            String result = method.equals("getUserInfo") ? userInfo(user) : answer(method, request, user);
            body = "<" + method + "Response xmlns=\"" + request.getNamespaceURI() + "\"><" + method + "Result>"
                    + result + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:" + (e instanceof SecurityException ? "Client" : "Server")
                    + "</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String[] user(String name, String password) {
        for (String[] user : records("user")) {
            if (user[0].equals(name) && user[1].equals(password)) {
                return user;
            }
        }
        return null;
    }

    private String userInfo(String[] user) {
        if (user == null) {
            return leaf("userId", 0) + el("stLogin", leaf("success", false) + leaf("message", "Kullanıcı adı ya da şifre hatalı."));
        }
        String[] kurum = kurum(user[4]);
        StringBuilder yetkiler = new StringBuilder();
        for (String yetki : user[5].split(",")) {
            String[] parts = yetki.split(":");
            yetkiler.append(el("item", leaf("NesneID", parts[0]) + leaf("NesneADI", parts[1])));
        }
        return leaf("userId", user[2]) + leaf("AdSoyad", user[3]) + el("stLogin", leaf("success", true) + leaf("message", ""))
                + el("stKurum", leaf("id", kurum[0]) + leaf("kodu", kurum[1]) + leaf("adi", kurum[2]) + leaf("khbID", kurum[5]))
                + el("stYetkiList", yetkiler.toString());
    }

    private String answer(String method, Element request, String[] user) {
        if (user == null) {
            throw new SecurityException("Kullanıcı doğrulanamadı.");
        }
        StringBuilder items = new StringBuilder();
        switch (method) {
            case "crmGetListBildirimlerim":
            case "crmGetListAtanmisBildirimlerim":
                boolean atanmis = method.equals("crmGetListAtanmisBildirimlerim");
                Predicate<String[]> filter = filter(request, "bildirimTur", "bildirimDurum", 3, 2, 7);
                for (String[] b : records("bildirim")) {
                    if (b[atanmis ? 10 : 9].equals(user[0]) && filter.test(b)) {
                        items.append(el("item", leaf("crmNo", b[0]) + leaf("bildirimTur", b[2]) + leaf("tarih", date(b[3]))
                                + leaf("konu", b[4]) + leaf("asama", b[6]) + leaf("durum", b[7]) + leaf("modulInfo", b[5])
                                + (atanmis ? leaf("sure", b[12]) + leaf("gorevTarih", date(b[11])) : "")));
                    }
                }
                return el("stCrmList", items.toString());
            case "crmGetBildirimInfo":
                String crmNo = text(request, "pCrmNo");
                for (String[] b : records("bildirim")) {
                    if (b[0].equals(crmNo)) {
                        for (String[] g : records("gelisme")) {
                            if (g[0].equals(crmNo)) {
                                items.append(el("item", leaf("baslik", g[1]) + leaf("icerik", g[2])));
                            }
                        }
                        return el("stCrmInfo", leaf("crmNo", b[0]) + leaf("tarih", date(b[3])) + leaf("bildirimTur", b[2])
                                + leaf("konu", b[4]) + leaf("modulInfo", b[5]) + leaf("asama", b[6]) + leaf("durum", b[7])
                                + leaf("icerik", b[8]) + el("stDetayList", items.toString()));
                    }
                }
                return el("stCrmInfo", leaf("crmNo", 0));
            case "getKurumList":
                for (String[] k : records("kurum")) {
                    items.append(el("item", leaf("id", k[0]) + leaf("kodu", k[1]) + leaf("adi", k[2]) + leaf("kisaAdi", k[3])
                            + leaf("webHbys", k[4])));
                }
                return el("hospitals", items.toString());
            case "crmGetKurumBildirimRapor":
                int[][] counts = new int[TYPES.length][STATUSES.length];
                for (String[] b : records("bildirim")) {
                    if (b[1].equals(text(request, "pKurumId"))) {
                        counts[Arrays.asList(TYPES).indexOf(b[2])][Arrays.asList(STATUSES).indexOf(b[7])]++;
                    }
                }
                for (int t = 0; t < TYPES.length; t++) {
                    int total = 0;
                    for (int s = 0; s < STATUSES.length; s++) {
                        items.append(leaf(TYPE_KEYS[t] + STATUS_KEYS[s], counts[t][s]));
                        total += counts[t][s];
                    }
                    items.append(leaf(TYPE_KEYS[t] + "Toplam", total));
                }
                return el("stRaporInfo", items.toString());
            case "sdGetListHastane":
                for (String[] k : records("kurum")) {
                    items.append(el("item", leaf("kodu", k[1]) + leaf("kurumAdi", k[2]) + leaf("lastVer", k[6])
                            + leaf("lastAgentVer", k[7]) + leaf("lastDate", date(k[8]))));
                }
                return el("stSDList", items.toString());
            case "surecGetListSureclerim":
                Predicate<String[]> surecFilter = filter(request, "surecTur", "surecDurum", 4, 3, 9);
                for (String[] s : records("surec")) {
                    if (s[1].equals(user[0]) && surecFilter.test(s)) {
                        items.append(el("item", leaf("kodu", s[0]) + leaf("surecAdi", s[2]) + leaf("surecTuru", s[3])
                                + leaf("tarih", date(s[4])) + leaf("basTarih", date(s[5])) + leaf("bitTarih", date(s[6]))
                                + leaf("persAdi1", s[7]) + leaf("persAdi2", s[8]) + leaf("durum", s[9]) + leaf("asama", s[10])));
                    }
                }
                return el("stSurecList", items.toString());
            case "ikInsertIzinForm":
                return form(request, "İzin", null);
            case "ikInsertGorevForm":
                return form(request, "Görev", kurum(text(request, "pForm", "kurumId")) == null ? "Kurum bulunamadı." : null);
            default:
                throw new IllegalArgumentException("Bilinmeyen metot: " + method);
        }
    }

    /** Records whose date (field dateField) lies in pFilter's range, with the given type and status when not empty. */
    private static Predicate<String[]> filter(Element request, String typeName, String statusName, int dateField, int typeField, int statusField) {
        LocalDate from = LocalDate.parse(text(request, "pFilter", "basTarih"), DATE);
        LocalDate to = LocalDate.parse(text(request, "pFilter", "bitTarih"), DATE);
        String type = text(request, "pFilter", typeName);
        String status = text(request, "pFilter", statusName);
        return r -> !day(r[dateField]).isBefore(from) && !day(r[dateField]).isAfter(to)
                && (type.isEmpty() || type.equals(r[typeField])) && (status.isEmpty() || status.equals(r[statusField]));
    }

    /** Checks a leave or task form and keeps it, or refuses it with the reason. */
    private String form(Element request, String kind, String refusal) {
        Map<String, String> form = new HashMap<>();
        for (Element field = child(child(request, "pForm"), null); field != null; field = next(field)) {
            form.put(field.getLocalName(), field.getTextContent());
        }
        if (refusal == null && LocalDate.parse(form.get("bitTar"), DATE).isBefore(LocalDate.parse(form.get("basTar"), DATE))) {
            refusal = "Bitiş tarihi başlangıç tarihinden önce olamaz.";
        }
        if (refusal != null) {
            return leaf("sonuc", false) + leaf("sonucAciklama", refusal);
        }
        synchronized (forms) {
            forms.add(form);
            return leaf("sonuc", true) + leaf("sonucAciklama", kind + " talebiniz alındı. Talep No: " + forms.size());
        }
    }

    private List<String[]> records(String kind) {
        return data.getOrDefault(kind, new ArrayList<>());
    }

    private String[] kurum(String id) {
        for (String[] kurum : records("kurum")) {
            if (kurum[0].equals(id)) {
                return kurum;
            }
        }
        return null;
    }

    /** A date of the data file: d.M.yyyy, or a number of days from today. */
    private static LocalDate day(String value) {
        return value.matches("-?\\d+") ? LocalDate.now().plusDays(Integer.parseInt(value)) : LocalDate.parse(value, DATE);
    }

    private static String date(String value) {
        return day(value).format(DATE);
    }

    private static String leaf(String name, Object value) {
        return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
    }

    private static String el(String name, String children) {
        return "<" + name + ">" + children + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The text of the element at the path of local names below request; empty when it is missing. */
    private static String text(Element request, String... path) {
        Element element = request;
        for (String name : path) {
            element = element == null ? null : child(element, name);
        }
        return element == null ? "" : element.getTextContent().trim();
    }

    /** The first child element with that local name, or the first child element when name is null. */
    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Element next(Element element) {
        Node node = element.getNextSibling();
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }
}
