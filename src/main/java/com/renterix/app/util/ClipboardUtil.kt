package com.renterix.app.util

import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    /** Text of the first clipboard item, or "" when the clipboard is empty. */
    fun getTextFromClip(ctx: Context): String {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return ""
        val clip = clipboard.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(ctx)?.toString() ?: ""
    }
}
