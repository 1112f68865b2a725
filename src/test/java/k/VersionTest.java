/*
 * Tests Version. Each of its three parts must lie in 0–255, and toString joins them with dots.
 * compareTo orders by the first part, then the second, then the third, and CURRENT equals 1.7.10.
 */
package k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    @Test
    public void componentsOutsideOneByteAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> new Version(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new Version(0, -1, 0));
        assertThrows(IllegalArgumentException.class, () -> new Version(0, 0, 256));
        assertEquals("255.255.255", new Version(255, 255, 255).toString());
    }

    @Test
    public void versionsOrderByComponentsInTurn() {
        assertTrue(new Version(1, 7, 10).compareTo(new Version(1, 8, 0)) < 0);
        // 2.0.0 is above 1.255.255 because the first part decides before the others are looked at.
        assertTrue(new Version(2, 0, 0).compareTo(new Version(1, 255, 255)) > 0);
        assertEquals(0, Version.CURRENT.compareTo(new Version(1, 7, 10)));
        assertEquals(Version.CURRENT, new Version(1, 7, 10));
    }
}
