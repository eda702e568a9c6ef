/*
 * Producer side of a Task: the first setResult or setException marks it completed, stores the
 * outcome, wakes threads waiting on its lock and runs the queued listeners; later calls are
 * ignored.
 */
package push.client;

public class TaskCompletionSource<TResult> {
    public final Task<TResult> task = new Task<>();

    public void setResult(TResult result) {
        Task<TResult> task = this.task;
        synchronized (task.lock) {
            if (!task.completed) {
                task.completed = true;
                task.result = result;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }

    public void setException(Exception exception) {
        Task<TResult> task = this.task;
        synchronized (task.lock) {
            if (!task.completed) {
                task.completed = true;
                task.exception = exception;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }
}
