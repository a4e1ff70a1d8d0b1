// Stand-in for AndroidNetworkTools' Ping (com.stealthcopter.networktools): a reachability check bounded by the timeout.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;

import java.io.IOException;
import java.net.InetAddress;

public class Ping {
    private final String address;
    private int timeOutMillis = 1000;

    private Ping(String address) { this.address = address; }

    public static Ping onAddress(String address) { return new Ping(address); }

    public Ping setTimeOutMillis(int timeOutMillis) {
        if (timeOutMillis < 0) throw new IllegalArgumentException("Times cannot be less than 0");
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    /** Blocks for at most the timeout; an unresolvable or silent host is unreachable. */
    public PingResult doPing() {
        long start = System.nanoTime();
        boolean reachable;
        try {
            reachable = InetAddress.getByName(address).isReachable(timeOutMillis);
        } catch (IOException e) {
            reachable = false;
        }
        return new PingResult(reachable, (System.nanoTime() - start) / 1e6f);
    }
}
