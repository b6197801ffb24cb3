/*
 * Stand-in for the Baidu location SDK's LocationClient (obfuscated name "e"), which no registry serves. It stands for
 * the device: it reports the position that Android's LocationManager holds (its last known location, set the usual
 * way on a device or emulator, or with the LocationManager shadow under Robolectric) to its registered listeners,
 * shortly after start() and after each requestLocation(), on the thread that built it. Only the members
 * LocationHelper calls.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class e {

	/** Delay before a fix is reported, as the real client answers asynchronously. */
	static final long DELAY_MS = 500L;

	private final LocationManager locationManager;
	private final Handler handler;
	private final List<c> listeners = new ArrayList<c>();
	private k option;
	private boolean started;

	public e(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/** Sets the option (null clears it). */
	public void a(k option) {
		this.option = option;
	}

	/** Registers a listener. */
	public void b(c listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Unregisters a listener. */
	public void c(c listener) {
		listeners.remove(listener);
	}

	/** Starts the client; it reports one fix. */
	public void d() {
		started = true;
		report();
	}

	/** Stops the client; fixes not yet reported are dropped. */
	public void e() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** Requests a fix: 0 when asked, 1 when the client is not started, 2 when nobody listens. */
	public int b() {
		if (!started) {
			return 1;
		}
		if (listeners.isEmpty()) {
			return 2;
		}
		report();
		return 0;
	}

	private void report() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				a fix = currentFix();
				for (c listener : new ArrayList<c>(listeners)) {
					listener.a(fix);
				}
			}
		}, DELAY_MS);
	}

	/** The newest last known location of the providers, in the order the option prefers. */
	a currentFix() {
		String[] providers = option != null && option.priority == 2
				? new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}
				: new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
		Location best = null;
		String bestProvider = null;
		for (String provider : providers) {
			Location location;
			try {
				location = locationManager.getLastKnownLocation(provider);
			} catch (RuntimeException noPermissionOrProvider) {
				location = null;
			}
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
				bestProvider = provider;
			}
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		if (best == null) {
			return new a(now, 4.9E-324, 4.9E-324, 0f, 0);
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(best.getTime()));
		int locType = LocationManager.GPS_PROVIDER.equals(bestProvider) ? 61 : 161;
		return new a(time, best.getLatitude(), best.getLongitude(), best.getAccuracy(), locType);
	}
}
