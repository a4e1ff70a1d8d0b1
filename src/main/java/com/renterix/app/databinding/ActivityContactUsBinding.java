package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

/**
 * Holds the app bar include, the logo and the three text views of activity_contact_us. All are
 * required.
 */
public final class ActivityContactUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewTopbarShadowBinding appBar;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final TextView textQqGroup;

  @NonNull
  public final TextView textQqGroupTitle;

  @NonNull
  public final TextView textTips;

  private ActivityContactUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewTopbarShadowBinding appBar, @NonNull ImageView imageLogo,
      @NonNull TextView textQqGroup, @NonNull TextView textQqGroupTitle,
      @NonNull TextView textTips) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.imageLogo = imageLogo;
    this.textQqGroup = textQqGroup;
    this.textQqGroupTitle = textQqGroupTitle;
    this.textTips = textTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup. A break leaves it on the first missing view, and later views
    // are not checked.
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The app_bar include is bound through its own binding, which applies its own checks to its
      // child views.
      ViewTopbarShadowBinding binding_appBar = ViewTopbarShadowBinding.bind(appBar);

      id = R.id.image_logo;
      ImageView imageLogo = rootView.findViewById(id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.text_qq_group;
      TextView textQqGroup = rootView.findViewById(id);
      if (textQqGroup == null) {
        break missingId;
      }

      id = R.id.text_qq_group_title;
      TextView textQqGroupTitle = rootView.findViewById(id);
      if (textQqGroupTitle == null) {
        break missingId;
      }

      id = R.id.text_tips;
      TextView textTips = rootView.findViewById(id);
      if (textTips == null) {
        break missingId;
      }

      // The root of this layout is a ConstraintLayout, not a LinearLayout, and the cast requires
      // exactly that type.
      return new ActivityContactUsBinding((ConstraintLayout) rootView, binding_appBar, imageLogo,
          textQqGroup, textQqGroupTitle, textTips);
    }
    // This is reached only via a break. The resource name makes the missing view identifiable in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
