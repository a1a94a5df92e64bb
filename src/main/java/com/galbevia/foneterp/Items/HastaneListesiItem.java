/*
 * Data holder for one row of a list with five string fields. The constructor sets them in
 * parameter order, and each has a plain getter and setter. Version numbers and the last-update
 * value are stored as text with no parsing.
 */
package com.galbevia.foneterp.Items;

public class HastaneListesiItem {

    private String kodu;
    private String kurumAdi;
    private String hbysVer;
    private String agentVer;
    private String sonGunc;

    public HastaneListesiItem(String kodu, String kurumAdi, String hbysVer, String agentVer,  String sonGunc) {
        this.kodu = kodu;
        this.kurumAdi = kurumAdi;
        this.hbysVer = hbysVer;
        this.agentVer = agentVer;
        this.sonGunc = sonGunc;
    }

    public String getkodu() {
        return kodu;
    }

    public void setkodu(String kodu) {
        this.kodu = kodu;
    }

    public String getkurumAdi() {
        return kurumAdi;
    }

    public void setkurumAdi(String kurumAdi) {
        this.kurumAdi = kurumAdi;
    }

    public String gethbysVer() {
        return hbysVer;
    }

    public void sethbysVer(String hbysVer) {
        this.hbysVer = hbysVer;
    }

    public String getagentVer() {
        return agentVer;
    }

    public void setagentVer(String agentVer) {
        this.agentVer = agentVer;
    }

    public String getsonGunc() {
        return sonGunc;
    }

    public void setsonGunc(String sonGunc) {
        this.sonGunc = sonGunc;
    }
}
