/*
 * Implements Transport.TransportCallback while holding the PushConnection it was built with.
 */
package push.client;

public class ConnectionCallbackAdapter implements Transport.TransportCallback {
    public final PushConnection client;

    public ConnectionCallbackAdapter(PushConnection pushConnection) {
        this.client = pushConnection;
    }
}
