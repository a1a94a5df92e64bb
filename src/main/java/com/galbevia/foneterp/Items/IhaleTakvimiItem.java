/*
 * Data holder for one calendar entry with thirteen string fields, all set by the constructor and
 * each with a plain getter and setter. Dates, time and duration are stored exactly as passed, with
 * no parsing or checks.
 */
package com.galbevia.foneterp.Items;

public class IhaleTakvimiItem {

    private String ilanTarihi;
    /**
     * Starts with a capital letter, unlike the other fields, and its getter and setter follow that
     * spelling: getDokSonItirazTarihi, not getdokSonItirazTarihi.
     */
    private String DokSonItirazTarihi;
    private String ilanKodu;
    private String idareninAdi;
    private String ihaleTuru;
    private String ihaleTarihi;
    private String ihaleSaati;
    private String ihaleSuresi;
    private String iseBaslamaTarihi;
    private String ihaleNo;
    private String ihaleAdi;
    private String ihaleYeri;
    private String aciklama;

    /**
     * The argument order differs from the field order. ilanKodu, idareninAdi and ihaleTarihi come
     * first, then ilanTarihi and DokSonItirazTarihi, then ihaleTuru as the sixth argument. For
     * example, a call with "A", "B", "C", "D", "E", "F" sets ihaleTuru to "F" and ihaleTarihi to
     * "C". Since every parameter is a String, passing arguments in the wrong order still compiles.
     */
    public IhaleTakvimiItem(String ilanKodu, String idareninAdi, String ihaleTarihi,
                            String ilanTarihi, String DokSonItirazTarihi, String ihaleTuru, String ihaleSaati, String ihaleSuresi
                            , String iseBaslamaTarihi, String ihaleNo, String ihaleAdi, String ihaleYeri, String aciklama) {
        this.ilanKodu = ilanKodu;
        this.idareninAdi = idareninAdi;
        this.ihaleTuru = ihaleTuru;
        this.ihaleTarihi = ihaleTarihi;
        this.ilanTarihi = ilanTarihi;
        this.DokSonItirazTarihi = DokSonItirazTarihi;
        this.ihaleSaati = ihaleSaati;
        this.ihaleSuresi = ihaleSuresi;
        this.iseBaslamaTarihi = iseBaslamaTarihi;
        this.ihaleNo = ihaleNo;
        this.ihaleAdi = ihaleAdi;
        this.ihaleYeri = ihaleYeri;
        this.aciklama = aciklama;
    }


    public String getilanKodu() {
        return ilanKodu;
    }

    public void setilanKodu(String ilanKodu) {
        this.ilanKodu = ilanKodu;
    }

    public String getidareninAdi() {
        return idareninAdi;
    }

    public void setidareninAdi(String idareninAdi) {
        this.idareninAdi = idareninAdi;
    }

    public String getihaleTarihi() {
        return ihaleTarihi;
    }

    public void setihaleTarihi(String ihaleTarihi) {
        this.ihaleTarihi = ihaleTarihi;
    }

    public String getilanTarihi() {
        return ilanTarihi;
    }

    public void setilanTarihi(String ilanTarihi) {
        this.ilanTarihi = ilanTarihi;
    }

    public String getDokSonItirazTarihi() {
        return DokSonItirazTarihi;
    }

    public void setDokSonItirazTarihi(String DokSonItirazTarihi) {
        this.DokSonItirazTarihi = DokSonItirazTarihi;
    }

    public String getihaleTuru() {
        return ihaleTuru;
    }

    public void setihaleTuru(String ihaleTuru) {
        this.ihaleTuru = ihaleTuru;
    }

    public String getihaleSaati() {
        return ihaleSaati;
    }

    public void setihaleSaati(String ihaleSaati) {
        this.ihaleSaati = ihaleSaati;
    }

    public String getihaleSuresi() {
        return ihaleSuresi;
    }

    public void setihaleSuresi(String ihaleSuresi) {
        this.ihaleSuresi = ihaleSuresi;
    }

    public String getiseBaslamaTarihi() {
        return iseBaslamaTarihi;
    }

    public void setiseBaslamaTarihi(String iseBaslamaTarihi) {
        this.iseBaslamaTarihi = iseBaslamaTarihi;
    }

    public String getihaleNo() {
        return ihaleNo;
    }

    public void setihaleNo(String ihaleNo) {
        this.ihaleNo = ihaleNo;
    }

    public String getihaleAdi() {
        return ihaleAdi;
    }

    public void setihaleAdi(String ihaleAdi) {
        this.ihaleAdi = ihaleAdi;
    }

    public String getihaleYeri() {
        return ihaleYeri;
    }

    public void setihaleYeri(String ihaleYeri) {
        this.ihaleYeri = ihaleYeri;
    }

    public String getaciklama() {
        return aciklama;
    }

    public void setaciklama(String aciklama) {
        this.aciklama = aciklama;
    }

}
