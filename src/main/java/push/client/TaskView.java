/*
 * Marker interface with no members, implemented by BlockingTask.
 */
package push.client;

public interface TaskView<TResult> {
}
