/*
 * Declares the core package's logging contract: printing by tag, level or format key, several
 * formatted logging variants, recording a line, and uploading logs through listeners.
 */
package com.peltatra.plog.core;

import com.peltatra.plog.upload.UploadListener;
import com.peltatra.plog.upload.UploadRecordTimesListener;

import java.io.File;

/**
 * Package-private, so only code in com.peltatra.plog.core can use it.
 */
interface PLogManager {

    void print(String tag, Object object);

    void print(int level, String tag, String msg);

    /**
     * Calls with only a key and a format string bind to print(String, Object) instead, since Java
     * prefers non-varargs overloads.
     */
    void print(String key, String format, Object... args);

    void i(String key, String format, Object... args);

    void d(String key, String format, Object... args);

    void d(String key, Object object);

    void v(String key, String format, Object... args);

    void w(String key, String format, Object... args);

    void e(String key, String format, Object... args);

    void e(Throwable throwable, String key, String format, Object... args);

    void record(int level, String tag, String msg);

    void upload(UploadListener listener);

    void uploadRecodeTimes(int maxLines, int days, UploadRecordTimesListener listener, File targetFile);

}
