// Stand-in for the tasks library: a task that ends once, with a result or an exception.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Listeners run on the main thread when the task ends, or at once when it has already ended. */
public final class Task {
    public interface OnSuccessListener {
        void onSuccess(Object result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public interface OnCompleteListener {
        void onComplete(Task task);
    }

    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public Task addOnSuccessListener(OnSuccessListener listener) {
        return whenComplete(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    public Task addOnCompleteListener(OnCompleteListener listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * This returns null when unfinished or failed, where the library's getResult throws.
     */
    public Object getResult() {
        return result;
    }

    private synchronized Task whenComplete(Runnable listener) {
        if (complete) {
            // It runs at once on this thread, whereas the library posts even then.
            listener.run();
        } else {
            waiting.add(listener);
        }
        return this;
    }

    /**
     * A second finish overwrites the first, whereas the library rejects it.
     */
    synchronized void finish(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable listener : waiting) {
            main.post(listener);
        }
        waiting.clear();
    }
}
