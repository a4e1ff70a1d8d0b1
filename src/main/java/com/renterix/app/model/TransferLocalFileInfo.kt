package com.renterix.app.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 上传本地文件信息
 */
@Parcelize
data class TransferLocalFileInfo(
    var uploadType: String,     /*上传类型      文件/文件夹 */
    var deviceId: String,       /*设备名称ID*/
    var uploadPath: String,     /*上传路径*/
    var icon: Bitmap?,          /*文件的缩率图*/
    var fileName: String,       /*文件名称*/
    var filePath: String,       /*文件路径*/
    var fileSize: Long,         /*文件大小*/
    var fileSuffix: String,     /*文件后缀*/
    var packageName: String,
    var md5: String,            /*文件MD5*/
    var taskTag: String,        /*唯一标识符，任务id */
    var progress: Int = 0,      /*进度*/
    var speed: Long = 0,        /*速度*/
    var uploadStatus: Boolean = false,  /*上传状态*/
    var failures: Int = 0,      /*校验次数*/
    var canUpload: Int = 0,     /*0  1不能上传*/
    var isExist: Int = 0,        /*校验是否存在*/
    var errorCode: Int = 0,     /*错误码*/
    var errorMessage: String? = null  /*错误信息*/
) : Parcelable, Cloneable {

    /**
     * Object.clone makes a shallow copy, so the copy shares the same icon Bitmap and any other
     * references. Public override exposes it outside the class, as it is protected on Object.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
