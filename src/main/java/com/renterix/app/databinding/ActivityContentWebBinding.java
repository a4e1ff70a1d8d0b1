/*
 * Wraps the inflated activity_content_web layout, whose root view is itself a WebView, so that one
 * view is both the binding root and the webview field. A caller either inflates the layout through
 * one of the inflate overloads or passes an existing view to bind.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityContentWebBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webview;

  private ActivityContentWebBinding(@NonNull WebView rootView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_content_web, parent, false);
    // The inflater was given attachToParent false so that parent only supplies layout params; the
    // view is added by hand here, which makes a non-null parent a precondition whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentWebBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly with no id lookup, so rootView and webview end up as the same
    // object, and a root of any other type fails with ClassCastException.
    WebView webview = (WebView) rootView;

    return new ActivityContentWebBinding((WebView) rootView, webview);
  }
}
