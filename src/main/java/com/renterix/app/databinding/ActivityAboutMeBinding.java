package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

/**
 * Typed references to the views of activity_about_me. After bind every field is non-null, or bind
 * has thrown.
 */
public final class ActivityAboutMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarShadowBinding appBar;

  @NonNull
  public final TextView copyQqGroup;

  @NonNull
  public final TextView copyQqNumber;

  @NonNull
  public final CardView layoutPrivacyProtection;

  @NonNull
  public final CardView layoutServiceAgreement;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView textQqGroup;

  @NonNull
  public final TextView textQqNumber;

  @NonNull
  public final TextView versionName;

  private ActivityAboutMeBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarShadowBinding appBar, @NonNull TextView copyQqGroup,
      @NonNull TextView copyQqNumber, @NonNull CardView layoutPrivacyProtection,
      @NonNull CardView layoutServiceAgreement, @NonNull ImageView logo,
      @NonNull TextView textQqGroup, @NonNull TextView textQqNumber, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.copyQqGroup = copyQqGroup;
    this.copyQqNumber = copyQqNumber;
    this.layoutPrivacyProtection = layoutPrivacyProtection;
    this.layoutServiceAgreement = layoutServiceAgreement;
    this.logo = logo;
    this.textQqGroup = textQqGroup;
    this.textQqNumber = textQqNumber;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates without attaching, so bind receives the layout root itself and not the
    // parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_about_me, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutMeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup. A break therefore leaves id naming the first view
    // that is missing, and later lookups are skipped.
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The app_bar include gets its own nested binding, which applies the same missing-view
      // checks to its children.
      ViewTopbarShadowBinding binding_appBar = ViewTopbarShadowBinding.bind(appBar);

      id = R.id.copy_qq_group;
      TextView copyQqGroup = rootView.findViewById(id);
      if (copyQqGroup == null) {
        break missingId;
      }

      id = R.id.copy_qq_number;
      TextView copyQqNumber = rootView.findViewById(id);
      if (copyQqNumber == null) {
        break missingId;
      }

      id = R.id.layout_privacy_protection;
      CardView layoutPrivacyProtection = rootView.findViewById(id);
      if (layoutPrivacyProtection == null) {
        break missingId;
      }

      id = R.id.layout_service_agreement;
      CardView layoutServiceAgreement = rootView.findViewById(id);
      if (layoutServiceAgreement == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.text_qq_group;
      TextView textQqGroup = rootView.findViewById(id);
      if (textQqGroup == null) {
        break missingId;
      }

      id = R.id.text_qq_number;
      TextView textQqNumber = rootView.findViewById(id);
      if (textQqNumber == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAboutMeBinding((LinearLayout) rootView, binding_appBar, copyQqGroup,
          copyQqNumber, layoutPrivacyProtection, layoutServiceAgreement, logo, textQqGroup,
          textQqNumber, versionName);
    }
    // This is reached only through a break. It reports the resource name of the missing id instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
