package pack;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest {

	/** Starts the real MIDlet in MicroEmulator's headless runtime and returns its canvas. */
	static GameCanvas startGame() throws Exception {
		// Set before MicroEmulator starts, so no window is opened.
		System.setProperty("java.awt.headless", "true");
		// These options give in-memory record stores, the game loaded from the test classpath, and
		// a 240 by 320 screen.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "240", "320", "pack.CrackerChase"});
		waitUntil("the game's canvas is shown", () -> currentCanvas() != null);
		return currentCanvas();
	}

	static GameCanvas currentCanvas() {
		Object current = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		return current instanceof GameCanvas ? (GameCanvas) current : null;
	}

	/** Waits up to ten seconds for a condition that the game's own thread makes true. */
	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked once more after the deadline, so one that turns true at the
		// last moment passes.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(2);
		}
		assertTrue(what + " (state " + GameResources.gameState2 + ")", condition.getAsBoolean());
	}

	static void waitForState(int state) throws InterruptedException {
		waitUntil("state " + state, () -> GameResources.gameState2 == state);
	}

	/** Runs an action on the host's event thread, between two frames of the game, as a key or touch is. */
	static void onEventThread(Runnable action) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
			action.run();
			done.countDown();
		});
		// If the action throws, the latch never counts down and this fails after ten seconds.
		assertTrue("the event thread ran the action", done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void logoThenSplashThenMenu() throws Exception {
		GameCanvas canvas = startGame();
		assertTrue(canvas.isShown());
		waitForState(1);
		waitForState(2);
		waitForState(3);
	}
}
