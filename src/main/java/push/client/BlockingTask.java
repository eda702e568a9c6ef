/*
 * Pairs the Awaitable and TaskView types with a latch that opens after a single countDown.
 */
package push.client;

import java.util.concurrent.CountDownLatch;

public class BlockingTask<TResult> implements Awaitable, TaskView<TResult> {
    public final CountDownLatch latch = new CountDownLatch(1);
}
