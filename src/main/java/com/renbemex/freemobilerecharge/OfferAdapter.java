/*
 * Fills list rows with offer campaigns: a thumbnail loaded by Picasso from the campaign's image
 * link, the name, the short description, an install message chosen by campaign type, and the
 * payout in a rupee font. The list is held by reference and can be swapped with setOffers, and
 * positions double as item ids.
 */
package com.renbemex.freemobilerecharge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.data.Campaign;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Campaign> offers;

    public OfferAdapter(Activity activity, List<Campaign> offers) {
        this.activity = activity;
        this.offers = offers;
    }

    /**
     * Only the reference changes; the list view redraws with the new offers only after
     * notifyDataSetChanged is called.
     */
    public void setOffers(List<Campaign> offers) {
        this.offers = offers;

    }

    @Override
    public int getCount() {
        // offers must be non-null, whether it came from the constructor or from setOffers.
        return offers.size();
    }

    @Override
    public Object getItem(int location) {
        return offers.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on the first getView call and kept.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused, so every view below is overwritten on each call to replace the
        // previous offer's data.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        ImageView thumbNail = (ImageView) convertView.findViewById(R.id.thumbnail);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView rating = (TextView) convertView.findViewById(R.id.rating);
        TextView genre = (TextView) convertView.findViewById(R.id.genre);
        TextView payout = (TextView) convertView.findViewById(R.id.payout);
        // The font is loaded from assets on every call.
        Typeface font = Typeface.createFromAsset(activity.getAssets(),
                "Rupee_Foradian.ttf");
        payout.setTypeface(font);
        Campaign offer = offers.get(position);
        Picasso.with(activity).load(offer.getImageLink()).into(thumbNail);
        title.setText(offer.getCampaignName());
        rating.setText(offer.getShortDesc());
        // A type of "CPR", in any case, gets the install-and-register text; any other type gets
        // the install-only text, and both use getPayCost.
        if(offer.getCampaignType().equalsIgnoreCase("CPR")) {
            genre.setText("Install and Register to get Rs. " + offer.getPayCost() + " free talk time");
        }
        else {
            genre.setText("Install to get Rs. " + offer.getPayCost() + " free talk time");
        }
        payout.setText(activity.getResources().getString(R.string.rs)+" "+offer.getPayCost());

        return convertView;
    }

}
