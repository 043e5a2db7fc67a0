/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.List;

/** Found as "<View class>$$PresentersBinder"; lists the presenter fields to inject. */
public abstract class PresenterBinder<T> {
    public abstract List<PresenterField<? super T>> getPresenterFields();
}
