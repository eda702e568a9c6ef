/*
 * Applies an action repeatedly, handing each input and result to a combiner for the next input,
 * until it returns null or tries run out; the last result is returned.
 */
package app.retry;

public final class RetryLoop {
  private RetryLoop() {}

  public static <TInput, TResult, TException extends Throwable> TResult applyWhileNotNull(
      int tries,
      TInput initial,
      ThrowingFunction<TInput, TResult, TException> action,
      Combiner<TInput, TResult> combiner)
      throws TException {
    // Under one try, the action runs once and the combiner is skipped.
    if (tries < 1) {
      return action.apply(initial);
    }

    TResult result;
    TInput current = initial;
    // With tries 3 and a combiner that never returns null, the action runs three times, as the
    // decrement yields 2, 1, then 0.
    do {
      result = action.apply(current);
      current = combiner.combine(current, result);
    } while (current != null && --tries >= 1);

    return result;
  }
}
