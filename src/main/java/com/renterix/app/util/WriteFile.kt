/*
 * Records byte chunks to a file on external storage from a worker thread: putByte queues each
 * chunk in a bounded queue, and run, on the thread the constructor starts, takes them in order and
 * writes them to one FileOutputStream. The stream is opened at construction, so the file is
 * emptied each time a WriteFile is created.
 */
package com.renterix.app.util

import android.os.Environment
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

class WriteFile : Thread() {
    /**
     * Holds at most 1000 chunks; when full, putByte blocks until the writer thread takes one.
     */
    private val streamQueue: BlockingQueue<ByteArray> = ArrayBlockingQueue<ByteArray>(1000)
    private val filePath:String
    private var downloadFile: FileOutputStream?=null
    init {
        val dir = Environment.getExternalStorageDirectory()
        filePath = dir.absolutePath +"/H264TxT/h264Record.h264"
        try {
            FileUtil.createOrExistsFile(filePath)
            // Without the append flag this truncates any earlier recording; if opening fails,
            // downloadFile stays null and every later write is skipped by the ?. call.
            downloadFile= FileOutputStream(filePath)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // start runs last so the thread sees filePath and downloadFile already set.
        start()
    }

    private fun writeToLocal(input:ByteArray) {
        try {
            LogUtil.e("writeToLocal","write")
            // 写入文件
            downloadFile?.write(input)
        } catch (e: Exception) {
            // After a failed write the stream is closed, so each later write fails too and lands
            // in this catch again.
            e.printStackTrace()
            try {
                LogUtil.e("writeToLocal","close")
                downloadFile?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }

    fun putByte(b:ByteArray){
        try {
            // If the calling thread is interrupted while waiting for space, the chunk is dropped
            // and the stack trace printed.
            streamQueue.put(b)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    fun close(){
        // Closes only the stream; the writer thread keeps running, and chunks taken later fail in
        // writeToLocal.
        downloadFile?.close()
    }

    override fun run() {
        super.run()
        while (true) {
            try {
                // take blocks until a chunk arrives; an interrupt is logged and the loop goes back
                // to waiting, so the thread never ends on its own.
                val input = streamQueue.take()
                if(input!=null){
                    LogUtil.e("GXLrun", "take()!=null")
                    writeToLocal(input)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                LogUtil.e("GXL_Exception", "readMessage Exception = $e")
            }
        }
    }

}
