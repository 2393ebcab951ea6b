package com.appnext.base.operations;

import android.content.Context;
import android.os.Bundle;

import com.appnext.base.data.model.OperationContext;

/**
 * Base class of the platform's operations. A subclass lives in this package, is named by its
 * config key and has a public constructor taking a Context.
 */
public abstract class Operation {

    protected Context mContext;

    public Operation(Context context) {
        mContext = context;
    }

    /**
     * Runs with the operation's config and the extras of the intent that started it (may be null).
     */
    public abstract void startOperation(OperationContext operationContext, Bundle bundle);
}
