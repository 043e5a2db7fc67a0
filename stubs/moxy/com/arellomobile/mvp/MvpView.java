/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp;

public interface MvpView {
}
