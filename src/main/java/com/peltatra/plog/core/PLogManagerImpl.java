/*
 * Turns each log call into a level, tag and message, prints it to logcat when allowed, and appends
 * it through record to a file in the log directory, optionally XOR-masked and base64-encoded per
 * line. record, upload and uploadRecodeTimes are synchronized on this instance, so the shared
 * writer and currentFile are used by one thread at a time. The constructor prepares the directory
 * and deletes old files once. uploadRecodeTimes reads a file back through decode, filters it by
 * date and line count, and writes a plain copy to the cache directory.
 */
package com.peltatra.plog.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.peltatra.plog.upload.UploadListener;
import com.peltatra.plog.upload.UploadRecordTimesListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Writes records as lines "yyyy-MM-dd HH:mm:ss.SSS L/tag: msg" into the configured directory and
 * prints them to logcat by level.
 */
final class PLogManagerImpl implements PLogManager {
    /**
     * Indexed by the clamped level, so level 2 gives 'I' and any level above 4 gives 'E'.
     */
    private static final String LEVELS = "VDIWE";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /**
     * Matches the date that opens each line record writes. lookingAt checks only the start of a
     * line, so continuation lines of a multi-line message don't match.
     */
    private static final Pattern DATED = Pattern.compile("\\d{4}-\\d{2}-\\d{2} ");
    private final PLog.Config config;
    private final File dir;
    /**
     * Set to null by closeWriter, which makes record open the file again on its next call.
     */
    private File currentFile;
    private Writer writer;

    PLogManagerImpl(PLog.Config config) {
        this.config = config;
        this.dir = new File(config.logDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e("PLog", "cannot create " + dir);
        }
        deleteOverdue();
        if (config.needLifeCycle) {
            registerLifeCycle(config.application);
        }
    }

    @Override
    public void print(String tag, Object object) {
        print(1, tag, String.valueOf(object));
    }

    @Override
    public void print(int level, String tag, String msg) {
        if (config.debugable && level >= config.logcatDebugLevel) {
            // Log.VERBOSE is 2, so levels 0 to 4 map to VERBOSE through ERROR, and a level of 9 is
            // clamped and prints as ERROR.
            Log.println(Math.min(Math.max(level, 0), 4) + Log.VERBOSE, tag, msg);
        }
        record(level, tag, msg);
    }

    @Override
    public void print(String key, String format, Object... args) {
        print(1, key, format(format, args));
    }

    @Override
    public void i(String key, String format, Object... args) {
        print(2, key, format(format, args));
    }

    @Override
    public void d(String key, String format, Object... args) {
        print(1, key, format(format, args));
    }

    @Override
    public void d(String key, Object object) {
        print(1, key, String.valueOf(object));
    }

    @Override
    public void v(String key, String format, Object... args) {
        print(0, key, format(format, args));
    }

    @Override
    public void w(String key, String format, Object... args) {
        print(3, key, format(format, args));
    }

    @Override
    public void e(String key, String format, Object... args) {
        print(4, key, format(format, args));
    }

    @Override
    public void e(Throwable throwable, String key, String format, Object... args) {
        // The stack trace follows a newline, so it reaches the file as undated continuation lines
        // that uploadRecodeTimes keeps or drops together with their record.
        print(4, key, format(format, args) + '\n' + Log.getStackTraceString(throwable));
    }

    @Override
    public synchronized void record(int level, String tag, String msg) {
        if (level < config.recordDebugLevel) return;
        long now = System.currentTimeMillis();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now))
                + ' ' + LEVELS.charAt(Math.min(Math.max(level, 0), 4)) + '/' + tag + ": " + msg;
        try {
            File file = fileFor(now);
            // With needGradation the name changes at midnight, so the first record of a new day
            // closes the old writer and opens that day's file. Without it, the one file is opened
            // once and reused.
            if (!file.equals(currentFile)) {
                closeWriter();
                writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
                currentFile = file;
            }
            // The size is checked before writing, so a file just under the limit still takes one
            // more line. With the default of 50, the limit is 52,428,800 bytes, computed in long.
            if (file.length() > config.fileSizeLimitDay * 1024L * 1024L) return;
            writer.write(encode(line));
            writer.write('\n');
            writer.flush();
        } catch (IOException e) {
            Log.e("PLog", "record failed", e);
            // Dropping the writer after a failure makes the next record reopen the file instead of
            // reusing the failed stream.
            closeWriter();
        }
    }

    @Override
    public synchronized void upload(UploadListener listener) {
        // listFiles returns null when the directory is missing or can't be read, and the listener
        // then gets an empty list rather than null.
        File[] files = dir.listFiles(File::isFile);
        listener.upload(files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files)));
    }

    /** maxLines: most lines kept (the newest); days: only lines from the last days days. */
    @Override
    public synchronized void uploadRecodeTimes(int maxLines, int days, UploadRecordTimesListener listener, File targetFile) {
        // Each line's yyyy-MM-dd prefix is compared as text with this cutoff, which orders like
        // the dates because every field is zero-padded. With days 0, only today's lines are kept.
        String oldest = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - days * DAY_MS));
        ArrayDeque<String> lines = new ArrayDeque<>();
        // Named after the source file plus ".log" and overwritten on every call.
        File out = new File(config.application.getCacheDir(), targetFile.getName() + ".log");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(targetFile), StandardCharsets.UTF_8))) {
            String line;
            // Starts true, so lines before the first dated line are kept.
            boolean keep = true;
            while ((line = reader.readLine()) != null) {
                String plain = decode(line);
                // Continuation lines of a multi-line record follow the decision for its first line.
                if (DATED.matcher(plain).lookingAt()) keep = plain.substring(0, 10).compareTo(oldest) >= 0;
                if (!keep) continue;
                lines.addLast(plain);
                // Keeps a sliding window of the newest lines: with maxLines 2 and kept lines a, b,
                // c it ends as b, c, and maxLines 0 leaves it empty.
                if (lines.size() > maxLines) lines.removeFirst();
            }
            try (Writer w = new OutputStreamWriter(new FileOutputStream(out, false), StandardCharsets.UTF_8)) {
                for (String l : lines) {
                    w.write(l);
                    w.write('\n');
                }
            }
        } catch (IOException e) {
            Log.e("PLog", "uploadRecordTimes failed", e);
            // On a read or write failure the listener is not called.
            return;
        }
        listener.upload(out);
    }

    private File fileFor(long now) {
        String name = config.needGradation
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now)) + "-mmap"
                : "plog-mmap";
        return new File(dir, name);
    }

    private void deleteOverdue() {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) return;
        // Files last modified more than overdueDay days ago (7 by default) are removed. Each
        // record updates the modification time, so a file written within that window survives.
        long limit = System.currentTimeMillis() - config.overdueDay * DAY_MS;
        for (File f : files) {
            if (f.lastModified() < limit && !f.delete()) {
                Log.e("PLog", "cannot delete " + f);
            }
        }
    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
        }
        writer = null;
        currentFile = null;
    }

    private String encode(String line) {
        if (config.cipherKey == 0) return line;
        return Base64.encodeToString(xor(line.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private String decode(String line) {
        // Lines that are not valid base64 come back unchanged.
        if (config.cipherKey == 0) return line;
        try {
            return new String(xor(Base64.decode(line, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return line;
        }
    }

    private byte[] xor(byte[] data) {
        int key = config.cipherKey;
        for (int i = 0; i < data.length; i++) {
            // Byte i is XOR-ed with byte i % 4 of the key, lowest byte first, so key 0x01020304
            // masks with 04, 03, 02, 01 repeating. Applying it twice restores the data, which lets
            // encode and decode share it. The array is changed in place.
            data[i] ^= (byte) (key >>> (8 * (i % 4)));
        }
        return data;
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is used as is, so a message holding "%" is not parsed as a
        // format.
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }

    private void registerLifeCycle(Application application) {
        // Each created and destroyed activity is written through record at level 2, so these lines
        // go to the file but never to logcat.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                record(2, "LifeCycle", activity.getClass().getSimpleName() + " created");
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                record(2, "LifeCycle", activity.getClass().getSimpleName() + " destroyed");
            }
        });
    }
}
