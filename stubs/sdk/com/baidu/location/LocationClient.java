/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry): start()
 * reports what the device's own location service knows, Android's last known location with its
 * address from Android's Geocoder, to the registered listeners; it reports nothing when the device
 * knows no location.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		Location last = lastKnownLocation();
		if (last == null) {
			return;
		}
		String address = null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			// no address service: the place is reported without an address
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(new BDLocation(address));
		}
	}

	/** The newest location any provider of the device knows, or null. */
	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			for (String provider : manager.getAllProviders()) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return last;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
