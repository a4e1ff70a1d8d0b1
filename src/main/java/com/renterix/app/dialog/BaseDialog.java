package com.renterix.app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 以 themeRes 为主题、layoutRes 为内容的对话框。内容在构造时就设置好，所以调用方在 show() 之前
 * 就能 findViewById。Java, because its callers hand in the Context they got as a platform type.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeRes, int layoutRes) {
        super(context, themeRes);
        setContentView(layoutRes);
    }
}
