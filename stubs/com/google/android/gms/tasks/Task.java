// Stand-in for Play services' Task: the outcome of an asynchronous call, a result or an exception.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    /** Complete without an exception. */
    public abstract boolean isSuccessful();

    /** The result; throws when the task isn't complete or failed (with the failure as cause). */
    public abstract TResult getResult();

    public abstract Exception getException();

    /** Calls the listener on the main thread once the task is complete. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
