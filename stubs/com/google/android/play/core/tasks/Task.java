// Stand-in for Play Core tasks (no published library here), under the short member names the code calls:
// a(listener) adds a completion listener, g() tells success, e() gives the result. Backed by a gms Task.
package com.google.android.play.core.tasks;

public class Task<ResultT> {
    private final com.google.android.gms.tasks.Task<ResultT> task;

    public Task(com.google.android.gms.tasks.Task<ResultT> task) {
        this.task = task;
    }

    /** addOnCompleteListener */
    public Task<ResultT> a(final OnCompleteListener<ResultT> listener) {
        task.addOnCompleteListener(t -> listener.onComplete(this));
        return this;
    }

    /** getResult */
    public ResultT e() {
        return task.getResult();
    }

    /** isSuccessful */
    public boolean g() {
        return task.isSuccessful();
    }
}
