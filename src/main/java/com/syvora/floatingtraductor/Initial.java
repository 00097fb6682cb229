/*
 * Launches the floating translator and then closes itself. It binds the shared preferences store
 * used by TranslatorSettings and asks for the overlay permission on API 23+ when it is missing. It
 * warns by toast when no network is connected, then replaces any open TranslateWindow with one at
 * the default id, once the overlay permission is there. The static instance lets
 * TranslateWindow.onClose reach killTraductor later.
 */
package com.syvora.floatingtraductor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import wei.mark.standout.StandOutWindow;

public class Initial extends Activity {
	
	
	/**
	 * Set in onCreate and read by TranslateWindow.onClose, so it is only valid after this activity
	 * has started in the current process.
	 */
	static Initial initial;
	boolean canDrawOverlays;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	   
	   initial=this;
	   
	   super.onCreate(savedInstanceState);
	   
	   // Must run before the window is shown, because every TranslatorSettings method works on
	   // this static field.
	   TranslatorSettings.settings =this.getSharedPreferences(TranslatorSettings.PREFS_NAME, Context.MODE_PRIVATE);
	   
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		   canDrawOverlays=Settings.canDrawOverlays(getApplicationContext());
		   
		   if (!canDrawOverlays){
			   Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getPackageName()));
    		   int OVERLAY_REQ_CODE=1;
    		   startActivityForResult(intent,OVERLAY_REQ_CODE);
		   }
		   
	   }
    
	   warnIfNoNetwork();
	   // Without the overlay permission the window waits for onActivityResult.
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canDrawOverlays)
		   return;
	   // Closing all windows first means launching the app again leaves a single window rather
	   // than adding a second one.
	   StandOutWindow.closeAll(this, TranslateWindow.class);
       TranslateWindow.show(this, TranslateWindow.class, StandOutWindow.DEFAULT_ID);
       finish();

    }
	
	
	/**
	 * Shows a toast when there is no active network or it is not connected.
	 */
	private void warnIfNoNetwork() {
        Context context = getApplicationContext();
        ConnectivityManager connectivity =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            Toast.makeText(context, "Internet connection failed", Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Back from the overlay permission screen: shows the window when the permission was granted,
	 * then closes either way.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Settings.canDrawOverlays(getApplicationContext())) {
			StandOutWindow.closeAll(this, TranslateWindow.class);
			TranslateWindow.show(this, TranslateWindow.class, StandOutWindow.DEFAULT_ID);
		}
		finish();
	}

    public void killTraductor(){
 	   stopService(new Intent(this, TranslateWindow.class));
    }  

}
