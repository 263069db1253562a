/*
 * Appends plain-text log entries to dated files under the external storage root, and deletes or
 * checks such files by relative path. write builds <root>/GNLog/<yyyy-MM-dd>/<fileName>.txt,
 * creating folders and the file as needed. Each new file starts with a device header from
 * getSystemMessage. Logging happens only when the is_open_gnlog boolean resource is true and
 * storage is mounted. Failures are swallowed and reported as false.
 */
package com.calveria.kitchen.logHelper;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.calveria.kitchen.MainActivity;
import com.calveria.kitchen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogHelper {

    private static String TAG = "LogHelper";

    public static Context context;


    /**
     * 判断sd是否存在
     *
     * @return true存在，false不存在
     */
    public static Boolean hasSDCard() {
        // Only the fully mounted state counts; a read-only mount reports a different state and
        // yields false, so write skips logging.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * Joins the external storage root and a relative path with a slash, e.g.
     * "GNLog/<day>/MQTT.txt" becomes "<root>/GNLog/<day>/MQTT.txt"; delete and
     * checkLogFileExistence also resolve their names against this root.
     */
    public static String getLogFilePath(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsoluteFile());
        sb.append("/");
        sb.append(path);
        return sb.toString();
    }

    /**
     * 写入txt中
     *
     * @param content  内容
     * @param fileName 文件名 不用加后缀
     */
    public static Boolean write(String content, String fileName) {

        //判断是否开启记录日志
        Boolean isAllowLog = MainActivity.getCurrentActivity().getResources().getBoolean(R.bool.is_open_gnlog);
        if (!isAllowLog) {
            return false;
        }

        try {
            // Three leading newlines separate each appended entry from the previous one in the
            // same file.
            content = "\n\n\n" + content;
            //读取SD卡日志文件，不存在自动创建
            if (!hasSDCard()) {
                return false;
            }
            // The folder name comes from the current day, so each day's entries go into a new
            // folder.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            String today = df.format(date.getTime());

            String logPath = "GNLog/" + today;
            String path = String.format("%s/%s.txt", logPath, fileName);
            File file = new File(getLogFilePath(path));
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // isNew marks a file created by this call, so the system header is written once,
            // before its first entry.
            Boolean isNew = false;
            if (!file.exists()) {
                file.createNewFile();
                isNew = true;
            }


            //记录
            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                // The stream was opened in append mode, so earlier entries stay.
                // Try-with-resources closes it even when a write throws, and that exception then
                // reaches the outer catch.
                if (isNew) {
                    fos.write(getSystemMessage().getBytes());
                }
                fos.write(content.getBytes());
                fos.flush();
            }
            Log.d(TAG, path);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 记入文本以及系统信息
     */
    public static Boolean writeWithSystem(String content, String fileName) {
        return write(content, fileName);
    }


    /**
     * 删除文本
     *
     * @param name 文件名
     */
    public static Boolean delete(String name) {

        // A missing file counts as already deleted and returns true; otherwise the result is
        // whatever deleteSingleFile reports.
        File file = new File(getLogFilePath(name));
        if (!file.exists()) {
            return true;
        } else {
            return deleteSingleFile(getLogFilePath(name));
        }
    }

    public static boolean checkLogFileExistence(String name) {
        File file = new File(getLogFilePath(name));
        return file.exists();
    }

    /*
     * 删除指定路径的单个文件：filePathAndName文件路径+文件名称
     * */
    public static boolean deleteSingleFile(String filePathAndName) {
        // Stays false when the path is missing, is a directory, or File.delete fails.
        boolean flag = false;
        File file = new File(filePathAndName);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {  //判断是否删除成功
                flag = true;  //成功
            }
        }
        return flag;
    }

    /**
     * 获取系统信息
     */

    public static String getSystemMessage() {
        // Builds the header at the top of each new log file: one labelled Build field per line,
        // then a blank line.
        String result = "";
        result += "系统版本:" + Build.VERSION.RELEASE + "\n";
        result += "运营商:" + Build.BRAND + "\n";
        result += "驱动:" + Build.DEVICE + "\n";
        result += "机型:" + Build.MODEL + "\n";
        result += "固件版本" + Build.VERSION.RELEASE + "\n\n";
        return result;
    }

}
