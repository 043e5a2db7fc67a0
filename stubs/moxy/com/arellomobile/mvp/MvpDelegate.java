/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.List;

/** Injects the presenters of a view (an activity or fragment) and attaches and detaches it. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MvpDelegate<Delegated> {
    private final Delegated target;
    private List<MvpPresenter> presenters;

    public MvpDelegate(Delegated target) {
        this.target = target;
    }

    /** Injects the presenters once, through the binders of the target's class and its superclasses. */
    public void onCreate(Bundle savedInstanceState) {
        if (presenters != null) return;
        presenters = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            PresenterBinder binder;
            try {
                binder = (PresenterBinder) Class.forName(c.getName() + "$$PresentersBinder", true, c.getClassLoader()).newInstance();
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            for (Object field : binder.getPresenterFields()) {
                presenters.add(((PresenterField) field).bind(target));
            }
        }
    }

    public void onAttach() {
        for (MvpPresenter presenter : presenters) presenter.attachView((MvpView) target);
    }

    public void onDetach() {
        for (MvpPresenter presenter : presenters) presenter.detachView((MvpView) target);
    }

    /** Drops the presenters: the view is gone for good. */
    public void onDestroy() {
        onDetach();
        for (MvpPresenter presenter : presenters) presenter.onDestroy();
        presenters.clear();
    }
}
