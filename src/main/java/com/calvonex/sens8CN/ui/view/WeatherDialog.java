/*
 * Shows one weather reading in a dialog that closes on an outside touch. The icon, name, value,
 * unit and location each go into their own view of the weather layout.
 */
package com.calvonex.sens8CN.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class WeatherDialog {
    private static final String TAG = "WeatherDialog ";
    private Context mContext;
    private AlertDialog mDialog;

    public WeatherDialog(Context context) {
        this.mContext = context;
    }

    public void show(int iconId, String name, String value, String unit, String location) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(true);
        // Shown before setContentView so the custom layout is not replaced by the default one.
        mDialog.show();
        final Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_weather);
        final ImageView iconIV = (ImageView) window.findViewById(R.id.icon);
        final TextView nameTV = (TextView) window.findViewById(R.id.name);
        final TextView valueTV = (TextView) window.findViewById(R.id.value);
        final TextView locationTV = (TextView) window.findViewById(R.id.location);
        final TextView unitTV = (TextView) window.findViewById(R.id.unit);
        // The strings are set exactly as passed, and iconId must name a drawable resource.
        iconIV.setImageResource(iconId);
        nameTV.setText(name);
        valueTV.setText(value);
        locationTV.setText(location);
        unitTV.setText(unit);
    }
}
