package k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    @Test
    public void componentsOutsideOneByteAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> new c(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new c(0, -1, 0));
        assertThrows(IllegalArgumentException.class, () -> new c(0, 0, 256));
        assertEquals("255.255.255", new c(255, 255, 255).toString());
    }

    @Test
    public void versionsOrderByComponentsInTurn() {
        assertTrue(new c(1, 7, 10).compareTo(new c(1, 8, 0)) < 0);
        assertTrue(new c(2, 0, 0).compareTo(new c(1, 255, 255)) > 0);
        assertEquals(0, c.m.compareTo(new c(1, 7, 10)));
        assertEquals(c.m, new c(1, 7, 10));
    }
}
