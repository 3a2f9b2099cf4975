/*
 * Starts the game, chooses menu item 6 (Exit) and waits until the current MIDlet is no longer
 * CrackerChase.
 */
package pack;

import static pack.StartTest.waitUntil;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		GameTest.use(StartTest.startGame());
		GameTest.choose(6);
		waitUntil("the MIDlet has ended", () -> !(MIDletBridge.getCurrentMIDlet() instanceof CrackerChase));
	}
}
