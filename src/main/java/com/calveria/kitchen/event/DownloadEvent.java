/*
 * Download progress event whose data map renames fields for JavaScript. receivedBytes goes out as
 * bytesWritten, pid as globalProductId and totalBytes as contentLength, along with uuid, version
 * and the action name. Numbers go through putDouble because bridge maps hold numbers as doubles,
 * so 2048 received bytes arrive as 2048.0.
 */
package com.calveria.kitchen.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class DownloadEvent extends BaseEvent {

    /**
     * Stages of a download; the chosen constant is sent as its name, for example "UNZIP".
     */
    public enum  DownloadAction  {
        START,
        DOWNLOADING,
        UNZIP,
        SUCCESS,
        FAILED,
    }

    private static String EVENT_NAME = "downloadProgress";
    public long totalBytes = 0;
    public long receivedBytes = 0;
    public int version = 0;
    public int pid = 0;
    /**
     * Typed as Enum, so setAction accepts any enum constant and its name() is what gets sent.
     */
    public Enum action = DownloadAction.START;
    public String message = "";
    /**
     * Unlike the other fields, uuid has no default and stays null until setUuid is called.
     */
    public String uuid;

    public void setUuid(String mUuid) {
        uuid = mUuid;
    }

    public void setVersion(int mVersion) {
        version = mVersion;
    }

    public void setPid(int mPid) {
        pid = mPid;
    }

    public void setTotalBytes(long mTotalBytes) {
        totalBytes = mTotalBytes;
    }

    public void setReceivedBytes(long mReceivedBytes) {
        receivedBytes = mReceivedBytes;
    }

    public void setMessage(String mMessage) {
        message = mMessage;
    }

    public void setAction(Enum mAction) {
        action = mAction;
    }

    public DownloadEvent() {
        super(EVENT_NAME);
    }

    @Override
    public WritableMap formatToWritableMap() {
        WritableMap dataToJS = Arguments.createMap();
        dataToJS.putString("uuid", uuid);
        // A long converts to a double exactly only up to 2^53, far beyond any realistic byte
        // count.
        dataToJS.putDouble("bytesWritten", receivedBytes);
        dataToJS.putDouble("globalProductId", pid);
        dataToJS.putDouble("version", version);
        dataToJS.putDouble("contentLength", totalBytes);
        dataToJS.putString("action", action.name());
        return dataToJS;
    }

}
