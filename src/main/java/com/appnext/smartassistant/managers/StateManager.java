package com.appnext.smartassistant.managers;

import android.content.Context;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.ui.Presenter;
import com.appnext.smartassistant.utils.InternetUtils;
import com.appnext.smartassistant.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current state of the smart assistant and shows it
 */
public class StateManager {

    public enum State {
        ActionByMoment, Actions, NoInternetConnection, NoAds, TapToStart, Loading, Init, RescheduleActions
    }

    private static StateManager mInstance;

    private static List<ActionData> mActionData;
    private static State mState;

    private static Context mContext;
    private long mLastUpdatedWhenWidgetWasExists;

    public static final String STATE_CHANGED = "com.appnext.state_changed";

    private StateManager(Context context) {
        mContext = context.getApplicationContext();
        mState = null;
        mLastUpdatedWhenWidgetWasExists = 0 ;
    }

    public static StateManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (StateManager.class) {
                if (mInstance == null) {
                    mInstance = new StateManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The requested state can be overridden. It becomes TapToStart until "permissions_defined" is
     * true, and NoInternetConnection when offline. The internet check runs second, so offline wins
     * over TapToStart.
     */
    public void setState(State state, List<ActionData> list) {

        // check if user defined required permissions
        if (state != State.TapToStart){ // if the state is TapToStart do nothing
            if (!SharedPref.getInstance(mContext).getBoolean("permissions_defined", false)){
                state = State.TapToStart ;
            }
        }

        // check if has internet
        if (state != State.NoInternetConnection){ // if the state is NoInternetConnection do nothing
            if (!InternetUtils.isInternetAvailable(mContext)) {
                state = State.NoInternetConnection;
            }
        }

        // if state is initial or changed state
        // or more than 25 sec passed since the last update while the widget existed
        if (mState == null || mLastUpdatedWhenWidgetWasExists <= 0 || mState != state || System.currentTimeMillis() - mLastUpdatedWhenWidgetWasExists > 25000) {
            mState = state;
            // A copy: the multiple-actions presentor removes the entries it shows from the list.
            mActionData = list == null ? null : new ArrayList<>(list);

            // The timestamp advances only while the widget is on screen.
            if (WidgetUtils.isWidgetExistsOnTheScreen(mContext)) {
                mLastUpdatedWhenWidgetWasExists = System.currentTimeMillis() ;
            }

            Presenter.show(mContext, state, list);
        }
    }

    public State getState() {
        return mState;
    }

    public List<ActionData> getActionsData() {
        return mActionData;
    }
}
