/*
 * Immutable settings that PeerConnectionClient copies field by field into a DataChannel.Init when
 * it creates the control channel; when no instance is given, no channel is created.
 */
package com.timmy.mylibrary;

/**
 * Settings of the one data channel; -1 leaves a limit or id unset.
 */
public class DataChannelParameters {
    public final boolean ordered;
    public final int maxRetransmitTimeMs;
    public final int maxRetransmits;
    public final String protocol;
    public final boolean negotiated;
    public final int id;

    public DataChannelParameters(boolean ordered, int maxRetransmitTimeMs, int maxRetransmits,
                                 String protocol, boolean negotiated, int id) {
        this.ordered = ordered;
        this.maxRetransmitTimeMs = maxRetransmitTimeMs;
        this.maxRetransmits = maxRetransmits;
        this.protocol = protocol;
        this.negotiated = negotiated;
        this.id = id;
    }
}
