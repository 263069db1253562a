/*
 * Serves as an uncaught-exception handler: it writes the stack trace of the throwable and of each
 * cause in turn into a string, then passes the original throwable on to the previous default
 * handler.
 */
package com.calveria.kitchen.ExceptionHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GNBUncatchExceptionHandler implements Thread.UncaughtExceptionHandler {
    // The handler in place before this one, which logs the crash and ends the process.
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        Throwable mThrowable = throwable;
        while (mThrowable != null) {
            mThrowable.printStackTrace(writer);
            mThrowable = mThrowable.getCause();
        }
        String errorLog = stackTrace.toString();
        writer.close();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
