/*
 * Binds a list of AnaMenuItem objects to RecyclerView cards. onCreateViewHolder inflates one card
 * layout, and MyViewHolder looks up its four child views once. onBindViewHolder then fills the
 * title, description, image and background color for the item at a given position. The constructor
 * keeps a reference to the caller's list, so getItemCount and binding always read its current
 * contents.
 */
package com.galbevia.foneterp.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galbevia.foneterp.Items.AnaMenuItem;
import com.galbevia.foneterp.R;

import java.util.List;

public class AnaMenuItemAdapter extends RecyclerView.Adapter<AnaMenuItemAdapter.MyViewHolder> {

    private Context mContext;
    private List<AnaMenuItem> menulist;

    /**
     * Holds the card's child views, found once when the holder is created, so rebinding a recycled
     * card needs no further findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView menuAdi,menuAciklama;
        public ImageView resim;
        public RelativeLayout cardRelativeLayout;


        public MyViewHolder(View view){
            super(view);
            menuAdi = (TextView) view.findViewById(R.id.txtMenuAdi);
            menuAciklama = (TextView) view.findViewById(R.id.txtMenuAciklama);
            resim = (ImageView) view.findViewById(R.id.resim);
            cardRelativeLayout = (RelativeLayout)view.findViewById(R.id.card_rlt1);

        }
    }

    public AnaMenuItemAdapter(Context mContext, List<AnaMenuItem> menuList) {
        this.mContext = mContext;
        this.menulist = menuList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout's root params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ana_menu_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AnaMenuItemAdapter.MyViewHolder holder, int position) {

        AnaMenuItem menu = menulist.get(position);
        holder.menuAdi.setText(menu.getBaslik());
        holder.menuAciklama.setText(menu.getDetay());

        // Glide loads the image asynchronously and targets the holder's ImageView, so a recycled
        // card gets the new item's image instead of the old one.
        Glide.with(mContext).load(menu.getResim()).into(holder.resim);

        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse, and
        // that would abort binding this card.
        holder.cardRelativeLayout.setBackgroundColor(Color.parseColor(menu.getRenk()));

    }

    @Override
    public int getItemCount() {
        return menulist.size();
    }
}
