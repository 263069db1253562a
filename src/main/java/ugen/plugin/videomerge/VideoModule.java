/*
 * React Native module that merges videos and returns the path through a promise. mergeVideo only
 * logs the array from JavaScript. It merges three bundled assets into video.mp4 in the app's first
 * external DCIM files directory. The fields are replaced on every call, and the merge runs on the
 * calling thread.
 */
package ugen.plugin.videomerge;

import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calveria.kitchen.MainApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoModule extends ReactContextBaseJavaModule {
    private final String TAG = VideoModule.class.getSimpleName();

    String filePath = "";
    List<String> videoPaths = null;

    public VideoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void mergeVideo(ReadableArray array, final Promise promise) {
        videoPaths = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // The entries are logged and nothing else, so they never reach the merge.
                Log.e(TAG, array.getString(i));
            }
        }
        File[] files = ContextCompat.getExternalFilesDirs(MainApplication.application, Environment.DIRECTORY_DCIM);
        // Index 0 is the primary external storage location for this app's DCIM files.
        String path = files[0].getAbsolutePath();
        filePath = path + File.separator + "video.mp4";
        videoPaths.add(AWMp4ParserHelper.copyAssetGetFilePath("one.mp4"));
        videoPaths.add(AWMp4ParserHelper.copyAssetGetFilePath("two.mp4"));
        videoPaths.add(AWMp4ParserHelper.copyAssetGetFilePath("three.mp4"));
        try {
            AWMp4ParserHelper.mergeVideos(videoPaths, filePath, new onMergeListener() {
                @Override
                public void onComplete() {
                    // Runs inside mergeVideos before it returns, so filePath still holds the path
                    // set above.
                    promise.resolve(filePath);
                    Log.e(TAG, "视频合成完成" + filePath);
                }
            });
        } catch (Exception e) {
            // A failed copy leaves a null path, and the merge then throws NullPointerException.
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name in NativeModules.
        return "VideoModule";
    }
}
