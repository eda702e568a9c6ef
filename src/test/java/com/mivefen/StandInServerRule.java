/*
 * Shares one StandInServer across every test in the JVM through a lazily created static. As a
 * JUnit rule, before each test it resets that server to its data and rewrites the app's static
 * base-URL fields by reflection to the server's address. After each test it removes every window
 * WindowManagerGlobal still holds. TestNewsApplication calls pointAppAtServer while the
 * application starts, which also creates the server, so the fields are already pointed before any
 * test's before() runs and points them again.
 */
package com.mivefen;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.mivefen.server.StandInServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Starts the server stand-in (once per JVM: the app's clients keep the Retrofit they built first),
 * resets it to its data file before each test and points the app's base-URL settings at it;
 * after each test it takes the test's windows off the screen, so an answer or picture that arrives
 * late lays out nothing on the next test's looper.
 * Use as {@code @Rule public StandInServerRule server = new StandInServerRule();}.
 */
public class StandInServerRule extends ExternalResource {

    private static StandInServer server;

    /** The base-URL settings of the app's clients: class, field. */
    private static final String[][] SETTINGS = {
            {"com.mivefen.base.config.AppConfig", "baseUrl"},
            {"com.mivefen.interfacetoolkit.network.NewsApiClient", "EVT_API_BASE_URL"},
            {"com.mivefen.interfacetoolkit.network.NewsSearchClient", "SEARCH_BASE_URL"},
            {"com.mivefen.interfacetoolkit.network.UploadServiceClient", "UPLOAD_BASE_URL"},
            {"com.mivefen.socialcircle.network.ApiClient", "BASE_URL"},
    };

    /**
     * Synchronized so that concurrent callers create at most one server. An IOException from
     * starting it is rethrown unchecked, so callers such as baseUrl() and pointAppAtServer need
     * not declare it.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** The stand-in's address, ending with a slash. */
    public String baseUrl() {
        return server().baseUrl();
    }

    @Override
    protected void before() throws Throwable {
        server().reset();
        pointAppAtServer();
    }

    @Override
    protected void after() {
        // Iterates over a copy of the window list, because removeView changes the list it comes
        // from. The true argument asks for each view to be removed at once rather than later.
        for (View window : new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews())) {
            WindowManagerGlobal.getInstance().removeView(window, true);
        }
    }

    /** Sets the app's base-URL settings to the stand-in's address. */
    static void pointAppAtServer() throws ReflectiveOperationException {
        for (String[] setting : SETTINGS) {
            // Every field is static, hence the null target in set(). setAccessible lets private
            // fields be written. A class or field that is not found ends the call with a
            // ReflectiveOperationException.
            Field field = Class.forName(setting[0]).getDeclaredField(setting[1]);
            field.setAccessible(true);
            field.set(null, server().baseUrl());
        }
    }
}
