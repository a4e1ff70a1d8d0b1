/*
 * Records the screen into a square MP4 at a fixed path. startRecord takes the shorter side of the
 * activity's real display as both width and height. On a GlobalScope coroutine it then prepares a
 * MediaRecorder with a surface video source and creates a virtual display from the MediaProjection
 * that draws into that surface. The recorder must be prepared first, because initVirtualDisplay
 * reads its surface and does nothing while it is null. The one registered listener gets onStart
 * with the limit in seconds, onComplete when the 30-second cap is hit, and onError on failure;
 * stopRecord null-checks each part, so it can also follow a failed start.
 */
package com.renterix.app.util

import android.content.Context
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.util.DisplayMetrics
import android.util.Log
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MediaRecordUtils(private val context: Context) {


    internal val TAG: String = "MediaRecordUtils"

    private var mMediaProjection: MediaProjection? = null

    private var mMediaRecorder: MediaRecorder? = null

    private var mVirtualDisplay: VirtualDisplay? = null

    //视频宽度
    private var mWidth: Int = 0
    //视频高度
    private var mHeight: Int = 0
    //像素密度
    private var mDpi: Int = 0

    /**
     * Encoder bit rate in bits per second: 1024 × 1024 = 1,048,576, about 1 Mbit/s.
     */
    private var mBitRate = 1024 * 1024
    private var mDstPath: String

    private val FRAME_RATE = 60

    private var recordJob: Job? = null

    private val metrics = DisplayMetrics()

    /**
     * Recording cap in milliseconds, 30,000; setMaxDuration takes it as is, and onStart gets 30000
     * / 1000 = 30 seconds.
     */
    private val recordTime = 30 * 1000

    /**
     * Runs at construction and creates the output directory up front; every instance targets the
     * same path, so each recording writes to recordScreen.mp4 in that folder.
     */
    init {
        FileUtil.createOrExistsDir(screenVideoPath)
        mDstPath = screenVideoPath + screenVideoFileName
    }


    fun startRecord(projection: MediaProjection) {
        // The projection is stored before the activity check, so stopRecord still stops it even
        // when that check fails.
        mMediaProjection = projection
        val activity = ContextUtil.context2Activity(context)
        if (activity == null) {
            onRecordScreenListener?.onError()
            return
        }
        val wm = activity.windowManager
        wm.defaultDisplay.getRealMetrics(metrics)
        // Both sides take the shorter dimension: a 1080 × 2340 portrait or a 2340 × 1080 landscape
        // screen gives a 1080 × 1080 video.
        mWidth = if (metrics.widthPixels > metrics.heightPixels) {
            metrics.heightPixels
        } else {
            metrics.widthPixels
        }
        mHeight = mWidth
        mDpi = metrics.densityDpi
        // Setup runs on a background coroutine, so onStart and onError raised here reach the
        // listener off the main thread.
        recordJob = GlobalScope.launch {
            try {
                // Any throw in these steps, including IOException from prepare, lands in the catch
                // below; whatever was already built stays in the fields until stopRecord.
                initMediaRecorder()
                initVirtualDisplay(mMediaProjection!!)
                mMediaRecorder?.start()
                onRecordScreenListener?.onStart(recordTime / 1000)
                LogUtil.e(TAG, "mediarecorder start-->mWidth=$mWidth-->mHeight=$mHeight-->mDpi=$mDpi")
            } catch (e: Exception) {
                e.printStackTrace()
                onRecordScreenListener?.onError()
            }
        }
    }

    /**
     * The display is released before the recorder stops, and listeners are cleared so stop()
     * raises no callbacks. A throw from the recorder's stop is logged and teardown continues; a
     * throw at any other step is logged and the remaining steps are skipped.
     */
    fun stopRecord() {
        try {
            if (mVirtualDisplay != null) {
                mVirtualDisplay!!.release()
                mVirtualDisplay = null
            }
            if (mMediaRecorder != null) {
                mMediaRecorder!!.setOnErrorListener(null)
                mMediaRecorder!!.setOnInfoListener(null)
                mMediaRecorder!!.setPreviewDisplay(null)
                try {
                    // stop throws a RuntimeException when no valid data has arrived yet, for
                    // example right after start; the inner catch absorbs it so release still runs.
                    mMediaRecorder!!.stop()
                } catch (e: RuntimeException) {
                    LogUtil.e(TAG, Log.getStackTraceString(e))
                }
                mMediaRecorder!!.release()
                mMediaRecorder = null
            }
            if (mMediaProjection != null) {
                mMediaProjection!!.stop()
                mMediaProjection = null
            }
            if (recordJob != null) {
                // The coroutine body has no suspension points, so cancel only prevents it if it
                // has not started; once running, it finishes its setup regardless.
                recordJob?.cancel()
                recordJob = null
            }
        } catch (e: IllegalStateException) {
            LogUtil.e(TAG, Log.getStackTraceString(e))
        } catch (e: RuntimeException) {
            LogUtil.e(TAG, Log.getStackTraceString(e))
        } catch (e: Exception) {
            LogUtil.e(TAG, Log.getStackTraceString(e))
        }
        LogUtil.e(TAG, "stopRecord")
    }

    internal fun initVirtualDisplay(mMediaProjection: MediaProjection) {
        if (mMediaRecorder != null) {
            // The display uses the same width, height and density as the recorder's video size and
            // renders straight into the recorder's input surface; no callback or handler is
            // registered.
            mVirtualDisplay =
                mMediaProjection.createVirtualDisplay(
                    TAG + "-display",
                    mWidth, mHeight, mDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    mMediaRecorder!!.surface, null, null
                )
            LogUtil.e(TAG, "created virtual display: $mVirtualDisplay")
        }
    }

    @Throws(IOException::class)
    internal fun initMediaRecorder() {
        mMediaRecorder = MediaRecorder()
        // 录制流程顺序严格按照以下顺序
        if (mMediaRecorder != null) {
            // 设置视频录制方式
            mMediaRecorder?.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            // MediaRecorder needs the source before the output format, and the format before file,
            // size, rate and encoder; prepare comes last, and only after it is getSurface valid.
            mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
            mMediaRecorder?.setOutputFile(mDstPath)
            mMediaRecorder?.setVideoSize(mWidth, mHeight)
            mMediaRecorder?.setVideoFrameRate(FRAME_RATE)
            mMediaRecorder?.setVideoEncodingBitRate(mBitRate)
            mMediaRecorder?.setOrientationHint(0)
            // When 30,000 ms is reached, the recorder stops itself and reports
            // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to the info listener.
            mMediaRecorder?.setMaxDuration(recordTime)
            // 设置视频编码方式
            mMediaRecorder?.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT)
            // Only the max-duration code is forwarded, as onComplete(what); other info codes are
            // ignored.
            mMediaRecorder?.setOnInfoListener { p0, what, p2 ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    LogUtil.e(
                        TAG,
                        "what=$what---->extra=$p2---->MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED"
                    )
                    this.onRecordScreenListener?.onComplete(what)
                }
            }
            // Errors are only reported; the recorder stays allocated until stopRecord releases it.
            mMediaRecorder?.setOnErrorListener { p0, p1, p2 ->
                LogUtil.e(TAG, "setOnErrorListener")
                this.onRecordScreenListener?.onError()
            }
            // Throws IOException on failure, which propagates to the catch in startRecord.
            mMediaRecorder?.prepare()
        } else {
            LogUtil.e(TAG, "mMediaRecorder == null")
            this.onRecordScreenListener?.onError()
        }
        LogUtil.e(TAG, "media recorder" + mBitRate + "kps")
    }


    companion object {
        /**
         * Evaluated once when the class loads; the path ends with a slash, so the file name is
         * appended directly.
         */
        val screenVideoPath = FileUtil.getSDCardPath() + "/cloudPhoneScreen/"
        const val screenVideoFileName = "recordScreen.mp4"
    }

    /**
     * Holds a single listener: setting another replaces it, and events raised before any is set
     * are dropped.
     */
    private var onRecordScreenListener: OnRecordScreenListener? = null

    fun setOnRecordScreenListener(onRecordScreenListener: OnRecordScreenListener) {
        this.onRecordScreenListener = onRecordScreenListener
    }

    /**
     * onComplete always receives MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, since that is the only
     * code forwarded to it.
     */
    interface OnRecordScreenListener {
        fun onStart(seconds: Int)
        fun onError()
        fun onComplete(what:Int)
    }

}
