/*
 * Composite input field that inflates a layout holding an EditText, a clear button, a
 * password-visibility checkbox, a send button and an arrow icon, and configures them from
 * customEdit XML attributes. The constructor inflates the layout, then finds views and wires
 * listeners in initView, then reads attributes, since both later steps need the views already
 * looked up. Text changes drive the clear button: it is visible only while mClear is true, the
 * field is enabled and the text is non-empty. Callers add their own watchers through
 * setTextChanged and send clicks through setOnSendClickListener.
 */
package com.renterix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renterix.app.R;
import com.renterix.app.util.LogUtil;
import com.renterix.app.util.Px2Dpi;

public class SmsEditText extends RelativeLayout {

    private EditText mEditText;
    private CheckBox mCheckBox;
    private ImageView mClearBtn;
    private ImageView arrowBtn;
    private LinearLayout mRootLayout;
    private SendButton mSendButton;
    /**
     * Read from sms_clear (default true) in setAttribute; gates whether the clear button may ever
     * appear.
     */
    private Boolean mClear;


    public void setTextChanged(TextWatcher textWatcher) {
        LogUtil.i("watcher: " + textWatcher);
        // Each call registers a new wrapped listener, so calling this twice makes both watchers
        // run on every change.
        TextChanged textChanged = new TextChanged(textWatcher);
        getEditText().addTextChangedListener(textChanged);
    }

    /**
     * 设置点击了发送
     *
     * @param sendClick
     */
    public void setOnSendClickListener(SendButton.SendClickListener sendClick) {
        // Delegates to the inflated SendButton, which exists only once initView has run.
        mSendButton.setOnSendClickListener(sendClick);
    }

    /**
     * 代理textWatch，添加清除按钮的监听事件
     *
     */
    public abstract class DecoratorTextWatcher implements TextWatcher {
        /**
         * The caller's watcher; every callback below forwards to it first.
         */
        TextWatcher watcher;

        public DecoratorTextWatcher(TextWatcher textWatcher) {
            watcher = textWatcher;
            LogUtil.i("DecoratorTextWatcher: " + watcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            watcher.onTextChanged(s, start, before, count);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            watcher.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void afterTextChanged(Editable s) {
            watcher.afterTextChanged(s);
        }
    }

    public class TextChanged extends DecoratorTextWatcher {
        public TextChanged(TextWatcher textWatcher) {
            super(textWatcher);
            LogUtil.i("TextChanged: " + watcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Forwards to the caller's watcher before applying the same clear-button rule as
            // initWatcher, so wrapped watchers see the text before the button's visibility is
            // updated.
            super.afterTextChanged(s);
            if (mClear && getEditText().isEnabled() && getEditText().getText().length() > 0) {
                mClearBtn.setVisibility(VISIBLE);
            } else {
                mClearBtn.setVisibility(GONE);
            }
        }
    }

    public SmsEditText(Context context) {
        this(context, null);
    }

    public SmsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first: initView and setAttribute both look up children of this
        // inflated layout.
        inflate();
        initView();
        setAttribute(context, attrs);
    }

    private void inflate() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_sms_edit_text, this, true);
    }

    private void initView() {
        mEditText = findViewById(com.jallero.cloudphone.R.id.editText);
        mClearBtn = findViewById(R.id.clearbtn);
        mRootLayout = findViewById(R.id.root_layout);
        mCheckBox = findViewById(R.id.lookPwd);
        mSendButton = findViewById(com.jallero.cloudphone.R.id.sms_button);
        arrowBtn = findViewById(R.id.arrowBtn);

        mClearBtn.setOnClickListener(v -> {
            // Clearing fires afterTextChanged with length 0, which hides this button again.
            getEditText().setText(null);
            getEditText().requestFocus();
        });

        //初始化监听清除按钮
        initWatcher();

        //输入框获取焦点后，添加选取框
        getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The whole container's background switches, not the EditText's, so the outline
                // reflects focus of the inner field.
                setBackgroundResource(R.drawable.wd_edit_input_shape);
            } else {
                setBackgroundResource(R.drawable.wd_edit_no_input_shape);
            }
        });

        //监听密码输入框选择框
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor to the end of the text so toggling visibility does not leave it
            // elsewhere, e.g. "abc" keeps the cursor at position 3.
            getEditText().setSelection(getEditText().getText().toString().length());
        });
        // Initial unfocused background, matching the focus listener's false branch.
        setBackgroundResource(R.drawable.wd_edit_no_input_shape);

        setPadding(0, 0, 0, (int) Px2Dpi.INSTANCE.convertDpToPixel(getContext(), 1f));
    }


    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE; the listener replaces any previous one on
     * the arrow.
     */
    public void setArrowAttribute(int visibility, OnClickListener clickListener) {
        arrowBtn.setVisibility(visibility);
        arrowBtn.setOnClickListener(clickListener);
    }

    private void setAttribute(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.customEdit);
        mClear = typedArray.getBoolean(R.styleable.customEdit_sms_clear, true);
        float paddingLeft = typedArray.getDimension(R.styleable.customEdit_sms_paddingLeft, 0);
        float paddingRight = typedArray.getDimension(R.styleable.customEdit_sms_paddingRight, 0);
        // Only horizontal padding comes from attributes; dimensions are truncated to whole pixels,
        // default 0.
        mRootLayout.setPadding((int) paddingLeft, 0, (int) paddingRight, 0);

        //设置提示文本
        String hint = typedArray.getString(R.styleable.customEdit_sms_hint);
        if (!TextUtils.isEmpty(hint)) {
            getEditText().setHint(hint);
        }

        //设置最大长度
        int maxLength = typedArray.getInteger(R.styleable.customEdit_sms_maxLength, -1);
        // Default -1 means no limit; setFilters replaces any existing filters on the field.
        if (maxLength > 0) {
            getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        //是否可编辑
        boolean enable = typedArray.getBoolean(R.styleable.customEdit_sms_enable, true);
        mEditText.setEnabled(enable);
        //类型
        String type = typedArray.getString(R.styleable.customEdit_sms_kind);
        // Each known kind is checked separately; a non-empty unknown value, e.g. "email", leaves
        // the layout's input type unchanged, while a missing or empty value falls back to plain
        // text.
        if (!TextUtils.isEmpty(type)) {
            if ("text".equals(type)) {
                getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if ("number".equals(type)) {
                getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            if ("pwd".equals(type)) {
                // Only the pwd kind reveals the visibility checkbox; other kinds keep it as the
                // layout defines it.
                getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mCheckBox.setVisibility(VISIBLE);
            }
            if ("code".equals(type)) {
                getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                // The code kind takes numeric input and reveals the send button.
                mSendButton.setVisibility(VISIBLE);
            }
        } else {
            getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        }


        boolean isDigit = typedArray.getBoolean(R.styleable.customEdit_sms_isDigit, false);

        if (isDigit) {
            // Restricts typed characters to ASCII digits and letters, e.g. "a1B2" is accepted
            // while "-" or a space is rejected; applied after the input type is chosen.
            getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        }
        // Recycling returns the TypedArray to the system; no attribute may be read after this.
        typedArray.recycle();
    }

    /**
     * 初始化清除按钮的监听
     */
    private void initWatcher() {
        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as TextChanged, so the clear button updates even when no caller
                // watcher is set.
                if (mClear && getEditText().isEnabled() && getEditText().getText().length() > 0) {
                    mClearBtn.setVisibility(VISIBLE);
                } else {
                    mClearBtn.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Returns the EditText found in initView; every other method reaches the field through it.
     */
    public EditText getEditText() {
        return mEditText;
    }


    public SendButton getSendButton() {
        return mSendButton;
    }
}
