// Stand-in for AMap location 1.x's LocationManagerProxy. It hands on to Android's own
// LocationManager: "lbs" (and anything else) is the network provider, "gps" is the GPS provider
// once setGpsEnable(true). With minTime -1 it asks for one fix (the last known location if there
// is one, else requestSingleUpdate on the main looper); otherwise for repeated updates. Each fix
// reaches the listener as an AMapLocation on the main thread. A missing provider or permission
// is ignored quietly.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    private final LocationManager locationManager;
    private boolean gpsEnabled;

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gpsEnabled = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        if (locationManager == null || listener == null) {
            return;
        }
        String androidProvider = gpsEnabled && LocationManager.GPS_PROVIDER.equals(provider)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        try {
            if (minTime == -1) {
                final Location last = locationManager.getLastKnownLocation(androidProvider);
                if (last != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocationChanged(new AMapLocation(last));
                        }
                    });
                } else {
                    locationManager.requestSingleUpdate(androidProvider, forward,
                            Looper.getMainLooper());
                }
            } else {
                locationManager.requestLocationUpdates(androidProvider, minTime, minDistance,
                        forward, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        } catch (IllegalArgumentException e) {
            // no such provider: no fix
        }
    }
}
