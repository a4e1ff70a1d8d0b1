// Stand-in for the old WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg): sign-in request and answer.
package com.tencent.mm.sdk.modelmsg;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope, state;

        @Override
        public int getType() { return 1; }

        @Override
        public boolean checkArgs() { return !TextUtils.isEmpty(scope) && scope.length() <= 1024; }
    }

    public static class Resp extends BaseResp {
        public String code, state;

        @Override
        public int getType() { return 1; }
    }
}
