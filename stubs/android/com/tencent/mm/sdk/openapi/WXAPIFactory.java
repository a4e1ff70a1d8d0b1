// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): sendReq answers as WeChat would, by starting <applicationId>.wxapi.WXEntryActivity / WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.security.SecureRandom;

public class WXAPIFactory {
    /** Whether WeChat counts as installed (tests set false to see "not installed"). */
    public static boolean wxAppInstalled = true;
    /** Pay answers errCode -2 (not paid) unless test code sets this. */
    public static boolean paidForTests = false;

    private static final String TYPE = "_wxapi_command_type", ERR = "_wxapi_baseresp_errcode",
            TRANSACTION = "_wxapi_baseresp_transaction", CODE = "_wxapi_sendauth_resp_token",
            STATE = "_wxapi_sendauth_resp_state", PREPAY = "_wxapi_payresp_prepayid";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static IWXAPI createWXAPI(Context context, String appId) { return createWXAPI(context, appId, false); }

    /**
     * The app id and checkSignature flag are ignored and each call builds a new Api, whereas the
     * SDK ties the returned object to the app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) { return new Api(context); }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        @Override
        public boolean registerApp(String appId) { return wxAppInstalled; }

        @Override
        public boolean isWXAppInstalled() { return wxAppInstalled; }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!wxAppInstalled || req == null || !req.checkArgs()) return false;
            String pkg = context.getPackageName();
            int type = req.getType();
            Intent answer = new Intent()
                    .setClassName(pkg, pkg + (type == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(TYPE, type).putExtra(TRANSACTION, req.transaction).putExtra(ERR, 0);
            // No user acts on the request here: shares always answer errCode 0, and sign-in
            // answers a random code that no WeChat server issued.
            if (req instanceof SendAuth.Req) {
                byte[] b = new byte[16];
                RANDOM.nextBytes(b);
                StringBuilder code = new StringBuilder("wx-");
                for (byte x : b) code.append(String.format("%02x", x));
                answer.putExtra(CODE, code.toString()).putExtra(STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq) {
                answer.putExtra(ERR, paidForTests ? 0 : -2).putExtra(PREPAY, ((PayReq) req).prepayId);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(TYPE)) return false;
            BaseResp resp;
            switch (intent.getIntExtra(TYPE, 0)) {
                case 1:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(CODE);
                    auth.state = intent.getStringExtra(STATE);
                    resp = auth;
                    break;
                case 2:
                    resp = new SendMessageToWX.Resp();
                    break;
                case 5:
                    PayResp pay = new PayResp();
                    pay.prepayId = intent.getStringExtra(PREPAY);
                    resp = pay;
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(ERR, 0);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
