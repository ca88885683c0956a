/*
 * Checks the restart loop: a broadcast to MoDaBroadcastReceiver starts MoDaService, and destroying
 * the service sends that broadcast again.
 */
package data.sostec.so.diraac.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The receiver starts the service, and a destroyed service brings itself back. */
@RunWith(RobolectricTestRunner.class)
public class MoDaServiceTest {

    private static String nextStartedService(Application app) {
        // Delivering the broadcast is queued on the main looper, so it must idle first.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void receiverStartsTheServiceAndItsDestroyRestartsIt() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, MoDaBroadcastReceiver.class));
        assertEquals(MoDaService.class.getName(), nextStartedService(app));

        // The destroy step sends the broadcast, which leads to a second start of the service.
        Robolectric.buildService(MoDaService.class).create().startCommand(0, 1).destroy();
        assertEquals(MoDaService.class.getName(), nextStartedService(app));
    }
}
