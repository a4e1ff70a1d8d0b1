/*
 * Binds a layout that pairs a MagicIndicator with a ViewPager inside a LinearLayout root. inflate
 * creates the view tree and hands its root to bind, which finds both views in order. It returns
 * the binding only when both exist and otherwise throws with the missing id's name.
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

public final class DialogFileStoreBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Called only by bind after both lookups succeeded, so neither field is null.
   */
  private DialogFileStoreBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attaching, leaving placement to the caller.
   */
  @NonNull
  public static DialogFileStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFileStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than parent; if attachToParent is
    // true, parent must be non-null for the addView step.
    View root = inflater.inflate(R.layout.dialog_file_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFileStoreBinding bind(@NonNull View rootView) {
    int id;
    // The indicator is checked first, so if both views are absent, the exception names
    // magic_indicator.
    missingId: {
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

      return new DialogFileStoreBinding((LinearLayout) rootView, magicIndicator, viewpager);
    }
    // The exception text is the fixed message followed by the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
