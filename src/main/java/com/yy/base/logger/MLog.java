package com.yy.base.logger;

import android.util.Log;

import com.yy.base.env.RuntimeContext;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * App log over android.util.Log. A message is a String.format pattern only when args are given.
 * Debug and verbose lines are written in debuggable builds only. A Throwable given as the last
 * arg is also printed with its stack trace.
 */
public final class MLog {

    private MLog() {
    }

    /** True when debug lines are dropped, i.e. outside debuggable builds. */
    public static boolean isLogLevelAboveDebug() {
        return !RuntimeContext.sIsDebuggable;
    }

    public static void verbose(String tag, String format, Object... args) {
        if (!isLogLevelAboveDebug()) {
            log(Log.VERBOSE, tag, format, args);
        }
    }

    public static void debug(String tag, String format, Object... args) {
        if (!isLogLevelAboveDebug()) {
            log(Log.DEBUG, tag, format, args);
        }
    }

    public static void info(String tag, String format, Object... args) {
        log(Log.INFO, tag, format, args);
    }

    /** Info line written in debuggable builds only. */
    public static void infoIfDebug(String tag, String format, Object... args) {
        if (RuntimeContext.sIsDebuggable) {
            log(Log.INFO, tag, format, args);
        }
    }

    public static void warn(String tag, String format, Object... args) {
        log(Log.WARN, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    public static void error(String tag, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(t), t);
    }

    private static void log(int priority, String tag, String format, Object... args) {
        // A null format is logged as "null" instead of throwing.
        String msg = String.valueOf(format);
        // Without args the message is not passed through String.format, so a literal '%' is logged
        // as is.
        if (args != null && args.length > 0) {
            try {
                // Locale.US keeps digits and decimal points ASCII whatever the device language.
                msg = String.format(Locale.US, msg, args);
            } catch (IllegalFormatException e) {
                // keeps the raw message when it does not fit its args
            }
            // The stack trace is appended even when the Throwable was also consumed by a %s, or
            // when formatting failed.
            Object last = args[args.length - 1];
            if (last instanceof Throwable) {
                msg = msg + '\n' + Log.getStackTraceString((Throwable) last);
            }
        }
        // A null tag is logged as "null".
        Log.println(priority, String.valueOf(tag), msg);
    }
}
