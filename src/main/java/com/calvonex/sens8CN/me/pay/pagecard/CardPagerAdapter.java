/*
 * Supplies ViewPager pages built from PackageMemberModel items, each inflated from a card layout
 * whose image Glide loads from the item's product image URL. Beside the data it keeps a list of
 * the live CardViews, with a null slot for each page that is not currently instantiated, so
 * ShadowTransformer can reach a card by its position. The first card inflated gives the base
 * elevation that the other cards and the transformer share.
 */
package com.calvonex.sens8CN.me.pay.pagecard;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.model.PackageMemberModel;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<PackageMemberModel> mData;
    /**
     * Runs parallel to mData index for index; a slot stays null until instantiateItem fills it and
     * turns null again in destroyItem.
     */
    private List<CardView> mViews;
    private float mBaseElevation;

    public CardPagerAdapter() {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    public void addCardItem(PackageMemberModel item) {
        // Adding a null slot keeps both lists the same length, so mViews.set(position, ...) in
        // instantiateItem stays in range; this method does not call notifyDataSetChanged.
        mViews.add(null);
        mData.add(item);
    }

    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    public PackageMemberModel getCardItemAt(int position)
    {
        return  mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.listitem_page, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // A zero value means no card has been read yet, so the elevation is taken from the first
        // card inflated and reused for later ones.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Sets the maximum to base times MAX_ELEVATION_FACTOR, so the card's highest allowed
        // elevation covers the peak elevation ShadowTransformer gives it.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so ShadowTransformer gets null for this position and skips the removed
        // card.
        mViews.set(position, null);
    }

    private void bind(PackageMemberModel item, View view) {
        ImageView contentImage = (ImageView) view.findViewById(R.id.image_info);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        // Colours and resources are read through the application context rather than the
        // container's context.
        cardView.setBackgroundColor(SensApp.getContext().getResources().getColor(R.color.transparency));
        Glide.with(SensApp.getContext())
                .asBitmap()
                .load(item.getProduct().getImageUrl())
                .fitCenter()
                .into(contentImage);
    }
}
