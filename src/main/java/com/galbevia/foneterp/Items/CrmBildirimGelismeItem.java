package com.galbevia.foneterp.Items;

import java.io.Serializable;

/**
 * One progress entry of a notification, a title (baslik) and its text (icerik). It travels in an
 * Intent inside a Serializable list.
 */
public class CrmBildirimGelismeItem implements Serializable {

    private String baslik;
    private String icerik;

    public CrmBildirimGelismeItem(String baslik, String icerik) {
        this.baslik = baslik;
        this.icerik = icerik;
    }

    public String getBaslik() {
        return baslik;
    }

    public String getIcerik() {
        return icerik;
    }
}
