package com.peltatra.plog.core;

import android.app.Application;

import com.peltatra.plog.upload.UploadListener;
import com.peltatra.plog.upload.UploadRecordTimesListener;

import java.io.File;
import java.util.Collections;

/**
 * Static entry to the log recorder. Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error. Calls
 * made before init are dropped.
 */
public final class PLog {
    private static volatile PLogManager manager;

    private PLog() {
    }

    public static void init(Config config) {
        manager = new PLogManagerImpl(config);
    }

    public static void d(String tag, String msg) {
        PLogManager m = manager;
        if (m != null) m.d(tag, (Object) msg);
    }

    public static void e(String tag, String msg) {
        PLogManager m = manager;
        if (m != null) m.e(tag, msg);
    }

    public static void record(int level, String tag, String msg) {
        PLogManager m = manager;
        if (m != null) m.record(level, tag, msg);
    }

    public static void upload(UploadListener listener) {
        PLogManager m = manager;
        if (m != null) {
            m.upload(listener);
        } else {
            listener.upload(Collections.emptyList());
        }
    }

    /** Hands listener a copy of targetFile holding at most maxLines lines from the last days days. */
    public static void uploadRecordTimes(int maxLines, int days, UploadRecordTimesListener listener, File targetFile) {
        PLogManager m = manager;
        if (m != null) m.uploadRecodeTimes(maxLines, days, listener, targetFile);
    }

    public static final class Config {
        final Application application;
        final int logcatDebugLevel;
        final int recordDebugLevel;
        final int fileSizeLimitDay;
        final int overdueDay;
        final boolean debugable;
        final String logDir;
        final boolean needLifeCycle;
        final boolean needGradation;
        final int cipherKey;

        private Config(Builder b) {
            application = b.application;
            logcatDebugLevel = b.logcatDebugLevel;
            recordDebugLevel = b.recordDebugLevel;
            fileSizeLimitDay = b.fileSizeLimitDay;
            overdueDay = b.overdueDay;
            debugable = b.debugable;
            logDir = b.logDir != null ? b.logDir : new File(b.application.getFilesDir(), "plog").getAbsolutePath();
            needLifeCycle = b.needLifeCycle;
            needGradation = b.needGradation;
            cipherKey = b.cipherKey;
        }

        public static final class Builder {
            private final Application application;
            private int logcatDebugLevel;
            private int recordDebugLevel;
            private int fileSizeLimitDay = 50;
            private int overdueDay = 7;
            private boolean debugable;
            private String logDir;
            private boolean needLifeCycle;
            private boolean needGradation;
            private int cipherKey;

            public Builder(Application application) {
                this.application = application;
            }

            /** Lowest level printed to logcat. */
            public Builder logcatDebugLevel(int level) {
                logcatDebugLevel = level;
                return this;
            }

            /** Lowest level written to the log file. */
            public Builder recordDebugLevel(int level) {
                recordDebugLevel = level;
                return this;
            }

            /** Largest size of one day's file, in MB; later records that day are dropped. */
            public Builder fileSizeLimitDay(int mb) {
                fileSizeLimitDay = mb;
                return this;
            }

            /** Files older than this many days are deleted at init. */
            public Builder overdueDay(int days) {
                overdueDay = days;
                return this;
            }

            /** Whether anything is printed to logcat. */
            public Builder debugable(boolean debugable) {
                this.debugable = debugable;
                return this;
            }

            public Builder logDir(String dir) {
                logDir = dir;
                return this;
            }

            /** Records activity creation and destruction. */
            public Builder needLifeCycle(boolean need) {
                needLifeCycle = need;
                return this;
            }

            /** One file per day ("yyyy-MM-dd-mmap") instead of a single file. */
            public Builder needGradation(boolean need) {
                needGradation = need;
                return this;
            }

            /** Non-zero: each line is stored XOR-ed with this key and base64-encoded. */
            public Builder cipherKey(int key) {
                cipherKey = key;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
