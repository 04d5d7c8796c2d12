/*
 * Pairs each request error with its attempt number, reports the error to the owner's callbacks,
 * and passes the attempt number on to the backoff step.
 */
package app.network.service;

/**
 * This function is used to handle the error thrown from the
 * network manager
 */
public class RetryErrorHandler implements io.reactivex.functions.BiFunction {

    public final RetryWhenFunction owner;

    public RetryErrorHandler(RetryWhenFunction owner){
        this.owner = owner;
    }

    public Integer handleError(Throwable throwable, Integer integer){
        // onFailed fires on every failed attempt, not only the last one.
        owner.callbacks.onFailed(throwable);
        return integer;
    }

    @Override
    public Object apply(Object throwableObject, Object attemptObject) throws Exception {
        Throwable throwable = (Throwable) throwableObject;
        Integer integer = (Integer) attemptObject;
        handleError(throwable, integer);
        return integer;
    }
}
