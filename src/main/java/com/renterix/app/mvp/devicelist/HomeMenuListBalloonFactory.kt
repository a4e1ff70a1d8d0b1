/*
 * Supplies the home menu popup as a Balloon built from layout_home_menu_list, sized to its
 * content, with a centred top arrow and a fade animation. The popup is tied to whatever lifecycle
 * owner the caller passes.
 */
package com.renterix.app.mvp.devicelist

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.renterix.app.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec

class HomeMenuListBalloonFactory : Balloon.Factory() {
    override fun create(context: Context, lifecycle: LifecycleOwner?): Balloon {
        // The overlay is enabled but transparent with no padding. Touching outside dismisses the
        // popup, clicking the overlay itself does not, and showing it again dismisses the open
        // one. The lifecycle owner may be null and is passed through as given.
        return Balloon.Builder(context)
            .setLayout(R.layout.layout_home_menu_list)
            .setWidth(BalloonSizeSpec.WRAP)
            .setHeight(BalloonSizeSpec.WRAP)
            .setArrowOrientation(ArrowOrientation.TOP)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowPosition(0.5f)
            .setArrowSize(10)
            .setTextSize(12f)
            .setCornerRadius(6f)
            .setMarginRight(10)
            .setElevation(6)
            .setBackgroundColorResource(R.color.color_3C4347)
            .setBalloonAnimation(BalloonAnimation.FADE)
            .setIsVisibleOverlay(true)
            .setOverlayColorResource(android.R.color.transparent)
            .setOverlayPadding(0f)
            .setDismissWhenShowAgain(true)
            .setDismissWhenTouchOutside(true)
            .setDismissWhenOverlayClicked(false)
            .setLifecycleOwner(lifecycle)
            .build()
    }
}
