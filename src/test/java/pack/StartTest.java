package pack;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest {

	/** Starts the real MIDlet in MicroEmulator's headless runtime and returns its canvas. */
	static GameCanvas startGame() throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "240", "320", "pack.CrackerChase"});
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		for (int i = 0; i < 1000 && display.getCurrent() == null; i++) {
			Thread.sleep(10);
		}
		return (GameCanvas) display.getCurrent();
	}

	/** Waits up to ten seconds for the game to reach a state. */
	static void waitForState(int state) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (GameResources.gameState2 != state && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		assertTrue("state " + GameResources.gameState2 + ", expected " + state, GameResources.gameState2 == state);
	}

	@Test
	public void logoThenSplashThenMenu() throws Exception {
		long start = System.currentTimeMillis();
		GameCanvas canvas = startGame();
		assertTrue(canvas.isShown());
		waitForState(1);
		waitForState(2);
		waitForState(3);
		System.out.println("menu after " + (System.currentTimeMillis() - start) + " ms");
	}
}
