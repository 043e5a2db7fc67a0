/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stands for the view towards its presenter: the generated subclass passes commands to mViews and keeps them. */
public abstract class MvpViewState<View extends MvpView> {
    protected Set<View> mViews = new LinkedHashSet<>();

    /** Re-applies the kept commands to a view that is attached (again). */
    protected abstract void restoreState(View view);

    public void attachView(View view) {
        if (mViews.add(view)) restoreState(view);
    }

    public void detachView(View view) {
        mViews.remove(view);
    }
}
