/*
 * Builds and drives one live player that draws into a TextureView child. The constructor reads
 * iotId and rotation from the bundle, wires the player's error, state and prepared callbacks to
 * the LiveListener, and starts preparing. start, stop and releaseLive then act on that player.
 */
package ugen.plugin.live;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.aliyun.iotx.linkvisual.media.video.player.LivePlayer;

/**
 * 视频播放界面
 */

public class LiveView extends FrameLayout {
    private LivePlayer player;
    public static final String TAG="LiveView";

    public LiveView( Activity activity,Bundle bundle,LiveListener listener) {
        // The view and the TextureView use the activity's base context, while the player gets the
        // application context.
        super(activity.getBaseContext());
        String iotId=bundle.getString("iotId");
        int rotation=bundle.getInt("rotation");
        TextureView textureView=new TextureView(activity.getBaseContext());
        // A rotation of 90 switches the activity to landscape.
        if(rotation==90){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        player=new LivePlayer(activity.getApplicationContext());
        player.setTextureView(textureView);
        player.setIPCLiveDataSource(iotId,0);
        //设置错误监听信息
        player.setOnErrorListener(( errorInfo) -> {
            Log.e(TAG, "errorCode: " + errorInfo.getCode() +" " + errorInfo.getMessage());
            listener.onError(errorInfo.getCode(),errorInfo.getMessage());
        });
        //设置播放状态回调监听
        player.setOnPlayerStateChangedListener((playerWorkState) -> {
            Log.d(TAG, "play state= " + playerWorkState);
            listener.onStateChange(playerWorkState);
            // With rotation 90, the landscape switch made above is undone to portrait when the
            // player reports state 4.
            if(playerWorkState==4&&rotation==90){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        player.setOnPreparedListener(() -> {
            Log.d(TAG, "OnPrepared");
            listener.onPrepared();
        });
        // The TextureView is already attached to the player before prepare runs, and it is added
        // to this layout right after.
        player.prepare();
        this.addView(textureView);
    }
    public void stop(){
        player.stop();
    }
    public void start(){
        player.start();
    }
    /**
     * Stops playback first, then releases the player's resources.
     */
    public void  releaseLive(){
        player.stop();
        player.release();
    }
}
