// Stand-in for Play Core tasks (no published library here), backed by a gms Task.
package com.google.android.play.core.tasks;

public class Task<ResultT> {
    private final com.google.android.gms.tasks.Task<ResultT> task;

    public Task(com.google.android.gms.tasks.Task<ResultT> task) {
        this.task = task;
    }

    public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
        task.addOnCompleteListener(t -> listener.onComplete(this));
        return this;
    }

    public ResultT getResult() {
        // A failure surfaces as the gms RuntimeExecutionException, not as Play Core's own class.
        return task.getResult();
    }

    public boolean isSuccessful() {
        return task.isSuccessful();
    }
}
