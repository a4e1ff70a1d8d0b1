package com.timmy.mvp;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Base view of the MVP screens. The host is the Activity (a Context) or the Fragment the view
 * belongs to.
 */
public class BaseView<V> {
    private final Object host;
    private final Map<Class<?>, BasePresenter<V>> presenters = new HashMap<>();

    public BaseView(Object host) {
        this.host = host;
    }

    @SuppressWarnings("unchecked")
    public BaseView<V> addPresenter(BasePresenter<V> presenter) {
        presenter.setView((V) this);
        presenters.put(presenter.getClass(), presenter);
        presenter.onBindView();
        return this;
    }

    public <P> P getPresenter(Class<P> cls) {
        return cls.cast(presenters.get(cls));
    }

    public String getString(int resId) {
        Context context = host instanceof Fragment ? ((Fragment) host).requireContext() : (Context) host;
        return context.getString(resId);
    }
}
