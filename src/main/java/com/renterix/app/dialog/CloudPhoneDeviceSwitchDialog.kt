/*
 * Pops up a centered list built from deviceList, marking the entry whose id equals
 * currentDevice's. show builds the popup through XPopup, opens it and returns it. getImplLayoutId
 * picks the layout by orientation, initPopupContent attaches the adapter, and each tap goes
 * through onDeviceClick.
 */
package com.renterix.app.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.renterix.app.R
import com.renterix.app.databinding.ItemDialogDeviceSwitchBinding
import com.renterix.app.model.UserDevices

/**
 * Lists the user's cloud phones with the current one marked; tapping another one closes the dialog
 * and hands it to dialogListener.
 */
class CloudPhoneDeviceSwitchDialog(
    context: Context,
    private val deviceList: ArrayList<UserDevices>,
    private val currentDevice: UserDevices,
    private val dialogListener: DialogListener
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        // Both layouts carry recycler_view, so the lookup in initPopupContent works for either.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            R.layout.dialog_device_switch_portrait
        } else {
            R.layout.dialog_device_switch_landscape
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = DeviceAdapter()
    }

    /**
     * Every tap closes the dialog, and a tap on the current device does nothing more than close
     * it.
     */
    private fun onDeviceClick(device: UserDevices) {
        dismiss()
        // The phone being controlled is not switched to itself.
        if (device.id != currentDevice.id) {
            dialogListener.deviceSwitch(device)
        }
    }

    private class DeviceHolder(val itemBinding: ItemDialogDeviceSwitchBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    /**
     * An inner class, so it can read the dialog's deviceList and currentDevice and call
     * onDeviceClick.
     */
    private inner class DeviceAdapter : RecyclerView.Adapter<DeviceHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DeviceHolder(ItemDialogDeviceSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
            // Rows index deviceList directly, and getItemCount uses its size, so positions stay in
            // range.
            val device = deviceList[position]
            // An empty name falls back to the device id.
            holder.itemBinding.textView.text = device.deviceName.ifEmpty { device.devId }
            // Devices are matched by id, so a different object for the same device still counts as
            // current. INVISIBLE rather than GONE keeps the mark's space, so rows with and without
            // it line up.
            holder.itemBinding.select.visibility =
                if (device.id == currentDevice.id) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener { onDeviceClick(device) }
        }

        override fun getItemCount() = deviceList.size
    }

    interface DialogListener {
        fun deviceSwitch(clickDevice: UserDevices)
    }

    companion object {

        fun show(
            context: Context,
            deviceList: ArrayList<UserDevices>,
            currentDevice: UserDevices,
            dialogListener: DialogListener
        ): CloudPhoneDeviceSwitchDialog {
            // Draggable and opened without animation.
            val dialog = XPopup.Builder(context)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .enableDrag(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(CloudPhoneDeviceSwitchDialog(context, deviceList, currentDevice, dialogListener))
            // Already opened when returned, so the caller gets a live dialog it can dismiss.
            dialog.show()
            // The cast holds because asCustom is given an instance of this class.
            return dialog as CloudPhoneDeviceSwitchDialog
        }
    }
}
