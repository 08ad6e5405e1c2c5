package com.braronor.magiclayer;

/**
 * Adapts an action to Runnable for Handler.postDelayed; the result of a() is discarded.
 */
final class DelayedInvoker implements Runnable {
    private final d.c.a.a_2 action;

    @Override
    public final void run() {
        action.a();
    }

    DelayedInvoker(d.c.a.a_2 action) {
        this.action = action;
    }
}
