/*
 * Binds the activity_login layout, a LinearLayout root, to typed fields. The fields are a nested
 * top-bar binding, a login Button, three text views and two SmsEditText inputs. inflate builds the
 * tree and passes it to bind. bind looks up all seven children in a fixed order and wraps the top
 * bar in its own binding. It throws naming the first id it cannot find, so a returned binding has
 * no null fields.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;
import com.renterix.app.view.SmsEditText;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding built from the app_bar view, so the bar's inner views are reached
   * through appBar's fields.
   */
  @NonNull
  public final ViewNavibarNoTitleBinding appBar;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextView forgetPwd;

  /**
   * Both input fields are declared as SmsEditText, so the matching layout elements must be
   * SmsEditText or a subclass of it for the cast in bind to succeed.
   */
  @NonNull
  public final SmsEditText phoneEditText;

  @NonNull
  public final SmsEditText pwdEditText;

  @NonNull
  public final TextView welcomeSlogan;

  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ViewNavibarNoTitleBinding appBar, @NonNull Button btnLogin,
      @NonNull TextView btnRegister, @NonNull TextView forgetPwd,
      @NonNull SmsEditText phoneEditText, @NonNull SmsEditText pwdEditText,
      @NonNull TextView welcomeSlogan) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.forgetPwd = forgetPwd;
    this.phoneEditText = phoneEditText;
    this.pwdEditText = pwdEditText;
    this.welcomeSlogan = welcomeSlogan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of the labeled block with id set to the failing resource. Falling
    // through to the end returns the finished binding.
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The nested bind runs before the button and text lookups, so a problem inside the top bar
      // is reported before any later missing view.
      ViewNavibarNoTitleBinding binding_appBar = ViewNavibarNoTitleBinding.bind(appBar);

      id = R.id.btnLogin;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.btnRegister;
      TextView btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.forgetPwd;
      TextView forgetPwd = rootView.findViewById(id);
      if (forgetPwd == null) {
        break missingId;
      }

      id = R.id.phone_edit_text;
      // The generic findViewById result is cast on assignment, so a plain EditText under this id
      // throws ClassCastException instead of taking the missing-id path.
      SmsEditText phoneEditText = rootView.findViewById(id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.pwd_edit_text;
      SmsEditText pwdEditText = rootView.findViewById(id);
      if (pwdEditText == null) {
        break missingId;
      }

      id = R.id.welcomeSlogan;
      TextView welcomeSlogan = rootView.findViewById(id);
      if (welcomeSlogan == null) {
        break missingId;
      }

      // Seven arguments go in parameter order. btnRegister, forgetPwd and welcomeSlogan are all
      // TextViews, as are phoneEditText and pwdEditText among themselves, so swapping two of the
      // same type compiles but binds the wrong views.
      return new ActivityLoginBinding((LinearLayout) rootView, binding_appBar, btnLogin, btnRegister,
          forgetPwd, phoneEditText, pwdEditText, welcomeSlogan);
    }
    // id still holds the lookup that failed. For example, if both forgetPwd and welcomeSlogan are
    // missing, only forgetPwd is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
