/*
 * Data holder for one notification record with nine fields, all set by the constructor and each
 * with a getter and setter that store or return the value unchanged. Dates, duration and status
 * are kept as strings with no parsing.
 */
package com.galbevia.foneterp.Items;

public class BildirimItem {

    private String bildirimTur;
    private String konu;
    private String tarih;
    private String sure;
    private String durum;
    private String asama;
    private String modulInfo;
    private String gorevTarih;
    /**
     * A boxed Long, so it can hold null when the caller passes null.
     */
    private Long crmNo;

    /**
     * The parameters come in a different order from the fields. For example, the fifth argument
     * (subject) goes to konu, the sixth (stage) to asama, and the last (task_date) to gorevTarih.
     * Callers must follow this parameter order, not the field order.
     */
    public BildirimItem(Long crm_id, String task_type, String created_at, String duration, String subject, String stage, String status, String modul_info, String task_date) {
        this.crmNo = crm_id;
        this.bildirimTur = task_type;
        this.tarih = created_at;
        this.sure = duration;
        this.konu = subject;
        this.asama = stage;
        this.durum = status;
        this.modulInfo = modul_info;
        this.gorevTarih = task_date;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it into a long would then throw.
     */
    public Long getcrmNo() {
        return crmNo;
    }

    public void setcrmNo(Long crm_id) {
        this.crmNo = crm_id;
    }

    public String getbildirimTur() {
        return bildirimTur;
    }

    public void setbildirimTur(String task_type) {
        this.bildirimTur = task_type;
    }

    public String gettarih() {
        return tarih;
    }

    public void settarih(String tarih) {
        this.tarih = tarih;
    }

    public String getsure() {
        return sure;
    }

    public void setsure(String sure) {
        this.sure = sure;
    }

    public String getkonu() {
        return konu;
    }

    public void setkonu(String konu) {
        this.konu = konu;
    }

    public String getasama() {
        return asama;
    }

    public void setasama(String asama) {
        this.asama = asama;
    }

    public String getdurum() {
        return durum;
    }

    public void setdurum(String durum) {
        this.durum = durum;
    }

    public String getmodulInfo() {
        return modulInfo;
    }

    public void setmodulInfo(String modul_info) {
        this.modulInfo = modul_info;
    }

    public String getgorevTarih() {
        return gorevTarih;
    }

    public void setgorevTarih(String task_date) {
        this.gorevTarih = task_date;
    }
}
