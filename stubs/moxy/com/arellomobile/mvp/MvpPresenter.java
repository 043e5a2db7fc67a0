/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

/** Commands go to the view state, which passes them to the attached views and keeps them by strategy. */
public abstract class MvpPresenter<View extends MvpView> {
    private final MvpViewState<View> viewState;
    private boolean firstLaunch = true;

    @SuppressWarnings("unchecked")
    public MvpPresenter() {
        try {
            ClassLoader loader = getClass().getClassLoader();
            ViewStateClassNameProvider provider = (ViewStateClassNameProvider) Class
                    .forName(getClass().getName() + "$$ViewStateClassNameProvider", true, loader).newInstance();
            viewState = (MvpViewState<View>) Class.forName(provider.getViewStateClassName(), true, loader).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No view state for " + getClass().getName(), e);
        }
    }

    /** Attaches the view (again), re-applying the kept commands; the first attach ever calls onFirstViewAttach. */
    public void attachView(View view) {
        viewState.attachView(view);
        if (firstLaunch) {
            firstLaunch = false;
            onFirstViewAttach();
        }
    }

    public void detachView(View view) {
        viewState.detachView(view);
    }

    protected void onFirstViewAttach() {
    }

    public void onDestroy() {
    }

    @SuppressWarnings("unchecked")
    public View getViewState() {
        return (View) viewState;
    }
}
