/*
 * Renders up to three actions plus a fixed "More Actions" entry on each widget instance.
 * showWidget draws the actions once with getRandomizeActionsData, so all widget ids show the same
 * selection. For each id it then fills slots 1 to 3 through the inherited setAction and reports
 * each shown action to mActionSDK.actionDisplayed; with two widgets, every shown action is
 * reported twice. The draw removes every chosen entry from the list passed in, so callers must not
 * rely on that list afterwards. Errors anywhere are caught and logged.
 */
package com.appnext.smartassistant.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.appnext.actionssdk.ActionData;
import com.appnext.actionssdk.ActionSDK;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.utils.Wrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class MultipleActionsPresentor extends SingleActionPresentor {

    /**
     * Event type sent with clicks on the three action slots; the More entry sends an empty event
     * type.
     */
    private static final String ACTION = "action";

    /**
     * Separate from the instance the superclass constructor creates, though both are built from
     * the same placement id string resource.
     */
    private ActionSDK mActionSDK;

    public MultipleActionsPresentor(Context context) {

        super(context);

        mActionSDK = new ActionSDK(context, context.getString(R.string.placment_id));
    }

    @Override
    public void showWidget(AppWidgetManager appWidgetManager, int[] appWidgetIds, List<ActionData> data) {

        // Null or empty data leaves the widgets untouched, so whatever they showed before stays
        // visible.
        if (data == null || data.isEmpty()) {
            return;
        }

        try {

            // Drawn once, outside the id loop, and the draw shrinks data.
            List<ActionData> actionsToShow = getRandomizeActionsData(data,3);
            // For non-empty data this is between 1 and 3. The draw either keeps a non-games action
            // or, if none is kept, falls back to the games actions, which then exist.
            int actionsCount = actionsToShow.size();

            if (appWidgetIds != null) {

                for (int widgetId : appWidgetIds) {

                    RemoteViews views = new RemoteViews(getContext().getPackageName(),
                            R.layout.multiple_actions);

                            // Slot 1 is always filled, because actionsCount is at least 1 here.
                            mActionSDK.actionDisplayed(actionsToShow.get(0));

                            setAction(views,
                                    actionsToShow.get(0).getActionName(),
                                    actionsToShow.get(0).getActionParam(),
                                    R.id.action_order1,
                                    R.id.action_icon1,
                                    R.id.action_container1,
                                    "com.appnext.displayaction",
                                    ACTION);

                     // Slots 2 and 3 are filled only when enough actions were drawn. setAction
                     // only ever sets VISIBLE, so an unfilled slot keeps the visibility its layout
                     // gives it.
                     if (actionsCount > 1) {

                         mActionSDK.actionDisplayed(actionsToShow.get(1));

                         setAction(views,
                                actionsToShow.get(1).getActionName(),
                                actionsToShow.get(1).getActionParam(),
                                R.id.action_order2,
                                R.id.action_icon2,
                                R.id.action_container2,
                                "com.appnext.displayaction",
                                ACTION);

                        if (actionsCount > 2) {

                            mActionSDK.actionDisplayed(actionsToShow.get(2));

                            setAction(views,
                                    actionsToShow.get(2).getActionName(),
                                    actionsToShow.get(2).getActionParam(),
                                    R.id.action_order3,
                                    R.id.action_icon3,
                                    R.id.action_container3,
                                    "com.appnext.displayaction",
                                    ACTION);
                        }
                    }

                    // Slot 4 is always the More entry. Its fixed param text becomes the actionData
                    // extra, and its hashCode becomes the PendingIntent request code.
                    String moreActionsTitle = "More Actions";

                    setAction(views,
                            moreActionsTitle,
                            "More actions clicked",
                            R.id.action_order4,
                            R.id.action_icon4,
                            R.id.action_container4,
                            "com.appnext.showmore",
                            "");

                    // Tell the AppWidgetManager to perform an update on the current app widget
                    appWidgetManager.updateAppWidget(widgetId, views);

                }

            }

        } catch (Throwable e) {

            Wrapper.logException(e);

        }

    }


    /**
     * Picks up to count actions from actionsData and removes every drawn entry from it. During the
     * random draw, "games" actions are never added. Missing slots are then filled from the games
     * actions.
     * Returns null when actionsData is null or empty.
     */
    static List<ActionData> getRandomizeActionsData(List<ActionData> actionsData, int count) {

        // Set by the first games action drawn. That round only removes it and adds nothing; after
        // that, any games draw starts the redraw loop below.
        boolean isPlayActionSelected = false;

        List<ActionData> list = null;

        if (actionsData != null && !actionsData.isEmpty()) {

            int length = actionsData.size();

            // ThreadLocalRandom on API 21 and up, a new Random before that; both are used only
            // through nextInt.
            Random rnd;
            ArrayList<ActionData> playEvents;

            list = new ArrayList<>();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rnd = ThreadLocalRandom.current();
            } else {
                rnd = new Random();

            }

            playEvents = new ArrayList<>();

            for (ActionData ad : actionsData) {
                // Games actions are collected before the draw, because the draw removes entries
                // from actionsData.
                if (ad.getActionName().toLowerCase().contains("games")) {
                    playEvents.add(ad);
                }
            }


            // While count is not reached
            for (int i = 0; i < count; i++) {

                if (!actionsData.isEmpty()) {

                    // Refreshed each round because earlier rounds shrank actionsData.
                    length = actionsData.size();

                    if (length > 0) {

                        // Get random index
                        int randomIdx = rnd.nextInt(length);
                        // Get random item
                        ActionData ad = actionsData.get(randomIdx);


                        if (ad.getActionName().toLowerCase().contains("games")) {

                            if (!isPlayActionSelected) {
                                // This round is spent: the games action leaves actionsData, but
                                // nothing goes into list.
                                isPlayActionSelected = true;
                                actionsData.remove(randomIdx);
                            } else {


                                // Keep discarding until a non-games action is drawn or
                                // actionsData is empty.
                                do {
                                    // Each pass removes the current games draw before drawing
                                    // again from what remains.
                                    actionsData.remove(randomIdx);
                                    if (!actionsData.isEmpty()) {
                                        length = actionsData.size();
                                        randomIdx = rnd.nextInt(length);
                                        ad = actionsData.get(randomIdx);

                                    }

                                }


                                while (ad.getActionName().toLowerCase().contains("games") && !actionsData.isEmpty());

                                // If actionsData empties while still on a games action, this
                                // round adds nothing.
                                if (ad != null) {
                                    if (!ad.getActionName().toLowerCase().contains("games")) {
                                        // randomIdx still points at ad here, because the do-while
                                        // ends right after drawing it.
                                        list.add(actionsData.get(randomIdx));
                                        actionsData.remove(randomIdx);
                                    }
                                }

                            }

                        } else {
                            // Add to array
                            list.add(actionsData.get(randomIdx));
                            // remove from input array
                            actionsData.remove(randomIdx);
                        }

                    }

                }
            }

            // Example: data [G1, G2], both games, count 3. Round 1 sets the flag and removes one
            // games action. Round 2's redraw loop removes the other and ends on a games action, so
            // nothing is added. Round 3 finds actionsData empty. The fill then appends G1 and G2,
            // and the third try finds playEvents empty, so the result holds 2 actions.
            if (!(list.size() == count)) {

                // Fill the missing slots with game actions, every second position
                int amountToAdd = count - list.size();
                // Insert position for the next game. Stepping by 2 interleaves games with drawn
                // actions: list [A] with two games to add becomes [G, A], and then, since counter
                // 2 is not below size 2, [G, A, G'].
                int counter = 0;


                // Once playEvents runs out, the remaining iterations add nothing, so the result
                // can hold fewer than count.
                for (int i = 0; i < amountToAdd; i++) {

                    int playEventsLength = playEvents.size();

                    if (playEventsLength > 0) {
                        int randomIndex = rnd.nextInt(playEventsLength);

                        if (counter >= list.size()) {
                            list.add(playEvents.get(randomIndex));
                        } else {
                            list.add(counter, playEvents.get(randomIndex));
                        }
                        // Removing the pick keeps the same games action from being added twice.
                        playEvents.remove(randomIndex);
                        counter = counter + 2;
                    }
                }
            }

        }


        return list;
    }
}
