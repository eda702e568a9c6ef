/*
 * Declares one callback that receives an Event of any payload type.
 */
package app.event;

public interface EventListener {
  void onEvent(Event<?> event);
}
