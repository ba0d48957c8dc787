/*
 * Logs out the activity held in CLHFactoryUtils.currentActivity when the idle-timeout broadcast
 * arrives.
 */
package com.obleto.clh.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obleto.clh.utils.CLHFactoryUtils;

public final class IdleTimeoutReciever extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// Invoke logout on inactive user
		try {
			// Any exception is caught so onReceive returns normally.
			CLHFactoryUtils.performLogout(CLHFactoryUtils.currentActivity);
		} catch (Exception e) {
		}
	}
}
