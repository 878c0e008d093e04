/*
 * Shows a user image in a full-screen, focusable popup on a black background; a tap outside the
 * image closes it, and setImageRes loads the image into it.
 */
package com.calvonex.sens8CN.account.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.util.GlideUtil;

public class UserIconPopupWindow extends PopupWindow{
    private ImageView imageView;
    public UserIconPopupWindow(Context mContext) {
        super(mContext);
        // Inflated with a null parent; the popup's own size settings below decide how big it is.
        View view=LayoutInflater.from(mContext).inflate(R.layout.usericon_pop_layout, null);
        imageView= (ImageView) view.findViewById(R.id.usericon_pop_img);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes input while it is shown.
        setFocusable(true);
        // A tap anywhere on the root view outside the image closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks on the image so the window stays open
            }
        });
    }

    public void setImageRes(String url){
        // Loads the URL through Glide and shows default_profile as the placeholder.
        GlideUtil.loadImageViewWithHolder(SensApp.getContext(),url,imageView,R.mipmap.default_profile);
    }
}
