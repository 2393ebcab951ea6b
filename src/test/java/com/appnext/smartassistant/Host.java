package com.appnext.smartassistant;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.appnext.smartassistant.db.SADatabase;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.managers.ExecutesManager;
import com.appnext.smartassistant.managers.OperationsManager;
import com.appnext.smartassistant.managers.ScheduleSystemManager;
import com.appnext.smartassistant.managers.StateManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Robolectric leaves to a test of the Android host: a fresh process's singletons, and running
 * the services that the app starts.
 */
public class Host {

    /**
     * Forgets the app's singletons, which would keep this test's context for the next test (call
     * it in @After, so that the next test's application starts as a fresh process), and stops the
     * worker thread with whatever it still has queued.
     */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{ExecutesManager.class, SADatabase.class, SharedPref.class,
                StateManager.class, ScheduleSystemManager.class, OperationsManager.class}) {
            Field field = field(type, "mInstance");
            Object old = field.get(null);
            field.set(null, null);
            if (old instanceof ExecutesManager) {
                ((HandlerThread) field(ExecutesManager.class, "mWorkerHandlerThread").get(old)).quit();
            } else if (old instanceof SADatabase) {
                ((SADatabase) old).close();
            }
        }
    }

    /**
     * Runs the services that the app started, and the main looper, until nothing happens for
     * quietMillis (real time: the SDK and the operations work on threads of their own).
     */
    public static void settle(long quietMillis) throws Exception {
        // counted in sleeps: Robolectric's clock, which System's time calls read here, stands still
        for (long quiet = 0; quiet < quietMillis; quiet += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent == null) {
                Thread.sleep(20);
            } else {
                runService(intent);
                quiet = 0;
            }
        }
    }

    /** Creates the service of the intent and hands it the intent, on this thread. */
    public static Service runService(Intent intent) throws Exception {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Service service = Robolectric.buildService(type, intent).create().get();
        if (service instanceof IntentService) {
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        } else {
            service.onStartCommand(intent, 0, 1);
        }
        return service;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
