package com.braronor.magiclayer;

/**
 * Adapts an action to Runnable for Handler.postDelayed; the result of invoke() is discarded.
 */
final class DelayedInvoker implements Runnable {
    private final kotlin.jvm.functions.Function0 action;

    @Override
    public final void run() {
        action.invoke();
    }

    DelayedInvoker(kotlin.jvm.functions.Function0 action) {
        this.action = action;
    }
}
