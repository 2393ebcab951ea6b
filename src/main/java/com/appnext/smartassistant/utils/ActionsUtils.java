/*
 * Filters and counts assistant actions against per-action on/off flags kept in SharedPref, where
 * each flag is keyed by the action's param string. A flag that was never stored counts as on, so
 * both methods treat an action as enabled unless it has been explicitly turned off.
 * getUserInterestedActionData prunes a caller's list in place, while countActionItems checks a
 * fixed built-in catalogue.
 */
package com.appnext.smartassistant.utils;

import android.content.Context;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.ActionDetails;
import com.appnext.smartassistant.helpers.SharedPref;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ActionsUtils {

    /**
     * Mutates and returns the same list instance rather than a copy, so the caller's list loses
     * the disabled entries too; a null list returns null, and an empty list comes back empty.
     */
    public static List<ActionData> getUserInterestedActionData(Context context, List<ActionData> actionDatas) {
        if(actionDatas==null) return null;

        // Removing through the iterator avoids ConcurrentModificationException; the list must
        // support removal, otherwise ListIterator.remove throws UnsupportedOperationException on
        // the first disabled entry.
        for (ListIterator<ActionData> it = actionDatas.listIterator();it.hasNext(); ) {
            ActionData actionData = it.next();

            if(!SharedPref.getInstance(context).getBoolean(actionData.getActionParam(),true)){//Remove if user didn't check
                it.remove();
            }
        }

        return actionDatas;
    }

    /**
     * Result ranges from 0 to 32, the number of entries in the built-in catalogue; for example,
     * with two params stored as false and the rest unset, it returns 30.
     */
    public static int countActionItems(Context context) {
        int count = 0;
        String json = "[{ \"param\": \"salmu\", \"title\": \"Listen to Music\" }, { \"param\": \"sawmo\", \"title\": \"Watch a Movie\" }, { \"param\": \"sastr\", \"title\": \"Exercise\" }, { \"param\": \"sand\", \"title\": \"Navigate\" }, { \"param\": \"saof\", \"title\": \"Order Food\" }, { \"param\": \"safpe\", \"title\": \"Restaurants\" }, { \"param\": \"saot\", \"title\": \"Order a Taxi\" }, { \"param\": \"sapt\", \"title\": \"Transportation\" }, { \"param\": \"spag\", \"title\": \"Play a game\" }, { \"param\": \"sapag\", \"title\": \"Arcade games\" }, { \"param\": \"sapcg\", \"title\": \"Casino games\" }, { \"param\": \"sapat\", \"title\": \"Action games\" }, { \"param\": \"sapbg\", \"title\": \"Board games\" }, { \"param\": \"sapcr\", \"title\": \"Card games\" }, { \"param\": \"sapca\", \"title\": \"Casual games\" }, { \"param\": \"sappg\", \"title\": \"Puzzle games\" }, { \"param\": \"saprg\", \"title\": \"Racing games\" }, { \"param\": \"saprp\", \"title\": \"RPG games\" }, { \"param\": \"sapsp\", \"title\": \"Simulation games\" }, { \"param\": \"sapsg\", \"title\": \"Sports games\" }, { \"param\": \"sapst\", \"title\": \"Strategy games\" }, { \"param\": \"saptg\", \"title\": \"Trivia games\" }, { \"param\": \"sapad\", \"title\": \"Adventure games\" }, { \"param\": \"sapwg\", \"title\": \"Words games\" }, { \"param\": \"sapeg\", \"title\": \"Educational games\" }, { \"param\": \"sapmg\", \"title\": \"Music games\" }, { \"param\": \"saso\", \"title\": \"Shopping\" }, { \"param\": \"sabv\", \"title\": \"Book Flights\" }, { \"param\": \"sabh\", \"title\": \"Book Hotels\" }, { \"param\": \"saei\", \"title\": \"Edit an Image\" }, { \"param\": \"saop\", \"title\": \"Optimize Phone\" }, { \"param\": \"samnp\", \"title\": \"Meet People\" } ]";
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so Gson builds ActionDetails objects rather than maps.
        ArrayList<ActionDetails> actionDetailsArrayList = new Gson().fromJson(json, new TypeToken<ArrayList<ActionDetails>>() {
        }.getType());
        for (ActionDetails actionDetails : actionDetailsArrayList) {
            // Count actions the user has enabled (enabled by default)
            if(SharedPref.getInstance(context).getBoolean(actionDetails.getParam(), true)){
                count++;
            }
        }
        return count;
    }
}
