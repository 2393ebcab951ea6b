package com.appnext.actionssdk;

import android.content.Context;

import com.appnext.actionssdk.callback.OnActionsLoaded;
import com.appnext.core.CoreHelper;
import com.appnext.core.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the action list that ActionService downloads to files/actions/data.json: a JSON list of
 * {"param": action code, "name": action name}.
 */
public class ActionListLoader {

    protected static File getFile(Context context) {
        return new File(context.getFilesDir() + "/actions/data.json");
    }

    /**
     * Reads the action list and hands its actions, in the list's order, to listener (may be
     * null). A missing or unreadable list gives no actions.
     */
    public static void load(Context context, OnActionsLoaded listener) {
        ArrayList<ActionData> actions = new ArrayList<ActionData>();
        try {
            FileInputStream in = new FileInputStream(getFile(context));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            try {
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            JSONArray list = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject action = list.getJSONObject(i);
                actions.add(new ActionData(action.getString("param"), action.getString("name"), "", 0));
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
        if (listener != null) {
            listener.onActionsLoaded(actions);
        }
    }

    /**
     * Fetches the action list when there is none yet, the way ActionService downloads it.
     *
     * @return false when the server has no list
     * @throws IOException when the server can't be reached
     */
    protected static boolean download(Context context) throws IOException {
        String list = CoreHelper.get(ActionAdsManager.AD_NETWORK_URL + "/actionlist");
        if (list == null) {
            return false;
        }
        File file = getFile(context);
        file.getParentFile().mkdirs();
        // As in ActionService: data.json is replaced only after the full copy
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            out.write(list.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return tmp.renameTo(file);
    }
}
