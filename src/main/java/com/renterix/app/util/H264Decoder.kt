/*
 * Receives H.264 packets through setVideoData, buffers them in a bounded queue, and feeds them to
 * an asynchronous MediaCodec decoder that renders straight onto a SurfaceHolder's surface. The
 * codec is created in init, but start must be called with a surface to configure it with fixed
 * codec-specific data and register the callback; stop clears the queues and stops the codec, and
 * release frees it. Input callbacks pull queued frames and copy them into a second queue, which
 * output callbacks drain in the same order to pair each rendered buffer with a packet for timing
 * statistics. Alongside decoding, per-second receive and render counts, a four-second throughput
 * figure and ten-second windows for packet gaps, output gaps and callback liveness are logged or
 * reported through ExceptionAnalysisUtils.
 */
package com.renterix.app.util

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.view.SurfaceHolder
import com.renterix.app.MyApplication
import com.renterix.app.model.DebugResult
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.VideoFrame
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue

/**
 * setVideoData runs on the caller's thread and the codec callbacks on MediaCodec's thread; the two
 * blocking queues are the hand-off between them, while counters such as decoderNumber are plain
 * fields written on one side and read on the other.
 */
class H264Decoder(private val context: Context) {
    /**
     * Capacity of the record queue; when it is full, putRecordData drops the oldest entry, so at
     * most 1000 submitted frames wait to be matched with an output buffer.
     */
    private val dealSize = 1000
    /**
     * Capacity of the input queue; putFrameData drops the oldest frame once 30 are waiting, so a
     * stalled decoder holds at most this many packets.
     */
    private val videoSize = 30
    private val video_data_Queue = LinkedBlockingQueue<VideoFrame>(videoSize)
    /**
     * Frames already handed to the codec, in submission order, kept so each output callback can
     * take the oldest one and read its number, size and timestamps.
     */
    private val record_video_data_Queue = LinkedBlockingQueue<VideoFrame>(dealSize)
    /**
     * Only passed as KEY_FRAME_RATE in configureFormat.
     */
    private val frameRate = 24
    private var onVideoDecoderListener: OnVideoDecoderListener? = null
    private var videoDebugUtil: VideoDebugUtil = VideoDebugUtil(context)

    // 解码
    private var videoDecoder: MediaCodec? = null
    /**
     * Already set to true in init, so setVideoData queues packets even before start is called;
     * stop and release turn it off.
     */
    private var isStart = false
    private var format: MediaFormat? = null
    /**
     * Kept by start so that onError can configure the reset codec on the same surface.
     */
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Sequence number given to each received packet; the first packet gets 1, and
     * commitFrameAndDebug skips frames numbered 0 or below.
     */
    private var no = 0 // 接收包
    /**
     * Rendered output buffers since the last start; reaching 1 triggers onFirstIDR.
     */
    private var Frame = 0 //解码帧

    // 数帧流量
    private var receiverFrameNumber = 0 // 接收数量
    /**
     * Bytes received in the current throughput window, reported and zeroed every four seconds.
     */
    private var receiverFrameTraffic = 0L // 接收流量数
    /**
     * Start time of that throughput window; 0 means no window is open yet.
     */
    private var receiverFrameTrafficTime = 0L // 接收时间差

    // 数帧率
    private var decoderFrameNumber = 0 // 解码数量
    /**
     * One entry per finished one-second receive window, logged and cleared after timingTime
     * entries; decoderFrameList does the same for rendered outputs.
     */
    private var receiverFrameList = ArrayList<Int>() // 接收数量
    private var decoderFrameList = ArrayList<Int>() // 解码数量
    /**
     * 0 until the first packet arrives, which makes the first measured gap read as 0.
     */
    private var previousReceiverTime = 0L // 接收包时间戳
    private var countReceiverTiming = 0L // 统计接收时间戳
    private var countDecoderTiming = 0L // 统计解码时间戳
    /**
     * Time of the previous output buffer, used to measure the gap between rendered frames.
     */
    private var outputTime = 0L

    // 时间监测
    private var groupThreshold = 300   // 组帧时间阈值
    private var decodeThreshold = 300  // 解码时间阈值
    private var groupArriveNumber = 0      // 组帧总帧数
    private var decodeArriveNumber = 0     // 解码总帧数
    private var groupTermNumber = 0        // 组帧超时帧数
    private var decodeTermNumber = 0       // 解码超时帧数
    /**
     * Start times of the open ten-second group and decode windows; 0 means no window is open.
     */
    private var groupTiming = 0L
    private var decodeTiming = 0L
    /**
     * Number of the last frame matched to an output; while it is 0, decodeTimingDetection is not
     * fed.
     */
    private var outputAvailableNo = 0

    // 异步解码结果错误信息
    private var asyncDecoderErrorInfo: String? = null

    // Dev
    private var devices: DeviceInfoResult? = null

    // Work
    private var decoderNumber = 0
    private var workDecoderNumber = 0
    private var workTiming = 0L

    // 激活第一个IDR帧监听
    private var isWaitFirstIDRListener = false

    // 上报帧信息
    private var uploadFrameNoListener: ((String) -> Unit)? = null

    /**
     * Only creates the codec; nothing is configured until start supplies a surface.
     */
    init {
        initDecoder()
        isStart = true
    }

    /**
     * 数据解析接口
     */
    interface OnVideoDecoderListener {
        // 横竖屏切换监听
        fun onDirectionChangeListener(rotation: Int)

        // 网络传输速度
        fun onSpeed(secondFlow: Long)

        // 第一个IDR帧监听
        fun onFirstIDR()

        // 等待第一个IDR帧监听(开始接收数据)
        fun onWaitFirstIDR()

        // 切换清晰度
        fun onChangeClarity(type: Int)
    }

    fun setOnVideoDecoderListener(onVideoDecoderListener: OnVideoDecoderListener) {
        this.onVideoDecoderListener = onVideoDecoderListener
    }

    /**
     * The listener is handed to VideoDebugUtil.isOpenFrameNoListener with the numbers of both
     * dropped and rendered frames.
     */
    fun setUploadFrameNoListener(listener: (String) -> Unit) {
        this.uploadFrameNoListener = listener
    }

    /**
     * The device's did labels every report sent to ExceptionAnalysisUtils; the string "null" is
     * sent while none is set.
     */
    fun setDeviceInfo(devices: DeviceInfoResult) {
        this.devices = devices
    }

    /**
     * If creation throws IOException the field stays null, and start then returns early without
     * configuring anything.
     */
    private fun initDecoder() {
        recordDebugLog("H264Decoder", "create decoder")
        try {
            videoDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the AVC format with fixed parameter sets as csd-0 and csd-1, so the codec can be
     * configured before any packet arrives; it runs on every start and replaces the previous
     * format.
     */
    private fun configureFormat() {
        recordDebugLog("H264Decoder", "create video format")
        val sps = byteArrayOf(
            0,
            0,
            0,
            1,
            39,
            66,
            -32,
            31,
            -115,
            104,
            11,
            64,
            -95,
            -95,
            0,
            0,
            3,
            0,
            1,
            0,
            0,
            3,
            0,
            20,
            15,
            16,
            122,
            -128
        )

        val pps = byteArrayOf(0, 0, 0, 1, 40, -50, 50, 72)
        // onOutputFormatChanged later reads the width and height the decoder itself reports, so
        // these values only seed the configuration.
        format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280)
        format!!.setByteBuffer("csd-0", ByteBuffer.wrap(sps))
        format!!.setByteBuffer("csd-1", ByteBuffer.wrap(pps))
        format!!.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
    }

    /**
     * 检查InputBufferAvailable回调数量
     */
    private fun checkInputBufferAvailableNumber() {
        // Restarts at 0 before the increment so the counter cannot overflow to a negative value;
        // workTimingDetection only compares it with an earlier snapshot.
        if (decoderNumber == Int.MAX_VALUE) {
            decoderNumber = 0
        }
        decoderNumber++
    }

    /**
     * Must run before configure, since MediaCodec only works asynchronously when the callback is
     * set first; start and onError both keep that order.
     */
    private fun asyncDecoder() {
        recordDebugLog("H264Decoder", "set decoder callback")
        videoDecoder!!.setCallback(object : MediaCodec.Callback() {
            override fun onInputBufferAvailable(mediaCodec: MediaCodec, index: Int) {
                // Counted before anything else, so even callbacks that find no frame show
                // workTimingDetection that the codec is still asking for input.
                checkInputBufferAvailableNumber()
                try {
                    val frameData = video_data_Queue.poll()
                    if (frameData != null) {
                        val inputBuffer = mediaCodec.getInputBuffer(index)
                        inputBuffer?.clear()
                        inputBuffer?.put(frameData.data)
                        // Stamped before queueing, so the decode time logged in
                        // commitFrameAndDebug covers the codec's whole handling of this frame.
                        frameData.decodeStartTime = System.currentTimeMillis()
                        // 放入队列
                        putRecordData(frameData)
                        mediaCodec.queueInputBuffer(
                            index,
                            0,
                            frameData.data.size,
                            System.currentTimeMillis(),
                            0
                        )
                    } else {
                        // With no frame waiting, an empty buffer is queued to hand the index back
                        // to the codec; a buffer that is never queued stays with the app and gets
                        // no further callback.
                        mediaCodec.queueInputBuffer(index, 0, 0, System.currentTimeMillis(), 0)
                    }
                } catch (e: MediaCodec.CodecException) {
                    e.printStackTrace()
                    LogUtil.e(
                        "H264Error",
                        "onInputBufferAvailable----->CodecException=$e"
                    )
                    // Errors are only logged and stored, so the callback returns normally and
                    // decoding goes on with the next buffer.
                    asyncDecoderErrorInfo = "onInputBufferAvailable--CodecException=$e"
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    LogUtil.e(
                        "H264Error",
                        "onInputBufferAvailable----->IllegalStateException=$e"
                    )
                    asyncDecoderErrorInfo = "onInputBufferAvailable--IllegalStateException=$e"
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e(
                        "H264Error",
                        "onInputBufferAvailable----->Exception=$e"
                    )
                    asyncDecoderErrorInfo = "onInputBufferAvailable--Exception=$e"
                }
            }

            override fun onOutputBufferAvailable(
                mediaCodec: MediaCodec,
                index: Int,
                bufferInfo: MediaCodec.BufferInfo
            ) {
                try {
                    // Passing true renders the buffer onto the configured surface and returns it
                    // to the codec; no pixel data passes through this class.
                    mediaCodec.releaseOutputBuffer(index, true)
                    countDecoderFrame()
                    Frame++
                    if (Frame == 1) {
                        LogUtil.e("onIDRListener", "onIDRListener")
                        this@H264Decoder.recordDebugLog("H264Decoder", "first IDR visible")
                        onVideoDecoderListener?.onFirstIDR()
                    }
                    // Gap since the previous rendered output, 0 for the very first; outputs at
                    // 1000 ms and 1042 ms give 42.
                    val currentTime = if (outputTime == 0L) {
                        0L
                    } else {
                        System.currentTimeMillis().minus(outputTime)
                    }
                    LogUtil.e("decoderInterval", "time=$currentTime")
                    outputTime = System.currentTimeMillis()
                    // Takes the oldest submitted frame, so frames are matched to outputs by count
                    // alone; when the queue is empty no statistics are written for this output.
                    val recordFrame = record_video_data_Queue.poll()
                    if (recordFrame != null) {
                        // Skips the first matched output, which has no earlier output to measure
                        // its gap against.
                        if (outputAvailableNo > 0) {
                            LogUtil.e(
                                "decodeTimingDetection",
                                "recordFrame.no=${recordFrame.no}--->time=$currentTime"
                            )
                            decodeTimingDetection(currentTime)
                        }
                        commitFrameAndDebug(recordFrame, currentTime)
                        outputAvailableNo = recordFrame.no
                    }
                } catch (e: MediaCodec.CodecException) {
                    e.printStackTrace()
                    LogUtil.e(
                        "H264Error",
                        "onOutputBufferAvailable----->CodecException=$e"
                    )
                    asyncDecoderErrorInfo = "onOutputBufferAvailable--CodecException=$e"
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    LogUtil.e(
                        "H264Error",
                        "onOutputBufferAvailable----->IllegalStateException=$e"
                    )
                    asyncDecoderErrorInfo = "onOutputBufferAvailable--IllegalStateException=$e"
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e(
                        "H264Error",
                        "onOutputBufferAvailable----->Exception=$e"
                    )
                    asyncDecoderErrorInfo = "onOutputBufferAvailable--Exception=$e"
                }
            }

            // Records the error, then rebuilds the same codec in place using the format and
            // surface stored by start.
            override fun onError(mediaCodec: MediaCodec, e: MediaCodec.CodecException) {
                this@H264Decoder.recordErrorLog("H264Decoder", "decoder callback onError-->(e:$e)")
                LogUtil.e("H264Error", "onError=$e")
                asyncDecoderErrorInfo = "onError--CodecException=$e"
                try {
                    // reset() returns the codec to the uninitialized state, so it is configured
                    // and started again on the same surface.
                    mediaCodec.reset()
                    // The callback is set again ahead of configure, the order asynchronous mode
                    // requires.
                    asyncDecoder()
                    mediaCodec.configure(format, surfaceHolder?.surface, null, 0)
                    mediaCodec.start()
                } catch (e2: Exception) {
                    // A failed rebuild is only stored; the next liveness check will then find no
                    // input callbacks and report it.
                    e2.printStackTrace()
                    LogUtil.e("H264Error", "onError---->Exception=$e2")
                    asyncDecoderErrorInfo = "onError--Exception=$e2"
                }
            }

            override fun onOutputFormatChanged(mediaCodec: MediaCodec, mediaFormat: MediaFormat) {
                try {
                    val width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH)
                    val height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT)
                    LogUtil.e(
                        "onOutputFormatChanged",
                        "width=$width----height=$height"
                    )
                    // Landscape output yields 90, portrait or square yields 0: 1280x720 gives 90,
                    // while 720x1280 and 720x720 give 0.
                    val rotation: Int = if (width > height) { // 横屏模式
                        90
                    } else { // 竖屏模式
                        0
                    }
                    onVideoDecoderListener?.onDirectionChangeListener(rotation)
                    this@H264Decoder.recordDebugLog(
                        "H264Decoder",
                        "decoder callback onOutputFormatChanged-->(rotation:$rotation)"
                    )
                } catch (e: MediaCodec.CodecException) {
                    e.printStackTrace()
                    LogUtil.e(
                        "H264Error",
                        "onOutputFormatChanged----->CodecException=$e"
                    )
                    asyncDecoderErrorInfo = "onOutputFormatChanged--CodecException=$e"
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    LogUtil.e(
                        "H264Error",
                        "onOutputFormatChanged----->IllegalStateException=$e"
                    )
                    asyncDecoderErrorInfo = "onOutputFormatChanged--IllegalStateException=$e"
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e(
                        "H264Error",
                        "onOutputFormatChanged----->Exception=$e"
                    )
                    asyncDecoderErrorInfo = "onOutputFormatChanged--Exception=$e"
                }
            }
        })
    }

    /**
     * The format is built and the callback set before configure, and the surface stored before
     * start, so onError can repeat the same sequence.
     */
    fun start(rotation: Int, surfaceHolder: SurfaceHolder) {
        recordDebugLog("H264Decoder", "start decoder")
        try {
            // After release or a failed creation there is no codec, and only init calls
            // initDecoder, so start does nothing from then on.
            if (videoDecoder == null) {
                LogUtil.e("H264Decoder", "初始化未完成")
                return
            }
            // The caller's rotation is reported first; onOutputFormatChanged reports again once
            // the decoder knows the real frame size.
            onVideoDecoderListener?.onDirectionChangeListener(rotation)
            configureFormat()
            asyncDecoder()
            videoDecoder!!.configure(format, surfaceHolder.surface, null, 0)
            this.surfaceHolder = surfaceHolder
            videoDecoder!!.start()
            isStart = true
            // Reset so that onFirstIDR and onWaitFirstIDR fire again for this session.
            Frame = 0
            isWaitFirstIDRListener = false
            LogUtil.e("H264Decoder", "初始化完成")
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in configure or start is only shown to the user as a toast.
            ToastUtil.show(context, "初始化视频解码器失败!")
        }
    }

    fun stop() {
        recordDebugLog("H264Decoder", "stop decoder")
        isStart = false
        isWaitFirstIDRListener = false
        // Queues are emptied first so that no stale packet is fed once start configures the codec
        // again.
        cleanData()
        if (videoDecoder != null) {
            try {
                // MediaCodec.stop returns the codec to the uninitialized state, which lets a later
                // start configure it again.
                videoDecoder?.stop()
                LogUtil.e("H264Decoder", "stop")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun release() {
        recordDebugLog("H264Decoder", "release decoder")
        LogUtil.e("H264Decoder", "release")
        isStart = false
        isWaitFirstIDRListener = false
        try {
            if (videoDecoder != null) {
                // release frees the codec from any state, so stop need not be called first; the
                // field is nulled so start returns early afterwards.
                videoDecoder?.release()
                videoDecoder = null
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * 清除缓存数据
     */
    private fun cleanData() {
        video_data_Queue.clear()
        record_video_data_Queue.clear()
    }

    /**
     * 设置视频数据
     */
    fun setVideoData(bytes: ByteArray) {
        // Packets arriving while stopped are dropped without being counted.
        if (isStart) {
            // 计算接收帧数/帧率/流量
            countReceiveFrame(bytes)
            // 等待第一个IDR帧监听
            setWaitFirstIDRListener()
            try {
                // 计算传输超时耗时
                val currentReceiverTime =
                    if (previousReceiverTime == 0L) {
                        0L
                    } else {
                        System.currentTimeMillis().minus(previousReceiverTime)
                    }
                // 检测解码线程是否正常工作
                workTimingDetection()
                groupTimingDetection(currentReceiverTime)
                no++
                LogUtil.e(
                    "setVideoData",
                    "no=$no----->bytes=${bytes.size}--->currentReceiverTime=$currentReceiverTime"
                )
                // The gap before this packet travels with the frame so that commitFrameAndDebug
                // can report it after rendering.
                val videoFrame = VideoFrame(no, bytes.size, bytes, currentReceiverTime)
                // 放入队列
                putFrameData(videoFrame)
                previousReceiverTime = if (no == -1) {
                    0
                } else {
                    System.currentTimeMillis()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e("H264Error", "Exception=$e")
            }
        }
    }

    /**
     * If no listener is set yet the flag stays false, so the call is tried again on the next
     * packet.
     */
    private fun setWaitFirstIDRListener() {
        if (!isWaitFirstIDRListener) {
            recordDebugLog("H264Decoder", "receiving data...")
            val listener = onVideoDecoderListener
            if (listener != null) {
                listener.onWaitFirstIDR()
                isWaitFirstIDRListener = true
            }
        }
    }

    private fun putFrameData(videoFrame: VideoFrame) {
        // With 30 frames waiting, the oldest is dropped to make room, and its number still goes to
        // the frame-number listener.
        if (video_data_Queue.size >= videoSize) {
            val videoFrames = video_data_Queue.poll()
            if (videoFrames != null) {
                // 判断是否需要上报帧信息
                videoDebugUtil.isOpenFrameNoListener(videoFrames.no, uploadFrameNoListener)
            }
        }
        LogUtil.e("GXL_putData", "videoFrame=${videoFrame.size}")
        video_data_Queue.offer(videoFrame)
    }

    private fun putRecordData(videoFrame: VideoFrame) {
        // Same drop-oldest rule as putFrameData, at 1000 frames and without notifying anyone.
        if (record_video_data_Queue.size >= dealSize) {
            record_video_data_Queue.poll()
        }
        LogUtil.e("GXL_putRecordData", "videoFrame=${videoFrame.size}")
        record_video_data_Queue.offer(videoFrame)
    }

    /**
     * 统计接收FPS
     */
    private fun countReceiveFrame(bytes: ByteArray) {
        // 统计接收帧率
        receiverFrameNumber++
        if (countReceiverTiming == 0L) {
            countReceiverTiming = System.currentTimeMillis()
        }
        // A window closes on the first packet at least 1000 ms after it opened, and that packet is
        // counted in the closing window; seconds with no packets produce no entry.
        if (System.currentTimeMillis().minus(countReceiverTiming) >= 1000) {
            // 接收帧FPS
            try {
                receiverFrameList.add(receiverFrameNumber)
                // After timingTime windows, the list, such as [24, 23, 24, ...], is logged with
                // the current ping and emptied.
                if (receiverFrameList.size >= timingTime) {
                    // The application context is cast to MyApplication; a failing cast is caught
                    // below and only skips this log.
                    val myApplication: MyApplication = context.applicationContext as MyApplication
                    val ping = myApplication.getPingValue()
                    recordDebugLog(
                        "H264Decoder",
                        "receive ${timingTime}s-->(receiveFrameList:$receiverFrameList)--ping:$ping"
                    )
                    receiverFrameList.clear()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            receiverFrameNumber = 0
            countReceiverTiming = 0
        }

        // 统计数帧流量
        receiverFrameTraffic += bytes.size
        if (receiverFrameTrafficTime == 0L) {
            receiverFrameTrafficTime = System.currentTimeMillis()
        }
        if ((System.currentTimeMillis() - receiverFrameTrafficTime) >= 4000) {
            // This is bytes per second, since bytes*4000/elapsed/4 equals bytes*1000/elapsed;
            // 800000 bytes over 4000 ms give 800000*4000/4000/4 = 200000, with integer division.
            onVideoDecoderListener?.onSpeed(
                receiverFrameTraffic * 4000 / (System.currentTimeMillis()
                    .minus(receiverFrameTrafficTime)) / 4
            )
            receiverFrameTraffic = 0
            receiverFrameTrafficTime = 0
        }
    }

    /**
     * 统计解码render的数量
     */
    private fun countDecoderFrame() { // 统计解码帧率
        // Called once per rendered output, with the same one-second windowing and ten-window
        // logging as countReceiveFrame.
        decoderFrameNumber++
        if (countDecoderTiming == 0L) {
            countDecoderTiming = System.currentTimeMillis()
        }
        if (System.currentTimeMillis().minus(countDecoderTiming) >= 1000) {
            // 解码帧FPS
            try {
                decoderFrameList.add(decoderFrameNumber)
                if (decoderFrameList.size >= timingTime) {
                    recordDebugLog(
                        "H264Decoder",
                        "decoder ${timingTime}s-->(decoderFrameList:$decoderFrameList)"
                    )
                    decoderFrameList.clear()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            decoderFrameNumber = 0
            countDecoderTiming = 0
        }
    }

    /**
     * 解码线程是否工作
     */
    private fun workTimingDetection() {
        // Driven only by setVideoData, so liveness is checked only while packets keep arriving.
        if (workTiming == 0L) {
            workTiming = System.currentTimeMillis()
            workDecoderNumber = decoderNumber
        }
        if (System.currentTimeMillis().minus(workTiming) > 10000) {
            LogUtil.e(
                "workTimingDetection",
                "workDecoderNumber=$workDecoderNumber-->decoderNumber=$decoderNumber"
            )
            // Equal counts mean not one input callback, even an empty one, in more than ten
            // seconds, so the codec is reported as stalled together with the last stored error.
            if (workDecoderNumber == decoderNumber) {
                LogUtil.e("workTimingDetection", "解码线程不工作了")
                // 上传到服务器
                ExceptionAnalysisUtils.commitDecodeWorkException(
                    context,
                    devices?.did ?: "null",
                    asyncDecoderErrorInfo
                )
                recordErrorLog(
                    "H264Decoder",
                    "decoder not working-->(asyncDecoderErrorInfo:$asyncDecoderErrorInfo)"
                )
            } else {
                LogUtil.e("workTimingDetection", "解码线程工作")
            }
            // All three fields restart, so the next window snapshots decoderNumber at 0.
            workTiming = 0
            workDecoderNumber = 0
            decoderNumber = 0
        }
    }

    /**
     * 组帧超时监测/上报到服务器
     */
    private fun groupTimingDetection(currentReceiverTime: Long) {
        if (groupTiming == 0L) {
            groupTiming = System.currentTimeMillis()
        }
        // Inside the window every packet counts as arrived and those whose gap reaches
        // groupThreshold as late; the packet that closes the window is in neither count.
        if (System.currentTimeMillis().minus(groupTiming) <= 10000) { // 还在检测中
            groupArriveNumber++
            if (currentReceiverTime >= groupThreshold) {
                groupTermNumber++
                LogUtil.e(
                    "gxlTimingDetection",
                    "++time=$currentReceiverTime---->groupArriveNumber=$groupArriveNumber--->groupTermNumber=$groupTermNumber"
                )
            }
        } else { // 检测结束, 留下超过阈值的
            LogUtil.e(
                "gxlTimingDetection",
                "time=$currentReceiverTime---->groupArriveNumber=$groupArriveNumber--->groupTermNumber=$groupTermNumber"
            )
            // 240 packets with 3 gaps of 300 ms or more in one window report (frameGroup, 300, 3,
            // 240).
            checkFrameDataException(
                "frameGroup",
                groupThreshold,
                groupTermNumber,
                groupArriveNumber
            )
            groupTiming = 0
            groupArriveNumber = 0
            groupTermNumber = 0
        }
    }

    /**
     * 解码超时监测/上报到服务器
     */
    private fun decodeTimingDetection(currentDecodeTime: Long) {
        // Fed from onOutputBufferAvailable with the gap between rendered outputs, using the same
        // ten-second windows as groupTimingDetection.
        if (decodeTiming == 0L) {
            decodeTiming = System.currentTimeMillis()
        }
        if (System.currentTimeMillis().minus(decodeTiming) <= 10000) { // 还在检测中
            decodeArriveNumber++
            if (currentDecodeTime >= decodeThreshold) {
                decodeTermNumber++
                LogUtil.e(
                    "gxlTimingDetection",
                    "++time=$currentDecodeTime---->decodeArriveNumber=$decodeArriveNumber--->decodeTermNumber=$decodeTermNumber"
                )
            }
        } else { // 检测结束, 留下超过阈值的
            LogUtil.e(
                "gxlTimingDetection",
                "time=$currentDecodeTime---->decodeArriveNumber=$decodeArriveNumber--->decodeTermNumber=$decodeTermNumber"
            )
            checkFrameDataException("frameDecode", decodeThreshold, decodeTermNumber, decodeArriveNumber)
            decodeTiming = 0
            decodeArriveNumber = 0
            decodeTermNumber = 0
        }
    }

    /**
     * 调试模式
     */
    fun debugModel(debug: DebugResult) {
        // Passes the debug settings straight to VideoDebugUtil.
        videoDebugUtil.debugModel(debug)
    }

    /**
     * 检查流畅性(帧率/小时帧数/解码耗时)
     */
    private fun checkFrameDataException(
        exceptionType: String,          // 异常类型
        threshold: Int,                 // 阈值
        passDataNumber: Int,                            // 超过阈值数量
        allDataNumber: Int                             // 所有数量
    ) {    //检测
        LogUtil.e(
            "timingDetection",
            "exceptionType=$exceptionType--->threshold=$threshold--->passDataNumber=$passDataNumber--->allDataNumber=$allDataNumber"
        )
        // A window with no late frames is only logged, not reported.
        if (passDataNumber > 0) {
            ExceptionAnalysisUtils.commitFrameDataException(
                context,
                devices?.did ?: "null",
                exceptionType,
                threshold,
                passDataNumber,
                allDataNumber
            )
        }
    }

    /**
     * 提交视频debug/frame
     */
    private fun commitFrameAndDebug(frameData: VideoFrame?, decoderInterval: Long) {
        // Frames numbered 0 or below are ignored; numbers from setVideoData start at 1.
        if (frameData != null && frameData.no > 0) {
            // 判断是否需要上报帧信息
            videoDebugUtil.isOpenFrameNoListener(frameData.no, uploadFrameNoListener)
            LogUtil.e(
                "commitFrameAndDebug",
                "no=${frameData.no}---->size=${frameData.size}---->receiveFrameTime=${frameData.receiveFrameTime}---->decoderTime=${
                    System.currentTimeMillis().minus(frameData.decodeStartTime)
                }---->decoderInterval=$decoderInterval"
            )
            // Hands over the packet gap, decode start, current render time and output gap; the
            // leading 2 is passed as it stands.
            videoDebugUtil.commitVideoDebug(
                2,
                frameData.no,
                frameData.size,
                frameData.receiveFrameTime,
                frameData.decodeStartTime,
                System.currentTimeMillis(),
                decoderInterval
            )
        }
    }

    companion object {
        /**
         * Number of one-second windows collected before the receive and render counts are logged.
         */
        const val timingTime = 10    // 统计时间

        /**
         * Scans every codec on the device, encoders included, for a supported type equal to the
         * given string, case-sensitive; returns false if none matches.
         */
        fun isSupCodec(ffcodecname: String): Boolean {
            var found = false
            val numCodecs = MediaCodecList.getCodecCount()
            for (i in 0 until numCodecs) {
                val codecInfo: MediaCodecInfo = MediaCodecList.getCodecInfoAt(i)
                val types: Array<String?> = codecInfo.supportedTypes
                for (j in types.indices) {
                    LogUtil.e("isSupCodec", "types[j]=${types[j]}")
                    // equals on a nullable String is null-safe in Kotlin, so a null entry simply
                    // does not match.
                    if (types[j].equals(ffcodecname)) {
                        found = true
                        break
                    }
                }
                // The inner break only leaves the type loop, so the flag is checked here to leave
                // the codec loop too.
                if (found) {
                    break
                }
            }
            return found
        }
    }
}
