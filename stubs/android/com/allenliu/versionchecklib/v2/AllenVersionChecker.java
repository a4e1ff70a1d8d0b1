// Stand-in for CheckVersionLib's AllenVersionChecker (com.allenliu.versionchecklib.v2).
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() { return INSTANCE; }

    public DownloadBuilder downloadOnly(UIData uiData) { return new DownloadBuilder(uiData); }

    public void cancelAllMission(Context context) { DownloadBuilder.cancelAll(); }
}
