package com.appnext.smartassistant.operations;

import android.content.Context;

import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.utils.Wrapper;

/**
 * Base class of the operations; stores the start time of each run under the operation name
 */

public abstract class Operation {

    protected Context mContext;

    public Operation(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The start time is stored under getOperationName before running, because
     * ScheduleSystemManager uses it to time the next run. Exceptions are logged, not rethrown.
     */
    public void startOperation() {
        try {
            SharedPref.getInstance(mContext).putLong(getOperationName(), System.currentTimeMillis());
            startUniqueOperation();
        } catch (Throwable th){
            Wrapper.logException(th);
        }
    }

    protected abstract void startUniqueOperation();

    protected abstract String getOperationName();

}
