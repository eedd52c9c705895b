/*
 * Checks the liveness window of IsAlive: at depth 2 a single false status still counts as alive,
 * two false in a row count as dead, one true among the latest two revives it, and depth 0 is dead
 * before any status.
 */
package dk.telnovan.msbutil.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IsAliveTest {

    @Test
    public void deadOnlyWhenTheLatestMaxDepthStatusesAreAllNegative() {
        IsAlive isAlive = new IsAlive(2);
        isAlive.addStatus(false);
        assertTrue(isAlive.isAlive());
        isAlive.addStatus(false);
        assertFalse(isAlive.isAlive());
        isAlive.addStatus(true);
        isAlive.addStatus(false);
        assertTrue(isAlive.isAlive());
        isAlive.addStatus(false);
        assertFalse(isAlive.isAlive());
        assertFalse(new IsAlive(0).isAlive());
    }
}
