/*
 * Runnable that records where the device is for the current session. It gathers the freshest
 * last-known position and the locale's country into one JSON object and hands it to
 * DataCore.saveLocationInfo. The Context is held only weakly, so a run after that context has been
 * collected logs an error and saves nothing.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.neusoft.sdk.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 保存位置信息: the device's last known position ("Loc" as "latitude,longitude") and its locale's
 * country, stored for the current session. Province and city are left empty, as the device does not
 * know them without a geocoding service.
 */
public class SaveLocationInfo implements Runnable {

    private WeakReference<Context> re;

    public SaveLocationInfo(Context context) {
        re = new WeakReference<Context>(context);
    }

    @Override
    public void run() {
        Context context = re.get();
        if (context == null) {
            Utils.logger("e", "SaveLocationInfo context is null");
            return;
        }
        try {
            JSONObject ob = new JSONObject();
            Location location = lastKnownLocation(context);
            // With no fix from any readable provider, Loc is stored as "" rather than left out, so
            // the object keeps all four keys.
            ob.put("Loc", location == null ? "" : location.getLatitude() + "," + location.getLongitude());
            ob.put("Country", Utils.nvl(Locale.getDefault().getCountry()));
            ob.put("Province", "");
            ob.put("City", "");
            DataCore.getInstance().saveLocationInfo(context, ob);
        } catch (Exception e) {
            Utils.logger("e", "SaveLocationInfo error", e);
        }
    }

    private Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime(). For example, a GPS fix at 1000 ms
                // loses to a network fix at 2000 ms. On a tie the provider seen first is kept.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Utils.logger("e", "SaveLocationInfo no permission for " + provider);
            }
        }
        return best;
    }
}
