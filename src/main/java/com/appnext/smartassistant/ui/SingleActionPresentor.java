/*
 * Renders one action, the first entry of the data list, plus a "More" entry on each widget
 * instance. It also provides setAction, which the multi-action subclass reuses for each of its
 * slots. The title comes from the action's dynamic message or, if that is empty, from a string
 * resource looked up by the action param; the action name and a "_white" icon are also set. The
 * container click is wired to a broadcast PendingIntent built by the base class. Each rendered
 * widget reports the action to mActionSDK. Null or empty data leaves widgets unchanged, and errors
 * are logged.
 */
package com.appnext.smartassistant.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.appnext.actionssdk.ActionData;
import com.appnext.actionssdk.ActionSDK;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.utils.ResourcesUtils;
import com.appnext.smartassistant.utils.Wrapper;

import java.util.List;
import java.util.Random;

public class SingleActionPresentor extends WidgetUIPresentor {

    private ActionSDK mActionSDK;

    /**
     * Event type sent with clicks on the single action container.
     */
    private static final String MOMENT = "moment";

    public SingleActionPresentor(Context context) {

        super(context);

        mActionSDK = new ActionSDK(context, context.getString(R.string.placment_id));
    }

    @Override
    public void showWidget(AppWidgetManager appWidgetManager, int[] appWidgetIds, List<ActionData> data) {

        try {

            if (data != null && !data.isEmpty()) {

                if (appWidgetIds != null) {

                    for (int widgetId : appWidgetIds) {

                        RemoteViews rv = new RemoteViews(getContext().getPackageName(),
                                R.layout.action_by_moment);

                        // get the action data
                        ActionData ad = data.get(0);


                        if (ad != null) {

                            mActionSDK.actionDisplayed(ad);

                            rv.setTextViewText(R.id.action_title, !TextUtils.isEmpty(ad.getActionDynamicMessage()) ? ad.getActionDynamicMessage() : getContext().getString(ResourcesUtils.getStringResourceId(ad.getActionParam(), getContext())));
                            rv.setTextViewText(R.id.action_to_act, ad.getActionName());

                            int resourceID =
                                    ResourcesUtils.getImageResourceId(ad.getActionParam() + "_white", getContext());

                            // Only a positive id is applied; otherwise the icon the layout defines
                            // stays.
                            if (resourceID > 0) {
                                rv.setImageViewResource(R.id.action_single_icon, resourceID);
                            }

                            rv.setOnClickPendingIntent(R.id.moment_container_action,
                                    getShowActionPendingIntent(ad.getActionParam(), "com.appnext.displayaction", MOMENT));

                        }

                        // The More entry is set even when the first entry is null.
                        String moreActionsTitle = "More";

                        setAction(rv,
                                moreActionsTitle,
                                "More actions clicked",
                                R.id.moment_more,
                                R.id.moment_more_icon,
                                R.id.moment_more_container,
                                "com.appnext.showmore",
                                "");

                        // Tell the AppWidgetManager to perform an update on the current app widget
                        appWidgetManager.updateAppWidget(widgetId, rv);

                    }

                }

            }

        } catch (Throwable e) {

            Wrapper.logException(e);

        }

    }

    /**
     * Fills one text, icon and click slot and makes its container visible. The param serves as the
     * icon base name, the actionData extra and, through hashCode, the PendingIntent request code.
     * Two calls with the same param and the same intent action therefore resolve to one
     * PendingIntent, and the later call's extras replace the earlier ones.
     */
    protected void setAction(RemoteViews views,
                           String actionName,
                           String actionParam,
                           int actionTextResourceID,
                           int iconResource,
                           int actionAreaResourceID,
                           String action,
                           String eventType) {

        // Returns before touching the views, so the slot stays as the layout defines it.
        if (actionName == null || actionParam == null) {
            return;
        }

        try {

            views.setTextViewText(actionTextResourceID, actionName);

            String imageResourceName = actionParam;

            // Game actions share a common icon
            if (actionName.toLowerCase().contains("games")) {
                imageResourceName = "spag";
            }

            int imageResourceID =
                    ResourcesUtils.getImageResourceId(imageResourceName + "_white", getContext());

            if (imageResourceID > 0) {
                views.setImageViewResource(iconResource, imageResourceID);
            }

            views.setOnClickPendingIntent(actionAreaResourceID, getShowActionPendingIntent(actionParam, action, eventType));

            // Visibility is only ever set to VISIBLE here, so a filled slot is shown even if its
            // layout hides it.
            views.setViewVisibility(actionAreaResourceID, View.VISIBLE);

        } catch (Throwable e) {

            Wrapper.logException(e);

        }

    }


    /**
     * Get single random action from actions list, preferring one with a dynamic message
     * @param data The actions list containing all actions
     * @return The selected action, or null if the list is null or empty
     */
    private ActionData getRandomActionByMoment(List<ActionData> data) {

        if (data != null && !data.isEmpty()) {

            // The list index that controlled by the random value
            int randomIdx;
            ActionData ad;

            Random rnd = new Random();

            // Each pass removes its pick from data, so the caller's list shrinks, and the loop
            // stops at the latest when the list is empty. Example: with [A with an empty message,
            // B with "hi"], drawing A first removes it and redraws B, which is returned with data
            // left empty. If no entry has a message, the last one drawn is returned.
            do {

                // Get random index
                randomIdx = rnd.nextInt(data.size());
                // Get random item
                ad = data.get(randomIdx);

                // remove from list
                data.remove(randomIdx);


                // Get random till the list range is and till the action dynamic message is valid
            } while (ad.getActionDynamicMessage().isEmpty() && !data.isEmpty());

            return ad;

        }

        return null;

    }

}
