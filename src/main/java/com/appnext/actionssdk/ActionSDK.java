/*
 * Runs the actions SDK for one placement. loadActions and showAction work on a new thread each,
 * and loadMoments goes through ActionAdsManager's worker, so results, errors and the chooser
 * dialog are posted back through mMainHandler to the UI thread. Every failure goes through
 * actionError with the failing call's name and an AdsManager error string. showAction leads to
 * showApps and then openApp, which starts ActionService with the picked app's details.
 */
package com.appnext.actionssdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.appnext.actionssdk.callback.OnActionClosed;
import com.appnext.actionssdk.callback.OnActionError;
import com.appnext.actionssdk.callback.OnActionOpened;
import com.appnext.actionssdk.callback.OnActionsLoaded;
import com.appnext.core.AdsManager;
import com.appnext.core.AdsService;
import com.appnext.core.ErrorLogger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The actions SDK of one placement: lists actions, loads moments, shows the apps behind an action
 * and reports displays. The work runs on worker threads; callbacks come later on the main thread.
 * showAction needs an Activity as context.
 */
public class ActionSDK {

    private Context mContext;
    private String mPlacementId;
    /**
     * Bound to the main looper, so runnables posted from worker threads reach host callbacks and
     * dialogs on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    // Read when an answer comes, so they may be set after the call
    private volatile OnActionError mOnActionError;
    private volatile OnActionClosed mOnActionClosed;
    private volatile OnActionOpened mOnActionOpened;

    /**
     * The context is kept as given; showApps builds a dialog on it, which is why showAction needs
     * an Activity.
     */
    public ActionSDK(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setOnActionErrorCallback(OnActionError onActionError) {
        mOnActionError = onActionError;
    }

    public void setOnActionClosedCallback(OnActionClosed onActionClosed) {
        mOnActionClosed = onActionClosed;
    }

    public void setOnActionOpenedCallback(OnActionOpened onActionOpened) {
        mOnActionOpened = onActionOpened;
    }

    /**
     * Loads every action of the action list.
     */
    public void loadActions(OnActionsLoaded callback) {
        // Action.completeActionList is used as the params filter, so only actions whose param is
        // in that array come back.
        loadActions(callback, Action.completeActionList);
    }

    /**
     * Loads the actions of the action list whose param is in params, in the list's order. The list
     * is downloaded first when there is none yet.
     */
    public void loadActions(final OnActionsLoaded callback, final String[] params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is downloaded only when data.json is absent; a server with no list
                    // ends in No Ads, an unreachable one in Connection Error, and callback is not
                    // called.
                    if (!ActionListLoader.getFile(mContext).exists() && !ActionListLoader.download(mContext)) {
                        actionError("loadActions", AdsManager.NO_ADS);
                        return;
                    }
                } catch (IOException e) {
                    actionError("loadActions", AdsManager.CONNECTION_ERROR);
                    return;
                }
                // load calls its listener synchronously on this worker thread, so filtering also
                // runs off the main thread; an unreadable file arrives as an empty list and ends
                // in No Ads.
                ActionListLoader.load(mContext, new OnActionsLoaded() {
                    @Override
                    public void onActionsLoaded(ArrayList<ActionData> list) {
                        // Filtering walks the file's list, so output keeps the file's order and a
                        // repeated param adds its action once: a file of a, b, c with params {c,
                        // a} gives a, c.
                        List<String> asked = Arrays.asList(params);
                        final ArrayList<ActionData> actions = new ArrayList<ActionData>();
                        for (ActionData action : list) {
                            if (asked.contains(action.getActionParam())) {
                                actions.add(action);
                            }
                        }
                        if (actions.isEmpty()) {
                            actionError("loadActions", AdsManager.NO_ADS);
                            return;
                        }
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onActionsLoaded(actions);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the moments the ad network offers this placement now. Each expires its validity after
     * now.
     */
    public void loadMoments(final OnActionsLoaded callback) {
        // A fresh Moment per call, but ActionAdsManager batches by placement id, so a call made
        // while this placement is loading joins that load.
        final Moment moment = new Moment(mContext, mPlacementId);
        ActionAdsManager.getInstance().loadAd(moment, new AdsManager.AdListener() {
            @Override
            public void onAdsLoaded(ArrayList<?> ads) {
                ArrayList<ActionData> moments = new ArrayList<ActionData>();
                // Expiry is absolute: validity 60000 read at now = 1000000 gives getExpireMillis
                // 1060000; a missing validity reads as 0, so the moment expires at once.
                long now = System.currentTimeMillis();
                for (AdData ad : moment.getAds()) {
                    moments.add(new ActionData(ad.getParam(), ad.getName(), ad.getMessage(), now + ad.getValidity()));
                }
                callback.onActionsLoaded(moments);
            }

            @Override
            public void error(String error) {
                // An empty answer from the network arrives here as No Ads, not as an empty list.
                actionError("loadMoments", error);
            }
        });
    }

    /**
     * Shows the apps behind the action param as a chooser on the calling activity. Picking one
     * opens its link and has ActionService watch its package, to report its install.
     */
    public void showAction(final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-200 answer yields an empty list rather than an exception.
                    final ArrayList<AdData> apps = ActionAdsManager.getAdData(ActionAdsManager.AD_NETWORK_URL + "/apps/" + URLEncoder.encode(param, "UTF-8"));
                    if (apps.isEmpty()) {
                        actionError("showAction", AdsManager.NO_ADS);
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showApps(param, apps);
                        }
                    });
                } catch (IOException e) {
                    actionError("showAction", AdsManager.CONNECTION_ERROR);
                } catch (Throwable t) {
                    // Anything else, such as a body that isn't a JSON list, is logged and reported
                    // as No Ads.
                    ErrorLogger.log(t);
                    actionError("showAction", AdsManager.NO_ADS);
                }
            }
        }).start();
    }

    private void showApps(final String param, final ArrayList<AdData> apps) {
        // Row i of the dialog is apps.get(i), so which indexes apps directly; an app without a
        // name shows an empty row.
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).getName();
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openApp(param, apps.get(which));
                    }
                }).create();
        // AlertDialog dismisses itself after an item click, so closed fires after a pick as well
        // as on cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnActionClosed != null) {
                    mOnActionClosed.actionClosed();
                }
            }
        });
        // show throws when mContext can't host a window, such as a non-Activity context; that
        // becomes a showAction error whose message may be null, and opened is not reported.
        try {
            dialog.show();
        } catch (Throwable t) {
            ErrorLogger.log(t);
            actionError("showAction", t.getMessage());
            return;
        }
        if (mOnActionOpened != null) {
            mOnActionOpened.actionOpened();
        }
    }

    private void openApp(String param, AdData app) {
        try {
            // Separate try blocks: a link no activity can handle is logged and the install is
            // still watched.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
        try {
            String info = new JSONObject().put("acid", param).put("name", app.getName()).put("package", app.getPackage()).toString();
            Intent watch = new Intent(mContext, ActionService.class);
            watch.setAction(AdsService.watchAction);
            watch.putExtra(AdsService.EXTRA_INFO, info);
            watch.putExtra(AdsService.EXTRA_PACKAGE, app.getPackage());
            mContext.startService(watch);
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    /**
     * Reports that data was displayed.
     */
    public void actionDisplayed(ActionData data) {
        try {
            // Built and sent on the caller's thread; any failure is only logged.
            Action.report(mContext, "displayed", new JSONObject().put("acid", data.getActionParam()).put("name", data.getActionName()).put("placement_id", mPlacementId).toString());
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    /**
     * The callback is read when the post runs, so with none set the error is dropped.
     */
    private void actionError(final String errorType, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnActionError != null) {
                    mOnActionError.actionError(errorType, message);
                }
            }
        });
    }
}
