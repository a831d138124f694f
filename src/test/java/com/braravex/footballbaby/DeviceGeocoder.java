package com.braravex.footballbaby;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's address service, which Robolectric's own Geocoder shadow keeps per instance: every
 * Geocoder answers the address of the place the host set, as a device's service would.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    private static final List<Address> place = new ArrayList<>();

    /** The address of the device's place. */
    public static void setAddress(Address address) {
        place.clear();
        place.add(address);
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
