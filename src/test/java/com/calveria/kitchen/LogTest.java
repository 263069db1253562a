/*
 * Checks GNBLogPlugin's log file calls. The first test walks through create, check and remove,
 * including a second remove and a delete through LogHelper with the path kept in the
 * SAVE_LOG_FILE_PATH string resource. The second test reads back the files that writeLog and
 * writeLogWithTitle produce. They sit under a GNLog folder on external storage, with one folder
 * per day named by the date.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.calveria.kitchen.logHelper.LogHelper;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogTest extends AppTest {
    @Test
    public void createCheckRemove() throws Exception {
        assertEquals(true, call("GNBLogPlugin", "createLogFile", "[]").value);
        assertEquals(true, call("GNBLogPlugin", "checkLogFileExistence", "[]").value);
        assertEquals(true, call("GNBLogPlugin", "removeLogFile", "[]").value);
        assertEquals(false, call("GNBLogPlugin", "checkLogFileExistence", "[]").value);
        // Removing a file that is already gone answers false rather than failing.
        assertEquals(false, call("GNBLogPlugin", "removeLogFile", "[]").value);
        call("GNBLogPlugin", "createLogFile", "[]");
        // LogHelper.delete works on the same path the plugin uses, so the plugin's existence check
        // then sees no file.
        assertTrue(LogHelper.delete(react.getString(R.string.SAVE_LOG_FILE_PATH)));
        assertEquals(false, call("GNBLogPlugin", "checkLogFileExistence", "[]").value);
    }

    @Test
    public void writesAppendAfterOneDeviceHeader() throws Exception {
        // writeLog answers true. It creates the file on first use, without a prior createLogFile
        // call.
        assertEquals(true, call("GNBLogPlugin", "writeLog", "[\"first\"]").value);
        call("GNBLogPlugin", "writeLog", "[\"second\"]");
        call("GNBLogPlugin", "writeLogWithTitle", "[\"text\",\"MQTT\"]");
        // The day folder name is rebuilt the same way, with yyyy-MM-dd in the default locale, so
        // it matches the folder the writes went to.
        File day = new File(Environment.getExternalStorageDirectory(),
                "GNLog/" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        String log = new String(Files.readAllBytes(new File(day, "GNLog/app.log.txt").toPath()));
        // Each file starts with LogHelper.getSystemMessage() once. Every entry follows three
        // newlines, so two writes give the header, then first, then second, each after \n\n\n. A
        // titled entry goes to its own file, the title plus .txt, directly in the day folder.
        assertEquals(LogHelper.getSystemMessage() + "\n\n\nfirst\n\n\nsecond", log);
        assertEquals(LogHelper.getSystemMessage() + "\n\n\ntext", new String(Files.readAllBytes(new File(day, "MQTT.txt").toPath())));
    }
}
