/*
 * Gives JavaScript, as the module GNBLogPlugin, write, check, create and delete operations on a
 * log file through LogHelper. Every method except writeLogWithTitle names the file by the
 * SAVE_LOG_FILE_PATH string resource, so they all act on the same file. writeLogWithTitle passes
 * its title where the others pass that name.
 */
package ugen.plugin.basenative;

import android.content.Context;

import com.calveria.kitchen.R;
import com.calveria.kitchen.logHelper.LogHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.IOException;

public class GNBLogPlugin extends ReactContextBaseJavaModule {

  private Context mContext;

  GNBLogPlugin(ReactApplicationContext fContext) {
    mContext = fContext;
  }

  /**
   写log
   */
  @ReactMethod
  public void writeLog(String content, Promise promise) {
    LogHelper.write(content,mContext.getString(R.string.SAVE_LOG_FILE_PATH));
    // Resolves true right after write is called, without any result from LogHelper.
    promise.resolve(true);
  }

  @ReactMethod
  public void writeLogWithTitle(String content, String title) {
    LogHelper.write(content, title);
  }

  /**
   删除log
   */
  @ReactMethod
  public void removeLogFile(Promise promise) {
    // Resolves with whatever deleteSingleFile returns for the resolved path.
    promise.resolve(LogHelper.deleteSingleFile(LogHelper.getLogFilePath(mContext.getString(R.string.SAVE_LOG_FILE_PATH))));
  }
  /**
   检查log 是否存在
   */
  @ReactMethod
  public void checkLogFileExistence(Promise promise) {
    promise.resolve(LogHelper.checkLogFileExistence(mContext.getString(R.string.SAVE_LOG_FILE_PATH)));
  }

  @ReactMethod
  public void createLogFile(Promise promise) {
    // The file and its folders are made where checkLogFileExistence and removeLogFile look.
    File file = new File(LogHelper.getLogFilePath(mContext.getString(R.string.SAVE_LOG_FILE_PATH)));
    try {
      file.getParentFile().mkdirs();
      // Resolves true if the file already existed or was just created, since || skips
      // createNewFile for an existing file. An IOException resolves false rather than rejecting.
      promise.resolve(file.exists() || file.createNewFile());
    } catch (IOException e) {
      promise.resolve(false);
    }
  }

  @Override
  public String getName() {
    return "GNBLogPlugin";
  }
}
