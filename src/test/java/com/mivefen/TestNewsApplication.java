package com.mivefen;

/**
 * The application under Robolectric (found by its name): the app's clients talk to the server
 * stand-in from the first request on, whichever test makes it.
 */
public class TestNewsApplication extends NewsApplication {
    @Override
    public void onCreate() {
        try {
            StandInServerRule.pointAppAtServer();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
