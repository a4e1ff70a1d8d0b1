/*
 * Decodes an H.264 stream that arrives in chunks, using MediaCodec, and renders it onto a
 * SurfaceHolder's surface while it gathers timing and traffic statistics. setVideoData numbers
 * each chunk as a VideoFrame and puts it on a bounded queue. A worker thread started by start()
 * takes frames off that queue, feeds them to the codec and renders each output buffer it drains. A
 * callback-driven path does the same work through MediaCodec.Callback and also pairs each output
 * with the input record it came from, for per-frame debug upload. On both paths, ten-second
 * windows report arrival or output gaps of 300 ms or more, and they also report a codec that has
 * stopped taking input.
 */
package com.renterix.app.util

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodec.CodecException
import android.media.MediaCodecList
import android.media.MediaFormat
import android.view.SurfaceHolder
import com.renterix.app.MyApplication
import com.renterix.app.model.DebugResult
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.VideoFrame
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

/**
 * context is used for the failure toast, for the ping value read from MyApplication, and by the
 * exception and debug reporters.
 */
class KitKatH264Decoder(private val context: Context) {
    /**
     * Callbacks into the caller. onDirectionChangeListener first gets the rotation passed to
     * start, then 0 or 90 whenever the decoded size changes. onSpeed gets received bytes per
     * second. onWaitFirstIDR fires on the first data after a start, and onFirstIDR fires when the
     * first decoded frame is rendered.
     */
    interface OnVideoDecoderListener {
        fun onDirectionChangeListener(rotation: Int)
        fun onChangeClarity(type: Int)
        fun onSpeed(secondFlow: Long)
        fun onWaitFirstIDR()
        fun onFirstIDR()
    }


    private var onVideoDecoderListener: OnVideoDecoderListener? = null

    private var videoDecoder: MediaCodec? = null
    /**
     * Keeps the worker loop and the input retry loop in decoderH264 running; stop and release
     * clear it before they interrupt the thread, so both loops exit.
     */
    private var isDecoder = false
    private var decoderThread: Thread? = null
    private var format: MediaFormat? = null
    /**
     * Gate for setVideoData. It is true from construction, so frames that arrive before start are
     * already queued (up to 30), and it is false after stop or release, when incoming data is
     * dropped.
     */
    private var isStart = true

    /**
     * 异步解码异常时的信息
     */
    private var asyncDecoderErrorInfo: String? = null

    //帧数
    private var Frame = 0

    //异步计算解码可用数
    private var decoderNumber = 0

    //解码帧数统计的开始时间（毫秒）
    private var countDecoderTiming: Long = 0

    //接收帧数统计的开始时间（毫秒）
    private var countReceiverTiming: Long = 0

    /**
     * 流量
     */
    private var receiverFrameTraffic: Long = 0

    /**
     * 流量-计算的当前时间（毫秒）
     */
    private var receiverFrameTrafficTime: Long = 0

    //帧序列
    private var no = 0
    /**
     * Capacity of the record queue; once 1000 records are waiting, the oldest is dropped to make
     * room.
     */
    private val dealSize = 1000
    private val videoSize = 30
    /**
     * Frames waiting to be decoded. setVideoData produces them through putFrameData; the worker
     * thread consumes them with a blocking take, or onInputBufferAvailable with a non-blocking
     * poll. At 30 entries the oldest frame is evicted, so under load older data is skipped rather
     * than decoding falling further behind.
     */
    private val video_data_Queue = LinkedBlockingQueue<VideoFrame>(videoSize)
    /**
     * Input records in the order they were queued, filled only by the callback path; each output
     * buffer polls one record, so outputs are matched to inputs first in, first out.
     */
    private val record_video_data_Queue = LinkedBlockingQueue<VideoFrame>(dealSize)

    //判断首个I帧的标记
    private var isWaitFirstIDRListener = false

    private val frameRate = 24

    /**
     * Supplies did for exception reports; until setDeviceInfo is called, reports carry the string
     * "null".
     */
    private var devices: DeviceInfoResult? = null

    private var videoDebugUtil = VideoDebugUtil(context)


    /**
     * 工作计算
     */
    //计算的当前时间（毫秒）
    private var workTiming: Long = 0


    //工作的可解码数量（开始时）
    private var workDecoderNumber = 0

    //累计接收的帧数
    private var receiverFrameNumber = 0

    //每秒接收的帧数列表
    private var receiverFrameList = ArrayList<Int>()

    //累计解码的帧数
    private var decoderFrameNumber = 0

    //每秒解码的帧数列表
    private var decoderFrameList = ArrayList<Int>()

    /**
     * gxl情况分析 （每10秒计算一次）成组时检测
     */
    //开始计算的时间
    private var groupTiming: Long = 0

    //解码出去时的时间
    private var outputTime: Long = 0

    //到达的数量（包括符合阀值的数量）
    private var groupArriveNumber = 0

    //符合阀值的数量
    private var groupTermNumber = 0

    /**
     * gxl情况分析 （每10秒计算一次）解码时检测
     */
    //开始计算的时间
    private var decodeTiming: Long = 0

    //到达的数量（包括符合阀值的数量）
    private var decodeArriveNumber = 0

    //符合阀值的数量
    private var decodeTermNumber = 0

    //上一个已解码帧的序号
    private var outputAvailableNo = 0

    /**
     * Arrival time of the previous frame; 0 means no frame has arrived yet, so the first gap is
     * recorded as 0.
     */
    private var previousReceiverTime: Long = 0


    //成组时检测阀值
    private var groupThreshold = 300
    //解码时检测阀值
    private var decodeThreshold = 300


    companion object {
        /**
         * 是否支持解码
         * @param ffcodecname String
         * @return Boolean
         */
        fun isSupCodec(ffcodecname: String):Boolean {
            // Walks every codec the platform lists and stops at the first one whose supported MIME
            // types contain ffcodecname by exact, case-sensitive match, for example "video/avc".
            // Each type checked along the way is logged, and the result is false when nothing
            // matches.
            var found = false
            val numCodecs = MediaCodecList.getCodecCount()
            for (i in 0 until numCodecs) {
                val codecInfo = MediaCodecList.getCodecInfoAt(i)
                val types = codecInfo.supportedTypes
                for (j in types.indices) {
                    LogUtil.e("isSupCodec","types[j]="+types[j])

                    if (types[j] == ffcodecname) {
                        found = true
                        break
                    }
                }
                // The inner break only leaves the type loop, so this second check ends the outer
                // codec loop too.
                if (found) break
            }
            return found
        }


        /**
         * Number of one-second samples gathered before the per-second receive and decode counts
         * are logged and their lists cleared.
         */
        const val timingTime = 10
    }

    fun setOnVideoDecoderListener(onVideoDecoderListener: OnVideoDecoderListener) {
        this.onVideoDecoderListener = onVideoDecoderListener
    }

    fun setDeviceInfo(devices: DeviceInfoResult) {
        this.devices = devices
    }


    /**
     * Creates the codec at once. If creation throws IOException, videoDecoder stays null and start
     * later returns without configuring anything.
     */
    init {
        initDecoder()
    }

    /**
     * Reused by the worker path for every dequeueOutputBuffer call. It is declared after the init
     * block, so it is not yet set while initDecoder runs, and initDecoder must not use it.
     */
    private val info = MediaCodec.BufferInfo()

    private fun initDecoder() {
        recordDebugLog(this,"KitKatH264Decoder","create decoder")
        try { //MediaFormat.MIMETYPE_VIDEO_AVC 一种视频解码类型
            videoDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a fresh MediaFormat on every start: a fixed 720x1280 size, the two byte arrays below
     * as csd-0 and csd-1, and frameRate. The size actually decoded is reported later through the
     * output-format-changed handling.
     */
    private fun configureFormat() {
        recordDebugLog(this,"KitKatH264Decoder","create video format")
        // sps
        val csd_0 = byteArrayOf(
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x01.toByte(),
            0x27.toByte(),
            0x42.toByte(),
            0xE0.toByte(),
            0x1F.toByte(),
            0x8D.toByte(),
            0x68.toByte(),
            0x0B.toByte(),
            0x40.toByte(),
            0xA1.toByte(),
            0xA1.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x03.toByte(),
            0x00.toByte(),
            0x01.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x03.toByte(),
            0x00.toByte(),
            0x14.toByte(),
            0x0F.toByte(),
            0x10.toByte(),
            0x7A.toByte(),
            0x80.toByte()
        )
        // pps
        val csd_1 = byteArrayOf(
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x01.toByte(),
            0x28.toByte(),
            0xCE.toByte(),
            0x32.toByte(),
            0x48.toByte()
        )


        //配置视频信息
        format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280)
        format!!.setByteBuffer("csd-0", ByteBuffer.wrap(csd_0))
        //设置h264的pps格式的byte数据
        format!!.setByteBuffer("csd-1", ByteBuffer.wrap(csd_1))
        format!!.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
    }

    /**
     * Counts input buffers obtained from the codec; workTimingDetection compares this counter
     * across a ten-second window to tell whether decoding is progressing. At Int.MAX_VALUE it is
     * reset to 0, so the increment yields 1 instead of overflowing to a negative value.
     */
    private fun checkInputBufferAvailableNumber(){
        if (decoderNumber == Integer.MAX_VALUE) decoderNumber = 0//防止溢出
        decoderNumber++
    }

    /**
     * Lets MediaCodec drive decoding through callbacks instead of the worker thread. Errors inside
     * each callback are caught and stored in asyncDecoderErrorInfo, so workTimingDetection can
     * attach the latest one to a decoder-not-working report.
     */
    private fun asyncDecoder() {
        recordDebugLog(this,"KitKatH264Decoder","set decoder callback")
        videoDecoder!!.setCallback(object : MediaCodec.Callback() {
            override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                checkInputBufferAvailableNumber()
                try {
                    //从队列里面获取一帧数据
                    val frame = video_data_Queue.poll()
                    // When no frame is waiting, a zero-length buffer is still queued, so the index
                    // goes back to the codec instead of being held here.
                    if (frame != null) {
                        val buffer = codec.getInputBuffer(index)
                        //你拿到具体的内存值
                        buffer?.clear()
                        buffer?.put(frame.data)
                        // Stamped before putRecordData so the record carries it;
                        // commitFrameAndDebug reports the decode time as the current time minus
                        // this stamp.
                        frame.decodeStartTime = System.currentTimeMillis()
                        putRecordData(frame)
                        codec.queueInputBuffer(
                            index,
                            0,
                            frame.data.size,
                            System.currentTimeMillis(),
                            0
                        )
                    } else {
                        codec.queueInputBuffer(index, 0, 0, System.currentTimeMillis(), 0)
                    }
                } catch (e: CodecException) {
                    e.printStackTrace()
                    LogUtil.e("H264Error", "onInputBufferAvailable----->CodecException=$e")
                    asyncDecoderErrorInfo = "onInputBufferAvailable--CodecException=$e"
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    LogUtil.e("H264Error", "onInputBufferAvailable----->IllegalStateException=$e")
                    asyncDecoderErrorInfo = "onInputBufferAvailable--IllegalStateException=$e"
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e("H264Error", "onInputBufferAvailable----->Exception=$e")
                    asyncDecoderErrorInfo = "onInputBufferAvailable--Exception=$e"
                }
            }

            override fun onOutputBufferAvailable(
                codec: MediaCodec,
                index: Int,
                info: MediaCodec.BufferInfo
            ) {
                try {
                    // Renders to the surface (render=true); the bookkeeping after it runs only if
                    // this release succeeds.
                    codec.releaseOutputBuffer(index, true)
                    countDecoderFrame()
                    // Frame is reset to 0 in start, so onFirstIDR fires once per session, on the
                    // first rendered output.
                    Frame++
                    if (Frame == 1) {
                        LogUtil.e("onIDRListener", "onIDRListener")
                        recordDebugLog(this@KitKatH264Decoder,"KitKatH264Decoder","first IDR visible")
                        onVideoDecoderListener?.onFirstIDR()
                    }

                    /**
                     * gxl情况分析 （每10秒计算一次）解码时检测
                     */
                    //与上一次解码输出的间隔
                    var decoderInterval: Long = 0
                    // outputTime is 0 before any output, so the first interval is 0; two outputs
                    // 40 ms apart give a decoderInterval of 40.
                    if (outputTime != 0L) {
                        decoderInterval = System.currentTimeMillis() - outputTime
                    }
                    LogUtil.e("decoderInterval", "time=$decoderInterval")
                    outputTime = System.currentTimeMillis()

                    // Takes the oldest input record as the one this output belongs to; with no
                    // record left, only the rendering and counters above happen.
                    val record = record_video_data_Queue.poll()
                    if (record!=null){
                        // outputAvailableNo stays 0 until one record has been paired, so the
                        // interval of the first paired output is left out of the decode window.
                        if (outputAvailableNo > 0) {
                            LogUtil.e("decodeTimingDetection", "recordFrame.no=" + record.no + "--->time=" + decoderInterval)
                            decodeTimingDetection(decoderInterval)
                        }
                        commitFrameAndDebug(record,decoderInterval)
                        outputAvailableNo = record.no
                    }
                } catch (e: CodecException) {
                    e.printStackTrace()
                    LogUtil.e("H264Error", "onOutputBufferAvailable----->CodecException=$e")
                    asyncDecoderErrorInfo = "onOutputBufferAvailable--CodecException=$e"
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    LogUtil.e("H264Error", "onOutputBufferAvailable----->IllegalStateException=$e")
                    asyncDecoderErrorInfo = "onOutputBufferAvailable--IllegalStateException=$e"
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e("H264Error", "onOutputBufferAvailable----->Exception=$e")
                    asyncDecoderErrorInfo = "onOutputBufferAvailable--Exception=$e"
                }
            }

            // Keeps the error text for the next stall report, then resets the codec. reset()
            // returns a MediaCodec to its uninitialized state, so it needs configure and start
            // again before it decodes.
            override fun onError(codec: MediaCodec, e: CodecException) {
                recordErrorLog(this@KitKatH264Decoder,"KitKatH264Decoder","decoder callback onError-->(e:$e)")
                LogUtil.e("H264Error", "onError=$e")
                asyncDecoderErrorInfo = "onError--CodecException=$e"
                try {
                    codec.reset()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    LogUtil.e("H264Error", "onError---->Exception=$ex")
                    asyncDecoderErrorInfo = "onError--Exception=$ex"
                }
            }

            // Rotation comes from the decoded size: 1280x720 gives 90, while 720x1280 or a square
            // size gives 0.
            override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
                try {
                    val width = format.getInteger("width")
                    val height = format.getInteger("height")
                    LogUtil.e("onOutputFormatChanged", "width=$width----height=$height")
                    //判断是否翻转
                    val rotation = if (width > height) 90 else 0
                    onVideoDecoderListener?.onDirectionChangeListener(rotation)
                    recordDebugLog(this@KitKatH264Decoder,"KitKatH264Decoder","decoder callback onOutputFormatChanged-->(rotation:$rotation)")
                } catch (e: CodecException) {
                    e.printStackTrace()
                    LogUtil.e("H264Error", "onOutputFormatChanged----->CodecException=$e")
                    asyncDecoderErrorInfo = "onOutputFormatChanged--CodecException=$e"
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    LogUtil.e("H264Error", "onOutputFormatChanged----->IllegalStateException=$e")
                    asyncDecoderErrorInfo = "onOutputFormatChanged--IllegalStateException=$e"
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e("H264Error", "onOutputFormatChanged----->Exception=$e")
                    asyncDecoderErrorInfo = "onOutputFormatChanged--Exception=$e"
                }
            }
        })
    }

    /**
     * thread(true) starts the worker at once. take() blocks while the queue is empty, so the
     * thread waits without spinning. An interrupt from stop or release ends the wait with
     * InterruptedException and breaks the loop, while any other exception is logged and the loop
     * goes on with the next frame.
     */
    private fun syncDecoder() {
        isDecoder = true
        decoderThread = thread(true) {
            while (isDecoder) {
                try {
                    //检测并获取一帧数据
                    val videoFrame = video_data_Queue.take()
                    if (videoFrame != null) decoderH264(videoFrame)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    LogUtil.e("syncDecoder", "syncDecoder InterruptedException:e=$e")
                    break
                } catch (e: Exception) {
                    LogUtil.e("syncDecoder", "syncDecoder Exception:e=$e")
                }
            }
        }
    }

    /**
     * 主动获取视频数据
     * @param videoFrame VideoFrame
     */
    private fun decoderH264(videoFrame: VideoFrame) {
        // Pushes one frame and drains any output that is ready. dequeueInputBuffer(0) does not
        // wait, so when no input buffer is free the loop drains output and tries again. It stops
        // once the frame is queued, isDecoder turns false or the thread is interrupted; a frame
        // given up that way is not decoded.
        try {
            videoDecoder?.let { decoder ->
                var queued = false
                while (!queued && isDecoder && !Thread.currentThread().isInterrupted) {
                    //获取有效的input，outfeed
                    val inputBufIndex = decoder.dequeueInputBuffer(0)
                    LogUtil.e("syncDecoder", "inputBufIndex=$inputBufIndex")
                    if (inputBufIndex >= 0) {
                        checkInputBufferAvailableNumber()
                        // The buffer array is indexed by the index returned from
                        // dequeueInputBuffer.
                        val inputBuffer = decoder.inputBuffers[inputBufIndex]
                        inputBuffer.clear()
                        inputBuffer.put(videoFrame.data)
                        decoder.queueInputBuffer(
                            inputBufIndex,
                            0,//offset
                            videoFrame.data.size,
                            System.currentTimeMillis(),
                            0
                        )
                        queued = true
                    }

                    //真正的渲染，并释放
                    var outputIndex = decoder.dequeueOutputBuffer(info, 0)
                    LogUtil.e("syncDecoder", "outputIndex1=$outputIndex")
                    // Drains until the codec reports nothing ready. Negative codes other than
                    // INFO_OUTPUT_FORMAT_CHANGED, such as a buffers-changed notice, just lead to
                    // another dequeue.
                    while (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        if (outputIndex >= 0) {
                            decoder.getOutputBuffers()[outputIndex]
                            decoder.releaseOutputBuffer(outputIndex, true)
                            countDecoderFrame()
                            Frame++
                            if (Frame == 1) {
                                LogUtil.e("onIDRListener", "onIDRListener")
                                recordDebugLog(this@KitKatH264Decoder,"KitKatH264Decoder","first IDR visible")
                                onVideoDecoderListener?.onFirstIDR()
                            }
                            /**
                             * gxl情况分析 （每10秒计算一次）解码时检测
                             */
                            //与上一次解码输出的间隔
                            var decoderInterval: Long = 0
                            if (outputTime != 0L) {
                                decoderInterval = System.currentTimeMillis() - outputTime
                            }
                            LogUtil.e("decoderInterval", "time=$decoderInterval")
                            outputTime = System.currentTimeMillis()
                            // Unlike the callback path, every output, including the first, counts
                            // toward the decode window here.
                            decodeTimingDetection(decoderInterval)
                        } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            val format = decoder.getOutputFormat()
                            val width = format.getInteger("width")
                            val height = format.getInteger("height")
                            LogUtil.e("onOutputFormatChanged", "width=$width----height=$height")
                            //判断是否翻转
                            val rotation = if (width > height) 90 else 0
                            onVideoDecoderListener?.onDirectionChangeListener(rotation)
                            recordDebugLog(this@KitKatH264Decoder,"KitKatH264Decoder","decoder callback onOutputFormatChanged-->(rotation:$rotation)")
                        }
                        outputIndex = decoder.dequeueOutputBuffer(info, 0)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            LogUtil.e("decoderH264", "IllegalStateException e=$e")
            recordErrorLog(this@KitKatH264Decoder,"KitKatH264Decoder","decoderH264 IllegalStateException e=$e")
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e("decoderH264", "Exception e=$e")
            recordErrorLog(this@KitKatH264Decoder,"KitKatH264Decoder","decoderH264 Exception e=$e")
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e("decoderH264", "Throwable e=$e")
            recordErrorLog(this@KitKatH264Decoder,"KitKatH264Decoder","decoderH264 Throwable e=$e")
        }
    }

    /**
     * 启动解码器
     * @param surfaceHolder SurfaceHolder
     */
    fun start(rotation: Int, surfaceHolder: SurfaceHolder) {
        // Configures and starts the codec against the surface, then starts the worker.
        // configureFormat must run before configure, and configure before start. Frame and the
        // wait flag are reset, so onWaitFirstIDR and onFirstIDR fire again for this session. Any
        // failure shows a toast and leaves the worker not started.
        recordDebugLog(this,"KitKatH264Decoder","start decoder")
        try {
            // videoDecoder is null if creation failed in the constructor or after release.
            if (videoDecoder == null) {
                LogUtil.e("KitKatH264Decoder", "初始化未完成")
                return
            }

            //判断设备是否翻转
            if (onVideoDecoderListener != null) onVideoDecoderListener!!.onDirectionChangeListener(
                rotation
            )

            configureFormat()
            // Passing the surface is what lets releaseOutputBuffer(index, true) draw decoded
            // frames; flags 0 configures a decoder with no crypto.
            videoDecoder!!.configure(format, surfaceHolder.surface, null, 0)
            videoDecoder!!.start()
            isStart = true
            Frame = 0
            isWaitFirstIDRListener = false
            syncDecoder()
            LogUtil.e("KitKatH264Decoder", "初始化完成")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(context, "初始化视频解码器失败!")
        }
    }

    /**
     * 关闭
     */
    fun stop() {
        // The flags are lowered first, so setVideoData drops new data and the worker loops exit.
        // The thread is then interrupted, the queues are emptied and the codec is stopped. The
        // codec object is kept, so a later start can configure it again.
        recordDebugLog(this,"KitKatH264Decoder","stop decoder")
        isStart = false
        isWaitFirstIDRListener = false
        isDecoder = false
        decoderThread?.interrupt()
        cleanData()
        videoDecoder?.let { decoder ->
            try {
                decoder.stop()
                LogUtil.e("KitKatH264Decoder", "stop")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 释放
     */
    fun release() {
        // Frees the codec and nulls the field. initDecoder runs only from the constructor, so
        // after release start logs and returns without decoding.
        recordDebugLog(this,"KitKatH264Decoder","release decoder")
        LogUtil.e("KitKatH264Decoder", "release")
        isStart = false
        isDecoder = false
        decoderThread?.interrupt()
        isWaitFirstIDRListener = false
        try {
            videoDecoder?.let { decoder ->
                decoder.release()
                videoDecoder = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun cleanData() {
        video_data_Queue.clear()
        record_video_data_Queue.clear()
    }

    /**
     * 设置需要解码器的视频
     * @param bytes ByteArray
     */
    fun setVideoData(bytes: ByteArray) {
        // Entry point for each received chunk: statistics run first, then the chunk is numbered
        // and queued together with the gap since the previous arrival. For example, chunks
        // arriving at 0, 40 and 400 ms get gaps of 0, 40 and 360, and the last one counts as a hit
        // in the group window.
        if (!isStart) return

        countReceiveFrame(bytes)
        setWaitFirstIDRListener()
        try {
            /**
             * gxl情况分析 （每10秒计算一次）成组时检测
             */
            //上一帧到达的时间
            var currentReceiverTime: Long = 0
            if (previousReceiverTime != 0L) {
                currentReceiverTime = System.currentTimeMillis() - previousReceiverTime
            }
            // The stall check runs on the receive path, so it only runs while data keeps arriving.
            workTimingDetection()
            groupTimingDetection(currentReceiverTime)
            // Numbering starts at 1 and is not reset by start or stop, so it continues across
            // sessions.
            no++
            LogUtil.e(
                "setVideoData",
                "no=" + no + "----->bytes=" + bytes.size + "--->currentReceiverTime=" + currentReceiverTime
            )
            putFrameData(VideoFrame(no, bytes.size, bytes, currentReceiverTime))
            // Stores this arrival time for the next frame's gap.
            previousReceiverTime = if (no != -1) System.currentTimeMillis() else 0
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e("H264Error", "Exception=$e")
        }
    }

    private fun setWaitFirstIDRListener() {

        // The flag is set only when a listener exists, so if none is set yet, the callback fires
        // on a later chunk once one is. start, stop and release clear the flag.
        if (!isWaitFirstIDRListener) {
            recordDebugLog(this,"KitKatH264Decoder","receiving data...")
            if (onVideoDecoderListener != null) {
                onVideoDecoderListener!!.onWaitFirstIDR()
                isWaitFirstIDRListener = true
            }
        }
    }


    /**
     * Handed to videoDebugUtil together with the number of each frame that is evicted from the
     * queue or paired with an output.
     */
    private var uploadFrameNoListener :((uid:String)->Unit)? = null
    fun setUploadFrameNoListener(uploadFrameNoListener:(uid:String)->Unit) {
        this.uploadFrameNoListener = uploadFrameNoListener
    }



    private fun putFrameData(videoFrame: VideoFrame) {
        //防止拥堵
        if (video_data_Queue.size >= videoSize) {
            val frame = video_data_Queue.poll()
            if (frame != null) {
                videoDebugUtil.isOpenFrameNoListener(frame.no,uploadFrameNoListener)
            }
        }
        LogUtil.e("GXL_putData", "videoFrame=" + videoFrame.size)
        video_data_Queue.offer(videoFrame)
    }

    private fun putRecordData(videoFrame: VideoFrame) {
        //防止拥堵
        if (record_video_data_Queue.size >= dealSize) {
            record_video_data_Queue.poll()
        }
        LogUtil.e("GXL_putRecordData", "videoFrame=" + videoFrame.size)
        record_video_data_Queue.offer(videoFrame)
    }

    /**
     * 接收帧数统计
     * @param bytes ByteArray
     */
    private fun countReceiveFrame(bytes: ByteArray) {
        //采集帧数与关键帧
        receiverFrameNumber++
        if (countReceiverTiming == 0L) {
            countReceiverTiming = System.currentTimeMillis()
        }
        // The one-second sample closes on the first chunk at least 1000 ms after it started, and
        // that chunk is included; 25 chunks in that second record 25. After ten samples the list
        // is logged with the ping value and cleared.
        if (System.currentTimeMillis() - countReceiverTiming >= 1000) {
            try {
                receiverFrameList.add(receiverFrameNumber)
                if (receiverFrameList.size >= timingTime) {
                    val ping = (context.applicationContext as MyApplication).getPingValue()
                    recordDebugLog(this,"KitKatH264Decoder","receive 10s-->(receiveFrameList:$receiverFrameList)--ping:$ping")

                    receiverFrameList.clear()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            receiverFrameNumber = 0
            countReceiverTiming = 0
        }

        //流量，每4秒流量
        val traffic = 4
        // Bytes are summed until at least 4000 ms have passed since the first chunk of the period.
        receiverFrameTraffic += bytes.size.toLong()
        if (receiverFrameTrafficTime == 0L) {
            receiverFrameTrafficTime = System.currentTimeMillis()
        }
        if (System.currentTimeMillis() - receiverFrameTrafficTime >= 4000) {
            // The formula reduces to bytes times 1000 divided by elapsed milliseconds, which is
            // bytes per second. For example, 800000 bytes over 4000 ms gives 800000*4000/4000/4 =
            // 200000. Elapsed time is at least 4000 here, so the division never sees zero.
            if (onVideoDecoderListener != null) onVideoDecoderListener!!.onSpeed(
                receiverFrameTraffic * (traffic * 1000)
                        / (System.currentTimeMillis() - receiverFrameTrafficTime) / traffic
            )
            receiverFrameTraffic = 0
            receiverFrameTrafficTime = 0
        }
    }


    private fun countDecoderFrame() {
        //采集帧数与关键帧
        decoderFrameNumber++
        if (countDecoderTiming == 0L) {
            countDecoderTiming = System.currentTimeMillis()
        }
        // Same one-second sampling as countReceiveFrame, applied to rendered outputs and logged
        // without a ping value.
        if (System.currentTimeMillis() - countDecoderTiming >= 1000) {
            try {
                decoderFrameList.add(decoderFrameNumber)
                if (decoderFrameList.size >= timingTime) {
                    recordDebugLog(this,"KitKatH264Decoder","decoder 10s-->(decoderFrameList:$decoderFrameList)")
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
     * 检查工作队列是否工作
     */
    private fun workTimingDetection() {
        //工作的时间
        val workTime = 10
        //------------------------------ 开始计时     开始 ------------------------------------------------------------------------
        if (workTiming == 0L) {
            // Takes a snapshot of the input-buffer count at the start of the window.
            workTiming = System.currentTimeMillis()
            workDecoderNumber = decoderNumber
        }
        // More than 10000 ms after the window started, an unchanged counter means no input buffer
        // was obtained in that time. A decode-work exception is then committed with the last async
        // error text, which is null if none was stored.
        if (System.currentTimeMillis() - workTiming > workTime * 1000) {
            LogUtil.e("workTimingDetection","workDecoderNumber=$workDecoderNumber-->decoderNumber=$decoderNumber")
            if (workDecoderNumber == decoderNumber) {
                LogUtil.e("workTimingDetection", "解码线程不工作了")
                ExceptionAnalysisUtils.commitDecodeWorkException(
                    context,
                    devices?.did ?: "null",asyncDecoderErrorInfo
                )
                recordErrorLog(this,"KitKatH264Decoder","decoder not working-->(asyncDecoderErrorInfo:$asyncDecoderErrorInfo)")
            }else{
                LogUtil.e("workTimingDetection", "解码线程工作")
            }
            // decoderNumber is cleared along with the snapshot, so the next window compares
            // against a count that starts again at 0.
            workTiming = 0
            decoderNumber = 0
            workDecoderNumber = decoderNumber
        }
        //------------------------------ 开始计时     结束 -----------------------------------------------------
    }

    /**
     * 检测成组帧数据异常
     */
    private fun groupTimingDetection(arriveTime: Long) {
        //判断方法如下：
        //检测成组帧的方法：每10秒收集一次到达的数据（包括帧序列号，到达的时间），当收集完成时，判断有没有大于这个阀值的，有则认为出现异常，上报：上报信息回到统计表中 ，包括阀值数量、大于阀值的数量、总到达帧数
        //检测解码异常方法：每10秒收集一次解码时间，当收集完成时，判断有没有大于该阀值的，有则认为出现异常，上报：上报信息回到统计表中 包括阀值的数量、大于阀值的数量、总到达帧数
        //计算的的时间
        val groupTime = 10

        //------------------------------ 开始计时     开始 ------------------------------------------------------------------------
        if (groupTiming == 0L) {
            groupTiming = System.currentTimeMillis()
        }
        // Within 10000 ms, each arrival is counted, and a gap at or above groupThreshold counts as
        // a hit. The first arrival past the window only triggers the report and the reset; it is
        // not counted itself. For example, 240 arrivals with 3 gaps of 300 ms or more are reported
        // as 3 of 240.
        if (System.currentTimeMillis() - groupTiming <= groupTime * 1000) {//每10秒统计一次
            groupArriveNumber++
            if (arriveTime >= groupThreshold) {
                groupTermNumber++
                LogUtil.e(
                    "gxlTimingDetection",
                    "++time=" + arriveTime + "---->groupArriveNumber=" + groupArriveNumber + "--->groupTermNumber=" + groupTermNumber
                )
            }
        } else {
            LogUtil.e(
                "gxlTimingDetection",
                "time=" + arriveTime + "---->groupArriveNumber=" + groupArriveNumber + "--->groupTermNumber=" + groupTermNumber
            )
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
        //------------------------------ 开始计时     结束 -----------------------------------------------------
    }

    /**
     * Same windowing as groupTimingDetection, but fed with intervals between decoder outputs and
     * checked against decodeThreshold; the window only advances when an output happens.
     */
    private fun decodeTimingDetection(arriveTime: Long) {
        //计算的的时间
        val decodeTime = 10

        //------------------------------ 开始计时     开始 -------------------------
        if (decodeTiming == 0L) {
            decodeTiming = System.currentTimeMillis()
        }
        if (System.currentTimeMillis() - decodeTiming <= decodeTime * 1000) {
            //每10秒统计一次
            decodeArriveNumber++
            if (arriveTime >= decodeThreshold) {
                decodeTermNumber++
                LogUtil.e(
                    "gxlTimingDetection",
                    "++time=" + arriveTime + "---->decodeArriveNumber=" + decodeArriveNumber + "--->decodeTermNumber=" + decodeTermNumber
                )
            }
        } else {
            LogUtil.e(
                "gxlTimingDetection",
                "time=" + arriveTime + "---->decodeArriveNumber=" + decodeArriveNumber + "--->decodeTermNumber=" + decodeTermNumber
            )
            checkFrameDataException(
                "frameDecode",
                decodeThreshold,
                decodeTermNumber,
                decodeArriveNumber
            )
            decodeTiming = 0
            decodeArriveNumber = 0
            decodeTermNumber = 0
        }
        //------------------------------ 开始计时     结束 -----------------------------------------------------
    }

    /**
     * 上传调试记录
     * @param debug DebugResult
     */
    fun debugModel(debug: DebugResult) {
        // Passes the debug settings straight to videoDebugUtil.
        videoDebugUtil.debugModel(debug)
    }

    /**
     * 帧数据异常上报和通知提示（包括成组、解码，每10秒判断一次）
     * @param exceptionType String 异常类型  frameGroup  成组异常  frameDecode解码异常
     * @param threshold Int 阀值
     * @param passDataNumber Int 符合阀值数量
     * @param allDataNumber Int 总的数量
     */
    private fun checkFrameDataException(
        exceptionType: String,
        threshold: Int,
        passDataNumber: Int,
        allDataNumber: Int
    ) {
        // The counts are logged for every window, but a report is committed only when at least one
        // gap reached the threshold.
        LogUtil.e(
            "timingDetection",
            "exceptionType=" + exceptionType + "--->threshold=" + threshold + "--->passDataNumber=" + passDataNumber + "--->allDataNumber=" + allDataNumber
        )
        //判断异常
        if (passDataNumber>0){
            ExceptionAnalysisUtils.commitFrameDataException(context, devices?.did ?: "null",
                exceptionType, threshold, passDataNumber, allDataNumber)
        }
    }

    /**
     * Frames numbered 0 or below are skipped. For the others, the number is handed to
     * videoDebugUtil, and a record is committed with the arrival gap, decode start, current time
     * and output interval.
     */
    private fun commitFrameAndDebug(frameData: VideoFrame?,decoderInterval: Long){
        if (frameData == null) return
        if (frameData.no <=0 )return

        //上传
        videoDebugUtil.isOpenFrameNoListener(frameData.no,uploadFrameNoListener)
        LogUtil.e("commitFrameAndDebug","no="+frameData.no+"---->size="+frameData.size+"---->receiveFrameTime="+frameData.receiveFrameTime+"---->decoderTime="+(System.currentTimeMillis() - frameData.decodeStartTime)+"---->decoderInterval="+decoderInterval)

        //记录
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
