// Stand-in for Google Play services' TaskCompletionSource (the real library is not available):
// the producer side of a Task; completing twice throws IllegalStateException.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() { return task; }

    public void setResult(TResult result) {
        // Library throws its subclass DuplicateTaskCompletionException.
        if (!task.complete(result, null)) throw new IllegalStateException("Task is already complete");
    }

    public void setException(Exception e) {
        if (e == null) throw new NullPointerException("Exception must not be null");
        if (!task.complete(null, e)) throw new IllegalStateException("Task is already complete");
    }
}
