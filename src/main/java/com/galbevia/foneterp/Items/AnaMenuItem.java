package com.galbevia.foneterp.Items;

/**
 * One main menu card: title, line of text, image (a drawable id) and colour ("#rrggbb").
 */
public class AnaMenuItem {

    private String baslik;
    private String detay;
    private int resim;
    private String renk;

    public AnaMenuItem(String baslik, String detay, int resim, String renk) {
        this.baslik = baslik;
        this.detay = detay;
        this.resim = resim;
        this.renk = renk;
    }

    public String getBaslik() {
        return baslik;
    }

    public String getDetay() {
        return detay;
    }

    public int getResim() {
        return resim;
    }

    public String getRenk() {
        return renk;
    }
}
