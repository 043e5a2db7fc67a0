/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp;

/** Found as "<Presenter>$$ViewStateClassNameProvider"; names the presenter's view state class. */
public class ViewStateClassNameProvider {
    private final String viewStateClassName;

    public ViewStateClassNameProvider(String viewStateClassName) {
        this.viewStateClassName = viewStateClassName;
    }

    public String getViewStateClassName() {
        return viewStateClassName;
    }
}
