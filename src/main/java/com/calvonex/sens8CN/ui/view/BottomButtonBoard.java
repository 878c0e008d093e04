package com.calvonex.sens8CN.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

/**
 * A sheet of buttons that rises from the bottom of the parent's window: one row per add() and,
 * apart from them, an optional cancel row. A button's listener is called as it is; the callers
 * dismiss the board themselves. A tap outside or Back closes it.
 */
public class BottomButtonBoard {
    private final Context mContext;
    private final View mParent;
    private final LinearLayout mButtonLayout;
    private final LinearLayout mCancelLayout;
    private final PopupWindow mPopupWindow;
    private final float density;

    /**
     * parent is any view of the window that the board shows over.
     */
    public BottomButtonBoard(Context context, View parent) {
        this.mContext = context;
        this.mParent = parent;
        density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#F2F3F5"));
        mButtonLayout = new LinearLayout(context);
        mButtonLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(mButtonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCancelLayout = new LinearLayout(context);
        mCancelLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        content.addView(mCancelLayout, cancelParams);
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Adds a button row under the ones already added. colorRes is a colour resource for the
     * text, or 0 for the default text colour.
     */
    public void add(String text, int colorRes, View.OnClickListener listener) {
        if (mButtonLayout.getChildCount() > 0) {
            View divider = new View(mContext);
            divider.setBackgroundColor(Color.parseColor("#E4E9F0"));
            mButtonLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView button = makeButton(text, colorRes);
        button.setOnClickListener(listener);
        mButtonLayout.addView(button);
    }

    /**
     * Adds the cancel row at the bottom, apart from the others; it only closes the board. A
     * second call replaces the first.
     */
    public void addCancelBtn(String text, int colorRes) {
        mCancelLayout.removeAllViews();
        TextView button = makeButton(text, colorRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mCancelLayout.addView(button);
    }

    /**
     * Removes every row, so the board can be filled again.
     */
    public void clearView() {
        mButtonLayout.removeAllViews();
        mCancelLayout.removeAllViews();
    }

    public void show() {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    private TextView makeButton(String text, int colorRes) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setBackgroundColor(Color.WHITE);
        button.setPadding(0, dp(14), 0, dp(14));
        button.setTextColor(colorRes != 0 ? mContext.getResources().getColor(colorRes)
                : mContext.getResources().getColor(R.color.loginThreeParty));
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private int dp(int value) {
        return (int) (value * density);
    }
}
