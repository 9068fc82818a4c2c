/*
 * Starts the MIDlet headless, lets the logo and the intro run unskipped into the menu, then picks
 * entry 4 and waits until the emulator's current MIDlet is no longer this one.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** In a JVM of its own, as Exit ends the MIDlet for good. */
public class StartExitTest {

    @Test
    public void logoAndIntroLeadToTheMenuWhoseExitEndsTheMidlet() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "Midlet"});
        assertEquals(0, GameCanvas.state);
        GameTest.waitFor(1);
        GameTest.waitFor(2);
        // Unskipped, the intro must have run past frame 34.
        assertTrue(GameCanvas.instance.introFrame > 34);
        assertSame(Midlet.instance, MIDletBridge.getCurrentMIDlet());
        GameTest.openMenuItem(4);
        GameTest.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != Midlet.instance);
    }
}
