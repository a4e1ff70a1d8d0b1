/*
 * Runs one WebRTC call as the offering side. createConnect builds a PeerConnectionClient and a
 * VideoRoomClient2 that both report back to this object, then joins the room. Room signaling
 * drives the peer connection: it is created and an offer is made once the room is joined, and
 * remote SDP and ICE are applied to it. Local SDP and ICE go back out through the room client.
 * Stats, data-channel messages and close events pass to a single PeerConnectionClosedListener, and
 * teardown runs at most once per instance, on the main thread.
 */
package com.renterix.app.webrtc

import android.content.Context

import com.blankj.utilcode.util.LogUtils
import com.renterix.app.util.ThreadUtils
import com.timmy.mylibrary.AppRTCClient
import com.timmy.mylibrary.DataChannelParameters
import com.timmy.mylibrary.MyTextureViewRenderer
import com.timmy.mylibrary.PeerConnectionClient
import com.timmy.mylibrary.PeerConnectionParameters
import com.timmy.mylibrary.VideoRoomClient2
import com.timmy.mylibrary.callback.ProxyVideoSinks

import java.math.BigInteger
import java.util.Vector

import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.StatsReport

class ConnectControlHelp: AppRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents {
    /**
     * Filled by setPositionVector; nothing else here reads it.
     */
    private val positionVector = Vector<BigInteger>()
    /**
     * One proxy sink per renderer, in renderer order. The list is copied when the peer connection
     * is created, so it must be filled before onConnectedToRoom fires.
     */
    private val remoteSinks = Vector<ProxyVideoSinks>()

    private var appRtcClient: VideoRoomClient2? = null
    private var peerConnectionClient: PeerConnectionClient? = null

    /**
     * Receives all outward callbacks. It stays null after releaseConnectControlHelp, so later
     * events reach no one.
     */
    private var mPeerConnectionClosedListener: PeerConnectionClosedListener? = null

    /**
     * Call setPositionVector first so remote video has sinks. The factory must exist before the
     * room is joined, because joining leads to createPeerConnection.
     */
    fun createConnect(
            context: Context, roomUrl: String,
            roomId: Long,
            eglBase: EglBase,
            peerConnectionClosedListener: PeerConnectionClosedListener
    ) {
        mPeerConnectionClosedListener = peerConnectionClosedListener;

        val peerConnectionParameters: PeerConnectionParameters =
            getPeerConnectionParameters(
                getDataChannelParameters(),
                true
            )
        appRtcClient = VideoRoomClient2(this)
        peerConnectionClient = PeerConnectionClient(
            context.applicationContext,
            eglBase,
            peerConnectionParameters,
            this
        )
        peerConnectionClient?.createPeerConnectionFactory(PeerConnectionFactory.Options())
        startCall(roomUrl, roomId)
    }

    private fun startCall(roomUrl: String, roomId: Long) {
        val connectionParameters = AppRTCClient.RoomConnectionParameters(roomUrl, roomId)
        appRtcClient?.connectToRoom(connectionParameters)
    }

    /**
     * Called once the room is joined. It builds the peer connection with the current sinks and
     * starts an offer; the offer's SDP comes back through onLocalDescription.
     */
    override fun onConnectedToRoom(params: AppRTCClient.SignalingParameters) {
        peerConnectionClient?.createPeerConnection(null, remoteSinks?.toList(), null, params)
        peerConnectionClient?.createOffer()
    }

    override fun onRemoteDescription(sdp: SessionDescription) {
        peerConnectionClient?.setRemoteDescription(sdp)
    }

    override fun onRemoteIceCandidate(candidate: IceCandidate) {
        peerConnectionClient?.addRemoteIceCandidate(candidate)
    }

    override fun onRemoteIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        peerConnectionClient?.removeRemoteIceCandidates(candidates)
    }

    override fun onChannelClose() {
        LogUtils.i("onChannelClose")
        mPeerConnectionClosedListener?.onChannelClose();
    }

    override fun onChannelError(description: String) {
        LogUtils.i("onChannelError")
    }

    override fun disconnectSuccess() {
        LogUtils.i("disConnectSuccess")
        mPeerConnectionClosedListener?.disconnectSuccess()
    }

    /**
     * Sends the local SDP produced by createOffer to the room as an offer.
     */
    override fun onLocalDescription(sdp: SessionDescription) {
        appRtcClient?.sendOfferSdp(sdp)
    }

    override fun onIceCandidate(candidate: IceCandidate) {
        appRtcClient?.sendLocalIceCandidate(candidate)
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        appRtcClient?.sendLocalIceCandidateRemovals(candidates)
    }

    override fun onIceConnected() {

    }

    override fun onIceDisconnected() {
        LogUtils.i("onIceDisconnected")
    }

    override fun onConnected() {
        // Stats are requested every 1000 ms and go to onPeerConnectionStatsReady.
        peerConnectionClient?.enableStatsEvents(true, 1000)
    }

    /**
     * A lost connection tears everything down. It is not retried.
     */
    override fun onDisconnected() {
        disconnect()
    }

    override fun onPeerConnectionClosed() {
        LogUtils.i("onPeerConnectionClosed")
        mPeerConnectionClosedListener?.onPeerConnectionClosed()
    }

    override fun onPeerConnectionStatsReady(reports: Array<out StatsReport>) {
        mPeerConnectionClosedListener?.onPeerConnectionStatsReady(reports)
    }

    /**
     * Errors are only logged and then lead to a full teardown.
     */
    override fun onPeerConnectionError(description: String) {
        LogUtils.i("onPeerConnectionError: $description")
        disconnect()
    }

    override fun onDataChannelStateChange(state: String) {

    }

    override fun onDataChannelMessage(message: String) {
        mPeerConnectionClosedListener?.onDataChannelMessage(message)
    }

    private fun getPeerConnectionParameters(
            dataChannelParameters: DataChannelParameters,
            enableHWCodec: Boolean
    ): PeerConnectionParameters {
        // The codec names are preferred codecs: H264 Baseline for video and OPUS for audio.
        // enableHWCodec is passed through at its position.
        return PeerConnectionParameters(
            // video
            true,
            false,
            false, 0, 0, 0, 0, "H264 Baseline",
            enableHWCodec, true, 0,
            // audio
            "OPUS",
            false, false, false, false,
            false, false, false, false,
            false,
            // data
            dataChannelParameters
        )
    }

    private fun getDataChannelParameters(): DataChannelParameters {
        val negotiated = false
        // Both retransmit limits are -1 and negotiated is false, so the channel is not set up out
        // of band.
        val maxRetransmitTimeMs = -1
        val maxRetransmits = -1
        return DataChannelParameters(
            true, maxRetransmitTimeMs, maxRetransmits,
            "", negotiated, -1
        )
    }

    /**
     * Replaces both lists wholesale. Each renderer gets a fresh ProxyVideoSinks aimed at it, so
     * two renderers give two sinks in the same order.
     */
    fun setPositionVector(
            positionVector: Vector<BigInteger>,
            surfaceViewRenderers: Vector<MyTextureViewRenderer>
    ) {
        this.positionVector.clear()
        this.positionVector.addAll(positionVector)
        remoteSinks.clear()
        surfaceViewRenderers.forEach { rendering ->
            remoteSinks.addElement(
                ProxyVideoSinks().apply { setTarget(rendering) }
            )
        }
    }

    fun startVideoSource() {
        peerConnectionClient?.startVideoSource()
    }

    fun setAudioEnabled() {
        peerConnectionClient?.setAudioEnabled(true)
    }

    fun setAudioEnabled(audioState: Boolean) {
        peerConnectionClient?.setAudioEnabled(audioState)
    }

    /**
     * ordered defaults to true. It is passed straight to the peer connection client.
     */
    fun sendDataByText(data: ByteArray, ordered: Boolean = true) {
        peerConnectionClient?.sendDataByText(data, ordered)
    }

    /**
     * Set once and never cleared, so this instance tears down only once.
     */
    private var disConnect = false

    /**
     * Callbacks may arrive on other threads. Off the main thread this posts itself to the main
     * handler, so the flag check and teardown always run on the main thread.
     */
    private fun disconnect() {
        if (ThreadUtils.isMainThread()) {
            if (!disConnect) {
                disConnect = true
                // Leaves the room, stops stats and closes the connection. Then it resets the sinks
                // so renderers are detached before the list is cleared.
                appRtcClient?.disconnectFromRoom()
                peerConnectionClient?.enableStatsEvents(false, 0)
                peerConnectionClient?.close()
                remoteSinks.forEach { sinks -> sinks?.reset() }
                remoteSinks.clear()
                // With the clients nulled, the later safe calls in the callbacks and public
                // methods do nothing.
                appRtcClient = null
                peerConnectionClient = null
            }
        } else {
            ThreadUtils.getMainHandler().post(object: Runnable {
                override fun run() {
                    disconnect()
                }
            })
        }
    }

    /**
     * Detaches the listener only; it does not disconnect the call.
     */
    fun releaseConnectControlHelp() {
        mPeerConnectionClosedListener = null;
    }

    /**
     * Outward events for the owner of this helper. stats may be forwarded with any array the peer
     * client gives.
     */
    interface PeerConnectionClosedListener {
        fun onPeerConnectionClosed()
        fun onChannelClose()

        fun disconnectSuccess()

        fun onDataChannelMessage(message: String)

        fun onPeerConnectionStatsReady(reports: Array<out StatsReport>?)
    }
}
