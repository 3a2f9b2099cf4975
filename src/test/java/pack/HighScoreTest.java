/*
 * Checks that the best score from a game over is kept when the host starts the MIDlet again on the
 * same record store, using GameTest's helpers and its shared gs.
 */
package pack;

import static org.junit.Assert.assertEquals;
import static pack.GameTest.gs;
import static pack.StartTest.waitForState;
import static pack.StartTest.waitUntil;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class HighScoreTest {

	/** The host starts the game again, as a new MIDlet on the same record store. */
	private static void startAgain() throws InterruptedException {
		// The old canvas is kept so the wait below can tell the new MIDlet's canvas from it and
		// doesn't end at once.
		GameCanvas before = GameTest.canvas;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		waitUntil("a new canvas is shown",
				() -> StartTest.currentCanvas() != null && StartTest.currentCanvas() != before);
		GameTest.use(StartTest.currentCanvas());
	}

	@Test
	public void aNewBestIsShownAndSurvivesNewStarts() throws Exception {
		GameTest.use(StartTest.startGame());
		startAgain();
		assertEquals(0, gs.highScore);

		GameTest.play();
		StartTest.onEventThread(() -> {
			gs.rocketState.lives = 1;
			gs.score = 6;
		});
		GameTest.hit();
		waitForState(8);
		// Key -6 on state 8 reaches the menu, and item 3 opens state 13, which shows the best
		// score of 6.
		GameTest.press(-6);
		GameTest.choose(3);
		assertEquals(13, GameResources.gameState2);
		assertEquals(6, gs.highScore);

		startAgain();
		assertEquals(6, gs.highScore);
		// A second restart shows that reading the stored best doesn't reset it.
		startAgain();
		assertEquals(6, gs.highScore);
	}
}
