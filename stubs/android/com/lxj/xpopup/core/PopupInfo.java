// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core): the options a Builder gives a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true, dismissOnBackPressed = true, hasShadowBg = true, hasStatusBar = true;
}
