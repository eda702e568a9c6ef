/*
 * A function from one input to one result that may throw the declared exception type.
 */
package app.retry;

public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {
  TResult apply(TInput input) throws TException;
}
