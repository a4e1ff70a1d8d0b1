/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the launching intent to the IWXAPI,
 * which calls back onResp or onReq. A payment response is rebroadcast with its error code, and the
 * activity finishes after each response it receives.
 */
package com.jallero.cloudphone.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.sdk.modelbase.BaseReq
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler
import com.tencent.mm.sdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        val WX_BROADCAST_ACTION = "com.jallero.cloudphone.weixin.pay"
        const val EXTRA_RESULT_CODE = "result_code"
    }

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID")

        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest launch, so later reads of intent see
        // the same data the SDK handled.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp?) {
        // 5 : 微信支付返回
        if (resp != null && resp.type == 5) {
            val intent = Intent()
            intent.action = WX_BROADCAST_ACTION
            // Receivers must filter on WX_BROADCAST_ACTION and read the Int errCode under
            // EXTRA_RESULT_CODE.
            intent.putExtra(EXTRA_RESULT_CODE, resp.errCode)
            sendBroadcast(intent)
        }
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }
}
