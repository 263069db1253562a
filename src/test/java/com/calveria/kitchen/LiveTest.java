/*
 * Checks the FYLive view manager. It attaches a LiveFragment inside a child container, forwards
 * playback commands, and reports state to JS as events addressed to the child's id. It also
 * honours rotation and stops its per-frame layout on release or unmount. create builds the view
 * the way React Native would, then sets props through updateProperties and sends the create
 * command. command sends any other command by its mapped id and runs the main looper for 100 ms,
 * so that posted work and frames happen before the asserts.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.uimanager.ThemedReactContext;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import ugen.plugin.live.FYLive;
import ugen.plugin.live.LiveFragment;
import ugen.plugin.live.LiveView;

/** Does React Native's part of a JS <FYLive> element: its view, one child, its props and commands. */
public class LiveTest extends AppTest {
    /**
     * Manager from the host's registry, shared by create and command.
     */
    private FYLive manager;
    private FrameLayout live;
    /**
     * View id of the third child, which hosts the LiveFragment. Every command passes it as its
     * only argument, and event() addresses expected events to it.
     */
    private int child;

    private void create(String props) throws Exception {
        // FYLive lays the child out on every frame: frames come only as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        manager = (FYLive) host.getViewManager("FYLive");
        live = manager.createView(new ThemedReactContext(react, main.get()));
        child = View.generateViewId();
        FrameLayout childView = new FrameLayout(main.get());
        childView.setId(child);
        // Two plain views go in first, so the container starts at index 2. createStartStopRelease
        // then expects FYLive to have moved it to index 0.
        manager.addView(live, new View(main.get()), 0);
        manager.addView(live, new View(main.get()), 1);
        // The container gets a generated id so the fragment can be placed in it by id. live is
        // then put under the activity's content view, where that id can be found.
        manager.addView(live, childView, 2);
        ((FrameLayout) main.get().findViewById(android.R.id.content)).addView(live);
        // The props JSON becomes a ReadableMap the same way bridge arguments do, so iotId,
        // rotation, width and height reach the manager's prop setters.
        manager.updateProperties(live, (ReadableMap) JavaModuleWrapper.fromJson(new JSONObject(props)));
        command("create");
    }

    private void command(String name) {
        WritableArray args = Arguments.createArray();
        args.pushInt(child);
        // receiveCommand takes the command id as a string, so the Integer from getCommandsMap is
        // converted with String.valueOf.
        manager.receiveCommand(live, String.valueOf(manager.getCommandsMap().get(name)), args);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String event(String name, String payload) {
        return "RCTEventEmitter.receiveEvent [" + child + ",\"" + name + "\"," + payload + "]";
    }

    @Test
    public void createStartStopRelease() throws Exception {
        create("{\"iotId\":\"dev1\",\"rotation\":0,\"width\":360,\"height\":200}");
        LiveFragment fragment = (LiveFragment) main.get().getSupportFragmentManager().findFragmentById(child);
        // The fragment's view is a LiveView whose first child is a TextureView.
        assertTrue(((LiveView) fragment.getView()).getChildAt(0) instanceof TextureView);
        View childView = live.findViewById(child);
        assertEquals(childView, live.getChildAt(0));
        // The width and height props, 360 and 200, size the child exactly once frames have run.
        assertEquals(360, childView.getWidth());
        assertEquals(200, childView.getHeight());
        // create emits onStateChange with state 2 and onPrepared. These are not necessarily the
        // last calls, so the whole call list is searched.
        assertTrue(jsCalls().contains(event("onStateChange", "{\"state\":2}")));
        assertTrue(jsCalls().contains(event("onPrepared", "{}")));
        command("start");
        assertEquals(event("onStateChange", "{\"state\":3}"), lastJSCall());
        command("stop");
        assertEquals(event("onStateChange", "{\"state\":4}"), lastJSCall());
        command("release");
        // release removes the fragment from the activity's FragmentManager.
        assertNull(main.get().getSupportFragmentManager().findFragmentById(child));
        // A manual layout to 10 by 10 must survive a looper idle. If FYLive still laid the child
        // out on every frame, it would reset the child to 360 by 200.
        childView.layout(0, 0, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10, childView.getWidth());
    }

    @Test
    public void rotation90TurnsLandscapeUntilTheEnd() throws Exception {
        create("{\"iotId\":\"dev1\",\"rotation\":90,\"width\":360,\"height\":200}");
        // A rotation prop of 90 makes create request landscape on the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().getRequestedOrientation());
        // Turning the screen makes the activity again, and FragmentManager the fragment.
        Bundle state = new Bundle();
        // The rebuilt activity replaces main, so every later main.get() and the stop command work
        // with the new instance.
        main.saveInstanceState(state).pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup(state);
        command("stop");
        // stop sent after the rebuild must still put the orientation back to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.get().getRequestedOrientation());
    }

    @Test
    public void unmountWithoutReleaseStopsTheFrames() throws Exception {
        create("{\"iotId\":\"dev1\",\"rotation\":0,\"width\":360,\"height\":200}");
        View childView = live.findViewById(child);
        // onDropViewInstance is React's unmount without a release command. It must stop the frames
        // all the same.
        manager.onDropViewInstance(live);
        // Android's own pending layout pass runs first; after it only FYLive's frames would resize.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The same 10 by 10 check as after release: the size would be reset if frames still ran.
        childView.layout(0, 0, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10, childView.getWidth());
    }

    @Test
    public void emptyIotIdReportsAnError() throws Exception {
        create("{\"iotId\":\"\",\"rotation\":0,\"width\":360,\"height\":200}");
        // An empty iotId makes create end with onError carrying code 10001 and that message, as
        // the last JS call.
        assertEquals(event("onError", "{\"errorCode\":10001,\"errorMsg\":\"invalid data source: empty iotId\"}"), lastJSCall());
    }
}
