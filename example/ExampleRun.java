/*
 * Drives the app under Robolectric in place of JavaScript. run() starts MainActivity, then reads
 * the calls file one line at a time and sends each line to click, fyLive, a real-time sleep or a
 * native-module call. After every step, settle() advances the main looper and starts or finishes
 * any activities the app asked for. It then prints only what is new: calls to JS, toasts, logs,
 * changed text files, settled promises and the front screen. The counters and the files and
 * pending maps carry that "already printed" state from one settle() to the next.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calveria.kitchen.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Does the host's part that JavaScript and React Native would do: starts the app, then runs the
 * calls file named by -Dcalls, one call a line, and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Every activity built so far, in start order. front() takes the newest one that is not
     * finishing, and settle() drops the ones that have finished.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Promises from module calls that have not settled yet, each mapped to its "Module.method"
     * text. The LinkedHashMap makes settled ones print in call order.
     */
    private final Map<PromiseImpl, String> pending = new LinkedHashMap<>();
    /**
     * The last text read for each file. A file is printed again only when its text differs from
     * this.
     */
    private final Map<Path, String> files = new HashMap<>();
    private Application app;
    private ReactNativeHost host;
    private ReactApplicationContext react;
    /**
     * How many JS calls, toasts and log items have been printed so far. Those lists only grow, so
     * settle() prints from these indexes to the end.
     */
    private int jsSeen, toastsSeen, logsSeen;
    /**
     * Created on the first FYLive line and reused by later ones. liveChild holds the generated id
     * of the single child put inside it.
     */
    private FrameLayout live;
    private int liveChild;

    @Test
    public void run() throws Exception {
        // A device with its external storage mounted, where the app keeps its logs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // FYLive lays its child out on every frame: frames come only as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        System.out.println("> start MainApplication, MainActivity");
        // setup() runs create, start and resume. The application is already made by the runtime at
        // this point.
        activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        host = ((ReactApplication) app).getReactNativeHost();
        // Kept so that settle() can read the calls this context records toward JS.
        react = host.getReactContext();
        // Prints what startup produced before any call runs.
        settle();
        // Each line is a command word, then an optional argument after the first space. For
        // example "wait 500" sleeps 500 ms, and "click name" clicks the view with that id name.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of 2 keeps spaces inside the argument. For example, `Mod.fn ["a b"]`
            // splits into "Mod.fn" and the JSON array text.
            String[] parts = line.split(" ", 2);
            String rest = parts.length > 1 ? parts[1].trim() : "";
            if (parts[0].equals("click")) {
                click(rest);
            } else if (parts[0].equals("wait")) {
                // This sleeps on the real clock while the looper clock stays paused, so only work
                // on other threads advances during it.
                Thread.sleep(Long.parseLong(rest));
            } else if (parts[0].equals("FYLive")) {
                fyLive(rest);
            } else {
                // Any other word is read as "Module.method", and rest is the JSON text of the
                // arguments. A word with no dot throws ArrayIndexOutOfBoundsException at call[1].
                String[] call = parts[0].split("\\.");
                PromiseImpl promise = new PromiseImpl();
                // The promise is registered before invoke, so one that settles during the call is
                // still printed by the next settle().
                pending.put(promise, parts[0]);
                JavaModuleWrapper.invoke(host.getNativeModule(call[0]), call[1], rest, promise);
            }
            settle();
        }
    }

    private void click(String idName) {
        // getIdentifier returns 0 when the name is unknown. In that case the name is looked up
        // again among the "android" ids, such as the buttons of system dialogs.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        Dialog dialog = frontDialog();
        // A showing dialog over the front activity takes the click. Otherwise the front activity's
        // view does.
        View view = dialog != null ? dialog.findViewById(id) : front().findViewById(id);
        view.performClick();
    }

    @SuppressWarnings("unchecked")
    private void fyLive(String line) throws Exception {
        // The first part is the command name. An optional second part is a JSON object of props,
        // applied before the command is sent.
        String[] parts = line.split(" ", 2);
        ViewGroupManager<FrameLayout> manager = (ViewGroupManager<FrameLayout>) host.getViewManager("FYLive");
        Activity activity = MainActivity.getCurrentActivity();
        // The view is built once, with one child of a generated id. It is added to the activity's
        // content FrameLayout so that it gets measured and laid out.
        if (live == null) {
            live = manager.createView(new ThemedReactContext(react, activity));
            FrameLayout child = new FrameLayout(activity);
            liveChild = View.generateViewId();
            child.setId(liveChild);
            manager.addView(live, child, 0);
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(live);
        }
        if (parts.length > 1) {
            // JavaModuleWrapper.fromJson turns the JSON object into a ReadableMap, and
            // updateProperties applies it as React would apply props.
            manager.updateProperties(live, (ReadableMap) JavaModuleWrapper.fromJson(new JSONObject(parts[1])));
        }
        WritableArray args = Arguments.createArray();
        args.pushInt(liveChild);
        // The command is looked up by name in getCommandsMap and sent as its value in string form.
        // An unknown name is sent as "null". The child's id is the only argument.
        manager.receiveCommand(live, String.valueOf(manager.getCommandsMap().get(parts[0])), args);
        // Advancing the paused clock by 200 ms is what delivers Choreographer frames, so the child
        // is laid out before its size is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View child = live.findViewById(liveChild);
        System.out.println("  FYLive child " + liveChild + ": " + child.getWidth() + "x" + child.getHeight()
                + ", children " + ((FrameLayout) child).getChildCount()
                + ", orientation " + activity.getRequestedOrientation());
    }

    /** Prints each text file under external storage (the app's logs) that is new or has changed. */
    private void printChangedTextFiles() throws Exception {
        Path root = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> paths = Files.walk(root)) {
            // Only files ending in ".txt" are read, anywhere under external storage. Files.walk's
            // stream is closed by the try.
            for (Path path : paths.filter(p -> p.toString().endsWith(".txt")).collect(Collectors.toList())) {
                String text = new String(Files.readAllBytes(path));
                // Map.put returns the previous text, or null for a file not seen before. One
                // comparison therefore catches both new and changed files.
                if (!text.equals(files.put(path, text))) {
                    // "(?m)^" matches at every line start, so each line of the file is printed
                    // with the "    | " prefix.
                    System.out.println("  file " + root.relativize(path) + ":\n" + text.replaceAll("(?m)^", "    | "));
                }
            }
        }
    }

    /** The dialog that shows over the front activity, if one does. */
    private Dialog frontDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context owner = dialog.getContext();
        // A dialog's context may be a wrapper, such as a themed one, around its activity. The loop
        // unwraps until it reaches an activity or a context that wraps nothing.
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // A dialog counts only when its owner is the front activity. A dialog left behind by a
        // finishing activity is ignored.
        return owner == front() ? dialog : null;
    }

    private Activity front() {
        // The search runs from the newest activity back, skipping any that are finishing. It
        // returns null when all are finishing or none exist.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    /** Runs the main thread, starts and ends activities as Android would, and prints what is new. */
    private void settle() throws Exception {
        // Runs queued main-thread work and moves the paused clock 200 ms, so delayed posts and
        // frames due in that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent intent;
        // getNextStartedActivity removes one queued intent per call and returns null once none are
        // left.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Bundle extras = intent.getExtras();
            String shown = extras == null ? "" : " " + extras.toString().replaceFirst("^Bundle", "");
            // An intent with no component, such as one naming only an action, is printed but
            // nothing is started for it.
            if (intent.getComponent() == null) {
                System.out.println("  started " + intent.getAction() + shown);
                continue;
            }
            System.out.println("  started " + intent.getComponent().getClassName() + shown);
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activities.add(Robolectric.buildActivity(type, intent).setup());
            // Idling after each start lets the new activity's own start requests join the queue,
            // so this loop handles chains of starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The loop runs over a copy so finished controllers can be removed as it goes. pause, stop
        // and destroy give the lifecycle Android runs after finish().
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(controller);
                System.out.println("  finished " + controller.get().getClass().getName());
            }
        }
        // idle() runs what is due now without moving the clock, such as work posted while
        // activities were destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = react.getJSCalls();
        for (; jsSeen < calls.size(); jsSeen++) {
            System.out.println("  to JS: " + calls.get(jsSeen));
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            String text = shadowOf(toasts.get(toastsSeen)).getTextOfLatestToast();
            View view = toasts.get(toastsSeen).getView();
            // A toast with a custom view is described by the resource entry name of its view
            // group's first child. It is also marked "centred" when its gravity is exactly
            // Gravity.CENTER.
            System.out.println("  toast: " + (view != null ? "custom view " + app.getResources().getResourceEntryName(
                    ((android.view.ViewGroup) view).getChildAt(0).getId()) + " " : "") + "\"" + text + "\""
                    + (toasts.get(toastsSeen).getGravity() == Gravity.CENTER ? ", centred" : ""));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            // Only items at INFO or above are printed, and the two listed tags are dropped.
            if (item.type >= Log.INFO && !item.tag.matches("OverlayConfig|WindowOnBackDispatcher")) {
                System.out.println("  log " + item.tag + ": " + item.msg);
            }
        }
        printChangedTextFiles();
        // The loop runs over a copy of the entries so settled ones can be removed while iterating.
        // Unsettled promises wait for a later settle().
        for (Map.Entry<PromiseImpl, String> entry : new ArrayList<>(pending.entrySet())) {
            if (entry.getKey().settled) {
                System.out.println("  " + entry.getValue() + " -> " + entry.getKey());
                pending.remove(entry.getKey());
            }
        }
        Activity front = front();
        System.out.println("  front: " + (frontDialog() != null ? "dialog over " : "")
                + (front == null ? "none" : front.getClass().getName()));
    }
}
