package com.zalbevia.android.framework.tools;

import android.util.Log;

/**
 * 日志管理类,使用该类代替android的Log类，通过设置LogLevel的值，来灵活调整程序日志输出.<br/>
 * 其分为: DEBUG INFO WARRING ERROR四个等级, 各等级按位组合<p/>
 * 例如需要输出全部日志, 可以通过<br/>setLogLevel(DEBUG | INFO | WARRING | ERROR)<p/>
 */

public class Logger {

      /**仅输出ERROR日志*/
    public static final int ERROR   = 0x00000008;
    /**仅输出WARRING日志*/
    public static final int WARRING = 0x00000004;
    /**仅输出INFO日志*/
    public static final int INFO    = 0x00000002;
    /**仅输出DEBUG日志*/
    public static final int DEBUG   = 0x00000001;

    /**当前logModel值*/
    private static int LogLevel = ERROR;

    /**
     * Tag used by the single-argument overloads, which resolves to "Logger".
     */
    private static final String TAG = Logger.class.getSimpleName();

    /**
     * 设置当前logLevel, 日志输出等级, 为DEBUG INFO WARRING ERROR的按位组合<p/>
     * @param logStatus 等级标志组合
     */
    public static void setLogLevel(int logStatus) {
        // Nothing is validated. 0 silences every level, and bits above 0x8 have no effect. The
        // default is ERROR only.
        LogLevel = logStatus;
    }

    /**
     *  输出一个debug日志信息
     * @param msg 信息内容
     */
    public static void debug(String msg) {
        debug(TAG, msg);
    }

    /**
     * 输出一个debug日志信息
     * @param tag 标志, 一般为本类TAG
     * @param msg
     */
    public static void debug(String tag, String msg) {
        // Levels are independent bits, not a threshold. DEBUG|ERROR (0x9) prints debug and error
        // but never info or warning.
        if ((LogLevel & DEBUG) == DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出一个debug日志信息
     * @param tag 标志，一般为本类TAG
     * @param msg 附加msg
     * @param throwable 异常信息
     */
    public static void debug(String tag, String msg, Throwable throwable) {
        if ((LogLevel & DEBUG) == DEBUG) {
            Log.d(tag, msg, throwable);
        }
    }

    /**
     *  输出一个info日志信息
     * @param msg 信息内容
     */
    public static void info(String msg) {
        info(TAG, msg);
    }

    /**
     * 输出一个info日志信息
     * @param tag 标志, 一般为本类TAG
     * @param msg
     */
    public static void info(String tag, String msg) {
        if ((LogLevel & INFO) == INFO) {
            Log.i(tag, msg);
        }
    }

    /**
     * 输出一个info日志信息
     * @param tag 标志，一般为本类TAG
     * @param msg 附加msg
     * @param throwable 异常信息
     */
    public static void info(String tag, String msg, Throwable throwable) {
        if ((LogLevel & INFO) == INFO) {
            Log.i(tag, msg, throwable);
        }
    }

    /**
     *  输出一个warrning日志信息
     * @param msg 信息内容
     */
    public static void warning(String msg) {
        warning(TAG, msg);
    }

    /**
     * 输出一个warrning日志信息
     * @param tag 标志, 一般为本类TAG
     * @param msg
     */
    public static void warning(String tag, String msg) {
        if ((LogLevel & WARRING) == WARRING) {
            Log.w(tag, msg);
        }
    }

    /**
     * 输出一个warrning日志信息
     * @param tag 标志，一般为本类TAG
     * @param msg 附加msg
     * @param throwable 异常信息
     */
    public static void warning(String tag, String msg, Throwable throwable) {
        if ((LogLevel & WARRING) == WARRING) {
            Log.w(tag, msg, throwable);
        }
    }

    /**
     *  输出一个error日志信息
     * @param msg 信息内容
     */
    public static void error(String msg) {
        error(TAG, msg);
    }

    /**
     * 输出一个error日志信息
     * @param tag 标志, 一般为本类TAG
     * @param msg
     */
    public static void error(String tag, String msg) {
        if ((LogLevel & ERROR) == ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * 输出一个error日志信息
     * @param tag 标志，一般为本类TAG
     * @param msg 附加msg
     * @param throwable 异常信息
     */
    public static void error(String tag, String msg, Throwable throwable) {
        if ((LogLevel & ERROR) == ERROR) {
            Log.e(tag, msg, throwable);
        }
    }

    /**
     * True only when every bit in mode is set: with level DEBUG|INFO (0x3), isModeOf(0x3) is true
     * and isModeOf(0x5) is false; isModeOf(0) is always true.
     */
    public static boolean isModeOf(int mode) {
        return (LogLevel & mode) == mode;
    }

}
