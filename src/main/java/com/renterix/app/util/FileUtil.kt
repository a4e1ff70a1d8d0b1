/*
 * Null-tolerant helpers over java.io.File: checks, directory and file creation with missing
 * parents, filtered and optionally recursive listing, name and extension splitting, and MD5 of a
 * file's bytes. createOrExistsFile builds the parent through createOrExistsDir, and the .apk
 * filter relies on getFileExtension.
 */
package com.renterix.app.util

import android.os.Environment
import java.io.File
import java.io.FileFilter
import java.security.MessageDigest

object FileUtil {
    /**
     * A null path becomes File(""), which is neither a file nor a directory, so callers always get
     * a File.
     */
    fun getFileByPath(path: String?): File = File(path ?: "")

    fun isFile(file: File?): Boolean = file != null && file.isFile

    fun isDir(path: String?): Boolean = path != null && File(path).isDirectory

    fun createOrExistsDir(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val dir = File(path)
        // An existing regular file at the path counts as failure.
        return if (dir.exists()) dir.isDirectory else dir.mkdirs()
    }

    fun createOrExistsFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        if (file.exists()) return file.isFile
        val parent = file.parentFile
        // A bare name has no parent and skips directory creation; createNewFile may throw an
        // IOException to the caller.
        if (parent != null && !createOrExistsDir(parent.absolutePath)) return false
        return file.createNewFile()
    }

    /** Root of the external storage ending in a separator, or null when it is not mounted. */
    @Suppress("DEPRECATION")
    fun getSDCardPath(): String? {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) return null
        return Environment.getExternalStorageDirectory().absolutePath + File.separator
    }

    fun listFilesInDirWithFilter(dirPath: String?, filter: FileFilter, isRecursive: Boolean): List<File>? {
        if (!isDir(dirPath)) return null
        val result = ArrayList<File>()
        // listFiles gives null for an unreadable directory, which then adds nothing.
        File(dirPath!!).listFiles()?.forEach {
            if (filter.accept(it)) result.add(it)
            // A directory can both match the filter and be searched; its own entry comes before
            // its contents.
            if (isRecursive && it.isDirectory) listFilesInDirWithFilter(it.absolutePath, filter, true)?.let(result::addAll)
        }
        return result
    }

    /** Visible, non-empty regular files. */
    fun fileFilter(): FileFilter = FileFilter { it.isFile && !it.isHidden && it.length() > 0 }

    /** Installable packages: visible .apk files. */
    fun fileDownloadFilter(): FileFilter = FileFilter { it.isFile && !it.isHidden && getFileExtension(it).equals("apk", true) }

    fun getFileNameNoExtension(file: File?): String {
        val name = file?.name ?: return ""
        val dot = name.lastIndexOf('.')
        // dot <= 0 keeps names such as ".nomedia" whole; "a.tar.gz" gives "a.tar".
        return if (dot <= 0) name else name.substring(0, dot)
    }

    fun getFileExtension(file: File?): String {
        val name = file?.name ?: return ""
        val dot = name.lastIndexOf('.')
        // ".nomedia" has no extension, "a.tar.gz" gives "gz" and "name." gives "".
        return if (dot <= 0) "" else name.substring(dot + 1)
    }

    /** Lowercase hex MD5 of the file's bytes; empty when the path is not a file. A read error is thrown to the caller. */
    fun getFileMD5ToString(path: String?): String {
        val file = getFileByPath(path)
        if (!file.isFile) return ""
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each byte becomes two hex digits, so -1 gives "ff" and a 16-byte digest gives 32
        // characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
