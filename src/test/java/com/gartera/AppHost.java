/*
 * Lets Robolectric tests use the services the application starts. It waits up to 15 s of real time
 * for the first bound connection to appear. It then drains every started-service intent, takes
 * each named service through create and startCommand, and registers its onBind result for that
 * component so bound clients receive the binder.
 */
package com.gartera;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the host's part Robolectric leaves out when the application starts its services
 * (CheckTokenService, VService): each is created and started, and a bound one hands over its
 * binder. Call it before anything runs the main looper.
 */
public final class AppHost {

    private AppHost() {
    }

    public static void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // VManager starts and binds VService from the application's executor.
        long end = System.currentTimeMillis() + 15000;
        // The wait polls the wall clock in 10 ms sleeps. After 15 s it continues even if nothing
        // has been bound.
        while (shadowOf(app).getBoundServiceConnections().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            // Every started service is registered for binding under its component, including
            // services that nothing binds.
            shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        }
    }
}
