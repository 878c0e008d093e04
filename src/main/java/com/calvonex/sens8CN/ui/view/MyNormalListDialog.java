/*
 * Builds its whole view in the constructor: a vertical layout holding a title TextView above a
 * ListView on the given adapter. The title setters return the dialog so they chain, row taps are
 * handed to the OnOperItemClickL when one is set, and show sets the window's width once it is
 * shown.
 */
package com.calvonex.sens8CN.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * A dialog with a title bar over a list of the given adapter's rows. A tap on a row goes to the
 * OnOperItemClickL; the dialog stays open unless that closes it.
 */
public class MyNormalListDialog extends Dialog {
    private final TextView mTitleTV;
    private final ListView mListView;
    private OnOperItemClickL mOnOperItemClickL;

    public MyNormalListDialog(Context context, BaseAdapter adapter) {
        super(context);
        // Must come before setContentView, as the platform allows window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp of padding around the title text.
        int pad = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        mTitleTV = new TextView(context);
        mTitleTV.setTextSize(16);
        mTitleTV.setPadding(pad, pad, pad, pad);
        content.addView(mTitleTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView = new ListView(context);
        // The adapter is fixed for the dialog's life; changes to the rows go through the adapter
        // itself.
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before a listener is set, or after it is set to null, do nothing.
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        content.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    public MyNormalListDialog title(String title) {
        mTitleTV.setText(title);
        return this;
    }

    public MyNormalListDialog titleBgColor(int color) {
        mTitleTV.setBackgroundColor(color);
        return this;
    }

    public MyNormalListDialog titleTextColor(int color) {
        mTitleTV.setTextColor(color);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.mOnOperItemClickL = onOperItemClickL;
    }

    @Override
    public void show() {
        // The window's size is set after super.show(), so this width is the one the shown window
        // keeps.
        super.show();
        // 85% of the screen's width; the height follows the rows.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // For a screen 1080 px wide this is 918 px.
        getWindow().setLayout((int) (dm.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
