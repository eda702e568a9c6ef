/*
 * Derives the next input from an input and its result; returning null ends RetryLoop's loop.
 */
package app.retry;

import androidx.annotation.Nullable;

public interface Combiner<TInput, TResult> {
  @Nullable TInput combine(TInput input, TResult result);
}
