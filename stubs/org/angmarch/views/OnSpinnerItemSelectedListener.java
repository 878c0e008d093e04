// Stand-in for the NiceSpinner library's OnSpinnerItemSelectedListener (not served here), written from this app's calls.
package org.angmarch.views;

import android.view.View;

/**
 * Stand-in for NiceSpinner's OnSpinnerItemSelectedListener (not served here): told which entry
 * the user picked.
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
