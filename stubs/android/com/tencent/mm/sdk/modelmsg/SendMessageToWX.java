// Stand-in for the old WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.modelmsg): share request and answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() { return 2; }

        /**
         * Checks only the media object and skips the SDK's limits on title, description and
         * thumbnail size.
         */
        @Override
        public boolean checkArgs() { return message != null && message.mediaObject != null && message.mediaObject.checkArgs(); }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() { return 2; }
    }
}
