/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp.presenter;

import com.arellomobile.mvp.MvpPresenter;

/** One injected presenter field of a view; setValue writes the presenter into mTarget. */
public abstract class PresenterField<T> {
    protected T mTarget;
    private final MvpPresenter<?> presenter;

    public PresenterField(String tag, PresenterType presenterType, Class<?> factory, String presenterId,
                          Class<?> paramsHolder, Class<? extends MvpPresenter<?>> presenterClass, MvpPresenter<?> presenter) {
        this.presenter = presenter;
    }

    public abstract void setValue(MvpPresenter<?> presenter);

    public MvpPresenter<?> bind(T target) {
        mTarget = target;
        setValue(presenter);
        return presenter;
    }
}
