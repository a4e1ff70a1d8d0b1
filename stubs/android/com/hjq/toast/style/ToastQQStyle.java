// Stand-in for hjq ToastUtils 8.x ToastQQStyle (com.hjq.toast.style): toasts in the middle of the screen.
package com.hjq.toast.style;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.IToastStyle;

public class ToastQQStyle implements IToastStyle {
    public ToastQQStyle(Context context) {}

    @Override
    public int getGravity() { return Gravity.CENTER; }

    @Override
    public int getYOffset() { return 0; }
}
