/*
 * Shared singleton whose methods have to be called in order: onCreate sets the context and a
 * main-thread handler, initLocation then needs that context to fetch the system service and build
 * the Criteria, and only after both can requestLocation run, since it uses the handler and, inside
 * the posted task, the service and Criteria. Skipping a step ends in a NullPointerException.
 */
package com.caldezo.goosetalk.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Gives one location fix at a time, built on Android's own LocationManager. onCreate stores the
 * context, initLocation prepares the system service, and each requestLocation answers its
 * listener once, on the main thread: with the best enabled provider's last known location, or
 * else with that provider's next fix. No enabled provider, or no location permission, ends in
 * onError.
 */
public class LocationManager {

    /**
     * Created lazily; getInstance is synchronized so two threads cannot build two instances.
     */
    private static LocationManager sInstance;

    private Context mContext;
    private Handler mHandler;
    private android.location.LocationManager mLocationManager;
    private Criteria mCriteria;

    public interface LocationListener {
        void onReceiveLocation(double latitude, double longitude);

        void onError();
    }

    private LocationManager() {
    }

    public synchronized static LocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManager();
        }
        return sInstance;
    }

    public void onCreate(Context context) {
        // The application context, so the singleton never keeps an activity alive.
        mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Coarse accuracy at low power is enough: the fix only picks nearby cards.
     */
    public void initLocation() {
        mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mCriteria = new Criteria();
        mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);
    }

    public void requestLocation(final LocationListener listener) {
        // Work is always posted, so the listener is never called from inside requestLocation, even
        // on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // true restricts the choice to enabled providers; null means no enabled provider
                // is available.
                String provider = mLocationManager.getBestProvider(mCriteria, true);
                if (provider == null) {
                    listener.onError();
                    return;
                }
                try {
                    // Any cached fix is returned at once, with no age check, and no new fix is
                    // requested then.
                    Location last = mLocationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        listener.onReceiveLocation(last.getLatitude(), last.getLongitude());
                        return;
                    }
                    // Asks for exactly one fix, delivered on the main looper; only
                    // onLocationChanged answers, and the other three callbacks ignore status and
                    // provider changes.
                    mLocationManager.requestSingleUpdate(provider, new android.location.LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            listener.onReceiveLocation(location.getLatitude(), location.getLongitude());
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    }, Looper.getMainLooper());
                } catch (SecurityException e) {
                    listener.onError();
                }
            }
        });
    }
}
