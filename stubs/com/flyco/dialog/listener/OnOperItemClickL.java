// Stand-in for FlycoDialog's OnOperItemClickL (not served here), written from this app's calls.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for FlycoDialog's OnOperItemClickL (not served here): told which row of a list dialog
 * was tapped.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
