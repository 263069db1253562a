/*
 * Hosts a LiveView and turns its player callbacks into React Native events. createFragment hands
 * it the iotId and rotation in its arguments. onCreate keeps that bundle and onCreateView builds
 * the LiveView from it, so start, stop and releaseLive only work once the view exists. Events are
 * sent to the React view whose tag equals the fragment's id.
 */
package ugen.plugin.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calveria.kitchen.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 承载 LiveView 的 Fragment
 */
public class LiveFragment extends Fragment {
    public static final String EVENT_STATE_CHANGE = "onStateChange";
    public static final String EVENT_ERROR = "onError";
    public static final String EVENT_PREPARED = "onPrepared";
    ReactContext mReactContext;
    private Bundle bundle;
    LiveView liveView;

    private void onReceiveNativeEvent(String reactNativeEventName, WritableMap event) {
        // getId() is the id of the container the fragment was added to, which is the React host
        // view id, so JS receives the event on that view.
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                reactNativeEventName,
                event);
    }

    public LiveFragment(ReactContext context) {
        this.mReactContext=context;
    }

    /**
     * FragmentManager makes the fragment again with this constructor when the activity is
     * recreated, e.g. as rotation 90 turns the screen; its events go to the app's React context.
     */
    public LiveFragment() {
        // The context is whatever the React instance manager reports as current at the moment the
        // fragment is made.
        this(MainApplication.application.getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext());
    }

    /**
     * 播放器事件回调 由 LiveView 传过来，再作为事件发送给JS
     */
    private LiveListener listener=new LiveListener() {

        @Override
        public void onStateChange(int state) {
            WritableMap event = Arguments.createMap();
            // The state number is passed through from the player unchanged.
            event.putInt("state",state);
            onReceiveNativeEvent(EVENT_STATE_CHANGE, event);
        }

        @Override
        public void onError( int errorCode,  String errorMsg) {
            WritableMap event = Arguments.createMap();
            event.putInt("errorCode",errorCode);
            event.putString("errorMsg",errorMsg);
            onReceiveNativeEvent(EVENT_ERROR, event);
        }

        @Override
        public void onPrepared() {
            // The map is left empty, so the JS handler gets an event with no extra fields.
            WritableMap event = Arguments.createMap();
            onReceiveNativeEvent(EVENT_PREPARED, event);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FragmentManager saves and restores arguments, so a recreated fragment reads back the
        // same iotId and rotation.
        bundle = this.getArguments();//得到创建时传入的参数
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Each time the fragment's view is created, a new LiveView is built, and with it a new
        // player that starts preparing at once.
        liveView= new LiveView(this.getActivity(),bundle,listener);
        return liveView;
    }
    public void releaseLive(){
        liveView.releaseLive();
    }
    public void start(){
        liveView.start();
    }
    public void stop(){
        liveView.stop();
    }
}
