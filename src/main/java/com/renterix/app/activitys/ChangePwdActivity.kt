/*
 * Changes a signed-in user's password. A shared TextWatcher enables the submit button only while
 * all three fields hold text. A click checks the values and stops at the first failing rule with a
 * toast. A form that passes is sent to the server as the old and new password. On success, the
 * saved jwt_key is overwritten with an empty string, the login screen is started and the activity
 * stack is finished.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import com.renterix.app.R
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.ChangePwdParam
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.view.SmsEditText

class ChangePwdActivity : BaseUIActivity() {

    override fun getContentViewId(): Int {
        return  R.layout.activity_change_pwd
    }

    override fun getTitleId(): Int {
        return  R.string.change_pwd_title
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<SmsEditText>(R.id.pwd_before_text).setTextChanged(textChanged)
        findViewById<SmsEditText>(R.id.pwd_edit_text).setTextChanged(textChanged)
        findViewById<SmsEditText>(R.id.again_pwd_edit_text).setTextChanged(textChanged)
        // The rules run in this order: blank old password, then a new password shorter than 8
        // characters after trimming, then a mismatch with the confirmation. For example, "abcdefg
        // " trims to 7 characters and is rejected. The match check compares the strings without
        // trimming.
        findViewById<Button>(R.id.btnComplete).setOnClickListener {
            var beforePwd = findViewById<SmsEditText>(R.id.pwd_before_text).editText.text.toString()
            if (beforePwd.trim().isEmpty()) {
                ToastUtil.show(this@ChangePwdActivity, R.string.before_pwd_no_input)
                return@setOnClickListener
            }
            val pwd = findViewById<SmsEditText>(R.id.pwd_edit_text).editText.text.toString()
            if (pwd.trim().length < 8) {
                ToastUtil.show(this@ChangePwdActivity, R.string.pwd_no_long)
                return@setOnClickListener
            }

            val confirm_pwd = findViewById<SmsEditText>(R.id.again_pwd_edit_text).editText.text.toString()
            if (pwd != confirm_pwd) {
                ToastUtil.show(this@ChangePwdActivity, R.string.two_pwd_difference)
                return@setOnClickListener
            }
            changePwd()
        }
    }

    private fun checkInput(){
        // This counts raw characters, so a field holding only spaces still enables the button; the
        // click handler is what rejects a blank old password.
        if ((findViewById<SmsEditText>(R.id.pwd_before_text).editText.text.length != 0)
            && (findViewById<SmsEditText>(R.id.pwd_edit_text).editText.text.length != 0)
            && (findViewById<SmsEditText>(R.id.again_pwd_edit_text).editText.text.length != 0)){
            findViewById<Button>(R.id.btnComplete).isEnabled = true
            findViewById<Button>(R.id.btnComplete).setBackgroundResource(R.drawable.wd_login_btn_press)
        } else {
            findViewById<Button>(R.id.btnComplete).isEnabled = false
            findViewById<Button>(R.id.btnComplete).setBackgroundResource(R.color.wd_button_no_active)
        }
    }

    private fun changePwd() {
        val bPwd    = findViewById<SmsEditText>(R.id.pwd_before_text).editText
        val pwd = findViewById<SmsEditText>(R.id.pwd_edit_text).editText
        val cPwd =  findViewById<SmsEditText>(R.id.again_pwd_edit_text).editText
        // If any field is empty, this shows no_data_text and sends nothing.
        if (bPwd.text.isEmpty() || pwd.text.isEmpty() || cPwd.text.isEmpty()) {
            ToastUtil.show(this@ChangePwdActivity, R.string.no_data_text)
            return
        }

        // Only the old and new passwords go into the request; the confirmation field is checked on
        // click but never sent.
        val pwdUser = ChangePwdParam.ChangePwd()
        pwdUser.originalpwd = bPwd.text.toString()
        pwdUser.newpwd = pwd.text.toString()

        val changePwd = ChangePwdParam()
        changePwd.user = pwdUser
        changePwd(changePwd)
    }

    fun onChangePwd(data: Any) {
        ToastUtil.show(this, R.string.fix_success_text)
        // The saved jwt_key is overwritten with an empty string before the login screen opens.
        SharedPreferencesUtil.saveData(this@ChangePwdActivity,"jwt_key" , "")
        LoginActivity.starter(this@ChangePwdActivity);
        ActivityStackManager.INSTANCE.finishAllActivity()
    }

    private fun changePwd(changePwd: ChangePwdParam) {
        // The subscriber is built on the first request and reused for every later one, so its
        // handlers keep referring to this activity.
        if (changePwdDataListener == null) {
            changePwdDataListener = object : ProgressSubscriber<Any>(this, "修改密码中...") {
                override fun onSubscriberNext(retData: Any?) {
                    onChangePwd(retData!!)
                }

                // Errors only show the server message; the fields keep what was typed, so the user
                // can resubmit.
                override fun onSubscriberError(errorCode: Int, msg: String) {
                    ToastUtil.show(this@ChangePwdActivity, msg)
                }
            }
        }
        HttpRequest.getInstance(this).changePwd(changePwd, this, changePwdDataListener)
    }

    private var changePwdDataListener : ProgressSubscriber<Any>?= null

    /**
     * One watcher is shared by all three fields, so an edit to any of them reruns checkInput; only
     * afterTextChanged does any work.
     */
    private val textChanged: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable) {
            checkInput()
        }
    }

    companion object{
        const val TAG = "ChangePwdActivity"
        fun starter(ctx : Context){
            ctx.startActivity(Intent(ctx , ChangePwdActivity::class.java))
        }
    }
}
