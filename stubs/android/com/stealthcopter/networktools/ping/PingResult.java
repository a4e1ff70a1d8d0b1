// Stand-in for AndroidNetworkTools' PingResult (com.stealthcopter.networktools.ping).
package com.stealthcopter.networktools.ping;

/**
 * Keeps only reachability and time; the library's result also carries error text and the address.
 */
public class PingResult {
    private final boolean reachable;
    private final float timeTaken;

    public PingResult(boolean reachable, float timeTaken) {
        this.reachable = reachable;
        this.timeTaken = timeTaken;
    }

    public boolean isReachable() { return reachable; }

    /** Milliseconds the check took. */
    public float getTimeTaken() { return timeTaken; }
}
