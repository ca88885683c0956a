/*
 * Drives the main screen from its launcher intent and checks the starting state, the switch
 * between the two operator rows, the call-centre button and the exit menu item. Its static helpers
 * are shared with BundleTilesTest; launch and tap both finish by idling the main looper, so queued
 * work such as fragment transactions is done before any assertion reads a view.
 */
package data.sostec.so.diraac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import data.sostec.so.diraac.Fragment.FrHormuud;
import data.sostec.so.diraac.Fragment.FrSomnet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as the launcher, with the launcher's intent. */
    static MainActivity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent is used, so the test fails if MainActivity is not the
        // declared launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume; the cast throws if the
        // launcher is some other activity class.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task queued on the paused main looper, including work posted by click
        // handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void grantCallPhone() {
        // The grant holds for the whole application, so activities launched after this call see
        // CALL_PHONE as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static Object shownFragment(MainActivity activity) {
        // The fragment currently shown in the container, or null if there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fr_container);
    }

    @Test
    public void opensWithPromptAndSomnetTiles() throws Exception {
        MainActivity activity = launch();

        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.promt).getVisibility());
        assertTrue(shownFragment(activity) instanceof FrSomnet);
        assertEquals(activity.getString(R.string.onedollar), text(activity, R.id.text_1));
        assertEquals(activity.getString(R.string.ninedollar), text(activity, R.id.text_9));
    }

    @Test
    public void operatorRowsSwitchTheTilesAndTheDetailText() throws Exception {
        MainActivity activity = launch();

        tap(activity, R.id.hormuud_ln);
        assertTrue(shownFragment(activity) instanceof FrHormuud);
        // After an operator is chosen, the opening prompt is hidden and the detail text is shown
        // in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.promt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.faahfaahin).getVisibility());
        assertEquals(activity.getString(R.string.faahfaahinHortel), text(activity, R.id.faahfaahin));
        assertEquals(activity.getString(R.string.hninedollar), text(activity, R.id.text_9));

        tap(activity, R.id.somnet_ln);
        assertTrue(shownFragment(activity) instanceof FrSomnet);
        assertEquals(activity.getString(R.string.faahfaahin), text(activity, R.id.faahfaahin));
    }

    @Test
    public void callCentreDialsWithoutThePermissionAndCallsWithIt() throws Exception {
        MainActivity activity = launch();
        tap(activity, R.id.btn_call_center);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getDataString returns the URI as stored, so the number is compared in its exact form.
        assertEquals("tel:0610000000", dial.getDataString());
        // The activity finishes right after starting the dialer or the call.
        assertTrue(activity.isFinishing());

        grantCallPhone();
        activity = launch();
        tap(activity, R.id.btn_call_center);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0610000000", call.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitMenuItemFinishes() throws Exception {
        MainActivity activity = launch();

        // PopupMenu serves only as a source of an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.promt)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        activity.onOptionsItemSelected(menu.findItem(R.id.exit_menu));
        assertTrue(activity.isFinishing());
    }
}
