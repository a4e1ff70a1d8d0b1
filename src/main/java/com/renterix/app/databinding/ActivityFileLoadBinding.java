/*
 * Binds the activity_file_load layout, a LinearLayout root holding a top bar, a MagicIndicator and
 * a ViewPager, to typed fields. inflate builds the view tree and passes it to bind. bind looks up
 * each child by id in a fixed order and wraps the top bar in its own nested binding. It stops at
 * the first id it cannot find, and builds the instance only when all three lookups succeed.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.renterix.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityFileLoadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewTopbarShadowBinding appBar;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewpager;

  private ActivityFileLoadBinding(@NonNull LinearLayout rootView,
      @NonNull ViewTopbarShadowBinding appBar, @NonNull MagicIndicator magicIndicator,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.magicIndicator = magicIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_file_load, parent, false);
    // parent is dereferenced only on this branch, so a null parent with attachToParent true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileLoadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The found app_bar view becomes the root of the nested binding before the other lookups
      // run, so any failure inside that bind surfaces ahead of a missing indicator or pager.
      ViewTopbarShadowBinding binding_appBar = ViewTopbarShadowBinding.bind(appBar);

      id = com.jallero.cloudphone.R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout, matching the type
      // returned by getRoot.
      return new ActivityFileLoadBinding((LinearLayout) rootView, binding_appBar, magicIndicator,
          viewpager);
    }
    // id still holds the last value assigned before the break. For example, if magic_indicator is
    // absent, the message names that id and the viewpager lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
