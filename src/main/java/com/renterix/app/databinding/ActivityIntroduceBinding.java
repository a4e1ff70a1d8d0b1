/*
 * Binds the activity_introduce layout, a LinearLayout root with two button-like text views, a hint
 * text view, a MagicIndicator and a ViewPager, to typed fields. inflate produces the view tree and
 * hands it to bind. bind resolves each child by id in field order and throws for the first missing
 * id. Otherwise it builds a binding in which every field is non-null.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.renterix.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextView experienceBtn;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView registerHint;

  /**
   * The field is named viewPager while the layout id it comes from is view_pager. bind maps each
   * id to its field by hand.
   */
  @NonNull
  public final ViewPager viewPager;

  private ActivityIntroduceBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRegister,
      @NonNull TextView experienceBtn, @NonNull MagicIndicator magicIndicator,
      @NonNull TextView registerHint, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.experienceBtn = experienceBtn;
    this.magicIndicator = magicIndicator;
    this.registerHint = registerHint;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_introduce, parent, false);
    // A null parent together with attachToParent true throws NullPointerException on this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroduceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Control leaves the labeled block either through the return at its end or by a break that
    // carries the failing id in id.
    missingId: {
      id = com.jallero.cloudphone.R.id.btnRegister;
      TextView btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.experienceBtn;
      TextView experienceBtn = rootView.findViewById(id);
      if (experienceBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.magic_indicator;
      // The assignment casts the found view to MagicIndicator, so an element of a different type
      // under this id fails with ClassCastException rather than taking the missing-id path.
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.registerHint;
      TextView registerHint = rootView.findViewById(id);
      if (registerHint == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Three of them are TextViews, so
      // swapping two of those would still compile but bind the wrong views.
      return new ActivityIntroduceBinding((LinearLayout) rootView, btnRegister, experienceBtn,
          magicIndicator, registerHint, viewPager);
    }
    // Only the first missing view in lookup order is reported. For example, if experienceBtn and
    // view_pager are both absent, the message names experienceBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
