/*
 * Data holder for one comment entry, storing the user, the comment text and the date added as
 * strings. The constructor sets them in that order, and plain getters and setters read and replace
 * them.
 */
package com.galbevia.foneterp.Items;

public class SurecYorumlarItem {

    private String kullanici;
    private String yorum;
    private String eklemeTarihi;

    public SurecYorumlarItem(String kullanici, String yorum, String eklemeTarihi) {
        this.kullanici = kullanici;
        this.yorum = yorum;
        this.eklemeTarihi = eklemeTarihi;
    }

    public String getkullanici() {
        return kullanici;
    }

    public void setkullanici(String kullanici) {
        this.kullanici = kullanici;
    }

    public String getyorum() {
        return yorum;
    }

    public void setyorum(String yorum) {
        this.yorum = yorum;
    }

    public String geteklemeTarihi() {
        return eklemeTarihi;
    }

    public void seteklemeTarihi(String eklemeTarihi) {
        this.eklemeTarihi = eklemeTarihi;
    }

}
