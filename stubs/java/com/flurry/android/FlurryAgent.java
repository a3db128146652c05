/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which Maven Central
 * serves only as 12.x AARs without onStartSession(Context, String). It holds just the members
 * the app calls and writes each call to the Android log; it sends nothing over the network.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
		// Unlike Flurry, the API key goes unused here.
		Log.i("FlurryAgent", "start session " + context.getClass().getName());
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "end session " + context.getClass().getName());
	}

	public static void logEvent(String eventId, Map parameters) {
		Log.i("FlurryAgent", "event " + eventId + " " + parameters);
	}
}
