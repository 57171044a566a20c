/*
 * Stand-in for the task type of the places library (the places service is not rebuilt here): a
 * task that is complete when created, with a result or an exception; each completion listener is
 * called on the main looper.
 */
package h3;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> b(final e_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public boolean n() {
        return exception == null;
    }

    public T k() {
        return result;
    }

    public Exception j() {
        return exception;
    }
}
