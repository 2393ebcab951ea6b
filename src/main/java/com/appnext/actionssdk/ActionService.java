/*
 * Handles intents for the actions SDK: a "download" intent fetches the action list from the server
 * into actions/data.json under the app's files directory, then has ActionListLoader load it, while
 * any other intent goes to AdsService. A download started at boot waits a minute first. Install
 * reports also send an "installed" action event carrying acid, name and package.
 */
package com.appnext.actionssdk;

import android.content.Intent;

import com.appnext.core.AdsService;
import com.appnext.core.CoreHelper;
import com.appnext.core.ErrorLogger;
import com.appnext.core.InstallInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class ActionService extends AdsService {

	protected static final String downloadAction = "download";

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			if (downloadAction.equals(intent.getAction())) {
				// The boot flag is false when extras are absent; BootReceiver sets it to true.
				handleDownload(intent.getExtras() != null ? intent.getExtras().getBoolean("boot", false) : false);
			} else {
				super.onHandleIntent(intent);
			}
		}
	}

	private void handleDownload(boolean boot) {
		if (downloadActionList(boot)) {
			// Loading runs only when the download returned true.
			ActionListLoader.load(this, null);
		}
	}

	private boolean downloadActionList(boolean boot) {
		try {
			if (boot) {
				// Blocks the handling thread for one minute before any network work.
				Thread.sleep(60 * 1000);
			}
			URL url = new URL(CoreHelper.serverUrl("https://api.adnetwork.example/actionlist"));
			url.openConnection().connect();
			InputStream input = url.openStream();
			File actionDir = new File(getFilesDir() + "/actions/");
			if (!actionDir.exists()) {
				actionDir.mkdir();
			}
			String path = actionDir + "/data.json";
			// The response is streamed in 1024-byte chunks to data.json.tmp, which is renamed to
			// data.json afterwards.
			FileOutputStream output = new FileOutputStream(path + ".tmp");

			byte data[] = new byte[1024];
			try {
				while (true) {
					int count = input.read(data);
					if (count == -1) {
						break;
					}
					output.write(data, 0, count);
				}
			} finally {
				input.close();
				output.close();
			}
			File file = new File(path + ".tmp");
			file.renameTo(new File(path));
			file.delete();
			return true;
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
		return false;

	}

	@Override
	protected synchronized void reportInstalled(InstallInfo pack) {
		super.reportInstalled(pack);
		try {
			// A missing acid, name or package key throws and skips this report only.
			Action.report(this, "installed", new JSONObject().put("acid", pack.json.getString("acid")).put("name", pack.json.getString("name")).put("package", pack.json.getString("package")).toString());
		} catch (Throwable t) {
			// reporting is best-effort; failures are ignored
		}
	}
}
