/*
 * Checks CircArray, a ring of fixed capacity that is read newest first, and its demo main. The
 * first test fills a ring of three past its capacity and expects indexes outside 0 to count-1 to
 * throw. The second captures System.err while main runs and checks how the output ends.
 */
package de.lorletor.jnetload.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class CircArrayTest {

    @Test
    public void newestFirstOldestOverwrittenInvalidIndexThrows() {
        CircArray a = new CircArray(3);
        a.addValue("a");
        a.addValue("b");
        assertEquals(2, a.getValueCount());
        assertEquals("b", a.getValue(0));
        assertEquals("a", a.getValue(1));
        a.addValue("c");
        a.addValue("d");
        assertEquals(3, a.getValueCount());
        // After four adds to a capacity of three, "a" is gone: the count stays 3 and getArray
        // lists d, c, b.
        assertArrayEquals(new Object[]{"d", "c", "b"}, a.getArray());
        assertInvalid(a, 3);
        assertInvalid(a, -1);
    }

    @Test
    public void demoPrintsTheStoredValuesAndEnds() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            CircArray.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        // %n makes the expected line ends follow the platform line separator.
        assertTrue(out.toString().endsWith(String.format("ValueCount: 3%n3%n2%n1%n")), out.toString());
    }

    private static void assertInvalid(CircArray a, int i) {
        try {
            a.getValue(i);
            fail("index " + i + " was accepted");
        } catch (ArrayIndexOutOfBoundsException e) {
            // expected
        }
    }
}
