// Stand-in for the WebRTC Android SDK (org.webrtc.DataChannel): opens when its peer connection connects, keeps
// every buffer sent for tests to read back (getSentBuffers, getLastCreated) and lets a test play a remote message (receive).
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private static volatile DataChannel lastCreated;
    private final String label;
    private final List<Buffer> sent = new CopyOnWriteArrayList<>();
    private volatile State state = State.CONNECTING;
    private volatile Observer observer;

    DataChannel(String label) {
        this.label = label;
        lastCreated = this;
    }

    public String label() {
        return label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public State state() {
        return state;
    }

    /** Refused (false) unless OPEN; an accepted buffer is copied from its position to its limit. */
    public boolean send(Buffer buffer) {
        if (state != State.OPEN) return false;
        ByteBuffer copy = ByteBuffer.allocate(buffer.data.remaining());
        copy.put(buffer.data.duplicate()).flip();
        sent.add(new Buffer(copy, buffer.binary));
        return true;
    }

    public void close() {
        setState(State.CLOSED);
    }

    public void dispose() {
        close();
        observer = null;
    }

    void setState(State newState) {
        if (state == newState || state == State.CLOSED) return;
        state = newState;
        Observer o = observer;
        if (o != null) o.onStateChange();
    }

    /** For tests: the buffers sent so far, oldest first, each readable from position 0. */
    public List<Buffer> getSentBuffers() {
        List<Buffer> copies = new ArrayList<>();
        for (Buffer b : sent) copies.add(new Buffer(b.data.asReadOnlyBuffer(), b.binary));
        return copies;
    }

    /** For tests: the most recently created channel, or null. */
    public static DataChannel getLastCreated() {
        return lastCreated;
    }

    /** For tests: deliver a message from the remote side; false when the channel is not open. */
    public boolean receive(Buffer buffer) {
        Observer o = observer;
        if (state != State.OPEN || o == null) return false;
        o.onMessage(buffer);
        return true;
    }
}
