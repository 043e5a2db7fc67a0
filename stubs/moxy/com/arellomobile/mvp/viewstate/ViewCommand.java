/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

/** One call on the view, kept to be applied again by its strategy. */
public abstract class ViewCommand<View extends MvpView> {
    private final Class<? extends StateStrategy> strategyType;

    protected ViewCommand(String tag, Class<? extends StateStrategy> strategyType) {
        this.strategyType = strategyType;
    }

    public abstract void apply(View view);

    public Class<? extends StateStrategy> getStrategyType() {
        return strategyType;
    }
}
