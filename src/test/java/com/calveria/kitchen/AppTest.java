/*
 * Base class for Robolectric tests of the app. Each test starts with MainActivity set up and the
 * React host and context ready. Helpers let a test call a native module as JS would, read what the
 * context sent toward JS, and start the activities the code asked for. After each test, static
 * singletons are set to null by reflection, so the next test's new application starts with none.
 */
package com.calveria.kitchen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calveria.kitchen.event.FYEventManager;
import com.calveria.kitchen.event.ReactEventManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Starts the app as the program joins it: MainApplication, then MainActivity with the packages. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> main;
    protected ReactNativeHost host;
    protected ReactApplicationContext react;

    @Before
    public void startApp() {
        // A device with its external storage mounted, where the app keeps its logs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup runs create, start and resume, so MainActivity's exit receiver and its static
        // reference are in place before the test body runs.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The host comes from the application Robolectric created for this test.
        host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        react = host.getReactContext();
    }

    /** The app's singletons outlive one test's application: each test starts from none. */
    @After
    public void clearSingletons() throws Exception {
        // LocalBroadcastManager is on the list because its shared instance holds receivers
        // registered during this test.
        for (Class<?> type : new Class<?>[]{ReactEventManager.class, FYEventManager.class,
                ActivityStatistics.class, LocalBroadcastManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                // A field is cleared when its type is the class itself or ReactEventManager.
                // set(null, null) works only for static fields, so an instance field of a matching
                // type would make it throw NullPointerException.
                if (field.getType() == type || field.getType() == ReactEventManager.class) {
                    // The singleton fields may be private, so access has to be forced.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    protected static void idle() {
        // Runs what is due now on the main looper without moving its clock, so delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a module's method as JavaScript does, then lets the main thread run. */
    protected PromiseImpl call(String module, String method, String jsonArguments) throws Exception {
        // The promise is returned whether or not it has settled, and the test checks its state.
        PromiseImpl promise = new PromiseImpl();
        JavaModuleWrapper.invoke(host.getNativeModule(module), method, jsonArguments, promise);
        idle();
        return promise;
    }

    protected List<String> jsCalls() {
        return react.getJSCalls();
    }

    protected String lastJSCall() {
        List<String> calls = jsCalls();
        // null when nothing has been sent toward JS yet.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    protected Intent nextStarted() {
        // Removes and returns the next queued start, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that code asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startNext() throws Exception {
        Intent intent = nextStarted();
        // Throws NullPointerException when nothing was started or the intent has no component.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume before the activity is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
