/*
 * Decodes a stream of length-prefixed AAC packets and plays the resulting PCM through an
 * AudioTrack. setAudioData splits the incoming bytes into packets, keeping any partial tail in
 * lastFrame, and puts each payload on audioQueue. The MediaCodec runs in async mode: its input
 * callback takes frames from audioQueue and its output callback copies PCM into pcmQueue. A
 * coroutine started by start() drains pcmQueue into the AudioTrack. The init block builds the
 * decoder and track, start() must come before data is accepted, stop() pauses playback and
 * release() frees the codec and track.
 */
package com.renterix.app.util

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AACDecoder(private val context: Context) {
    private val TAG = "AACDecoder"
    /**
     * Gates both setAudioData and the play loop; it is set only by start() and cleared by stop()
     * and release().
     */
    private var isStart: Boolean = false

    // 解码器
    private var audioDecoder: MediaCodec? = null
    private var format: MediaFormat? = null
    private val mime = MediaFormat.MIMETYPE_AUDIO_AAC
    //上一次未处理完的音频数据
    private var lastFrame: ByteArray? = null
    /**
     * Capacity of both audioQueue and pcmQueue; once a queue holds this many frames, the oldest
     * one is dropped to make room.
     */
    private val audioSize = 10
    //音频帧缓冲队列，LinkedBlockingQueue保证多线程操作的安全
    private val audioQueue = LinkedBlockingQueue<ByteArray>(audioSize)

    //1：单声道   2：立体声
    private val KEY_CHANNEL_COUNT = 2

    //采样率
    private val KEY_SAMPLE_RATE = 44100

    //解码器单帧输入最大字节数
    private val MAX_INPUT_SIZE = 4 * 1024

    //包头长度：开始flag + 结束flag
    private val HEADER_SIZE = 8

    // 播放器
    private var mAudioTrack: AudioTrack? = null
    // PCM缓冲队列，LinkedBlockingQueue保证多线程操作的安全
    private val pcmQueue = LinkedBlockingQueue<ByteArray>(audioSize)

    // 协程任务
    private var playJob: Job? = null
    /**
     * Shared helper used for merging leftover bytes and slicing packets.
     */
    private var instance: ByteUtil = ByteUtil


    //初始化,创建解码器
    private fun initDecoder() {
        try {
            // If creation throws, audioDecoder stays null and prepareDecoder reports the failure
            // with a toast instead of configuring.
            audioDecoder = MediaCodec.createDecoderByType(mime)
            LogUtil.e(TAG, "initDecoder")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun configureFormat() {
        format = MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, mime)
            setInteger(MediaFormat.KEY_CHANNEL_COUNT, KEY_CHANNEL_COUNT)
            setInteger(MediaFormat.KEY_SAMPLE_RATE, KEY_SAMPLE_RATE)
            // Tells the decoder that each input frame carries its own ADTS header.
            setInteger(MediaFormat.KEY_IS_ADTS, 1)
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, MAX_INPUT_SIZE)
            setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO)
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)

            // Codec-specific data handed to the decoder together with the format.
            val csd0 = ByteBuffer.wrap(byteArrayOf(0x12.toByte(), 0x10.toByte()))
            setByteBuffer("csd-0", csd0)
        }
    }

    private fun asyncDecoder() {
        audioDecoder?.setCallback(object : MediaCodec.Callback() {
            override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                try {
                    // When no frame is waiting, a zero-length buffer is still queued so the input
                    // slot goes back to the codec.
                    audioQueue.poll()?.let { frameData ->
                        codec.getInputBuffer(index)?.also {
                            it.clear()
                            it.put(frameData)
                        }
                        // The timestamp is the wall-clock time in milliseconds at the moment of
                        // queuing.
                        codec.queueInputBuffer(
                            index,
                            0,
                            frameData.size,
                            System.currentTimeMillis(),
                            0
                        )
                    } ?: run {
                        //告知解码器是空帧内容
                        codec.queueInputBuffer(index, 0, 0, System.currentTimeMillis(), 0)
                    }
                } catch (e: MediaCodec.CodecException) {
                    e.printStackTrace()
                    LogUtil.e("AACError", "onInputBufferAvailable----->CodecException=${e}")
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    LogUtil.e("AACError", "onInputBufferAvailable----->IllegalStateException=${e}")
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e("AACError", "onInputBufferAvailable----->Exception=${e}")
                }
            }

            override fun onOutputBufferAvailable(
                codec: MediaCodec,
                index: Int,
                info: MediaCodec.BufferInfo
            ) {
                try {
                    //注意size大小
                    val pcmFrame = ByteArray(info.size)
                    codec.getOutputBuffer(index)?.apply {
                        get(pcmFrame)
                        clear()
                    }
                    putPCMData(pcmFrame)
                    // The buffer goes back to the codec only after its bytes have been copied;
                    // false is passed because there is no output surface.
                    codec.releaseOutputBuffer(index, false)
                } catch (e: MediaCodec.CodecException) {
                    e.printStackTrace()
                    LogUtil.e("AACError", "onOutputBufferAvailable----->CodecException=${e}")
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    LogUtil.e("AACError", "onOutputBufferAvailable----->IllegalStateException=${e}")
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e("AACError", "onOutputBufferAvailable----->Exception=${e}")
                }
            }

            override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
                LogUtil.e("AACError", "onError=${e}")
                try {
                    // reset() drops the callback and configuration, so the callback is set again
                    // before configure and start, as async mode requires.
                    codec.reset()
                    asyncDecoder()
                    codec.configure(format, null, null, 0)
                    codec.start()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    LogUtil.e("AACError", "onError---->Exception=${e2}")
                }
            }

            override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
            }
        })
    }


    //准备
    private fun prepareDecoder() {
        try {
            audioDecoder?.let {
                configureFormat()
                asyncDecoder()
                // configure comes after the callback is set, because MediaCodec needs the callback
                // in place before configure to run in async mode.
                audioDecoder?.configure(format, null, null, 0)
                audioDecoder?.start()
                LogUtil.e(TAG, "prepareDecoder")
            } ?: run {
                LogUtil.e(TAG, "初始化未完成")
                ToastUtil.show(context, "获取解码器失败!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(context, "初始化解码器失败!")
        }
    }

    //播放
    private fun playAudioTrack(pcmFrame: ByteArray) {
        // Empty frames, such as output from zero-length input, are skipped.
        if (pcmFrame.size == 0) return
        try {
            // In stream mode this write blocks until the track takes the data, which paces the
            // play loop.
            mAudioTrack?.write(pcmFrame, 0, pcmFrame.size)
        } catch (e: Exception) {
            LogUtil.e(TAG, "AudioTrack Exception : $e")
        }

    }

    private fun putPCMData(pcmFrame: ByteArray) {
        // Drops the oldest PCM frame when the queue is full, so decoding never blocks on slow
        // playback.
        if (pcmQueue.size >= audioSize) {
            pcmQueue.poll()
        }
        pcmQueue.offer(pcmFrame)
    }

    //开始
    fun start() {
        isStart = true
        // The track is told to play before the loop starts feeding it.
        mAudioTrack?.play()
        playAudio()
        LogUtil.e(TAG, "start")
    }

    //初始化播放器
    private fun initAudioTrack() {
        //配置
        try {
            // The smallest buffer the platform allows for 44100 Hz stereo 16-bit PCM is used as
            // the track buffer.
            val realMinBufferSize = AudioTrack.getMinBufferSize(
                KEY_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
            )
            mAudioTrack = AudioTrack(
                AudioManager.STREAM_MUSIC, KEY_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                realMinBufferSize, AudioTrack.MODE_STREAM
            )
            LogUtil.e(TAG, "initAudioTrack")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(context, "初始化音频播放器失败!")
        }
    }

    //播放协程
    private fun playAudio() {
        playJob = GlobalScope.launch {
            while (isActive && isStart) {
                // Suspends briefly on each pass so an empty queue does not spin the thread.
                delay(1)
                pcmQueue.poll()?.let { frameData ->
                    playAudioTrack(frameData)
                }
            }
        }
        LogUtil.e(TAG, "playAudio")
    }

    //接收音频数据
    fun setAudioData(bytes: ByteArray) {
        // Data that arrives before start() or after stop() is discarded and never stored.
        if (!isStart) return
        var frameData: ByteArray
        //如果上一次是分包存储,先把上次的包拼接到当前包的第一位
        if (lastFrame != null && lastFrame!!.isNotEmpty()) {
            // Leftover bytes from the previous call are placed in front of the new bytes so a
            // packet split across calls is rebuilt.
            frameData = instance.byteMerger(lastFrame!!, bytes)
        } else {
            frameData = bytes
        }
        while (true) {
            //音频协议解析
            if (frameData.size < HEADER_SIZE) {
                //包头不完整，放到lastFrame等待下一次去合成
                lastFrame = frameData
                return
            }
            //获取开始flag
            instance.subByteArray(frameData, 0, 4)
            //获取结束flag
            val endFlag = instance.subByteArray(frameData, 4, HEADER_SIZE)
            // The value read from the header is the length of the whole packet, header included;
            // for example, 108 means a 100-byte payload at offsets 8 to 108.
            val endPos = ByteOrderUtils.byteArrayToInt(endFlag)
            // Allowed lengths run from 8 to 4104, that is, an empty payload up to MAX_INPUT_SIZE;
            // anything else drops the current bytes and any leftover.
            if (endPos < HEADER_SIZE || endPos > HEADER_SIZE + MAX_INPUT_SIZE) {
                //包长度无效，丢弃当前数据
                LogUtil.e(TAG, "invalid audio packet length: $endPos")
                lastFrame = null
                return
            }
            // Every whole packet in the data is taken in turn. Bytes past the last whole packet
            // wait in lastFrame until the next call.
            if (frameData.size > endPos) {
                //多余的数据留到下一次拼接
                lastFrame = instance.subByteArray(frameData, endPos, frameData.size)
            } else if (frameData.size == endPos) {
                //正好是一个完整的包
                lastFrame = null
            } else {
                //包不完整，放到lastFrame等待下一次去合成
                lastFrame = frameData
                return
            }
            //截取音频数据部分，放到解码队列
            putFrameData(instance.subByteArray(frameData, HEADER_SIZE, endPos))
            // The loop goes on with the remainder, so with 150 bytes and a length of 108 it queues
            // one payload and then parses the remaining 42; with no remainder it returns.
            frameData = lastFrame ?: return
        }
    }


    /**
     * 存入音频数据
     */
    private fun putFrameData(audioFrame: ByteArray) {
        //队列缓存大小满的时候，要丢包操作，弹出最先进入的数据，保证缓存大小始终为audioSize
        if (audioQueue.size >= audioSize) {
            // Drops the oldest frame so the newest audio is kept.
            audioQueue.poll()
        }
        //尝试向队列末尾添加数据
        audioQueue.offer(audioFrame)
    }

    private fun cleanData() {
        // Both queues are emptied so that stale audio is not played after a restart.
        audioQueue.clear()
        pcmQueue.clear()
        LogUtil.e(TAG, "cleanData")
    }

    //停止
    fun stop() {
        // The queues are cleared before the flag is lowered, and the decoder is left running, so
        // start() can resume playback later.
        cleanData()
        isStart = false
        try {
            mAudioTrack?.stop()
            playJob?.cancel()
            LogUtil.e(TAG, "stop")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //释放
    fun release() {
        isStart = false
        try {
            // The decoder is stopped before release, and the reference is cleared so that later
            // calls through it do nothing.
            audioDecoder?.apply {
                this.stop()
                this.release()
                audioDecoder = null
            }
            mAudioTrack?.let {
                it.release()
                mAudioTrack = null
            }
            playJob?.let {
                playJob = null
            }
            LogUtil.e(TAG, "release")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The decoder is created and started first, then the AudioTrack, so both exist before start()
     * is called.
     */
    init {
        initDecoder()
        prepareDecoder()
        initAudioTrack()
    }
}
