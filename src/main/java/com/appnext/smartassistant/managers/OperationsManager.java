/*
 * Builds operations from a simple class name by reflection, keeps them in a list while they run,
 * and lets each one remove itself when it is done. startOperation resolves the name inside the
 * operations package and runs the operation on the caller's thread. Operations call operationEnded
 * from their own completion paths. The list is only touched under the instance lock.
 */
package com.appnext.smartassistant.managers;

import android.content.Context;

import com.appnext.smartassistant.operations.Operation;
import com.appnext.smartassistant.utils.Wrapper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates operations by name and keeps track of the running ones
 */
public class OperationsManager {

    private static final String OPERATIONS_PACKAGE_NAME = "com.appnext.smartassistant.operations";
    private static OperationsManager mInstance;

    private List<Operation> mOperations ;

    private static Context mContext;

    private OperationsManager(Context context) {
        mContext = context.getApplicationContext();
        mOperations = new ArrayList<>() ;
    }

    public static OperationsManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OperationsManager.class) {
                if (mInstance == null) {
                    mInstance = new OperationsManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The class needs a public constructor that takes a Context, and it gets the application
     * context. Unknown names are ignored silently, and any other reflection or start failure is
     * logged.
     */
    public void startOperation(String className) {
        try {
            Class<?> operationClass = Class.forName(getOperationClassName(className));
            Constructor<?> constructor = operationClass.getConstructor(Context.class);
            Object instance = constructor.newInstance(mContext);

            if (instance instanceof Operation){
                Operation operation = (Operation) instance ;
                // Adding before startOperation matters: an operation that ends synchronously calls
                // operationEnded from inside it, so adding afterwards would leave it listed.
                synchronized (this) {
                    mOperations.add(operation);
                }
                operation.startOperation();

            }

        } catch (ClassNotFoundException th) {
            // not exists operationName class
        } catch (Throwable th) {
            Wrapper.logException(th);
        }
    }

    public void operationEnded(Operation op) {
        if (op != null) {
            synchronized (this) {
                mOperations.remove(op);
            }
        }
    }

    public void stopAllOperations() {
        synchronized (this) {
            mOperations.clear();
        }
    }

    /**
     * For example, "StoreMomentsOperation" becomes
     * "com.appnext.smartassistant.operations.StoreMomentsOperation".
     */
    private String getOperationClassName(String operationName) {
        return OPERATIONS_PACKAGE_NAME + "." + operationName;
    }

}
