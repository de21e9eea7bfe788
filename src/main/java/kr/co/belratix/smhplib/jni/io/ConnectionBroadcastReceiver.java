/*
 * Turns network connectivity broadcasts into ScreenManager calls. When the network is lost, it
 * calls disconnectNetwork on the ScreenManager instance and sends "N_NetworkChange,false". When
 * the network comes back, it sends "N_NetworkChange,true". Package names in a fixed list skip the
 * N_NetworkChange message in both cases.
 */
package kr.co.belratix.smhplib.jni.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;

public class ConnectionBroadcastReceiver extends BroadcastReceiver {
	private static final boolean DEBUG = false;
	private static final String TAG = "ConnectionBroadcastReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		Log.d(TAG, action);
		
		if( ConnectivityManager.CONNECTIVITY_ACTION.equals(action) ) {
			Bundle bundle = intent.getExtras();
			ScreenManager sm = ScreenManager.getInstance();
			String pkgName = ScreenManager.getPackageName();
			// The "noConnectivity" extra is true when the device has no network at all, so any
			// other connectivity change is taken as the network being available.
			if( bundle.getBoolean("noConnectivity") ) {
				//loss network.
				if( sm != null ) {
					if( pkgName.equals("com.vn.nhsv.mts20")
							|| pkgName.equals("com.nhsv.mts21")
		                    || pkgName.equals("com.vn.nhsv.mtsdev20")
		                    || pkgName.equals("com.vix.vn.mts21")
		                    || pkgName.equals("com.vn.vci.mts21")
		                    || pkgName.equals("com.vn.vcsc.mts21dev")
		                    || pkgName.equals("com.vn.nhsv.mts21")) {
					} else {
						ScreenManager.callAction(String.format(Locale.getDefault(), "N_NetworkChange,false"));
					}
					// This runs for every package, listed or not, but only when a ScreenManager
					// instance exists.
					sm.disconnectNetwork();
				}
			} else {
				// Unlike the loss branch, this branch does not need the ScreenManager instance,
				// because it only uses the static callAction.
				if( pkgName.equals("com.vn.nhsv.mts20")
						|| pkgName.equals("com.nhsv.mts21")
						|| pkgName.equals("com.vn.nhsv.mtsdev20")
						|| pkgName.equals("com.vix.vn.mts21")
						|| pkgName.equals("com.vn.vci.mts21")
						|| pkgName.equals("com.vn.vcsc.mts21dev")
						|| pkgName.equals("com.vn.nhsv.mts21")) {
				} else {
					ScreenManager.callAction(String.format(Locale.getDefault(), "N_NetworkChange,true"));
				}
			}
		}
	}
}
