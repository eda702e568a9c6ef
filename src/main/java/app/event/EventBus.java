/*
 * Declares adding and removing subscribers keyed by event class, plus a subscribe variant that
 * also takes an Executor.
 */
package app.event;

import java.util.concurrent.Executor;

public interface EventBus {
  <T> void subscribe(Class<T> eventType, Subscriber<? super T> subscriber);

  <T> void unsubscribe(Class<T> eventType, Subscriber<? super T> subscriber);

  <T> void subscribeOn(Class<T> eventType, Executor executor, Subscriber<? super T> subscriber);
}
