/*
 * Reports the banner's ad events by toast: the ad's load, and a failure to load with its error
 * code.
 */
package com.syvora.floatingtraductor;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {

	private final Context context;

	public ToastAdListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAdLoaded() {
		Toast.makeText(context, "Ad loaded", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Toast.makeText(context, "Ad failed to load: error " + errorCode, Toast.LENGTH_SHORT).show();
	}
}
