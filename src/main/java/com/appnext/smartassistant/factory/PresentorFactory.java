/*
 * Maps a widget state to a newly built presenter for that state, each constructed with the given
 * context. Callers receive a new instance on every call.
 */
package com.appnext.smartassistant.factory;

import android.content.Context;

import com.appnext.smartassistant.managers.StateManager;
import com.appnext.smartassistant.ui.LoadingPresenter;
import com.appnext.smartassistant.ui.MultipleActionsPresentor;
import com.appnext.smartassistant.ui.NoAdsPresentor;
import com.appnext.smartassistant.ui.NoInternetConnectionPresentor;
import com.appnext.smartassistant.ui.SingleActionPresentor;
import com.appnext.smartassistant.ui.TapToStartPresentor;
import com.appnext.smartassistant.ui.WidgetUIPresentor;

/**
 * Generate the concrete presenter (UI).
 */
public class PresentorFactory {
    public static WidgetUIPresentor getPresentor(Context context, StateManager.State state) {
        WidgetUIPresentor presentor = null;
        // A null state yields null. So does any state without a case below, since the variable
        // starts as null and the switch has no default, so callers must handle a null presenter.
        if (state == null) {
            return null;
        }

        switch (state) {
            case TapToStart:
                presentor = new TapToStartPresentor(context);
                break;
            case NoInternetConnection:
                presentor = new NoInternetConnectionPresentor(context);
                break;
            case NoAds:
                presentor = new NoAdsPresentor(context);
                break;
            case Actions:
                presentor = new MultipleActionsPresentor(context);
                break;
            // ActionByMoment gets the single-action presenter, while Actions gets the
            // multiple-action one.
            case ActionByMoment:
                presentor = new SingleActionPresentor(context);
                break;
            case Loading:
                presentor = new LoadingPresenter(context);
                break;
        }
        return presentor;
    }
}
