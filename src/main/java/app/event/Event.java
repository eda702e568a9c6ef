/*
 * Pairs a payload with its Class token; the constructor rejects a null for either, so both getters
 * return non-null values and toString prints both.
 */
package app.event;

import com.google.firebase.components.Preconditions;

public class Event<T> {

  private final T payload;

  private final Class<T> type;

  public Event(Class<T> type, T payload) {
    this.type = Preconditions.checkNotNull(type);
    this.payload = Preconditions.checkNotNull(payload);
  }

  public T getPayload() {
    return payload;
  }

  public Class<T> getType() {
    return type;
  }

  @Override
  public String toString() {
    return String.format("Event{type: %s, payload: %s}", type, payload);
  }
}
