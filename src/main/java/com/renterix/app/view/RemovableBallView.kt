/*
 * An image view that anchors a circular menu of three buttons and reports back, home and task
 * clicks as TYPE_ integers to an OnClickTypeListener. initMenu builds the menu around the given
 * content view. It must run before openLeftMenu, openRightMenu or getCircleMenu, which would
 * otherwise throw because menu is lateinit. While the menu is open the attached PingView is
 * hidden, and each open or close is forwarded to the StateChangeListener.
 */
package com.renterix.app.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.renterix.app.R
import com.renterix.app.view.circlemenu.CircleMenu
import com.renterix.app.view.circlemenu.CircleView

class RemovableBallView : ImageView {
    companion object {
        const val TAG = "RemovableBallView"

        var TYPE_BACK = 1
        var TYPE_HOME = 2
        var TYPE_TASK = 3
    }

    /**
     * Built with the view and handed to the menu in initMenu, so setOnOperateDeviceListener works
     * before or after initMenu.
     */
    private val circleView: CircleView = CircleView(context)
    private val operateDeviceView: OperateDeviceView = OperateDeviceView(context)
    private lateinit var menu: CircleMenu
    private var pingView: PingView? = null
    private var onTypeListener: OnClickTypeListener? = null
    private var stateChangeListener: StateChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, def: Int) :
            super(context, attributeSet, def)

    fun setOnOperateDeviceListener(onOperateDeviceListener: OperateDeviceView.OnOperateDeviceListener) {
        operateDeviceView.setOnOperateDeviceListener(onOperateDeviceListener)
    }

    /**
     * Both arcs span 140 degrees. Each left angle is 180 minus the matching right angle: 180 −
     * (−70) = 250, the same direction as −110.
     */
    fun openLeftMenu() {
        menu.setStartAngle(-110)
        menu.setEndAngle(-250)
    }

    fun openRightMenu() {
        menu.setStartAngle(-70)
        menu.setEndAngle(70)
    }

    fun initMenu(contentView: View) {
        val back = ImageView(context)
        val home = ImageView(context)
        val task = ImageView(context)
        back.setImageDrawable(this.resources.getDrawable(R.drawable.phone_back_icon))
        // View.foreground applies to every view only from API 23, so older versions put the
        // drawable in the background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            back.foreground = resources.getDrawable(R.drawable.menu_btn_bg)
        } else {
            back.background = resources.getDrawable(R.drawable.menu_btn_bg)
        }
        // Unlike home and task, a back click leaves the menu open.
        back.setOnClickListener {
            if (null != onTypeListener) {
                onTypeListener!!.onClickType(TYPE_BACK)
            }
        }

        home.setImageDrawable(this.resources.getDrawable(R.drawable.phone_home_icon))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            home.foreground = resources.getDrawable(R.drawable.menu_btn_bg)
        } else {
            home.background = resources.getDrawable(R.drawable.menu_btn_bg)
        }
        home.setOnClickListener {
            if (null != onTypeListener) {
                onTypeListener!!.onClickType(TYPE_HOME)
            }
            menu.close(true)
        }

        task.setImageDrawable(this.resources.getDrawable(R.drawable.phone_task_icon))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            task.foreground = resources.getDrawable(R.drawable.menu_btn_bg)
        } else {
            task.background = resources.getDrawable(R.drawable.menu_btn_bg)
        }
        task.setOnClickListener {
            if (null != onTypeListener) {
                onTypeListener!!.onClickType(TYPE_TASK)
            }
            menu.close(true)
        }

        // One LayoutParams object is shared by all three buttons.
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        back.layoutParams = params
        task.layoutParams = params
        home.layoutParams = params
        menu = CircleMenu.Builder(context).setContentView(contentView)
            .setOpenCircleView(circleView)
            .setOperateDeviceView(operateDeviceView)
            .addSubActionView(back)
            .addSubActionView(home)
            .addSubActionView(task)
            .setRadius(resources.getDimensionPixelSize(R.dimen.radius_medium))
            .attachTo(this).build()
        // Runs after build because menu is only assigned there. The right-hand arc stays the
        // default until openLeftMenu is called.
        openRightMenu()
        // The listener fields are read at each event, so they may be set before or after initMenu.
        menu.setStateChangeListener(object : CircleMenu.MenuStateChangeListener {
            override fun onMenuOpened(menu: CircleMenu) {
                if (null != pingView) {
                    // INVISIBLE keeps the ping view's space, so the layout does not shift while
                    // the menu is open.
                    pingView!!.visibility = View.INVISIBLE
                }
                if (null != stateChangeListener) {
                    stateChangeListener!!.onMenuOpened(menu)
                }
            }

            override fun onMenuClosed(menu: CircleMenu) {
                if (null != pingView) {
                    pingView!!.visibility = VISIBLE
                }
                if (null != stateChangeListener) {
                    stateChangeListener!!.onMenuClosed(menu)
                }
            }
        })
    }

    /**
     * The view is only stored here; its visibility changes with menu state from the next open or
     * close onward.
     */
    fun setPingView(pingView: PingView) {
        this.pingView = pingView
    }

    fun getCircleMenu(): CircleMenu {
        return menu
    }

    fun setOnClickTypeListener(listener: OnClickTypeListener) {
        onTypeListener = listener
    }

    fun setStateChangeListener(stateChangeListener: StateChangeListener) {
        this.stateChangeListener = stateChangeListener
    }

    interface OnClickTypeListener {
        fun onClickType(type: Int)
    }

    interface StateChangeListener {
        fun onMenuOpened(menu: CircleMenu)
        fun onMenuClosed(menu: CircleMenu)
    }

}
