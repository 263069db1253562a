/*
 * Exposes a React Native native view that hosts a live video fragment inside a LiveLayout
 * container. The prop setters store iotId, rotation, width and height on the LiveLayout. The
 * create command reads those props, starts a per-frame measure-and-layout callback on the child
 * host view whose id JS passes, and puts a LiveFragment into that view through the current
 * activity's fragment manager. The start, stop and release commands look the fragment up by the
 * same view id. Release and view drop cancel the frame callbacks, which are kept in a map keyed by
 * that id. Events from the fragment are registered as bubbling events under their own names.
 */
package ugen.plugin.live;

import android.os.Bundle;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播组件
 */

public class FYLive extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "FYLive";
    public static final String TAG = "FYLive";
    /**
     * Frame callbacks started by setupLayout, keyed by the id of the host view they lay out, so
     * releaseLive and onDropViewInstance can find and cancel them.
     */
    private HashMap<Integer, Choreographer.FrameCallback> frameCallbacks = new HashMap<>();
    /**
     * The command ids that receiveCommand switches on.
     */
    public final int COMMAND_CREATE=1;
    public final int COMMAND_RELEASE=2;
    public final int COMMAND_START=3;
    public final int COMMAND_STOP=4;
    /**
     * Used to reach the current activity, whose fragment manager holds the LiveFragment instances,
     * and handed to each new fragment so it can send events.
     */
    private ReactApplicationContext mReactContext;

    public FYLive(ReactApplicationContext context) {
        super();
        this.mReactContext=context;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected LiveLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new LiveLayout(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // receiveCommand parses commandId as a decimal number, so a command must arrive as the
        // digits of one of these values, e.g. "3" for start.
        return MapBuilder.of(
                "create",COMMAND_CREATE,
                "release",COMMAND_RELEASE,
                "start",COMMAND_START,
                "stop",COMMAND_STOP
        );
    }

    @Override
    public void receiveCommand(@Nullable FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // args[0] is the id of the host child view inside the root; it serves as both the fragment
        // container id and the key for frame callbacks.
        int reactNativeViewId=args.getInt(0);
        int commandIdInt= Integer.parseInt(commandId);
        // This lookup runs before the switch for every command; a fragment added by create is
        // found by its container id, which is this same view id.
        LiveFragment liveFragment=(LiveFragment)((FragmentActivity)mReactContext.getCurrentActivity()).getSupportFragmentManager().findFragmentById(reactNativeViewId);
        switch (commandIdInt){
            case COMMAND_CREATE:
                createFragment(root,reactNativeViewId);
                break;
            case COMMAND_RELEASE:
                releaseLive(root,reactNativeViewId);
                break;
            case COMMAND_START:
                liveFragment.start();
                break;
            case COMMAND_STOP:
                liveFragment.stop();
                break;
        }
    }

    /**
     * 往JS导出事件名称为 onError、onPrepared这样普通的事件名
     *
     * @param eventName String
     * @return Map
     */
    private Map<String, Object> bubbled(String eventName) {
        // Registers the event under phasedRegistrationNames.bubbled with the same name, so a JS
        // prop such as onError receives the native event of that name.
        return MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", eventName));
    }

    /**
     * 往JS导出的事件类型
     *
     * @return MapBuilder.Builder<String, Object>
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        builder.put(LiveFragment.EVENT_STATE_CHANGE, bubbled(LiveFragment.EVENT_STATE_CHANGE));
        builder.put(LiveFragment.EVENT_ERROR, bubbled(LiveFragment.EVENT_ERROR));
        builder.put(LiveFragment.EVENT_PREPARED, bubbled(LiveFragment.EVENT_PREPARED));

        return builder.build();
    }

    /**
     * 将宽高保存到 LiveLayout，创建播放界面时用于布局
     *
     * @param layout FrameLayout
     * @param index  Integer
     * @param value  Integer
     */
    @ReactPropGroup(names = {
            ViewProps.WIDTH,
            ViewProps.HEIGHT
    }, customType = "Style")
    public void setStyle(LiveLayout layout, int index, Integer value) {
            // The group index follows the names array, so 0 is width and 1 is height. Because
            // setReactProps keeps the first value, a width of 400 sent after 300 leaves 300
            // stored.
            if (index == 0) {
                layout.setReactProps(ViewProps.WIDTH, value.intValue());
            }

            if ( index == 1 ) {
                layout.setReactProps(ViewProps.HEIGHT, value.intValue());
            }
    }

    public void  createFragment(FrameLayout layout,int viewId){
            LiveLayout liveLayout=(LiveLayout)layout;
            ViewGroup view=layout.findViewById(viewId);
            // Height and width are the first values stored by setStyle; they fix the size the host
            // view is laid out to on every frame.
            setupLayout(view,(int)liveLayout.getReactProp(ViewProps.HEIGHT),(int)liveLayout.getReactProp(ViewProps.WIDTH));
            // Every sibling except the host view is moved in front of it, in order. A moved child
            // leaves index i to the next one, so i only steps past the host view.
            for(int i = 0, n = layout.getChildCount(); n > 0; --n) {
                View child = layout.getChildAt(i);
                if(child.getId()!=viewId){
                    layout.bringChildToFront( child );
                } else {
                    ++i;
                }
            }
            // iotId and rotation are the props saved by setIotId and setRotation; they go to the
            // fragment as its arguments bundle, which LiveView reads.
            String iotid=(String)liveLayout.getReactProp("iotId");
            int rotation=(int)liveLayout.getReactProp("rotation");
            LiveFragment fragment = new LiveFragment(mReactContext);
            Bundle bundle = new Bundle();
            bundle.putString("iotId", iotid);
            bundle.putInt("rotation",rotation);
            // replace puts the fragment into the container with id viewId and tags it with that id
            // as a string; later commands find it again with findFragmentById(viewId).
            fragment.setArguments(bundle);
            ((FragmentActivity)mReactContext.getCurrentActivity()).getSupportFragmentManager().beginTransaction().replace(viewId, fragment, String.valueOf(viewId)).commit();

    }
    public void releaseLive(FrameLayout layout,int viewId){
        FragmentActivity activity=(FragmentActivity) mReactContext.getCurrentActivity();
        // The fragment must already be created with its view made, since releaseLive calls into
        // its LiveView.
        LiveFragment fragment=(LiveFragment)activity.getSupportFragmentManager().findFragmentById(viewId);
        fragment.releaseLive();
        // The player is stopped and released before the fragment is removed from the manager.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        ViewGroup view=layout.findViewById(viewId);
        // This cancels the per-frame layout callback from setupLayout. That callback reposts
        // itself, so it keeps running until removed here or in onDropViewInstance.
        if(frameCallbacks.containsKey(view.getId())){
            Choreographer.getInstance().removeFrameCallback(frameCallbacks.get(view.getId()));
        }
    }

    /**
     * An unmount without the release command still stops the frame callbacks of its host views.
     * React Native calls this before it takes the children away.
     */
    @Override
    public void onDropViewInstance(@NonNull FrameLayout view) {
        super.onDropViewInstance(view);
        for (int i = 0; i < view.getChildCount(); i++) {
            // Each entry is taken out of the map and cancelled in one step, and a child with no
            // callback entry is skipped.
            Choreographer.FrameCallback cb = frameCallbacks.remove(view.getChildAt(i).getId());
            if (cb != null) {
                Choreographer.getInstance().removeFrameCallback(cb);
            }
        }
    }

    /**
     * The host view is re-measured and laid out at the fixed size on every frame until releaseLive
     * or onDropViewInstance removes the callback.
     */
    public void setupLayout(View view,int height,int width) {
        // The callback posts itself again at the end of each frame, so it runs once per frame from
        // the first post on.
        Choreographer.FrameCallback cb=new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view,height,width);
                // After the forced layout, global layout listeners on the host view's tree are
                // notified as if a normal layout pass had run.
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        };
        frameCallbacks.put(view.getId(),cb);
        Choreographer.getInstance().postFrameCallback(cb);
    }

    public void manuallyLayoutChildren(View view,int height,int width) {

        // EXACTLY specs force the given size whatever the children ask for; with width 300 and
        // height 200 the view measures to 300 by 200 and is placed at (0, 0, 300, 200) in its
        // parent.
        int widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec,heightMeasureSpec);

        view.layout(0, 0, width, height);
    }
    /**
     * RN端调用原生组件时 传入的iotId参数会走这个方法 和property的set方法一样
     *
     * @param view  LiveLayout
     * @param iotId String
     */
    @ReactProp(name = "iotId")
    public void setIotId(LiveLayout view, String iotId) {
        // Only the first iotId set on a view is kept, since setReactProps never overwrites.
        view.setReactProps("iotId", iotId);
    }
    @ReactProp(name = "rotation")
    public void setRotation(LiveLayout view, Integer flag) {
        // Stored as a plain int; createFragment passes it on and LiveView compares it with 90.
        view.setReactProps("rotation", flag.intValue());

    }
}
