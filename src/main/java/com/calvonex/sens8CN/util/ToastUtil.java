/*
 * Shows a short system Toast with one part of its message in a given color. showShortWithColor
 * makes an empty Toast, finds the platform message TextView inside it, and puts in the span built
 * by getColoredString.
 */
package com.calvonex.sens8CN.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvonex.sens8CN.SensApp;

public class ToastUtil {

    public static void showShortWithColor(String text, String searchString, int color) {
        Toast toast = Toast.makeText(SensApp.getContext(), "", Toast.LENGTH_SHORT);
        View toastView = toast.getView();
        TextView tvContent = (TextView) toastView.findViewById(android.R.id.message);
        tvContent.setText(getColoredString(text, searchString, color));
        toast.show();
    }

    public static SpannableString getColoredString(String str, String searchString, int color) {
        // Only the first match is colored. For example, "Saved 3 files" with "3" gives start 6 and
        // end 7. If there is no match, start is -1 and the text stays plain.
        int start = str.indexOf(searchString);
        int end = start + searchString.length();
        SpannableString styledText = new SpannableString(str);
        // Only color the text when the search string is present
        if (start >= 0) {
            styledText.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

}
