// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core): inflates getImplLayoutId() centred in the popup.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class CenterPopupView extends BasePopupView {
    protected View contentView;

    public CenterPopupView(Context context) { super(context); }

    protected int getImplLayoutId() { return 0; }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (contentView == null && getImplLayoutId() != 0) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            addView(contentView, lp);
        }
    }
}
