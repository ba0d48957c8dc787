/*
 * Application subclass whose onCreate only calls super and reads the device SDK level.
 */
package com.obleto.clh.view;

import android.app.Application;
import android.os.Build;

public class ObletoApplication extends Application {

	@Override
	public void onCreate(){
		super.onCreate();
		int appVersionApi = Build.VERSION.SDK_INT;
	}
}
