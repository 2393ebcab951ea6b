package com.appnext.base.operations;

import android.content.Context;
import android.os.Bundle;

import com.appnext.base.ErrorHandler;
import com.appnext.base.data.model.OperationContext;
import com.appnext.base.utils.AppContext;
import com.appnext.base.utils.Prefs;

import java.lang.reflect.Constructor;

/**
 * Creates the platform's operations by name, the way the app's OperationsManager does.
 */
public class OperationManager {

    private static final String OPERATIONS_PACKAGE_NAME = "com.appnext.base.operations";
    private static OperationManager mInstance;

    private OperationManager() {
    }

    public static OperationManager getInstance() {
        if (mInstance == null) {
            synchronized (OperationManager.class) {
                if (mInstance == null) {
                    mInstance = new OperationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The run time is stored as "<config key>_lastupdate" before the lookup, also when key is an
     * "action" override; OperationService reads it to skip a second run within 4 seconds. key is
     * a simple class name inside OPERATIONS_PACKAGE_NAME;
     * an unknown name is ignored silently and other failures are handled.
     */
    public void create(String key, OperationContext operationContext, Bundle bundle) {
        Prefs.getInstance().putLong(operationContext.getKey() + "_lastupdate", System.currentTimeMillis());
        try {
            Class<?> operationClass = Class.forName(OPERATIONS_PACKAGE_NAME + "." + key);
            Constructor<?> constructor = operationClass.getConstructor(Context.class);
            Object operation = constructor.newInstance(AppContext.getContext());
            if (operation instanceof Operation) {
                ((Operation) operation).startOperation(operationContext, bundle);
            }
        } catch (ClassNotFoundException th) {
            // no operation of this name
        } catch (Throwable th) {
            ErrorHandler.handle(th);
        }
    }
}
