/* Stand-in for Moxy (com.arellomobile.mvp), which no registry serves: a small MVP core with only the members this app calls. */
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.ArrayList;
import java.util.List;

/** The kept commands of a view state, in order; each command's strategy decides what stays. */
public class ViewCommands<View extends MvpView> {
    private final List<ViewCommand<View>> commands = new ArrayList<>();

    public void beforeApply(ViewCommand<View> command) {
        strategy(command).beforeApply(commands, command);
    }

    public void afterApply(ViewCommand<View> command) {
        strategy(command).afterApply(commands, command);
    }

    public boolean isEmpty() {
        return commands.isEmpty();
    }

    public void reapply(View view) {
        for (ViewCommand<View> command : new ArrayList<>(commands)) {
            command.apply(view);
            afterApply(command);
        }
    }

    private static StateStrategy strategy(ViewCommand<?> command) {
        try {
            return command.getStrategyType().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
