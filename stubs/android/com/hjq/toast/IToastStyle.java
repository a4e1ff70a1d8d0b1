// Stand-in for hjq ToastUtils 8.x IToastStyle (com.hjq.toast): where a toast is placed.
package com.hjq.toast;

public interface IToastStyle {
    int getGravity();

    int getYOffset();
}
