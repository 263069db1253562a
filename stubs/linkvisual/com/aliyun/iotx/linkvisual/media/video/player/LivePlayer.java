// Stand-in for Aliyun LinkVisual's LivePlayer (a device's live video, not served). No camera is
// reached: prepare reports prepared and the buffering state, start the ready state, stop the ended
// state 4; an empty iotId reports an error instead. Listeners are called on the main thread.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;

public class LivePlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;
    public static final int ERROR_DATA_SOURCE = 10001;

    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    public interface OnPlayerStateChangedListener {
        void onPlayerStateChange(int playerState);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public static class ErrorInfo {
        private final int mCode;
        private final String mMessage;

        ErrorInfo(int code, String message) {
            mCode = code;
            mMessage = message;
        }

        public int getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mIotId;
    private TextureView mTextureView;
    private OnErrorListener mErrorListener;
    private OnPlayerStateChangedListener mStateListener;
    private OnPreparedListener mPreparedListener;

    public LivePlayer(Context context) {
    }

    public void setTextureView(TextureView textureView) {
        mTextureView = textureView;
    }

    public void setIPCLiveDataSource(String iotId, int streamType) {
        mIotId = iotId;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        mStateListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void prepare() {
        if (TextUtils.isEmpty(mIotId) || mTextureView == null) {
            mHandler.post(() -> {
                if (mErrorListener != null) {
                    mErrorListener.onError(new ErrorInfo(ERROR_DATA_SOURCE, "invalid data source: empty iotId"));
                }
            });
            return;
        }
        reportState(STATE_BUFFERING);
        mHandler.post(() -> {
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared();
            }
        });
    }

    public void start() {
        reportState(STATE_READY);
    }

    public void stop() {
        reportState(STATE_ENDED);
    }

    /**
     * Only drops the listeners, since no stream was ever opened; a real player frees its stream
     * here. Callbacks already posted then find null listeners and do nothing.
     */
    public void release() {
        mErrorListener = null;
        mStateListener = null;
        mPreparedListener = null;
    }

    private void reportState(int state) {
        mHandler.post(() -> {
            if (mStateListener != null) {
                mStateListener.onPlayerStateChange(state);
            }
        });
    }
}
