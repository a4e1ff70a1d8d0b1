/*
 * Shows a centered dialog with two swipeable tabs of user files, one for "apk" software and one
 * for other files, each backed by a UserFileListFragment. The factory methods put the target
 * device into the arguments, and onViewCreated builds both child lists before it wires their
 * events, the tab strip and the pager, in that order. Both children forward their file selections
 * to one listener that the host sets, and either child can close the whole dialog. The window is
 * resized each time the dialog starts and whenever the configuration changes.
 */
package com.renterix.app.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.renterix.app.R
import com.renterix.app.adapter.ViewPagerAdapter
import com.renterix.app.fragment.UserFileListFragment
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.UserDevices
import com.renterix.app.model.UserFile
import com.renterix.app.util.AppUtils
import com.renterix.app.util.showToast
import java.lang.reflect.Field
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class FileStoreFragmentDialog : DialogFragment() {

    companion object {
        const val UserDevices = "userDevices"
        const val UploadNumber = 1
        const val DeviceInfo = "deviceInfo"

        /**
         * Stores the DeviceInfoResult as a Serializable under DeviceInfo. onViewCreated reads only
         * the UserDevices key, so a dialog built here passes a null userDevices to both lists.
         */
        fun getInstance(deviceInfo: DeviceInfoResult) = synchronized(FileStoreFragmentDialog::class) {
            val instance = FileStoreFragmentDialog()
            val bundle = Bundle()
            bundle.putSerializable(DeviceInfo, deviceInfo)
            instance.arguments = bundle
            instance
        }

        /**
         * Each call returns a new dialog. The lock only serializes construction; no shared
         * instance is kept.
         */
        fun getInstance(deviceInfo: UserDevices) = synchronized(FileStoreFragmentDialog::class) {
            val instance = FileStoreFragmentDialog()
            val bundle = Bundle()
            bundle.putParcelable(UserDevices, deviceInfo)
            instance.arguments = bundle
            instance
        }
    }

    /**
     * Both are lateinit and are assigned in onViewCreated. They must exist before initEvent or
     * setupViewPager run.
     */
    private lateinit var softwareUploadFragment: UserFileListFragment
    private lateinit var fileUploadFragment: UserFileListFragment
    private var userDevices: UserDevices? = null

    /**
     * Tab labels, with index 0 for software and index 1 for all files. The indicator adapter and
     * the pager pages both rely on this order.
     */
    private lateinit var title: Array<String>


    // 定义接口
    private var selectFileListListener: ((String, List<UserFile>) -> Unit)? = null

    /**
     * The callback receives the upload type and the chosen files from either tab. Any selection
     * made before a listener is set is dropped.
     */
    fun setOnSelectFileListListener(listener: ((String, List<UserFile>) -> Unit)) {
        selectFileListListener = listener
    }

    override fun onStart() {
        super.onStart()
        initAttribute()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initAttribute()
    }

    /**
     * Runs from onStart and onConfigurationChanged, so the size is recomputed after each rotation.
     * The dialog is null before it is created, and nothing happens then.
     */
    private fun initAttribute() {
        dialog?.window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.dialogWindowAnim)

            val display = Point()
            it.windowManager.defaultDisplay.getRealSize(display)
            val layoutParams = it.attributes
            // In landscape both sizes come from the real display height. For a 2340x1080 display
            // this gives a width of 918 and a height of 1058. In portrait, 1080x2340 gives a width
            // of 918 and a height of 1638.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (display.y * 0.85f).toInt()
                layoutParams.height = (display.y * 0.98f).toInt()
            } else {
                layoutParams.width = (display.x * 0.85f).toInt()
                layoutParams.height = (display.y * 0.7f).toInt()
            }
            layoutParams.dimAmount = 0.3f
            it.attributes = layoutParams
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window feature must be requested before any content is added, so it is requested
        // here, before inflation.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_file_store, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userDevices = arguments?.getParcelable(UserDevices)
        title = arrayOf(getString(R.string.software_text), getString(R.string.wd_all_text))
        softwareUploadFragment = UserFileListFragment.getInstance("apk", userDevices)
        fileUploadFragment = UserFileListFragment.getInstance("file", userDevices)
        // Order matters: events need the child fragments, and the indicator and pager need the
        // title array set just above.
        initEvent()
        initMagicIndicator()
        setupViewPager()
    }

    private fun initEvent() {
        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss throws
        // after the host has saved its state.
        softwareUploadFragment.setOnFileDialogDismissListener {
            dismissAllowingStateLoss()
        }
        fileUploadFragment.setOnFileDialogDismissListener {
            dismissAllowingStateLoss()
        }
        // The upload type and the list are passed through unchanged, so the host can tell which
        // tab produced the selection.
        softwareUploadFragment.setOnSelectFileListListener { uploadType, userSelectFileList ->
            selectFileListListener?.invoke(uploadType, userSelectFileList)
        }
        fileUploadFragment.setOnSelectFileListListener { uploadType, userSelectFileList ->
            selectFileListListener?.invoke(uploadType, userSelectFileList)
        }
    }

    /**
     * Showing after the host has saved its state throws IllegalStateException; a toast is shown
     * instead of crashing. The dialog is not attached then, so the text comes from the app.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            AppUtils.getApp()?.showToast(R.string.open_file_store_fail)
        }
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the titles across the full navigator width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount() = title.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.setText(title[index])
                colorTransitionPagerTitleView.normalColor =
                    context.resources.getColor(R.color.wd_three_level_title)
                colorTransitionPagerTitleView.selectedColor =
                    context.resources.getColor(R.color.wd_one_level_title)
                colorTransitionPagerTitleView.setTextSize(13f)
                // Clicking a title switches the pager to that title's index. The pager is looked
                // up again on every click.
                colorTransitionPagerTitleView.setOnClickListener {
                    val vp: ViewPager = requireView().findViewById(R.id.viewpager)
                    vp.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed lineWidth below instead of
                // matching the title width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 105.0).toFloat()
                linePagerIndicator.setColors(context.resources.getColor(R.color.wd_button_press))
                return linePagerIndicator
            }
        }
        val magicIndicator: MagicIndicator = requireView().findViewById(R.id.magic_indicator)
        magicIndicator.navigator = commonNavigator
        // Keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(requireView().findViewById(R.id.magic_indicator), requireView().findViewById(R.id.viewpager))
    }

    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(softwareUploadFragment, title[0])
        adapter.addFragment(fileUploadFragment, title[1])
        val viewPager: ViewPager = requireView().findViewById(R.id.viewpager)
        viewPager.adapter = adapter
        // A limit of 2 keeps both pages attached, so neither child list or its listeners is
        // destroyed when the user switches tabs.
        viewPager.offscreenPageLimit = 2
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Recycle the dialog's pending dismiss message to avoid leaking it
        val f: Field = dialog.javaClass.getDeclaredField("mDismissMessage")
        f.isAccessible = true
        // The field is looked up on the dialog's runtime class only. Its value is captured before
        // super.onDismiss and recycled only afterwards, and only when it is a Message; a null
        // value is skipped.
        val obj = f.get(dialog)
        super.onDismiss(dialog)
        if (obj is Message) obj.recycle()
    }

}
