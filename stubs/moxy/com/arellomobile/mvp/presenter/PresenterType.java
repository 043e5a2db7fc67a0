/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp.presenter;

/** LOCAL: the presenter belongs to one view instance. */
public enum PresenterType {
    LOCAL
}
