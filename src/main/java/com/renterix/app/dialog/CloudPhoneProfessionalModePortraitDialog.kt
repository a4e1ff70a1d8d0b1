/*
 * Shows a four-column grid of cloud-phone controls under the network stats and turns each tap into
 * a call on dialogListener. The grid is built from items, which buildItems fills using navBarOpen
 * and currentQuality. Handlers change those fields, and refreshItems rebuilds the list and redraws
 * it. currentQuality is loaded from MMKV in initPopupContent and saved back on each quality
 * choice, while navBarOpen starts false with each new dialog. updateFps writes into the binding
 * only once it exists.
 */
package com.renterix.app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.renterix.app.R
import com.renterix.app.databinding.DialogProfessionalModeBottomPortraitBinding
import com.renterix.app.databinding.ItemLayoutProfessionalModePortraitBinding
import com.renterix.app.mvp.phoneview.PhoneViewConfig
import com.renterix.app.util.MMKVUtils

/**
 * Portrait twin of CloudPhoneProfessionalModeLandscapeDialog: the network stats on top and one grid
 * item per action below. Every choice is passed on to dialogListener.
 */
class CloudPhoneProfessionalModePortraitDialog(
    context: Context,
    private val dialogListener: CloudPhoneProfessionalModeDialogListener
) : CenterPopupView(context) {

    private lateinit var binding: DialogProfessionalModeBottomPortraitBinding
    /**
     * Rebuilt in full by buildItems; the adapter reads it by position.
     */
    private val items = ArrayList<CloudPhoneProfessionalModeItem>()
    private var navBarOpen = false

    /**
     * Selected quality flag: 1, 2, 4 or 8, shared with the landscape dialog under "quality_id".
     */
    private var currentQuality = 0

    /**
     * Fixed order of 11 items: four actions, four quality options, the navigation-bar switch,
     * professional mode and exit. The 4-column grid lays these out as rows of 4, 4 and 3.
     */
    private fun buildItems() {
        items.clear()
        items.add(CloudPhoneProfessionalModeItem(ITEM_BACK, R.drawable.phone_back_icon, "返回"))
        items.add(CloudPhoneProfessionalModeItem(ITEM_HOME, R.drawable.phone_home_icon, "桌面"))
        items.add(CloudPhoneProfessionalModeItem(ITEM_TASK, R.drawable.phone_task_icon, "应用列表"))
        items.add(CloudPhoneProfessionalModeItem(ITEM_INSTALL, R.drawable.type_upload_icon, "安装应用"))
        // Quality items use their flag as itemId, so onItemClick's else branch can turn it back
        // into the number. They carry image id 0, and only the one equal to currentQuality is
        // marked selected.
        for ((flag, text) in QUALITY_TEXT) {
            items.add(CloudPhoneProfessionalModeItem(flag.toString(), 0, text, currentQuality == flag))
        }
        // The icon and highlight follow navBarOpen, so a tap on this item flips both once
        // refreshItems runs.
        items.add(CloudPhoneProfessionalModeItem(ITEM_NAV_BAR,
            if (navBarOpen) R.drawable.svg_cloud_phone_nav_bar_open else R.drawable.svg_cloud_phone_nav_bar_close,
            "导航栏", navBarOpen))
        items.add(CloudPhoneProfessionalModeItem(ITEM_PROFESSIONAL, R.drawable.signal_icon, "专业模式"))
        items.add(CloudPhoneProfessionalModeItem(ITEM_EXIT, R.drawable.phone_close_icon, "退出"))
    }

    private fun onItemClick(item: CloudPhoneProfessionalModeItem) {
        // Only quality items reach else, since every other id is matched above.
        when (item.itemId) {
            ITEM_BACK -> dialogListener.cloudPhoneBack()
            ITEM_HOME -> dialogListener.cloudPhoneHome()
            ITEM_TASK -> dialogListener.appList()
            // Install and exit close the dialog before calling back, and professional mode calls
            // back first and then closes. Back, home, app list, quality and navigation bar leave
            // it open.
            ITEM_INSTALL -> {
                dismiss()
                dialogListener.installApp()
            }
            ITEM_NAV_BAR -> {
                navBarOpen = !navBarOpen
                dialogListener.switchNavBar(navBarOpen)
                refreshItems()
            }
            ITEM_PROFESSIONAL -> {
                dialogListener.switchProfessionalMode()
                dismiss()
            }
            ITEM_EXIT -> {
                dismiss()
                dialogListener.exitCloudPhone()
            }
            else -> selectQuality(item.itemId.toInt())
        }
    }

    private fun selectQuality(quality: Int) {
        currentQuality = quality
        // Saved under "quality_id" before being passed on. refreshItems then moves the highlight
        // from the old quality item to the one tapped.
        MMKVUtils.defaultHolder().encode(PICTURE_QUALITY_ID, currentQuality)
        dialogListener.qualitySwitch(currentQuality)
        refreshItems()
    }

    private fun refreshItems() {
        buildItems()
        // The whole list was replaced, so every cell is rebound. The ?. skips this when no adapter
        // is set.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * The binding exists only after initPopupContent, so stats that arrive earlier are dropped.
     */
    fun updateFps(avgPing: Long, fps: Int, byte2FitMemorySize: String) {
        if (::binding.isInitialized) {
            // Shown as, for example, "35ms" and "60fps"; the speed string is shown as given.
            binding.textProfessionalWifi.text = "${avgPing}ms"
            binding.textProfessionalFps.text = "${fps}fps"
            binding.textProfessionalSpeed.text = byte2FitMemorySize
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, including taps outside and dismissals from the items, after the
        // popup's own handling.
        dialogListener.onDismiss()
    }

    override fun initPopupContent() {
        super.initPopupContent()
        binding = DialogProfessionalModeBottomPortraitBinding.bind(contentView)
        // Starts at 8 (auto) when nothing is saved.
        currentQuality = MMKVUtils.defaultHolder().decodeInt(PICTURE_QUALITY_ID, PhoneViewConfig.Picture_QUALITY_AUTO)
        // currentQuality is loaded just above, so the saved quality is highlighted from the first
        // build.
        buildItems()
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.adapter = ItemAdapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_professional_mode_bottom_portrait
    }

    private class ItemHolder(val itemBinding: ItemLayoutProfessionalModePortraitBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    private inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemHolder(ItemLayoutProfessionalModePortraitBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = items[position]
            holder.itemBinding.itemImage.setImageResource(item.itemImageId)
            holder.itemBinding.itemTextView.text = item.itemText
            holder.itemBinding.layoutImage.setBackgroundResource(
                if (item.isSelect) R.drawable.shape_professional_mode_select
                else R.drawable.shape_professional_mode_default
            )
            // The handler captures the item bound here; after refreshItems the cell is rebound
            // with the new item.
            holder.itemView.setOnClickListener { onItemClick(item) }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        private const val PICTURE_QUALITY_ID = "quality_id"
        private const val ITEM_BACK = "back"
        private const val ITEM_HOME = "home"
        private const val ITEM_TASK = "task"
        private const val ITEM_INSTALL = "install"
        private const val ITEM_NAV_BAR = "nav_bar"
        private const val ITEM_PROFESSIONAL = "professional"
        private const val ITEM_EXIT = "exit"
        /**
         * This order sets the grid order of the quality items: SD, HD, FHD, then auto.
         */
        private val QUALITY_TEXT = listOf(
            PhoneViewConfig.Picture_QUALITY_SD to "标清",
            PhoneViewConfig.Picture_QUALITY_HD to "高清",
            PhoneViewConfig.Picture_QUALITY_FHD to "超清",
            PhoneViewConfig.Picture_QUALITY_AUTO to "自动"
        )

        fun show(
            context: Context,
            dialogListener: CloudPhoneProfessionalModeDialogListener
        ): CloudPhoneProfessionalModePortraitDialog {
            // No dimmed or blurred background. A touch outside closes the popup, which also
            // reaches dialogListener.onDismiss.
            val dialog = XPopup.Builder(context)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .hasShadowBg(false)
                .hasBlurBg(false)
                .enableDrag(true)
                .dismissOnTouchOutside(true)
                .asCustom(CloudPhoneProfessionalModePortraitDialog(context, dialogListener))
            dialog.show()
            // The cast holds because asCustom is given an instance of this class.
            return dialog as CloudPhoneProfessionalModePortraitDialog
        }
    }
}
