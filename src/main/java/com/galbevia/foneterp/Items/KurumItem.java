/*
 * Data holder for one entry with an id, codes, names, a flag and connection settings. The
 * constructor sets only the id, codes, names and flag. The connection-related fields stay null
 * until their setters are called.
 */
package com.galbevia.foneterp.Items;

public class KurumItem {

    private long kurumId;
    private String kurumKodu;
    private String kurumAdi;
    private String kisaAdi;
    private String drive;
    private String kurumType;
    private String wsUrl;
    private String wsUsername;
    private String wsPassword;
    /**
     * Declared as a boxed Boolean, but the constructor and setter both take a primitive boolean,
     * so through this class's code it is never null.
     */
    private Boolean webHbys;

    /**
     * Leaves drive, kurumType, wsUrl, wsUsername and wsPassword null; their getters return null
     * until they are set.
     */
    public KurumItem(long id, String kurum_kodu, String kurum_adi, String kisa_adi, boolean web_hbys) {
        this.kurumId = id;
        this.kurumKodu = kurum_kodu;
        this.kurumAdi = kurum_adi;
        this.kisaAdi = kisa_adi;
        this.webHbys = web_hbys;
    }

    public long getkurumId() {
        return kurumId;
    }

    public void setkurumId(long id) {
        this.kurumId = id;
    }

    public String getkurumKodu() {
        return kurumKodu;
    }

    public void setkurumKodu(String kurum_kodu) {
        this.kurumKodu = kurum_kodu;
    }

    public String getkurumAdi() {
        return kurumAdi;
    }

    public void setkurumAdi(String kurum_adi) {
        this.kurumAdi = kurum_adi;
    }

    public String getkisaAdi() {
        return kisaAdi;
    }

    public void setkisaAdi(String kisa_adi) {
        this.kisaAdi = kisa_adi;
    }

    public String getdrive() {
        return drive;
    }

    public void setdrive(String drive) {
        this.drive = drive;
    }

    public String getkurumType() {
        return kurumType;
    }

    public void setkurumType(String kurum_type) {
        this.kurumType = kurum_type;
    }

    public String getwsUrl() {
        return wsUrl;
    }

    public void setwsUrl(String ws_url) {
        this.wsUrl = ws_url;
    }

    public String getwsUsername() {
        return wsUsername;
    }

    public void setwsUsername(String ws_username) {
        this.wsUsername = ws_username;
    }

    /**
     * Unboxes the field. This works because the constructor always stores a primitive value.
     */
    public boolean getwebHbys() {
        return webHbys;
    }

    public void setwebHbys(boolean web_hbys) {
        this.webHbys = web_hbys;
    }

}
