// Stand-in for afinal (not served): a running request that can be stopped.
package net.tsz.afinal.http;

public class HttpHandler<T> {
    private volatile boolean stopped;

    public void stop() {
        stopped = true;
    }

    public boolean isStop() {
        return stopped;
    }
}
