/*
 * Binds a layout with a FrameLayout root to seven children: a CardView, an ImageView and five
 * TextViews, each in a final field. The inflate overloads pass the new root to bind, which checks
 * all seven ids in field order and calls the private constructor only when every one is found. The
 * first absent child stops binding with a NullPointerException naming its id, so callers never get
 * a binding with a null field.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardViewUpdate;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textUpdateContent;

  @NonNull
  public final TextView textUpdateState;

  @NonNull
  public final TextView textUpdateTitle;

  @NonNull
  public final TextView textUpdateVersion;

  private DialogUpdateBinding(@NonNull FrameLayout rootView, @NonNull CardView cardViewUpdate,
      @NonNull ImageView logo, @NonNull TextView textProgress, @NonNull TextView textUpdateContent,
      @NonNull TextView textUpdateState, @NonNull TextView textUpdateTitle,
      @NonNull TextView textUpdateVersion) {
    this.rootView = rootView;
    this.cardViewUpdate = cardViewUpdate;
    this.logo = logo;
    this.textProgress = textProgress;
    this.textUpdateContent = textUpdateContent;
    this.textUpdateState = textUpdateState;
    this.textUpdateTitle = textUpdateTitle;
    this.textUpdateVersion = textUpdateVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lends layout params while attach stays false; addView attaches afterwards
    // only when requested and throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup, so after a break id holds exactly the lookup that
    // returned null.
    missingId: {
      id = R.id.card_view_update;
      // findViewById searches the root and all its descendants, so these children need not be
      // direct children of the FrameLayout.
      CardView cardViewUpdate = (CardView) rootView.findViewById(id);
      if (cardViewUpdate == null) {
        break missingId;
      }

      // Later lookups run only if earlier ones succeed; a missing logo hides whether the five
      // TextViews below exist.
      id = R.id.logo;
      ImageView logo = (ImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.text_progress;
      TextView textProgress = (TextView) rootView.findViewById(id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.text_update_content;
      TextView textUpdateContent = (TextView) rootView.findViewById(id);
      if (textUpdateContent == null) {
        break missingId;
      }

      id = R.id.text_update_state;
      TextView textUpdateState = (TextView) rootView.findViewById(id);
      if (textUpdateState == null) {
        break missingId;
      }

      id = R.id.text_update_title;
      TextView textUpdateTitle = (TextView) rootView.findViewById(id);
      if (textUpdateTitle == null) {
        break missingId;
      }

      // This is the seventh and last check; passing it means every field given to the constructor
      // is non-null.
      id = R.id.text_update_version;
      TextView textUpdateVersion = (TextView) rootView.findViewById(id);
      if (textUpdateVersion == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new DialogUpdateBinding((FrameLayout) rootView, cardViewUpdate, logo, textProgress,
          textUpdateContent, textUpdateState, textUpdateTitle, textUpdateVersion);
    }
    // getResourceName gives the failing id's package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
