/*
 * Data holder for one process record with ten string fields. SureclerAdapter reads all ten through
 * the getters to build one list row. Every value is kept as given, including the stage, which may
 * hold the empty-SOAP marker that the adapter checks for.
 */
package com.galbevia.foneterp.Items;

public class SurecItem {

    private String surecKodu;
    private String surecAdi;
    private String surecTuru;
    private String baslTarihi;
    private String bitTarihi;
    private String tarih;
    private String sorumluPersonel1;
    private String sorumluPersonel2;
    private String durum;
    /**
     * SureclerAdapter calls equalsIgnoreCase on this value, so it must be non-null for any item
     * shown in that adapter.
     */
    private String asama;

    /**
     * The parameter order differs from the field order: tarih is the fourth argument, ahead of
     * baslTarihi and bitTarihi. For example, the arguments "K", "Ad", "Tür", "t", "b", "e" set
     * tarih to "t", baslTarihi to "b" and bitTarihi to "e".
     */
    public SurecItem(String surecKodu, String surecAdi, String surecTuru, String tarih, String baslTarihi, String bitTarihi,
                     String sorumluPersonel1, String sorumluPersonel2, String durum, String asama) {
        this.surecKodu = surecKodu;
        this.surecAdi = surecAdi;
        this.surecTuru = surecTuru;
        this.baslTarihi = baslTarihi;
        this.bitTarihi = bitTarihi;
        this.tarih = tarih;
        this.sorumluPersonel1 = sorumluPersonel1;
        this.sorumluPersonel2 = sorumluPersonel2;
        this.durum = durum;
        this.asama = asama;
    }

    public String getsurecKodu() {
        return surecKodu;
    }

    public void setsurecKodu(String surecKodu) {
        this.surecKodu = surecKodu;
    }

    public String getsurecAdi() {
        return surecAdi;
    }

    public void setsurecAdi(String surecAdi) {
        this.surecAdi = surecAdi;
    }

    public String getsurecTuru() {
        return surecTuru;
    }

    public void setsurecTuru(String surecTuru) {
        this.surecTuru = surecTuru;
    }

    public String getbitTarihi() {
        return bitTarihi;
    }

    public void setbitTarihi(String bitTarihi) {
        this.bitTarihi = bitTarihi;
    }

    public String gettarih() {
        return tarih;
    }

    public void settarih(String tarih) {
        this.tarih = tarih;
    }

    public String getbaslTarihi() {
        return baslTarihi;
    }

    public void setbaslTarihi(String baslTarihi) {
        this.baslTarihi = baslTarihi;
    }

    public String getsorumluPersonel1() {
        return sorumluPersonel1;
    }

    public void setsorumluPersonel1(String sorumluPersonel1) {
        this.sorumluPersonel1 = sorumluPersonel1;
    }

    public String getsorumluPersonel2() {
        return sorumluPersonel2;
    }

    public void setsorumluPersonel2(String sorumluPersonel2) {
        this.sorumluPersonel2 = sorumluPersonel2;
    }

    /**
     * Capitalised as getDurum, unlike the other getters here, and SureclerAdapter calls it by this
     * name.
     */
    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public String getasama() {
        return asama;
    }

    public void setasama(String asama) {
        this.asama = asama;
    }


}
