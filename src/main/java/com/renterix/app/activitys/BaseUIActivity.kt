/*
 * Gives subclasses a shared frame with a top bar, a title and a back button. It keeps
 * BaseActivity's layout-id path with activity_base_ui, then inflates each subclass's own layout
 * into the frame's container. Subclasses supply the title string id and the content layout id, and
 * the helper methods change the top bar afterwards. The bar's right slot shows either text or an
 * image, and each setter hides the other.
 */
package com.renterix.app.activitys

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.renterix.app.R

abstract class BaseUIActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_base_ui

    override fun initView() {
        // The back button and the title are looked up through a different R class, and ?. skips
        // them if the view is not found.
        findViewById<AppCompatImageView>(com.jallero.cloudphone.R.id.backBtn)?.setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(com.jallero.cloudphone.R.id.titleText)?.setText(getTitleId())


        val layoutInflater = LayoutInflater.from(this)
        // Passing the container as parent with attachToRoot false applies the content layout's own
        // layout params, and addView attaches the view afterwards.
        val layout = layoutInflater.inflate(
            getContentViewId(),
            findViewById(R.id.fl_view_container),
            false
        )
        // Index 0 puts the content below any views the container already holds, so those draw on
        // top of it.
        findViewById<FrameLayout>(R.id.fl_view_container).addView(layout, 0)
    }

    abstract fun getTitleId(): Int
    abstract fun getContentViewId(): Int

    /**
     * true shows the shadow under the top bar; false uses GONE, so the shadow takes up no space.
     */
    fun isShowTopBarShadow(isShow: Boolean = true) {
        if (isShow) {
            findViewById<View>(R.id.barShadow).also {
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<View>(R.id.barShadow).also {
                it.visibility = View.GONE
            }
        }
    }

    fun setTopBarBackgroundColor(res: Int) {
        findViewById<RelativeLayout>(R.id.topBar).setBackgroundResource(res)
    }

    fun setRightText(hint: String, listener: View.OnClickListener? = null) {
        findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.right_img).visibility = View.GONE
        findViewById<TextView>(R.id.right_text).text = hint
        findViewById<TextView>(R.id.right_text).setOnClickListener(listener)
    }

    /**
     * Returns the image view so callers can adjust it further.
     */
    fun setRightImg(res: Int, listener: View.OnClickListener? = null): ImageView {
        findViewById<TextView>(R.id.right_text).visibility = View.GONE
        findViewById<ImageView>(R.id.right_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.right_img).setImageResource(res)
        findViewById<ImageView>(R.id.right_img).setOnClickListener(listener)
        return findViewById(R.id.right_img)
    }
}
