// Stand-in for the app's cloud phone backends: signalling, room and binary protobuf WebSockets, and the phone's screen.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.renterix.app.proto.MessageProto;
import com.renterix.app.proto.MessageProto.MessageType;
import com.renterix.app.proto.MessageProto.SubMessageType;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubs.server.StubServer.*;

final class StubSockets {
    static final ScheduledExecutorService FRAMES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-video");
        t.setDaemon(true);
        return t;
    });

    private StubSockets() {}

    static MockResponse upgrade(int port, RecordedRequest r) {
        StubServer.log("http", r.getMethod(), r.getPath(), "", r);
        if (!"/ws".equals(r.getRequestUrl().encodedPath()) || r.getHeader("Upgrade") == null) return new MockResponse().setResponseCode(404);
        MockResponse resp = new MockResponse();
        if (port == ROOM && nz(r.getHeader("Sec-WebSocket-Protocol")).contains("janus-protocol"))
            resp.setHeader("Sec-WebSocket-Protocol", "janus-protocol");
        return resp.withWebSocketUpgrade(port == SIGNAL ? new Signal() : port == ROOM ? new Room() : new Binary(port));
    }

    static void send(WebSocket ws, Object o) { ws.send(GSON.toJson(o)); }

    /** Signalling: handshake → request_dev → start_remote_control (room on the room WS). */
    static final class Signal extends WebSocketListener {
        User user;
        Device dev;

        @Override public void onMessage(WebSocket ws, String text) {
            JsonObject j = json(text), b = obj(j, "body"), body = new JsonObject();
            String cmd = s(j, "cmd");
            StubServer.log("signal", "in", cmd, text, j);
            int code = 0;
            synchronized (LOCK) {
                switch (cmd) {
                    case "handshake":
                        user = userByToken(s(b, "token"));
                        code = user == null ? 401 : 0;
                        break;
                    case "request_dev": {
                        Device d = user == null ? null : own(user, s(b, "dev_uid"));
                        code = user == null ? 401 : d == null ? 404 : d.expiry < now() ? 403 : 0;
                        if (code == 0) dev = d;
                        break;
                    }
                    case "start_remote_control": {
                        if (dev == null) { code = 404; break; }
                        String room;
                        do room = String.valueOf(1000 + RND.nextInt(900_000)); while (rooms.containsKey(room));
                        rooms.put(room, dev.devId);
                        body.addProperty("addr", host + ":" + ROOM);
                        body.addProperty("room", room);
                        break;
                    }
                    case "stop_remote_control":
                        if (dev != null) rooms.values().remove(dev.devId);
                        break;
                    case "heartbeat":
                        break;
                    default:
                        code = -1;
                }
            }
            body.addProperty("code", code);
            JsonObject out = new JsonObject();
            out.addProperty("cmd", cmd);
            out.add("body", body);
            ws.send(out.toString());
        }

        @Override public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); }
    }

    /** Room (janus-like): join → two "joined" (own handle, then the phone); sdp offer → answer. */
    static final class Room extends WebSocketListener {
        long handle, remote;
        String room;

        @Override public void onMessage(WebSocket ws, String text) {
            JsonObject j = json(text), b = obj(j, "body");
            String turn = s(j, "turn"), vr = s(b, "videoroom");
            StubServer.log("room", "in", "message".equals(turn) ? vr : turn, text, j);
            if (!"message".equals(turn)) return;
            synchronized (LOCK) {
                switch (vr) {
                    case "join": {
                        if (!rooms.containsKey(s(b, "room"))) {
                            send(ws, m("turn", "error", "body", m("videoroom", "join", "code", 404, "reason", "no such room")));
                            return;
                        }
                        room = s(b, "room");
                        handle = 1 + RND.nextInt(Integer.MAX_VALUE - 1);
                        remote = 1 + RND.nextInt(Integer.MAX_VALUE - 1);
                        String user = "u" + handle, pass = md5((SECRET + handle).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
                        send(ws, m("turn", "event", "body", m("videoroom", "joined", "from", handle, "to", handle),
                                "data", m("user", user, "pass", pass, "url", "turn:" + host + ":3478", "ip", host)));
                        send(ws, m("turn", "event", "body", m("videoroom", "joined", "from", remote, "to", handle),
                                "data", m("user", user, "pass", pass)));
                        break;
                    }
                    case "sdp":
                        if (room == null) return;
                        send(ws, m("turn", "event", "body", m("videoroom", "sdp", "from", remote, "to", handle), "data", answer(j.get("data"))));
                        break;
                    case "leaving":
                        if (room != null) rooms.remove(room);
                        room = null;
                        break;
                    default: // candidates and keepalives are only recorded
                }
            }
        }

        @Override public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); }
    }

    /** Answers an offer: same media sections, own ICE credentials and fingerprint, no candidates, directions mirrored. */
    static JsonObject answer(JsonElement offer) {
        JsonObject in = offer != null && offer.isJsonObject() ? offer.getAsJsonObject()
                : json(offer == null || offer.isJsonNull() ? "" : offer.getAsString()), out = new JsonObject();
        String ufrag = hex(4), pwd = hex(12);
        StringBuilder fp = new StringBuilder();
        for (byte x : sha256(hex(32).getBytes(StandardCharsets.UTF_8))) fp.append(fp.length() == 0 ? "" : ":").append(String.format("%02X", x));
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null;
            if (v != null && v.startsWith("v=0")) {
                StringBuilder sdp = new StringBuilder();
                for (String line : v.split("\r?\n")) {
                    if (line.isEmpty() || line.startsWith("a=candidate") || line.startsWith("a=end-of-candidates")) continue;
                    if (line.startsWith("o=")) line = "o=- " + (RND.nextLong() >>> 2) + " 2 IN IP4 " + host;
                    else if (line.startsWith("a=ice-ufrag:")) line = "a=ice-ufrag:" + ufrag;
                    else if (line.startsWith("a=ice-pwd:")) line = "a=ice-pwd:" + pwd;
                    else if (line.startsWith("a=fingerprint:")) line = "a=fingerprint:sha-256 " + fp;
                    else if (line.equals("a=setup:actpass")) line = "a=setup:active";
                    else if (line.equals("a=recvonly")) line = "a=sendonly";
                    else if (line.equals("a=sendonly")) line = "a=recvonly";
                    sdp.append(line).append("\r\n");
                }
                out.addProperty(e.getKey(), sdp.toString());
            } else if ("offer".equals(v)) {
                out.addProperty(e.getKey(), "answer");
            } else {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /** Binary protobuf WS (control 18007, video 18008, action 18009): [dLen][hLen][MessageHeader][body]. */
    static final class Binary extends WebSocketListener {
        final int port;
        final String channel;
        boolean little;
        Device dev;
        ScheduledFuture<?> video;
        int frame;

        Binary(int port) {
            this.port = port;
            this.channel = port == CONTROL ? "control" : port == VIDEO ? "video" : "action";
        }

        @Override public void onMessage(WebSocket ws, okio.ByteString bytes) {
            byte[] a = bytes.toByteArray();
            if (a.length < 8) return;
            little = ByteBuffer.wrap(a, 0, 4).getInt() != a.length - 8
                    && ByteBuffer.wrap(a, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == a.length - 8;
            int hLen = ByteBuffer.wrap(a, 4, 4).order(little ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN).getInt();
            try {
                MessageProto.MessageHeader h = MessageProto.MessageHeader.parseFrom(Arrays.copyOfRange(a, 8, 8 + hLen));
                byte[] body = Arrays.copyOfRange(a, 8 + hLen, a.length);
                Object msg = parse(h, body);
                String path = h.getType() == MessageType.MT_APP_COMMAND ? h.getType() + "/" + h.getSubType() : h.getType().toString();
                StubServer.log(channel, "in", path, String.valueOf(msg), msg);
                synchronized (LOCK) {
                    if (h.getType() == MessageType.MT_APP_CONNECT_REQUEST) connect(ws, (MessageProto.AppConnectMessage) msg, h.getMsgId());
                    else if (h.getType() == MessageType.MT_APP_COMMAND && port == CONTROL) command(ws, h, msg);
                }
            } catch (IOException | RuntimeException e) {
                StubServer.log(channel, "in", "undecodable", e.toString(), a);
            }
        }

        static Object parse(MessageProto.MessageHeader h, byte[] body) throws IOException {
            switch (h.getType()) {
                case MT_APP_CONNECT_REQUEST: return MessageProto.AppConnectMessage.parseFrom(body);
                case MT_TOUCH: return MessageProto.TouchMessage.parseFrom(body);
                case MT_DEBUG_NETWORK_RESPONSE: return MessageProto.DebugNetworkMessage.parseFrom(body);
                case MT_APP_COMMAND:
                    switch (h.getSubType()) {
                        case CMD_CLARITY: return MessageProto.CommandClarityMessage.parseFrom(body);
                        case CMD_INSTALL: return MessageProto.CommandInstallMessage.parseFrom(body);
                        case CMD_PUSH_FILE: return MessageProto.CommandPushFileMessage.parseFrom(body);
                        case CMD_PASTE: return MessageProto.CommandPasteMessage.parseFrom(body);
                        default: return null;
                    }
                default: return null;
            }
        }

        void connect(WebSocket ws, MessageProto.AppConnectMessage c, int msgId) {
            User u = userByToken(c.getUserToken());
            if (u == null) {
                ws.close(4001, "token check failed");
                return;
            }
            Device d = own(u, String.valueOf(c.getDevId()));
            boolean ok = d != null;
            send(ws, MessageType.MT_APP_CONNECT_RESPONSE, null, msgId, MessageProto.AppConnectResponse.newBuilder()
                    .setCode(ok ? 1 : 100101).setMsg(ok ? "ok" : "device not yours or locked").setDevOnline(ok && d.expiry > now()).build().toByteArray());
            if (!ok) return;
            dev = d;
            if (port == VIDEO && video == null)
                video = FRAMES.scheduleAtFixedRate(() -> send(ws, MessageType.MT_VIDEO_SRC, SubMessageType.VIDEO_H264, 1, h264(dev, frame++)),
                        0, 200, TimeUnit.MILLISECONDS);
        }

        void command(WebSocket ws, MessageProto.MessageHeader h, Object msg) {
            MessageProto.CommandResultMessage.Builder r = MessageProto.CommandResultMessage.newBuilder().setSuccess(true);
            if (dev == null || dev.expiry < now()) {
                r.setSuccess(false).setErrorCode(100113).setErrorMsg("device offline");
            } else {
                switch (h.getSubType()) {
                    case CMD_CLARITY: dev.clarity = ((MessageProto.CommandClarityMessage) msg).getClarity(); break;
                    case CMD_INSTALL: {
                        MessageProto.CommandInstallMessage x = (MessageProto.CommandInstallMessage) msg;
                        fetched(r, x.getHref(), 10114).setExtMsg(x.getName());
                        break;
                    }
                    case CMD_PUSH_FILE: {
                        MessageProto.CommandPushFileMessage x = (MessageProto.CommandPushFileMessage) msg;
                        fetched(r, x.getHref(), 10111).setExtMsg(x.getName());
                        break;
                    }
                    case CMD_SCREENSHOT: r.setRtData(ByteString.copyFrom(screenPng(dev))); break;
                    case CMD_PASTE: dev.clipboard = ((MessageProto.CommandPasteMessage) msg).getText(); break;
                    case CMD_COPY: r.setRtData(ByteString.copyFromUtf8(dev.clipboard)); break;
                    default:
                }
                dev.ops.add(h.getSubType().toString());
            }
            send(ws, MessageType.MT_APP_COMMAND_RESULT, h.getSubType(), h.getMsgId(), r.build().toByteArray());
            if (r.getSuccess() && (h.getSubType() == SubMessageType.CMD_REBOOT || h.getSubType() == SubMessageType.CMD_RESET))
                send(ws, MessageType.MT_DEV_STATE, null, h.getMsgId(), MessageProto.DevStateMessage.newBuilder().setOnline(true).build().toByteArray());
        }

        /** The phone downloads href; fails when the object store does not hold it. */
        static MessageProto.CommandResultMessage.Builder fetched(MessageProto.CommandResultMessage.Builder r, String href, int error) {
            String p = ossPath(href);
            return p != null && objects.containsKey(p) ? r : r.setSuccess(false).setErrorCode(error).setErrorMsg("download failed: " + href);
        }

        void send(WebSocket ws, MessageType type, SubMessageType sub, int msgId, byte[] body) {
            MessageProto.MessageHeader.Builder hb = MessageProto.MessageHeader.newBuilder().setMsgId(msgId).setVersion(1).setType(type);
            if (sub != null) hb.setSubType(sub);
            byte[] h = hb.build().toByteArray();
            ByteBuffer b = ByteBuffer.allocate(8 + h.length + body.length).order(little ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            b.putInt(h.length + body.length).putInt(h.length).put(h).put(body);
            ws.send(okio.ByteString.of(b.array()));
        }

        void stopVideo() { if (video != null) video.cancel(false); }

        @Override public void onClosing(WebSocket ws, int code, String reason) { stopVideo(); ws.close(1000, null); }

        @Override public void onClosed(WebSocket ws, int code, String reason) { stopVideo(); }

        @Override public void onFailure(WebSocket ws, Throwable t, Response response) { stopVideo(); }
    }

    // ---------------------------------------------------------------- the phone's screen

    /** Screenshot PNG: colour from the phone's id, a status bar, and a band that moves with time. */
    static byte[] screenPng(Device d) {
        int w = 90, h = 160, base = d.devId.hashCode() & 0xFFFFFF, band = (int) (now() / 1000 % h);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = y < 8 ? 0x202020 : Math.abs(y - band) < 4 ? 0xF0F0F0 : base;
                raw.write(c >> 16); raw.write(c >> 8); raw.write(c);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) { raw.writeTo(dz); } catch (IOException e) { throw new IllegalStateException(e); }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** One H.264 Baseline access unit (SPS, PPS, IDR of I_PCM macroblocks, 48x80): the phone's colour, a moving gradient. */
    static byte[] h264(Device d, int n) {
        int mbW = 3, mbH = 5, base = d.devId.hashCode();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bits sps = new Bits();
        sps.u(8, 66); sps.u(8, 0); sps.u(8, 30); sps.ue(0); sps.ue(0); sps.ue(2); sps.ue(1); sps.u(1, 0);
        sps.ue(mbW - 1); sps.ue(mbH - 1); sps.u(1, 1); sps.u(1, 1); sps.u(1, 0); sps.u(1, 0);
        nal(out, 0x67, sps.trail());
        Bits pps = new Bits();
        pps.ue(0); pps.ue(0); pps.u(1, 0); pps.u(1, 0); pps.ue(0); pps.ue(0); pps.ue(0); pps.u(1, 0); pps.u(2, 0);
        pps.ue(0); pps.ue(0); pps.ue(0); pps.u(1, 0); pps.u(1, 0); pps.u(1, 0);
        nal(out, 0x68, pps.trail());
        Bits slice = new Bits();
        slice.ue(0); slice.ue(7); slice.ue(0); slice.u(4, 0); slice.ue(n & 0xFFFF); slice.u(1, 0); slice.u(1, 0); slice.ue(0);
        for (int mb = 0; mb < mbW * mbH; mb++) {
            slice.ue(25); // I_PCM
            slice.align();
            int mx = mb % mbW * 16, my = mb / mbW * 16;
            for (int k = 0; k < 256; k++) slice.u(8, 16 + (mx + k % 16 + my + k / 16 + n * 4) % 220);
            for (int k = 0; k < 64; k++) slice.u(8, 64 + (base & 0x7F));
            for (int k = 0; k < 64; k++) slice.u(8, 64 + (base >> 7 & 0x7F));
        }
        nal(out, 0x65, slice.trail());
        return out.toByteArray();
    }

    /** Annex-B start code, NAL header, payload with emulation prevention. */
    static void nal(ByteArrayOutputStream out, int header, byte[] rbsp) {
        out.writeBytes(new byte[]{0, 0, 0, 1, (byte) header});
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros >= 2 && (b & 0xFF) <= 3) { out.write(3); zeros = 0; }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
    }

    static final class Bits {
        final ByteArrayOutputStream o = new ByteArrayOutputStream();
        int cur, n;

        void u(int bits, int v) {
            for (int k = bits - 1; k >= 0; k--) {
                cur = cur << 1 | (v >> k & 1);
                if (++n == 8) { o.write(cur); cur = 0; n = 0; }
            }
        }

        void ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            u(len - 1, 0);
            u(len, v + 1);
        }

        void align() { while (n != 0) u(1, 0); }

        byte[] trail() { u(1, 1); align(); return o.toByteArray(); }
    }

    static byte[] sha256(byte[] data) {
        try { return MessageDigest.getInstance("SHA-256").digest(data); } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
}
