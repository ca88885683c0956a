/*
 * Checks the number each of the nine bundle tiles sends, for both operator rows, with and without
 * the CALL_PHONE permission and with and without prices stored in "MyPref". It uses the launch,
 * tap and text helpers from MainActivityTest; dialed reads the next plain started intent and
 * called reads the next intent started for a result.
 */
package data.sostec.so.diraac;

import static data.sostec.so.diraac.MainActivityTest.grantCallPhone;
import static data.sostec.so.diraac.MainActivityTest.launch;
import static data.sostec.so.diraac.MainActivityTest.tap;
import static data.sostec.so.diraac.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A tile sends its USSD top-up code, with the stored price when there is one. */
@RunWith(RobolectricTestRunner.class)
public class BundleTilesTest {

    /**
     * Tile ids in screen order, indexed from 0, so tile n is TILES[n - 1].
     */
    private static final int[] TILES = {
            R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5,
            R.id.text_6, R.id.text_7, R.id.text_8, R.id.text_9};

    /** Taps tile n and returns the number that the dialer was opened with. */
    private static String dialed(MainActivity activity, int n) {
        tap(activity, TILES[n - 1]);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The scheme-specific part comes back decoded, so a "#" stored as "%23" in the URI reads
        // as "#" here.
        return dial.getData().getSchemeSpecificPart();
    }

    /** Taps tile n while CALL_PHONE is held and returns the number that is called. */
    private static String called(MainActivity activity, int n) {
        tap(activity, TILES[n - 1]);
        ShadowActivity.IntentForResult call = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CALL, call.intent.getAction());
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index in the upper bits.
        assertEquals(1, call.requestCode & 0xffff);
        return call.intent.getData().getSchemeSpecificPart();
    }

    private static void store(String prefix) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < 9; i++) {
            // An int plus a String concatenates, so i = 0 gives price "15" and value "100", and i
            // = 8 gives "95" and "900".
            editor.putString(prefix + "price" + i, (i + 1) + "5");
            editor.putString(prefix + "value" + i, (i + 1) + "00");
        }
        // commit writes synchronously, so the stored prices are already there when the next launch
        // reads them.
        editor.commit();
    }

    @Test
    public void somnetTileDialsOrCallsItsCode() throws Exception {
        MainActivity activity = launch();
        for (int n = 1; n <= 9; n++) {
            assertEquals("*799*32293444*" + n + "#", dialed(activity, n));
        }

        grantCallPhone();
        // With the permission held, a freshly launched activity places the call itself instead of
        // opening the dialer.
        assertEquals("*799*32293444*5#", called(launch(), 5));
    }

    @Test
    public void hormuudTileDialsOrCallsItsCodeAndTheNinthChargesTen() throws Exception {
        MainActivity activity = launch();
        tap(activity, R.id.hormuud_ln);
        assertEquals("*799*12345678*3#", dialed(activity, 3));
        // With no stored prices, tile 9 on this row charges 10 rather than 9.
        assertEquals("*799*12345678*10#", dialed(activity, 9));

        grantCallPhone();
        activity = launch();
        tap(activity, R.id.hormuud_ln);
        assertEquals("*799*12345678*10#", called(activity, 9));
    }

    @Test
    public void storedPricesFillTheTilesAndTheCharges() throws Exception {
        store("");
        MainActivity activity = launch();
        assertEquals("$15\n100 MB", text(activity, R.id.text_1));
        assertEquals("$95\n900 MB", text(activity, R.id.text_9));
        // Tile 3 reads price2, stored as "35", so that amount replaces the fixed 3 in the code.
        assertEquals("*799*32293444*35#", dialed(activity, 3));

        // Writes "hortelprice0" to "hortelprice8", which the row chosen next reads; its tile 9
        // then charges 95 instead of 10.
        store("hortel");
        tap(activity, R.id.hormuud_ln);
        assertEquals("$95\n900 MB", text(activity, R.id.text_9));
        assertEquals("*799*12345678*95#", dialed(activity, 9));
    }

    @Test
    public void anEmptyProbedPriceKeepsTheStringsAndFixedCharges() throws Exception {
        store("");
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("price7", "").commit();
        MainActivity activity = launch();

        assertEquals(activity.getString(R.string.onedollar), text(activity, R.id.text_1));
        assertEquals("*799*32293444*3#", dialed(activity, 3));
    }
}
