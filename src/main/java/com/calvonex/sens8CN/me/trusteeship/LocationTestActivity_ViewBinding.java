/*
 * Binds LocationTestActivity's MapView from R.id.test_location_map, by default searching the
 * window's decor view. unbind clears it once, and a second call throws IllegalStateException.
 */
package com.calvonex.sens8CN.me.trusteeship;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.calvonex.sens8CN.R;

public class LocationTestActivity_ViewBinding implements Unbinder {
  private LocationTestActivity target;

  public LocationTestActivity_ViewBinding(LocationTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocationTestActivity_ViewBinding(LocationTestActivity target, View source) {
    this.target = target;

    // This is a required lookup; the quoted field name appears in the error if the view is absent
    // or of the wrong type.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.test_location_map, "field 'mMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    LocationTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}
