/*
 * Pings a host by running the system ping command and parsing round-trip times from its output,
 * falling back to InetAddress.isReachable when the process cannot start or its output cannot be
 * read. One lazily created instance holds a single listener; ping runs syncPing on a new daemon
 * thread and then passes the same entity to whichever listener is set at that moment. All results
 * go into the caller's PingNetEntity: result, pingTime and the appended output.
 */
package com.renterix.app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ICMP ping through the system ping command. Where the command is missing, the round trip of
 * InetAddress.isReachable is measured instead.
 */
public class PingUtil {
    /**
     * Matches lines such as "time=12.3 ms" or "time<1 ms" and captures the number.
     */
    private static final Pattern TIME = Pattern.compile("time[=<]\\s*([0-9.]+)\\s*ms");
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile PingUtil instance;
    private volatile OnPingSuccessListener listener;

    public static PingUtil getInstance() {
        if (instance == null) {
            synchronized (PingUtil.class) {
                if (instance == null) {
                    instance = new PingUtil();
                }
            }
        }
        return instance;
    }

    public void setOnPingListener(OnPingSuccessListener listener) {
        this.listener = listener;
    }

    /** Pings on a background thread and hands the entity to the listener. */
    public void ping(final PingNetEntity entity) {
        Thread thread = new Thread(() -> {
            syncPing(entity);
            // Read into a local once so a Destroy on another thread between the check and the call
            // cannot leave a null to call.
            OnPingSuccessListener l = listener;
            if (l != null) {
                l.onPing(entity);
            }
        }, "PingUtil");
        thread.setDaemon(true);
        thread.start();
    }

    /** Pings on the calling thread; fills result, pingTime (ms as text) and the output buffer. */
    public PingNetEntity syncPing(PingNetEntity entity) {
        // Reset so a reused entity drops its previous outcome; the output buffer is not cleared
        // and keeps growing.
        entity.result = false;
        entity.pingTime = null;
        try {
            // "-c" is the reply count and "-W" the per-reply timeout in seconds, e.g. "ping -c 4
            // -W 2 host"; stderr is merged so error text lands in the buffer too.
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(entity.pingCount),
                    "-W", String.valueOf(entity.timeOut), entity.ip).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    entity.resultBuffer.append(line).append('\n');
                    Matcher m = TIME.matcher(line);
                    if (m.find()) {
                        // Every matching line overwrites the value, so the last reply's time is
                        // kept, not an average.
                        entity.pingTime = m.group(1);
                    }
                }
            }
            // Output has already ended here; the wait is still bounded at timeOut times pingCount
            // plus one second, e.g. 2 s and 4 pings give 9 s.
            boolean exited = process.waitFor((long) entity.timeOut * entity.pingCount + 1, TimeUnit.SECONDS);
            if (!exited) {
                process.destroy();
            }
            // Success needs a timely exit, exit code 0 and at least one parsed time.
            entity.result = exited && process.exitValue() == 0 && entity.pingTime != null;
        } catch (IOException e) {
            reachable(entity);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the entity keeps result false.
            Thread.currentThread().interrupt();
        }
        return entity;
    }

    private void reachable(PingNetEntity entity) {
        try {
            long start = System.nanoTime();
            // timeOut seconds become milliseconds; elapsed nanoseconds are printed as milliseconds
            // with one decimal, e.g. 12,345,678 ns gives "12.3".
            if (InetAddress.getByName(entity.ip).isReachable(entity.timeOut * 1000)) {
                entity.pingTime = String.format(Locale.US, "%.1f", (System.nanoTime() - start) / 1e6);
                entity.result = true;
            }
        } catch (IOException e) {
            // Only a lookup or probe error is recorded; an unreachable host leaves result false
            // without adding text.
            entity.resultBuffer.append(e).append('\n');
        }
    }

    /**
     * Later pings stop reporting; threads already running still finish but find no listener.
     */
    public void Destroy() {
        listener = null;
    }

    public interface OnPingSuccessListener {
        void onPing(PingNetEntity entity);
    }

    public static class PingNetEntity {
        private final String ip;
        private final int pingCount;
        private final int timeOut;
        /**
         * Owned by the caller and only appended to, so earlier text stays ahead of each run's
         * output.
         */
        private final StringBuffer resultBuffer;
        /**
         * volatile so a thread other than the ping thread reads the latest values.
         */
        private volatile String pingTime;
        private volatile boolean result;

        /** timeOut is in seconds. */
        public PingNetEntity(String ip, int pingCount, int timeOut, StringBuffer resultBuffer) {
            this.ip = ip;
            this.pingCount = pingCount;
            this.timeOut = timeOut;
            this.resultBuffer = resultBuffer;
        }

        public String getIp() {
            return ip;
        }

        public String getPingTime() {
            return pingTime;
        }

        public boolean isResult() {
            return result;
        }
    }
}
