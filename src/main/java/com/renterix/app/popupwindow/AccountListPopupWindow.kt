/*
 * Shows up to ten remembered login accounts in a dropdown list and keeps them in SharedPreferences
 * as one JSON string under ACCOUNT_LIST. getAccountList rebuilds the in-memory accountList from
 * that string, and showAccountList displays it under an anchor view. saveAccountInfo and
 * deleteAccount change accountList and then write it back through list2JSON. Each write sorts the
 * list newest first by currentTime, so the list read back is in that order. Tapping a row hands
 * its record to the listener set with setOnAccountListener and closes the popup.
 */
package com.renterix.app.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renterix.app.R
import com.renterix.app.adapter.QuickAdapter
import com.renterix.app.model.AccountRecordListResult
import com.renterix.app.model.AccountRecordResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.TimeUtil
import com.renterix.app.util.ToastUtil

class AccountListPopupWindow(private val context: Context) :
    BasePopupWindow(context), PopupWindow.OnDismissListener {

    companion object {
        const val ACCOUNT_LIST = "account_List"   //账号列表
        const val TAG = "AccountListPopupWindow"
        /**
         * Cap on stored records: once the list holds this many, saveAccountInfo drops one record
         * before adding a new phone.
         */
        const val RECORD_SIZE = 10    //最多记录数
    }

    /**
     * In-memory copy of the stored records, assigned in initRecycleView, filled by getAccountList
     * and changed in place by saveAccountInfo and deleteAccount.
     */
    private lateinit var accountList: MutableList<AccountRecordResult>
    private var accountAdapter: QuickAdapter<AccountRecordResult>? = null
    private lateinit var recyclerView: RecyclerView
    private var accountListener: ((result: AccountRecordResult) -> Unit)? = null //点击账号列表监听器
    private var yOffset = 0  //y轴偏移量
    private val gson = Gson()   //解析json数据
    private var positionView: View? = null


    fun setOnAccountListener(listener: (result: AccountRecordResult) -> Unit) {
        accountListener = listener
    }

    override fun generateCustomView(context: Context): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.popupwindow_account_list, null, false)
        initRecycleView(view)
        initEvent(view)
        return view
    }

    override fun onDismiss() {
    }

    private fun initRecycleView(customView: View) {
        recyclerView = customView.findViewById(com.jallero.cloudphone.R.id.recyclerView)
        accountList = mutableListOf()
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        accountAdapter = object :
            QuickAdapter<AccountRecordResult>(accountList) {
            // Each row shows the phone and its last-use time. The delete icon first removes that
            // phone and saves, then reloads accountList from storage so the rows match what was
            // written.
            override fun convert(holder:VH?, data: AccountRecordResult, position:Int) {
                holder?.setText(R.id.accountPhone, data.phone)
                holder?.setText(R.id.accountTime, TimeUtil.millis2GivenTime(data.currentTime))
                holder?.getView<ImageView>(R.id.deleteRecord)?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        deleteAccount(data.phone)
                        getAccountList()
                    }
                })
            }

            override fun getLayoutId(viewType:Int): Int {
                return R.layout.item_account_record
            }
        }
        recyclerView.adapter = accountAdapter
    }

    private fun initEvent(customView: View) {
        // A tap on the content root closes the popup.
        customView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        accountAdapter?.setOnItemClickListener(object :
            QuickAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The range check ignores clicks whose position no longer fits the list, such as a
                // tap arriving after the list was cleared.
                if (position in 0 until accountList.size) {
                    accountListener?.invoke(accountList[position])
                    dismiss()
                }
            }
        })
    }

    /**
     * Clears first, so a missing or unparsable stored value leaves the list empty. With nothing
     * stored, Gson returns null and nothing is added; a parse error is caught and printed.
     */
    fun getAccountList() {
        accountList.clear()
        try {
            val data = SharedPreferencesUtil.getData(context, ACCOUNT_LIST, "")
            val result = gson.fromJson(data as String, AccountRecordListResult::class.java)
            if (result != null) {
                accountList.addAll(result.accountList)
                accountAdapter?.notifyDataSetChanged()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Opens only when at least one record is loaded; otherwise it shows a toast and the popup
     * stays closed. getAccountList therefore has to run before this to fill the list.
     */
    fun showAccountList(view:View,yOffset:Int) {
        positionView = view
        this.yOffset = yOffset
        if (accountList.size > 0) {
            positionView?.let {
                accountAdapter?.notifyDataSetChanged()
                showViewBottom(it, yOffset)
            }
        } else {
            ToastUtil.show(context, "没有记录")
        }
    }

    /**
     * 保存账号信息
     *
     * 首先判断是否存在列表中,存在:更新时间,密码;不存在:添加
     */
    fun saveAccountInfo(phone: String, pwd: String) {
        try {
            // Set when the phone is already listed. Every matching entry gets the current time.
            // The password changes only when a non-empty, different one is given, so an empty pwd
            // keeps the stored one.
            var statusTag = false
            for (index in 0 until accountList.size) {
                if (phone == accountList[index].phone) {
                    accountList[index].currentTime = System.currentTimeMillis()
                    if (pwd.isNotEmpty() && accountList[index].pwd != pwd)
                        accountList[index].pwd = pwd

                    statusTag = true
                }
            }
            if (!statusTag) {
                // At the cap the last entry is dropped. Because every save sorts newest first,
                // that entry is the oldest: with ten records, a new phone evicts index 9 before it
                // is appended.
                if (accountList.size >= RECORD_SIZE) {
                    accountList.removeAt(accountList.size - 1)
                }
                accountList.add(
                    AccountRecordResult(
                        System.currentTimeMillis(),
                        phone,
                        pwd
                    )
                )
            }
            // The appended record has the latest time, so the sort in list2JSON moves it to the
            // front before saving.
            list2JSON()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除账号
     */
    fun deleteAccount(phone: String) {
        // Removes only the first entry with this phone, then stops, so the loop never reads past
        // the shortened list. Storage is rewritten only when the size actually changed.
        val beforeListSize = accountList.size
        for (index in 0 until accountList.size) {
            if (phone == accountList[index].phone) {
                accountList.removeAt(index)
                break
            }
        }
        if (beforeListSize != accountList.size) {
            list2JSON()
        }
        // With no records left the popup closes, since showAccountList would not open an empty
        // list anyway.
        if (accountList.size==0)
            dismiss()
    }

    /**
     * Sorts accountList in place, newest first, and stores the whole list as one JSON object.
     * Errors are printed and not rethrown.
     */
    private fun list2JSON() {
        try {
            //展示数据进行倒叙排列
            if (accountList.size > 1) {
                accountList.sortByDescending {
                    it.currentTime
                }
            }
            LogUtil.e(TAG, "accountList=" + accountList.size)
            //一次性存储数据
            val result = AccountRecordListResult(accountList)
            //存储数据转json
            val jsonList = gson.toJson(result)
            LogUtil.e(TAG, "jsonList length=" + jsonList.length)
            //将账号列表转json存储到SharedPreferences中
            SharedPreferencesUtil.saveData(
                context,
                ACCOUNT_LIST,
                jsonList
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
