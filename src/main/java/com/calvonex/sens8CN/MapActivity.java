/*
 * Empty activity that takes all its behaviour from BaseActivity.
 */
package com.calvonex.sens8CN;

import com.calvonex.sens8CN.base.BaseActivity;

public class MapActivity extends BaseActivity {
}
