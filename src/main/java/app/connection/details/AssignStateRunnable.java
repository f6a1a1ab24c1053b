/*
 * Deferred task that sets the given RequestResultFragment as the result fragment of the holder
 * screen's actions, replacing any earlier one.
 */
package app.connection.details;

public final class AssignStateRunnable implements Runnable {
    public final ConnectionRequestScreen2 holder;
    public final RequestResultFragment state;

    public AssignStateRunnable(ConnectionRequestScreen2 holder, RequestResultFragment state) {
        this.holder = holder;
        this.state = state;
    }

    @Override
    public final void run() {
        holder.actions.resultFragment = state;
    }
}
