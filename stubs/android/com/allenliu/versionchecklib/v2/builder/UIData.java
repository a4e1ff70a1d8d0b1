// Stand-in for CheckVersionLib's UIData (com.allenliu.versionchecklib.v2.builder): what the version dialog shows.
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {
    private final Bundle versionBundle = new Bundle();
    private String title, content, downloadUrl;

    public static UIData create() { return new UIData(); }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getDownloadUrl() { return downloadUrl; }

    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }

    public Bundle getVersionBundle() { return versionBundle; }
}
