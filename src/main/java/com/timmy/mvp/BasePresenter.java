package com.timmy.mvp;

import java.util.HashMap;
import java.util.Map;

/**
 * Base presenter. BaseView.addPresenter attaches the view and then calls onBindView. Models are
 * created lazily, one per class, and kept until onDestroy.
 */
public class BasePresenter<V> {
    private V view;
    private final Map<Class<?>, Object> models = new HashMap<>();

    public V getView() {
        return view;
    }

    void setView(V view) {
        this.view = view;
    }

    public void onBindView() {
    }

    public void onDestroy() {
        models.clear();
    }

    @SuppressWarnings("unchecked")
    public <M> M getModel(Class<M> cls) {
        Object model = models.get(cls);
        if (model == null) {
            try {
                model = cls.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create model " + cls.getName(), e);
            }
            models.put(cls, model);
        }
        return (M) model;
    }
}
