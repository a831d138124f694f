package com.braravex.footballbaby;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's address service, which Robolectric's own Geocoder shadow keeps per instance: every
 * Geocoder answers the address of the place the host set, as a device's service would.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    private static final List<Address> place = new ArrayList<>();

    /** The device's place: its last known location, and the address this service gives for it. */
    public static void setPlace(Context context, double latitude, double longitude, String address) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Address line = new Address(Locale.CHINA);
        line.setAddressLine(0, address);
        place.clear();
        place.add(line);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(place.subList(0, Math.min(maxResults, place.size())));
    }
}
