// Stand-in for the NiceSpinner library's NiceSpinner (not served here), written from this app's calls.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NiceSpinner (org.angmarch.views, not served here): a text field that shows the
 * picked entry with a drop-down arrow drawn at its right; a tap opens the list of entries under
 * it, and picking one shows it and tells the listener.
 */
public class NiceSpinner extends TextView {
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private ListPopupWindow popup;
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setPadding(getPaddingLeft() == 0 ? (int) (12 * density) : getPaddingLeft(), getPaddingTop(),
                getPaddingRight() + (int) (28 * density), getPaddingBottom());
        setClickable(true);
        arrowPaint.setColor(Color.GRAY);
        arrowPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Shows these entries, with the first one picked.
     */
    public <T> void attachDataSource(List<T> dataset) {
        items.clear();
        items.addAll(dataset);
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    public Object getItemAtPosition(int position) {
        return items.get(position);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isEnabled() && !items.isEmpty()) {
            showDropDown();
        }
        return handled;
    }

    private void showDropDown() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        // The list here holds every entry, the picked one included, whereas the library's
        // NiceSpinner leaves the picked entry out of its drop-down list.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                setText(String.valueOf(items.get(position)));
                popup.dismiss();
                if (listener != null) {
                    listener.onItemSelected(NiceSpinner.this, view, position, id);
                }
            }
        });
        popup.show();
        if (popup.getListView() != null) {
            popup.getListView().setSelection(selectedIndex);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float size = 5 * density;
        float cx = getWidth() - 14 * density;
        float cy = getHeight() / 2f;
        arrow.reset();
        arrow.moveTo(cx - size, cy - size / 2f);
        arrow.lineTo(cx + size, cy - size / 2f);
        arrow.lineTo(cx, cy + size / 2f);
        arrow.close();
        canvas.drawPath(arrow, arrowPaint);
    }
}
