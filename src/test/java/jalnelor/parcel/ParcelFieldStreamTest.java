/*
 * Checks that a ParcelFieldStream reading a Parcel finds fields written one after another by key.
 * It also checks that a search for a key after the last field returns false within a time limit
 * instead of running forever.
 */
package jalnelor.parcel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fields written one after another are found by key; the last one keeps its unpatched length. */
@RunWith(RobolectricTestRunner.class)
public class ParcelFieldStreamTest {
    @Test
    public void findsFieldsAndStopsAfterTheLastOne() throws Exception {
        Parcel parcel = Parcel.obtain();
        ParcelFieldStream out = new ParcelFieldStream(parcel);
        out.startField(1);
        parcel.writeInt(7);
        out.startField(2);
        parcel.writeInt(8);
        // Rewinds the shared parcel so the reading stream starts at the first field.
        parcel.setDataPosition(0);

        ParcelFieldStream in = new ParcelFieldStream(parcel);
        assertTrue(in.findField(1));
        assertTrue(in.findField(2));
        // Starts as true, so the final assertion fails unless findField actually returns false.
        boolean[] found = {true};
        Thread search = new Thread(() -> found[0] = in.findField(3));
        search.setDaemon(true);
        search.start();
        // Waits at most five seconds; a search that never ends stays a daemon thread, so it cannot
        // keep the JVM alive.
        search.join(5000);
        assertFalse("a key after the last field is looked for forever", search.isAlive());
        assertFalse(found[0]);
    }
}
