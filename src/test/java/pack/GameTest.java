/*
 * Plays one running game by calling its key and pointer handlers on the host's event thread, then
 * checks gameState2 and GameResources fields. The static canvas and gs are set by use, which
 * ExitTest and HighScoreTest also call, so every helper needs use to have run first. Tests move
 * the game by writing fields directly, such as placing a cracker or pickup over the rocket, and
 * then wait for the game's own thread to react.
 */
package pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pack.StartTest.onEventThread;
import static pack.StartTest.waitForState;
import static pack.StartTest.waitUntil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of one running game, driven through GameCanvas's own key and pointer handlers. */
public class GameTest {
	static GameCanvas canvas;
	static GameResources gs;

	/** Drives the given canvas from now on, once it has reached the menu. */
	static void use(GameCanvas shown) throws InterruptedException {
		canvas = shown;
		gs = shown.gameState;
		// Returns only once gameState2 is 3, so a canvas still on its logo or splash is never
		// driven.
		waitForState(3);
	}

	@BeforeClass
	public static void start() throws Exception {
		use(StartTest.startGame());
	}

	/** Each test begins at the menu with a new game set up, as "Menu" on the pause screen leaves it. */
	@Before
	public void backToMenu() throws Exception {
		onEventThread(() -> {
			// Whatever state the last test left, 7 is forced first so that key -6 takes the pause
			// screen's path; both steps run in one event-thread call, with no frame between them.
			GameResources.gameState2 = 7;
			canvas.keyPressed(-6);
		});
		assertEquals(3, GameResources.gameState2);
	}

	static void press(int key) throws InterruptedException {
		onEventThread(() -> canvas.keyPressed(key));
	}

	private static void pressAction(int action) throws InterruptedException {
		// Maps a Canvas game action to this canvas's key code, so tests don't depend on the
		// device's keys.
		press(canvas.getKeyCode(action));
	}

	private static void touch(int x, int y) throws InterruptedException {
		onEventThread(() -> {
			canvas.pointerPressed(x, y);
			canvas.pointerReleased(x, y);
		});
	}

	/** The middle of menu item 1 (Start) to 6 (Exit), as paint lays them out. */
	private static int itemY(int item) {
		// Items sit three half-units apart, where a half-unit is obstacleIndex / 2; with
		// obstacleIndex 20, item 1 is at scrollY - 70 - 15 + 10 = scrollY - 75 and item 6 at
		// scrollY + 75.
		int[] steps = {-7, -4, -1, 2, 5, 8};
		return gs.scrollY + steps[item - 1] * (gs.obstacleIndex / 2) - 15 + gs.obstacleIndex / 2;
	}

	private static int barY() {
		// With obstacleIndex 20 and playerY 320 this gives 320 - 25 + 10 = 295.
		return gs.playerY - gs.obstacleIndex - 5 + gs.obstacleIndex / 2;
	}

	/** Touches the bottom bar's left ("Menu") or right ("Back", "Resume", "Retry") label. */
	private static void touchBar(boolean right) throws InterruptedException {
		// The left label is touched timer / 4 from x 0, the right one the same distance in from
		// playerX.
		touch(right ? gs.playerX - gs.timer / 4 : gs.timer / 4, barY());
	}

	static void choose(int item) throws InterruptedException {
		// Six DOWN presses end on item 6 from any start, since the selection stops there rather
		// than wrapping.
		for (int i = 0; i < 6; i++) {
			pressAction(Canvas.DOWN);
		}
		// Then 6 - item UP presses count back: four for item 2, none for item 6.
		for (int i = item; i < 6; i++) {
			pressAction(Canvas.UP);
		}
		pressAction(Canvas.FIRE);
	}

	/** Starts a game and parks the falling vehicle and cracker far above the road, so that nothing hits by chance. */
	static void play() throws InterruptedException {
		choose(1);
		// State 6 is the running game; a choice that didn't start it fails here rather than in a
		// later wait.
		assertEquals(6, GameResources.gameState2);
		onEventThread(() -> {
			gs.playerState.y = -2000;
			gs.flyerState.y = -2000;
		});
	}

	/** Drops a cracker onto the rocket. */
	static void hit() throws InterruptedException {
		onEventThread(() -> {
			gs.flyerState.x = gs.rocketState.x + 12;
			gs.flyerState.y = gs.rocketState.y + 35;
		});
	}

	/** Puts energy pickup 0 (boost), 1 (+100) or 2 (life) just over the rocket. */
	private static void pickUp(int energy) throws InterruptedException {
		onEventThread(() -> {
			// frame picks the kind of pickup, numbered as in the comment above.
			gs.backgroundState.frame = energy;
			gs.backgroundState.speed = 1f;
			gs.backgroundState.x = gs.rocketState.x + 8;
			gs.backgroundState.y = gs.rocketState.y + 20;
		});
		// The pickup starts with y 20 more than the rocket's; once its y is less, it counts as
		// taken, so callers read score or lives straight after.
		waitUntil("the pickup is taken", () -> gs.backgroundState.y < gs.rocketState.y);
	}

	@Test
	public void menuKeysAndTouch() throws Exception {
		// Eight presses each way, more than the six items, show the selection stops at 6 and at 1.
		for (int i = 0; i < 8; i++) {
			pressAction(Canvas.DOWN);
		}
		assertEquals(6, gs.lastIndex);
		for (int i = 0; i < 8; i++) {
			pressAction(Canvas.UP);
		}
		assertEquals(1, gs.lastIndex);
		pressAction(Canvas.DOWN);
		pressAction(Canvas.DOWN);
		pressAction(Canvas.FIRE);
		assertEquals(13, GameResources.gameState2);

		press(-7);
		onEventThread(() -> {
			canvas.pointerPressed(gs.scrollX, itemY(5));
			// Pressing on item 5 and dragging to item 2 moves the selection without choosing it.
			canvas.pointerDragged(gs.scrollX, itemY(2));
		});
		assertEquals(2, gs.lastIndex);
		// Releasing chooses the item under the finger; item 2 opens state 4, as
		// aboutUsAndHelpGoBack also shows.
		onEventThread(() -> canvas.pointerReleased(gs.scrollX, itemY(2)));
		assertEquals(4, GameResources.gameState2);
	}

	@Test
	public void keysAndTouchSteerTheRocket() throws Exception {
		play();
		// Each pair is a game action and the sign of the change in the rocket's x: LEFT lowers it,
		// RIGHT raises it.
		int[][] steers = {{Canvas.LEFT, -1}, {Canvas.RIGHT, 1}};
		for (int[] steer : steers) {
			int keyStart = gs.rocketState.x;
			pressAction(steer[0]);
			waitUntil("the rocket moves", () -> (gs.rocketState.x - keyStart) * steer[1] > 0);
			onEventThread(() -> canvas.keyReleased(canvas.getKeyCode(steer[0])));
			int touchStart = gs.rocketState.x;
			// A touch 50 pixels left or right of scrollX steers the same way as the key.
			onEventThread(() -> canvas.pointerPressed(gs.scrollX + steer[1] * 50, gs.scrollY));
			waitUntil("the rocket moves", () -> (gs.rocketState.x - touchStart) * steer[1] > 0);
			onEventThread(() -> canvas.pointerReleased(gs.scrollX + steer[1] * 50, gs.scrollY));
			// Releasing the touch sets steerInput back to 0.
			assertEquals(0, GameResources.steerInput);
		}
		assertEquals(6, GameResources.gameState2);
	}

	@Test
	public void aCoinAddsOne() throws Exception {
		play();
		onEventThread(() -> {
			gs.coinStates[0].x = gs.rocketState.x + 10;
			gs.coinStates[0].y = gs.rocketState.y + 25;
		});
		waitUntil("the coin is taken", () -> gs.score > 0);
		assertEquals(1, gs.score);
	}

	@Test
	public void energyPickups() throws Exception {
		play();
		pickUp(1);
		assertEquals(100, gs.score);

		// Lives go down to 2 so the life pickup has room to add one; the second life pickup shows
		// 3 is the cap.
		onEventThread(() -> gs.rocketState.lives = 2);
		pickUp(2);
		assertEquals(3, gs.rocketState.lives);
		pickUp(2);
		assertEquals(3, gs.rocketState.lives);

		assertFalse(gs.speedBoost);
		pickUp(0);
		assertTrue(gs.speedBoost);
		// The boost pickup sets vehicleStates[0].height to 8 and adds nothing to the score.
		assertEquals(8, gs.vehicleStates[0].height);
		assertEquals(100, gs.score);
	}

	@Test
	public void aHitWithLivesLeftCostsOneLife() throws Exception {
		play();
		hit();
		// A hit with lives left leads to state 10 with one life taken, then back to 6 without
		// taking another.
		waitForState(10);
		assertEquals(2, gs.rocketState.lives);
		waitForState(6);
		assertEquals(2, gs.rocketState.lives);
	}

	@Test
	public void theLastLifeEndsTheGame() throws Exception {
		play();
		onEventThread(() -> {
			gs.rocketState.lives = 1;
			gs.score = 4;
		});
		hit();
		waitForState(8);
		// Key -7 on state 8 starts a new game at once: state 6, three lives, score 0.
		press(-7);
		assertEquals(6, GameResources.gameState2);
		assertEquals(3, gs.rocketState.lives);
		assertEquals(0, gs.score);

		onEventThread(() -> gs.rocketState.lives = 1);
		hit();
		waitForState(8);
		// The left bar label on state 8 goes to the menu instead.
		touchBar(false);
		assertEquals(3, GameResources.gameState2);
	}

	@Test
	public void pauseAndResume() throws Exception {
		play();
		press(-7);
		assertEquals(7, GameResources.gameState2);
		press(-7);
		assertEquals(6, GameResources.gameState2);
		touch(gs.playerX - 16, gs.playerY - 16);
		assertEquals(7, GameResources.gameState2);
		touchBar(true);
		assertEquals(6, GameResources.gameState2);

		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		// Showing another screen over the canvas pauses the game.
		display.setCurrent(new Form("a call comes in"));
		waitForState(7);
		display.setCurrent(canvas);
		waitUntil("the game is shown again", () -> StartTest.currentCanvas() == canvas);
		press(-7);
		assertEquals(6, GameResources.gameState2);

		((CrackerChase) MIDletBridge.getCurrentMIDlet()).pauseApp();
		assertEquals(7, GameResources.gameState2);
		((CrackerChase) MIDletBridge.getCurrentMIDlet()).startApp();
		// startApp shows the same canvas but leaves the game paused until key -6 or -7.
		assertSame(canvas, StartTest.currentCanvas());
		assertEquals(7, GameResources.gameState2);
		press(-6);
		assertEquals(3, GameResources.gameState2);
	}

	@Test
	public void aboutUsAndHelpGoBack() throws Exception {
		// Each pair is a menu item and the state it opens; key -7 and the right bar label both
		// lead back to 3.
		int[][] screens = {{2, 4}, {5, 5}};
		for (int[] screen : screens) {
			choose(screen[0]);
			assertEquals(screen[1], GameResources.gameState2);
			press(-7);
			assertEquals(3, GameResources.gameState2);
			choose(screen[0]);
			touchBar(true);
			assertEquals(3, GameResources.gameState2);
		}
	}

	@Test
	public void soundFlips() throws Exception {
		assertTrue(gs.soundEnabled);
		// Each choice of item 4 flips soundEnabled, so two choices leave it as the other tests
		// expect.
		choose(4);
		assertFalse(gs.soundEnabled);
		choose(4);
		assertTrue(gs.soundEnabled);
	}
}
