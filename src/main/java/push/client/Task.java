/*
 * Holds the outcome of an asynchronous operation, completed once through TaskCompletionSource,
 * with all fields guarded by one lock. Listeners added before completion are queued and run by
 * notifyListeners, which then drops the list; those added after completion run at once on the
 * adding thread. Every listener call happens while the lock is held.
 */
package push.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Task<TResult> {
    public boolean completed;
    public TResult result;
    public Exception exception;
    public final Object lock = new Object();
    public List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    public final void notifyListeners() {
        synchronized (this.lock) {
            Iterator<OnCompleteListener<TResult>> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                OnCompleteListener<TResult> listener = iterator.next();

                try {
                    // A listener's RuntimeException propagates out, stops the later listeners and
                    // leaves the list uncleared.
                    listener.onComplete(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            // Nulling pairs with completed already being true, which sends later adds to the
            // immediate branch instead of the list.
            this.listeners = null;
        }
    }

    public final boolean isCanceled() {
        synchronized (this.lock) {
            return false;
        }
    }

    public final boolean isSuccessful() {
        synchronized (this.lock) {
            // isCanceled returns false, so this is true exactly when the task completed without an
            // exception.
            return this.completed && !this.isCanceled() && this.exception == null;
        }
    }

    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    public final TResult getResult() {
        synchronized (this.lock) {
            // A failed task throws from getResult, wrapping its exception; before completion the
            // result read is still null.
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            } else {
                return this.result;
            }
        }
    }

    public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.listeners.add(listener);
            } else {
                listener.onComplete(this);
            }

            return this;
        }
    }
}
