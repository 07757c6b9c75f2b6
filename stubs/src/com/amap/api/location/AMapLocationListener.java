// Stand-in for the AMap location SDK (com.amap.api.location); see AMapLocationClient for where the
// location comes from.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
