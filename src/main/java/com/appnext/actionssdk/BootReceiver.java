/*
 * Starts ActionService with the "download" action and the boot flag on every broadcast received,
 * without checking the intent's action.
 */
package com.appnext.actionssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent downloadServiceIntent = new Intent(context, ActionService.class);
		downloadServiceIntent.setAction("download");
		downloadServiceIntent.putExtra("boot", true);
		context.startService(downloadServiceIntent);
	}

}
