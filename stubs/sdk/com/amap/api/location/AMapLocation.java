// Stand-in for AMap location's AMapLocation: an Android Location from the stand-in
// LocationManagerProxy. There is no AMap geocoding here, so every address field is "" and the
// error code is always 0.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final AMapLocException exception = new AMapLocException(0);

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getAddress() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getRoad() {
        return "";
    }

    public String getStreet() {
        return "";
    }
}
