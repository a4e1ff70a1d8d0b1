/*
 * Reads package metadata through PackageManager: it lists the installed non-system apps, reads the
 * icon, label and version of an APK file on disk, and builds a view intent that opens an archive
 * for installation. The archive readers parse the file with getPackageArchiveInfo and then point
 * the returned ApplicationInfo's sourceDir and publicSourceDir at that same path, because icon and
 * label loading read resources through those fields. Each public method catches exceptions and
 * returns whatever it has built so far instead of throwing.
 */
package com.renterix.app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.LogUtils
import com.renterix.app.model.LocalFileInfoResult

import java.io.File

object ApkUtil {
    var TAG = "ApkTool"

    /**
     * 扫描出安装的APP
     */
    fun scanLocalInstallAppList(packageManager: PackageManager): List<LocalFileInfoResult> {
        // Declared outside the try, so entries gathered before a failure are still sorted and
        // returned.
        val myAppInfos = ArrayList<LocalFileInfoResult>()
        try {
            val packageInfos = packageManager.getInstalledPackages(0)
            for (i in packageInfos.indices) {
                val packageInfo = packageInfos[i]
                // 过滤掉系统app
                if (ApplicationInfo.FLAG_SYSTEM and packageInfo.applicationInfo.flags != 0) {
                    continue;
                }
                // Apps whose icon loads as null are left out of the list.
                if ((packageInfo.applicationInfo.loadIcon(packageManager)) == null) {
                    continue;
                }
                val icon = packageInfo.applicationInfo.loadIcon(packageManager)//获得应用程序图标
                val appName = packageInfo.applicationInfo.loadLabel(packageManager).toString()//获得应用程序的label、名称
                val packageName = packageInfo.packageName//获得应用程序的包名
                // Looks the package up again by name to get the path of its installed base APK.
                val sourceDir = packageManager.getApplicationInfo(packageName, 0).sourceDir//获取应用程序的源码目录
                // File.length() gives 0 when the path is missing or unreadable, so such apps sort
                // first.
                val size: Long = File(sourceDir).length()//获得应用程序的文件大小
                LogUtils.i("appName: $appName")
                val myAppInfo = LocalFileInfoResult(icon, appName, sourceDir, size, "apk", false, packageName)
                myAppInfos.add(myAppInfo)
            }
        } catch (e: Exception) {
            // Any exception ends the whole scan, not just the current package.
            LogUtil.e(TAG, "===============获取应用包信息失败")
        }
        if (myAppInfos.size > 1) {
            // Ascending by file size, so the smallest app comes first.
            myAppInfos.sortBy { it.fileSize }
        }
        return myAppInfos
    }

    /**
     * 调起系统的安装
     * filePath  安装路径
     * youPackName:获取 manifest 中的packageName,例如：com.sina.weather
     */
    private fun installAPK(context: Context, filePath: String, youPackName: String) {
        LogUtil.e("installAPK", "开始执行安装: $filePath")
        val file = File(filePath)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0以后获取uri要用contentProvider
            LogUtil.e("installAPK", "版本大于 N ，开始使用 fileProvider 进行安装")
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // The authority must match a FileProvider declared in the manifest as
            // "<package>.fileprovider", or getUriForFile throws IllegalArgumentException.
            val contentUri = FileProvider.getUriForFile(context, youPackName + ".fileprovider", file)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            LogUtil.e("installAPK", "正常进行安装")
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    /**
     * Returns null when the archive cannot be parsed, has no icon, or any step throws.
     */
    fun getApkIcon(absPath: String, packageManager: PackageManager): Bitmap? {
        var info: PackageInfo?
        var bitmap: Bitmap? = null
        try {
            info = packageManager.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES)
            if (info != null) {
                val appInfo: ApplicationInfo = info.applicationInfo
                appInfo.sourceDir = absPath
                appInfo.publicSourceDir = absPath
                //获取apk包的图标
                var icon = packageManager.getApplicationIcon(appInfo)
                if (icon != null) {
                    bitmap = BitmapUtil.drawableToBitmap(icon)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Every field stays null, and versionCode stays 0, when the archive cannot be read.
     */
    data class ApkInfoResult(var icon: Drawable?, var appName: String?, var packName: String?, var versionName: String?, var versionCode: Long = 0)

    fun getApkInfo(absPath: String, packageManager: PackageManager): ApkInfoResult {
        val resultInfo = ApkInfoResult(null, null, null, null)
        try {
            val packageInfo = packageManager.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES)
            if (packageInfo != null) {
                val appInfo = packageInfo.applicationInfo
                appInfo.sourceDir = absPath
                appInfo.publicSourceDir = absPath
                resultInfo.icon = packageManager.getApplicationIcon(appInfo)
                resultInfo.appName = packageManager.getApplicationLabel(appInfo).toString()
                resultInfo.packName = packageInfo.applicationInfo.packageName
                resultInfo.versionName = packageInfo.versionName
                // On P and later the long code also carries versionCodeMajor in its high 32 bits;
                // older releases only have the int code, widened here.
                resultInfo.versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode
                else packageInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultInfo
    }
}
