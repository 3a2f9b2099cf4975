/*
 * Runs a full-screen MIDP game on one canvas: the player's rocket (rocketState, drawn from
 * playerFrames) steers left and right while road strips, houses, trees, lamps, a vehicle, coins,
 * pickups and a flyer scroll down toward it. The shared GameResources object holds the screen
 * size, every object's state, the scores and the current screen number in gameState2. run()
 * repaints in a loop, so each paint call is one tick; paint switches on gameState2, and in play
 * paintGame calls updateGame to move, recycle and collide objects before drawing them. Key and
 * pointer callbacks switch on the same gameState2 and only change state, such as the menu
 * selection, steerInput or the next screen. resetGame must run before play starts, because it
 * places every object and restores the tuning values that updateGame and the respawn methods read.
 */
package pack;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * Implements Runnable so a thread can drive run(). The canvas keeps only per-screen counters and
 * sparkle positions itself; everything the game logic shares lives in gameState.
 */
public final class GameCanvas extends Canvas implements Runnable {

    private MIDlet midlet;
    /**
     * The single shared state object, read and written by every method here; each moving object in
     * it is positioned through setState(x, y, width, height, frameCount, frame, flipped, speed),
     * the argument order the life-lost code in paint shows.
     */
    GameResources gameState;
    /**
     * Frame of the vehicle that last cost a life. Both 111 and the 100 that resetGame stores lie
     * outside 0 to 4, the range randomBetween(0, 5) gives playerState.frame, so at the start of a
     * run no vehicle matches it.
     */
    private int lastHitVehicle = 111;
    /**
     * Time of the last whole-second boost tick. A value of 0 means updateGame has not run since
     * resetGame; its first call seeds this with the current time.
     */
    private long lastTickMillis = 0;
    private String label = null;
    /**
     * Counts paint calls on the logo and splash screens. Each image stays for 45 calls, and the
     * counter is cleared when the next screen begins.
     */
    private int splashFrames;
    /**
     * Paint-call counters for the three sparkle sprites during play. When a counter passes its
     * sprite's frame sequence length, the sprite jumps to a random x on the top edge.
     */
    private int bgFrames1 = 0;
    private int bgFrames2 = 0;
    private int bgFrames3 = 0;
    /**
     * Index into crackerFrames1 or crackerFrames2, and into boyFrames while it is below 3.
     * flyerFrameDelay holds each index for three paints.
     */
    private int flyerFrame = 0;
    private int flyerFrameDelay = 0;
    /**
     * Sparkle positions. The menu reuses bgX1/bgY1 and bgX2/bgY2 for the blue and yellow sprites,
     * and play draws the third sprite at bgX3 with y fixed at 0.
     */
    private int bgX3 = 0;
    private int bgY3 = 0;
    private int bgX1 = 0;
    private int bgY1 = 0;
    private int bgX2 = 0;
    private int bgY2 = 0;
    /**
     * Count respawnEnergy calls. A points pickup comes once pointsSpawnTimer passes 10, and a life
     * pickup once lifeSpawnTimer passes 5 while the rocket has fewer than 3 lives.
     */
    private int pointsSpawnTimer = 0;
    private int lifeSpawnTimer = 0;
    /**
     * Chooses the life-lost image in paint: true after a vehicle hit, false after a flyer hit.
     */
    private boolean hitByVehicle = false;
    private HighScoreStore scoreStore;
    /**
     * Oscillates between 1.0 and about 1.09 in steps of 0.03 per game frame, with pulseUp giving
     * the direction.
     */
    private float pulseScale = 1.0f;
    private boolean pulseUp = true;
    /**
     * Frame counters for the two menu sparkles. They start 10 apart, which offsets when each
     * sprite jumps to a new random spot.
     */
    private int menuFrame1 = 10;
    private int menuFrame2 = 0;
    /**
     * Paint calls spent on the life-lost screen; play resumes once this passes 50.
     */
    private int lifeLostTimer = 0;
    /**
     * Settings handed to the manager that Exit builds. It is filled on the first Exit only.
     */
    static Hashtable configHashTable;
    /**
     * MIDlet passed, together with configHashTable, to the manager built on Exit.
     */
    static MIDlet vservMidlet;
    static boolean isEndInstanceRunning; // set once the end ad has been requested, so it is shown only once

    /**
     * Sizes the layout from the screen and the medium system font, enters the logo screen,
     * prepares a run and syncs the best score with storage. playerX/playerY hold the canvas width
     * and height and scrollX/scrollY its centre; every later position is derived from these.
     */
    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        // Set before the canvas size is read below, because full-screen mode changes the size that
        // getWidth and getHeight report.
        setFullScreenMode(true);
        gameState = new GameResources();
        // Resources must be loaded before resetGame, which reads image sizes such as
        // playerFrames[0], stripImage, treeFrames and houseFrames.
        gameState.loadResources();
        gameState.playerX = getWidth();
        gameState.playerY = getHeight();
        gameState.scrollX = gameState.playerX / 2;
        gameState.scrollY = gameState.playerY / 2;
        // The padded label only supplies its length, 13 characters, to the width computed below.
        // It is cleared again afterwards.
        label = "  Sound Off  ";
        gameState.charWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).charWidth('A');
        gameState.fontHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight();
        // timer becomes the menu row width: 13 times the width of 'A', so an 8-pixel 'A' gives
        // 104. The menu panel, the Back and Resume boxes and the touch hit areas are all sized
        // from it.
        gameState.timer = gameState.charWidth * label.length();
        // obstacleIndex takes the font height. It serves as the height of each menu row and of the
        // bottom soft-key bar.
        gameState.obstacleIndex = gameState.fontHeight;
        label = null;
        // 1 is the logo screen, the first case handled in paint.
        gameState.gameState2 = 1;
        resetGame();

        scoreStore = new HighScoreStore();
        // A stored score of 0 is treated as no record: the initial highScore from GameResources is
        // written first, then read back, so the field and the store agree.
        if (scoreStore.loadScore() == 0) {
            scoreStore.saveScore(gameState.highScore + "");
        }
        gameState.highScore = scoreStore.loadScore();
    }

    /**
     * Only a game in progress (state 6) is changed, moving to the pause screen (7) and stopping
     * its sounds. That screen resumes with the right soft key or the Resume area. All other states
     * are left as they are.
     */
    protected final void hideNotify() {
        // pause a running game when the canvas is hidden
        if (gameState.gameState2 == 6) {
            gameState.gameState2 = 7;
            gameState.stopSounds();
        }
    }

    /**
     * Restores a fresh run: three lives, score 0, every scrolling object in its start slot and the
     * base tuning values. Road strips are stacked upward from near the bottom, each three strip
     * heights above the previous one, with start scales from 0.8 down to 0.2, so lower strips
     * start larger. It is called on construction, on Start, on Retry and on every return to the
     * menu.
     */
    private void resetGame() {
        // Zero makes updateGame restart the one-second boost clock on the next game frame.
        lastTickMillis = 0;
        lastHitVehicle = 100;
        // The rocket starts with x = scrollX and its top edge one frame height plus 10 above the
        // bottom. Its width argument, 5, is the pixels it moves per frame when steered.
        gameState.rocketState.setState(gameState.scrollX,
                gameState.playerY - gameState.playerFrames[0].getHeight() - 10,
                5, 0, 0, 0, true, 1f);
        // Three is also the cap the life pickup enforces and the limit below which respawnEnergy
        // may offer a life.
        gameState.rocketState.lives = 3;
        // For strips, the height argument (3) is the pixels moved down per frame and speed is the
        // draw scale; flipped true draws them from the start. Example with 20-pixel strips on a
        // 320-high screen: strip 0 at y = 320 - 40 + 10 = 290, and strip 1 at 290 - 60 + 10 = 240.
        gameState.vehicleStates[0].setState(gameState.scrollX,
                gameState.playerY - (gameState.stripImage.getHeight() << 1) + 10,
                0, 3, 1, 0, true, 0.8f);
        gameState.vehicleStates[1].setState(gameState.scrollX,
                gameState.vehicleStates[0].y - (gameState.stripImage.getHeight() * 3) + 10,
                0, 3, 1, 0, true, 0.6f);
        gameState.vehicleStates[2].setState(gameState.scrollX,
                gameState.vehicleStates[1].y - (gameState.stripImage.getHeight() * 3) + 10,
                0, 3, 1, 0, true, 0.45f);
        gameState.vehicleStates[3].setState(gameState.scrollX,
                gameState.vehicleStates[2].y - (gameState.stripImage.getHeight() * 3) + 10,
                0, 3, 1, 0, true, 0.3f);
        gameState.vehicleStates[4].setState(gameState.scrollX,
                gameState.vehicleStates[3].y - (gameState.stripImage.getHeight() * 3) + 10,
                0, 3, 1, 0, true, 0.2f);
        // The vehicle is placed before the pickup, so respawnVehicle reads the pickup side
        // (backgroundState.frameCount) as it stood before this reset.
        respawnVehicle();
        respawnEnergy();
        // Coin 0 starts at a third and coin 1 at an eighth of the screen height. The frameCount 15
        // column is x = playerX / 3 and the 16 column is playerX - playerX / 3 - 20. Each coin
        // falls 5 pixels a frame, and its sprite stays hidden until updateGame's visibility
        // threshold.
        gameState.coinStates[0].setState(gameState.playerX / 3, gameState.playerY / 3,
                3, 5, 15, 0, false, 0.01f);
        gameState.coinStates[1].setState(gameState.playerX - (gameState.playerX / 3) - 20, gameState.playerY / 8,
                3, 5, 16, 0, false, 0.01f);

        for (int i = 0; i < gameState.coinSprites.length; i++) {
            gameState.coinSprites[i].setVisible(false);
        }
        // Trees alternate sides. frameCount 5 puts a tree left of centre and 6 puts it right, with
        // each one two tree heights above the previous. Once below mid-screen, updateGame slides
        // 5s left and 6s right by 2 pixels a frame.
        gameState.treeStates[0].setState(gameState.scrollX - (gameState.treeFrames[0].getWidth() / 2) - 10,
                gameState.treeFrames[0].getHeight(),
                0, 3, 5, 0, false, 0.35f);
        gameState.treeStates[1].setState(gameState.scrollX + (gameState.treeFrames[1].getWidth() / 2) + 10,
                gameState.treeStates[0].y - (gameState.treeFrames[1].getHeight() << 1),
                0, 3, 6, 1, false, 0.35f);
        gameState.treeStates[2].setState(gameState.scrollX - (gameState.treeFrames[2].getWidth() / 2) - 10,
                gameState.treeStates[1].y - (gameState.treeFrames[2].getHeight() << 1),
                0, 3, 5, 2, false, 0.35f);

        // House 0 starts at y = -1, just above the top edge. Houses use 7 for the left side and 8
        // for the right, 15 pixels clear of the centre instead of the trees' 10.
        gameState.houseStates[0].setState(gameState.scrollX - (gameState.houseFrames[0].getWidth() / 2) - 15,
                -1,
                0, 3, 7, 0, false, 0.15f);
        gameState.houseStates[1].setState(gameState.scrollX + (gameState.houseFrames[1].getWidth() / 2) + 15,
                gameState.houseStates[0].y - (gameState.houseFrames[1].getHeight() << 1),
                0, 3, 8, 1, false, 0.15f);
        gameState.houseStates[2].setState(gameState.scrollX - (gameState.houseFrames[2].getWidth() / 2) - 15,
                gameState.houseStates[1].y - (gameState.houseFrames[2].getHeight() << 1),
                0, 3, 7, 2, false, 0.15f);

        // Five lamps zigzag, 9 left of centre and 10 right. Each sits one lamp height above the
        // last, and the first starts half a lamp height above the top.
        gameState.lampStates[0].setState(gameState.scrollX - (gameState.lampImage.getWidth() / 2),
                -gameState.lampImage.getHeight() / 2,
                0, 3, 9, 0, false, 0.15f);
        gameState.lampStates[1].setState(gameState.scrollX + (gameState.lampImage.getWidth() / 2),
                gameState.lampStates[0].y - gameState.lampImage.getHeight(),
                0, 3, 10, 0, false, 0.15f);
        gameState.lampStates[2].setState(gameState.scrollX - (gameState.lampImage.getWidth() / 2),
                gameState.lampStates[1].y - gameState.lampImage.getHeight(),
                0, 3, 9, 0, false, 0.15f);
        gameState.lampStates[3].setState(gameState.scrollX + (gameState.lampImage.getWidth() / 2),
                gameState.lampStates[2].y - gameState.lampImage.getHeight(),
                0, 3, 10, 0, false, 0.15f);
        gameState.lampStates[4].setState(gameState.scrollX - (gameState.lampImage.getWidth() / 2),
                gameState.lampStates[3].y - gameState.lampImage.getHeight(),
                0, 3, 9, 0, false, 0.15f);
        // Runs after respawnVehicle, because respawnFlyer reads the vehicle side just chosen
        // there.
        respawnFlyer();
        // Tuning values read each frame by updateGame. gravity grows the vehicle's scale,
        // deceleration the pickup's, jumpPower the strips', friction the houses', acceleration the
        // trees', turnRate the lamps' and bounceRate the flyer's, each until the scale reaches 1.
        gameState.score = 0;
        gameState.steerDirection = 0;
        gameState.speedBoost = false;
        gameState.gravity = 0.04f;
        gameState.deceleration = 0.03f;
        gameState.jumpPower = 0.04f;
        gameState.friction = 0.03f;
        gameState.acceleration = 0.02f;
        gameState.turnRate = 0.02f;
        gameState.bounceRate = 0.1f;
        gameState.steerInput = 0;
        // Sparkle counters and positions restart, so the sparkles begin at the top-left corner
        // until their first relocation.
        bgFrames1 = 0;
        bgFrames2 = 0;
        bgFrames3 = 0;
        bgX3 = 0;
        bgY3 = 0;
        bgX1 = 0;
        bgY1 = 0;
        bgX2 = 0;
        bgY2 = 0;
        // Clearing this makes the life-lost screen default to the flyer-hit image until a vehicle
        // hit sets it.
        hitByVehicle = false;
    }

    /**
     * Puts the flyer half a screen above the top, on the side away from the current vehicle:
     * frameCount 19 (x = scrollX + 35) when the vehicle uses side 3, otherwise 18 (x = scrollX -
     * 45). Only frame is random, 0 for crackerFrames1 or 1 for crackerFrames2; the random
     * frameCount is replaced by the side test. It falls 7 pixels a frame at scale 0.1 and stays
     * hidden until updateGame sets flipped.
     */
    private void respawnFlyer() {
        GameResources gs = gameState;
        gs.flyerState.frame = randomBetween(0, 2);
        gs.flyerState.frameCount = randomBetween(18, 20);

        if (gs.playerState.frameCount == 3) {
            gs.flyerState.frameCount = 19;
        } else {
            gs.flyerState.frameCount = 18;
        }
        if (gs.flyerState.frameCount == 18) {
            gs.flyerState.setState(gs.scrollX - 45,
                    -(gs.playerY / 2),
                    3, 7, gs.flyerState.frameCount, gs.flyerState.frame, false, 0.1f);
        } else {
            gs.flyerState.setState(gs.scrollX + 35,
                    -(gs.playerY / 2),
                    3, 7, gs.flyerState.frameCount, gs.flyerState.frame, false, 0.1f);
        }
    }

    /**
     * Picks one of five vehicle images (frame 0 to 4) and a side, keeping the vehicle off the
     * pickup's side. Pickup frameCount 13 is left and 14 right; vehicle 3 is left (scrollX - 50)
     * and 4 is right (scrollX + 10). The vehicle starts a third of the way down, falls 4 pixels a
     * frame and starts at scale 0.15.
     */
    private void respawnVehicle() {
        GameResources gs = gameState;
        gs.playerState.frame = randomBetween(0, 5);
        // respawnEnergy only writes 13 or 14 here, so 0 covers a pickup that has not yet been
        // placed; in that case the vehicle goes left.
        if (gs.backgroundState.frameCount == 0) {
            gs.playerState.setState(gs.scrollX - 50,
                    gs.playerY / 3,
                    0, 4, 3, gs.playerState.frame, false, 0.15f);
        } else {
            // randomBetween(3, 5) yields 3 or 4, and a clash with the pickup side is flipped.
            // Example: pickup 14 (right) with a drawn 4 becomes 3, the left side.
            gs.playerState.frameCount = randomBetween(3, 5);
            if (gs.backgroundState.frameCount == 13 && gs.playerState.frameCount == 3) {
                gs.playerState.frameCount = 4;
            }
            if (gs.backgroundState.frameCount == 14 && gs.playerState.frameCount == 4) {
                gs.playerState.frameCount = 3;
            }
            if (gs.playerState.frameCount == 3) {
                gs.playerState.setState(gs.scrollX - 50,
                        gs.playerY / 3,
                        0, 4, gs.playerState.frameCount, gs.playerState.frame, false, 0.15f);
            } else {
                gs.playerState.setState(gs.scrollX + 10,
                        gs.playerY / 3,
                        0, 4, gs.playerState.frameCount, gs.playerState.frame, false, 0.15f);
            }
        }

        // Every vehicle sprite is hidden. updateGame shows the chosen one once it is a third of
        // the way down, and hidden sprites are skipped by collidesWith.
        for (int i = 0; i < gs.vehicleSprites.length; i++) {
            gs.vehicleSprites[i].setVisible(false);
        }
    }

    /**
     * Chooses which pickup comes next and where it starts. frame 0 is the default, which
     * updateGame treats as a speed boost; 1 gives 100 points; 2 gives an extra life. A life pick
     * on the same call overrides a points pick. The pickup starts at y = 1, falls 4 pixels a frame
     * and starts at scale 0.15.
     */
    private void respawnEnergy() {
        GameResources gs = gameState;
        pointsSpawnTimer++;
        lifeSpawnTimer++;
        gs.backgroundState.frame = 0;
        // Example: from 0, the eleventh call makes pointsSpawnTimer 11, which is over 10, so that
        // pickup gives points and the count restarts.
        if (pointsSpawnTimer > 10) {
            gs.backgroundState.frame = 1;
            pointsSpawnTimer = 0;
        }
        // lifeSpawnTimer keeps counting while lives are full. A life can therefore come on the
        // first call after a life is lost, if more than five calls have passed.
        if (gs.rocketState.lives < 3 && gs.backgroundState.frame != 2) {
            if (lifeSpawnTimer > 5) {
                gs.backgroundState.frame = 2;
                lifeSpawnTimer = 0;
            }
        }
        // A y of 0 forces the boost pickup (frame 0) onto the left side (13). Every placement
        // below sets y to 1, so this branch is for a pickup whose y is still 0.
        if (gs.backgroundState.y == 0) {
            gs.backgroundState.frame = 0;
            gs.backgroundState.setState(gs.scrollX - (gs.energySprites[gs.backgroundState.frame].getWidth() / 2) - 20,
                    1, 0, 4, 13, gs.backgroundState.frame, false, 0.15f);
        } else {
            // 13 or 14. Side 13 centres the pickup 20 pixels left of scrollX by subtracting half
            // its width; side 14 puts its left edge 20 pixels right of scrollX.
            gs.backgroundState.frameCount = randomBetween(13, 15);
            if (gs.backgroundState.frameCount == 13) {
                gs.backgroundState.setState(gs.scrollX - (gs.energySprites[gs.backgroundState.frame].getWidth() / 2) - 20,
                        1, 0, 4, gs.backgroundState.frameCount, gs.backgroundState.frame, false, 0.15f);
            } else {
                gs.backgroundState.setState(gs.scrollX + 20,
                        1, 0, 4, gs.backgroundState.frameCount, gs.backgroundState.frame, false, 0.15f);

            }
        }
        // Hiding every pickup sprite keeps the unchosen ones out of paintGame and out of the
        // collision tests. The chosen one reappears near mid-screen.
        for (int i = 0; i < gs.energySprites.length; i++) {
            gs.energySprites[i].setVisible(false);
        }
    }

    /**
     * Draws one frame of the screen named by gameState2. For the logo, splash and life-lost
     * screens it also counts frames and moves to the next state. Because run() repaints in a tight
     * loop, these counts are paint calls rather than seconds.
     */
    public final void paint(Graphics g) {
        switch (gameState.gameState2) {
            case 1: // logo
                if (splashFrames < 45) {
                    splashFrames++;
                    // The image is loaded again on each logo paint; after 45 paints, state 2
                    // (splash) begins, and the splash then hands over to the menu the same way.
                    Image logoImage = GameResources.loadImage("logo.jpg");
                    g.drawImage(logoImage, gameState.scrollX, gameState.scrollY,
                            Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    gameState.gameState2 = 2;
                    splashFrames = 0;
                }
                break;
            case 2: // splash
                if (splashFrames < 45) {
                    splashFrames++;
                    Image splashImage = GameResources.loadImage("splash.jpg");
                    g.drawImage(splashImage, gameState.scrollX, gameState.scrollY,
                            Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    gameState.gameState2 = 3;
                    splashFrames = 0;
                }
                break;
            // Menu: a black fill, a dark rounded panel, a lighter box around the rows, then six
            // light rows. The selected row (lastIndex 1 to 6) is repainted dark and its label
            // drawn white.
            case 3: // main menu
                label = null;
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, gameState.playerX, gameState.playerY);
                g.setColor(17, 28, 60);
                g.fillRoundRect(5, 5, gameState.playerX - 10, gameState.playerY - 10, 10, 10);
                g.setColor(32, 38, 90);
                // The box extends timer/3 past the rows on each side. With h = obstacleIndex, it
                // spans (h/2)*16 + 2*(timer/3) in height. Example: timer 104 and h 16 give a left
                // edge of scrollX - 86, a top of scrollY - 98, width 172 and height 196.
                g.fillRoundRect(gameState.scrollX - (gameState.timer / 2) - (gameState.timer / 3),
                        gameState.scrollY - ((gameState.obstacleIndex / 2) << 3) - (gameState.timer / 3),
                        gameState.timer + ((gameState.timer / 3) << 1),
                        (((gameState.obstacleIndex / 2) << 4)) + ((gameState.timer / 3) << 1),
                        7, 7);
                g.setColor(102, 188, 237);
                // Row tops are scrollY - 15 plus (h/2) times -7, -4, -1, 2, 5 and 8, so rows are
                // 1.5 font heights apart. Example with h 16: -71, -47, -23, 1, 25, 49. The
                // highlight, the labels and handleMenuPointer's hit tests repeat these offsets, so
                // all must change together.
                g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - ((gameState.obstacleIndex / 2) * 7) - 15,
                        gameState.timer, gameState.obstacleIndex, 0, 0);
                g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - ((gameState.obstacleIndex / 2) << 2) - 15,
                        gameState.timer, gameState.obstacleIndex, 0, 0);
                g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - (gameState.obstacleIndex / 2) - 15,
                        gameState.timer, gameState.obstacleIndex, 0, 0);
                g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) << 1) - 15,
                        gameState.timer, gameState.obstacleIndex, 0, 0);
                g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) * 5) - 15,
                        gameState.timer, gameState.obstacleIndex, 0, 0);
                g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) << 3) - 15,
                        gameState.timer, gameState.obstacleIndex, 0, 0);
                g.setColor(17, 28, 60);
                // lastIndex 0 matches no case, so after a touch release no row is highlighted.
                switch (gameState.lastIndex) {
                    case 1:
                        g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - ((gameState.obstacleIndex / 2) * 7) - 15,
                                gameState.timer, gameState.obstacleIndex, 0, 0);
                        break;
                    case 2:
                        g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - ((gameState.obstacleIndex / 2) << 2) - 15,
                                gameState.timer, gameState.obstacleIndex, 0, 0);
                        break;
                    case 3:
                        g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - (gameState.obstacleIndex / 2) - 15,
                                gameState.timer, gameState.obstacleIndex, 0, 0);
                        break;
                    case 4:
                        g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) << 1) - 15,
                                gameState.timer, gameState.obstacleIndex, 0, 0);
                        break;
                    case 5:
                        g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) * 5) - 15,
                                gameState.timer, gameState.obstacleIndex, 0, 0);
                        break;
                    case 6:
                        g.fillRoundRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) << 3) - 15,
                                gameState.timer, gameState.obstacleIndex, 0, 0);
                        break;
                }
                // Labels start timer/6 inside the row's left edge. Each is white when its row is
                // selected and black otherwise.
                if (gameState.lastIndex == 1) {
                    g.setColor(0xFF, 0xFF, 0xFF);
                } else {
                    g.setColor(0, 0, 0);
                }
                label = "Start";
                g.drawString(label, gameState.scrollX - (gameState.timer / 2) + (gameState.timer / 6), gameState.scrollY - ((gameState.obstacleIndex / 2) * 7) - 15, Graphics.TOP | Graphics.LEFT);
                if (gameState.lastIndex == 2) {
                    g.setColor(0xFF, 0xFF, 0xFF);
                } else {
                    g.setColor(0, 0, 0);
                }
                label = "About Us";
                g.drawString(label, gameState.scrollX - (gameState.timer / 2) + (gameState.timer / 6), gameState.scrollY - ((gameState.obstacleIndex / 2) << 2) - 15, Graphics.TOP | Graphics.LEFT);
                if (gameState.lastIndex == 3) {
                    g.setColor(0xFF, 0xFF, 0xFF);
                } else {
                    g.setColor(0, 0, 0);
                }
                label = "High Score";
                g.drawString(label, gameState.scrollX - (gameState.timer / 2) + (gameState.timer / 6), gameState.scrollY - (gameState.obstacleIndex / 2) - 15, Graphics.TOP | Graphics.LEFT);
                if (gameState.lastIndex == 4) {
                    g.setColor(0xFF, 0xFF, 0xFF);
                } else {
                    g.setColor(0, 0, 0);
                }
                // Shows the current sound setting, which Fire or a release on row 4 toggles.
                label = "Sound " + (gameState.soundEnabled ? "On" : "Off");
                g.drawString(label, gameState.scrollX - (gameState.timer / 2) + (gameState.timer / 6), gameState.scrollY + ((gameState.obstacleIndex / 2) << 1) - 15, Graphics.TOP | Graphics.LEFT);
                if (gameState.lastIndex == 5) {
                    g.setColor(0xFF, 0xFF, 0xFF);
                } else {
                    g.setColor(0, 0, 0);
                }
                label = "Help";
                g.drawString(label, gameState.scrollX - (gameState.timer / 2) + (gameState.timer / 6), gameState.scrollY + ((gameState.obstacleIndex / 2) * 5) - 15, Graphics.TOP | Graphics.LEFT);
                if (gameState.lastIndex == 6) {
                    g.setColor(0xFF, 0xFF, 0xFF);
                } else {
                    g.setColor(0, 0, 0);
                }
                label = "Exit";
                g.drawString(label, gameState.scrollX - (gameState.timer / 2) + (gameState.timer / 6), gameState.scrollY + ((gameState.obstacleIndex / 2) << 3) - 15, Graphics.TOP | Graphics.LEFT);
                label = null;

                // Each menu sparkle plays its frame sequence at a fixed spot. When its counter
                // reaches the sequence length, it skips drawing for that paint and jumps to a
                // random point from 0 to width - 1 across and 0 to height - 1 down.
                if (menuFrame1 >= gameState.blueSprite.getFrameSequenceLength()) {
                    menuFrame1 = 0;
                    bgX1 = randomBetween(0, this.getWidth());
                    bgY1 = randomBetween(0, this.getHeight());
                } else {
                    gameState.blueSprite.setPosition(bgX1, bgY1);
                    gameState.blueSprite.paint(g);
                    gameState.blueSprite.nextFrame();
                    menuFrame1++;
                }
                if (menuFrame2 >= gameState.yellowSprite.getFrameSequenceLength()) {
                    menuFrame2 = 0;
                    bgX2 = randomBetween(0, this.getWidth());
                    bgY2 = randomBetween(0, this.getHeight());
                } else {
                    gameState.yellowSprite.setPosition(bgX2, bgY2);
                    gameState.yellowSprite.paint(g);
                    gameState.yellowSprite.nextFrame();
                    menuFrame2++;
                }
                break;

            // About, help and high score screens all end with paintBack, whose Back box their
            // pointer handlers hit-test.
            case 4: // about
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                Image aboutImage = GameResources.loadImage("/aboutus.jpg");
                g.drawImage(aboutImage, gameState.scrollX, gameState.scrollY, Graphics.VCENTER | Graphics.HCENTER);
                paintBack(g);

                break;
            case 5: // help
                Image helpImage = GameResources.loadImage("/help.jpg");
                g.drawImage(helpImage, gameState.scrollX, gameState.scrollY, Graphics.VCENTER | Graphics.HCENTER);
                paintBack(g);

                break;
            // In play, one paint both advances the game and draws it.
            case 6: // playing
                paintGame(g);

                break;
            // Pause screen: its image plus the Menu and Resume bar.
            case 7: { // paused
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                Image pauseImage = GameResources.loadImage("/gp.jpg");
                g.drawImage(pauseImage, gameState.scrollX, gameState.scrollY, Graphics.VCENTER | Graphics.HCENTER);
                paintMenuBar(g);
            }
            break;
            case 8: { // game over
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                Image gameOverImage = GameResources.loadImage("/gl.jpg");
                g.drawImage(gameOverImage, gameState.scrollX, gameState.scrollY, Graphics.VCENTER | Graphics.HCENTER);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
                // The run's score is drawn right of centre near the bottom, over the game-over
                // image.
                g.drawString(gameState.score + "", gameState.scrollX + (gameState.scrollX / 3) + 10, gameState.playerY - (gameState.playerY / 5) - 10, Graphics.TOP | Graphics.HCENTER);
                paintMenuBar(g);
            }
            break;
            // State 9 draws nothing here, though keys and pointers still reach its handlers.
            case 9:

                break;
            // Life lost: shows one image for a vehicle hit and another for a flyer hit. After
            // about 50 paints it respawns the vehicle, pickup and flyer at base pace and returns
            // to play with the rocket re-centred at its current height.
            case 10: { // life lost
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                if (hitByVehicle) {
                    Image avatarImage = GameResources.loadImage("/lifelost.jpg");
                    g.drawImage(avatarImage, gameState.scrollX, gameState.scrollY, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    Image finishImage = GameResources.loadImage("/lifelost1.jpg");
                    g.drawImage(finishImage, gameState.scrollX, gameState.scrollY, Graphics.VCENTER | Graphics.HCENTER);
                }
                // The test runs before the increment, so the paint that finds 51 resumes play. The
                // reset is followed by the increment, so the next life-lost screen counts from 1.
                if (lifeLostTimer > 50) {
                    respawnVehicle();
                    respawnEnergy();
                    resetSpeed();
                    respawnFlyer();

                    // Keeps every rocket field except x, which is centred by subtracting half the
                    // frame width.
                    gameState.rocketState.setState(gameState.scrollX - (gameState.playerFrames[0].getWidth() / 2), gameState.rocketState.y, gameState.rocketState.width, gameState.rocketState.height, gameState.rocketState.frameCount, gameState.rocketState.frame, gameState.rocketState.flipped, gameState.rocketState.speed);
                    gameState.gameState2 = 6;
                    // Sounds stop here; paintGame starts sound 0 again on the next game frame.
                    gameState.stopSounds();
                    lifeLostTimer = 0;
                    System.gc();
                    hitByVehicle = false;
                }
                lifeLostTimer++;
            }
            break;
            // High score: the stored best score centred on its image, with the Back bar.
            case 13: { // high score
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                Image highScoreImage = GameResources.loadImage("/highscore.jpg");
                g.drawImage(highScoreImage, gameState.scrollX, gameState.scrollY, Graphics.VCENTER | Graphics.HCENTER);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
                g.drawString(gameState.highScore + "", gameState.scrollX, gameState.scrollY, Graphics.TOP | Graphics.HCENTER);
                paintBack(g);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Advances play by one frame, in order: boost countdown, pickup-coin clashes, movement and
     * recycling of every scrolling object, steering and tilt, then hits from the vehicle, coins,
     * pickups and flyer. Positions move in pixels per frame; each object's height field is its
     * step and speed is its draw scale. A hit that changes gameState2 takes effect on the next
     * paint, and paintGame still draws this frame.
     */
    private void updateGame() {
        GameResources gs = gameState;
        // Seeds the clock on the first frame after resetGame, so the first check below sees no
        // elapsed second.
        if (lastTickMillis == 0) {
            lastTickMillis = System.currentTimeMillis();
        }

        long currentMillis = System.currentTimeMillis();

        // once per second, count down the speed boost
        if (currentMillis / 1000 - lastTickMillis / 1000 >= 1) {
            // Whole-second counts are compared, so a tick fires whenever the second changes; 1999
            // ms then 2000 ms counts as a second. boostSeconds 5 lasts five ticks, going 4, 3, 2,
            // 1, and the next tick ends the boost and stores 2.
            lastTickMillis = currentMillis;

            if (gs.speedBoost) {
                if (gs.boostSeconds > 1) {
                    gs.boostSeconds--;
                } else {
                    gs.speedBoost = false;
                    gs.boostSeconds = 2;
                    // resetSpeed also clears speedBoost and restores the base steps.
                    resetSpeed();
                }
            }
        }

        // A pickup that touches vehicleSprites[4] is replaced. With true, collidesWith compares
        // opaque pixels, and a hidden sprite never collides.
        for (int i = 0; i < gs.energySprites.length; i++) {
            if (gs.energySprites[i].collidesWith(gs.vehicleSprites[4], true)) {
                respawnEnergy();
            }
            // A pickup touching a coin moves that coin to a fresh column. randomBetween(15, 17)
            // gives 15 (x = playerX / 3) or 16 (x = playerX - playerX / 3 - 20); for a width of
            // 240 these are 80 and 140. Coin 0 restarts at a third of the height and coin 1 at an
            // eighth.
            for (int j = 0; j < gs.coinSprites.length; j++) {
                if (gs.energySprites[i].collidesWith(gs.coinSprites[j], true)) {
                    switch (i) {
                        case 0:
                            gs.coinStates[0].frameCount = randomBetween(15, 17);
                            if (gs.coinStates[0].frameCount == 15) {
                                gs.coinStates[0].setState(gs.playerX / 3, gs.playerY / 3,
                                        3, 5, 15, 0, false, 0.1f);
                            } else {
                                gs.coinStates[0].setState(gs.playerX - (gs.playerX / 3) - 20, gs.playerY / 3,
                                        3, 5, 16, 0, false, 0.1f);
                            }
                            break;
                        case 1:
                            gs.coinStates[1].frameCount = randomBetween(15, 17);
                            if (gs.coinStates[1].frameCount == 15) {
                                gs.coinStates[1].setState(gs.playerX / 3, gs.playerY / 8,
                                        3, 5, 15, 0, false, 0.1f);
                            } else {
                                gs.coinStates[1].setState(gs.playerX - (gs.playerX / 3) - 20, gs.playerY / 8,
                                        3, 5, 16, 0, false, 0.1f);
                            }
                            break;
                    }

                }
            }
        }

        // The vehicle appears once it is 20 pixels below a third of the screen. Its scale then
        // grows by gravity each frame until it reaches 1; from 0.15 in steps of 0.04 that takes
        // about 22 frames.
        if (gs.playerState.y > ((gs.playerY / 3) + 20)) {
            gs.vehicleSprites[gs.playerState.frame].setVisible(true);
        }

        if (gs.vehicleSprites[gs.playerState.frame].isVisible() && gs.playerState.speed < 1F) {
            gs.playerState.speed += gs.gravity;
        }

        // The vehicle falls by its step, 4 pixels. Once the point a third of the way down its
        // sprite passes the centre line, it drifts outward: 2 pixels left per frame on side 3 and
        // 1 right on side 4.
        if (gs.playerState.y < gs.playerY) {
            gs.playerState.y += gs.playerState.height;
            if (gs.playerState.frameCount == 3) {
                if (gs.playerState.y + (gs.vehicleSprites[gs.playerState.frame].getHeight() / 3) > gs.scrollY) {
                    gs.playerState.x -= 2;
                }
            }
            if (gs.playerState.frameCount == 4) {
                if (gs.playerState.y + (gs.vehicleSprites[gs.playerState.frame].getHeight() / 3) > gs.scrollY) {
                    gs.playerState.x++;
                }
            }
        } else {
            // Off the bottom, a new vehicle is chosen, except during a boost; then it waits below
            // the screen until the boost ends.
            if (!gs.speedBoost) {
                respawnVehicle();
            }
        }

        // During a boost the pickup neither moves nor grows. Otherwise it shows from half a screen
        // minus half its height, grows by deceleration, falls 4 pixels a frame and, on side 13
        // below mid-screen, drifts 1 pixel left; once off the bottom it is replaced.
        if (!gs.speedBoost) {
            if (gs.backgroundState.y > ((gs.playerY / 2) - ((gs.energySprites[gs.backgroundState.frame].getHeight() / 2)))) {
                gs.energySprites[gs.backgroundState.frame].setVisible(true);
            }

            if (gs.energySprites[gs.backgroundState.frame].isVisible() && gs.backgroundState.speed < 1f) {
                gs.backgroundState.speed += gs.deceleration;
            }

            if (gs.backgroundState.y < gs.playerY) {
                gs.backgroundState.y += gs.backgroundState.height;
                if (gs.backgroundState.y > gs.playerY / 2) {
                    if (gs.backgroundState.frameCount == 13) {
                        gs.backgroundState.x--;
                    }
                }
            } else {
                respawnEnergy();
            }
        }

        // The flyer shows once past a third of the screen plus 20, and its scale then grows by
        // bounceRate (0.1 from 0.1, reaching 1 in nine or ten frames). It falls 7 pixels a frame.
        // After a point a third down its first cracker frame passes the centre, it drifts 2 pixels
        // left on side 18 and 1 right on side 19.
        if (gs.flyerState.y > ((gs.playerY / 3) + 20)) {
            gs.flyerState.flipped = true;
        }
        if (gs.flyerState.flipped && gs.flyerState.speed < 1f) {
            gs.flyerState.speed += gs.bounceRate;
        }
        if (gs.flyerState.y < gs.playerY) {
            gs.flyerState.y += gs.flyerState.height;
            // Only frames 0 and 1, the values respawnFlyer picks, are handled; frame 1 measures
            // crackerFrames2 instead of crackerFrames1.
            switch (gs.flyerState.frame) {
                case 0:
                    if (gs.flyerState.frameCount == 18) {
                        if (gs.flyerState.y + (gs.crackerFrames1[0].getHeight() / 3) > gs.scrollY) {
                            gs.flyerState.x -= 2;
                        }
                    }
                    if (gs.flyerState.frameCount == 19) {
                        if (gs.flyerState.y + (gs.crackerFrames1[0].getHeight() / 3) > gs.scrollY) {
                            gs.flyerState.x++;
                        }
                    }
                    break;
                case 1:
                    if (gs.flyerState.frameCount == 18) {
                        if (gs.flyerState.y + (gs.crackerFrames2[0].getHeight() / 3) > gs.scrollY) {
                            gs.flyerState.x -= 2;
                        }
                    }
                    if (gs.flyerState.frameCount == 19) {
                        if (gs.flyerState.y + (gs.crackerFrames2[0].getHeight() / 3) > gs.scrollY) {
                            gs.flyerState.x++;
                        }
                    }
                    break;
            }
        } else {
            // Off the bottom it is replaced, except during a boost. paintGame also replaces it
            // when its animation finishes.
            if (!gs.speedBoost) {
                respawnFlyer();
            }
        }

        // A coin shows once within two coin heights of mid-screen, except during a boost, and
        // falls 5 pixels a frame. Past the bottom it is hidden and, outside a boost, sent back up
        // to a new column. Example: screen height 320 and a 16-pixel coin make it visible below y
        // 128.
        for (int i = 0; i < gs.coinStates.length; i++) {
            if (gs.coinStates[i].y > (gs.playerY / 2) - (gs.coinSprites[0].getHeight() << 1) && !gs.speedBoost) {
                gs.coinSprites[i].setVisible(true);
            }

            if (gs.coinStates[i].y < gs.playerY) {
                gs.coinStates[i].y += gs.coinStates[i].height;
            } else {
                gs.coinSprites[i].setVisible(false);
                if (!gs.speedBoost) {
                    switch (i) {
                        case 0:
                            gs.coinStates[0].frameCount = randomBetween(15, 17);
                            if (gs.coinStates[0].frameCount == 15) {
                                gs.coinStates[0].setState(gs.playerX / 3, gs.playerY / 3,
                                        3, 5, 15, 0, false, 0.1f);
                            } else {
                                gs.coinStates[0].setState(gs.playerX - (gs.playerX / 3) - 20, gs.playerY / 3,
                                        3, 5, 16, 0, false, 0.1f);
                            }
                            break;
                        case 1:
                            gs.coinStates[1].frameCount = randomBetween(15, 17);
                            if (gs.coinStates[1].frameCount == 15) {
                                gs.coinStates[1].setState(gs.playerX / 3, gs.playerY / 8,
                                        3, 5, 15, 0, false, 0.1f);
                            } else {
                                gs.coinStates[1].setState(gs.playerX - (gs.playerX / 3) - 20, gs.playerY / 8,
                                        3, 5, 16, 0, false, 0.1f);
                            }
                            break;
                    }

                }
            }
        }

        for (int i = 0; i < gs.vehicleStates.length; i++) {
            if (gs.vehicleStates[i].y > (gs.playerY / 2) - 20) {
                gs.vehicleStates[i].flipped = true;
            }
            if (gs.vehicleStates[i].y < gs.playerY + gs.stripImage.getHeight()) {
                gs.vehicleStates[i].y += gs.vehicleStates[i].height;
            } else {
                if (i != 0) {
                    gs.vehicleStates[i].setState(gs.scrollX,
                            gs.vehicleStates[i - 1].y - (gs.stripImage.getHeight() * 3),
                            gs.vehicleStates[i].width,
                            gs.vehicleStates[i].height,
                            gs.vehicleStates[i].frameCount,
                            gs.vehicleStates[i].frame,
                            false,
                            0.15f);
                } else {
                    gs.vehicleStates[i].setState(gs.scrollX,
                            gs.vehicleStates[gs.vehicleStates.length - 1].y - (gs.stripImage.getHeight() * 3),
                            gs.vehicleStates[i].width,
                            gs.vehicleStates[i].height,
                            gs.vehicleStates[i].frameCount,
                            gs.vehicleStates[i].frame,
                            false,
                            0.15f);
                }
            }
            if (gs.vehicleStates[i].flipped && gs.vehicleStates[i].speed < 1f) {
                gs.vehicleStates[i].speed += gs.jumpPower;
            }
        }

        for (int i = 0; i < gs.houseStates.length; i++) {
            if (gs.houseStates[i].y > ((gs.playerY / 2) - (gs.houseFrames[gs.houseStates[i].frame].getHeight() / 4)) + 20) {
                gs.houseStates[i].flipped = true;
            }
            if (gs.houseStates[i].y < gs.playerY + (gs.playerY / 2)) {
                gs.houseStates[i].y += gs.houseStates[i].height;
                if (gs.houseStates[i].y > gs.playerY / 2) {
                    if (gs.houseStates[i].frameCount == 7) {
                        gs.houseStates[i].x -= 2;
                    } else {
                        gs.houseStates[i].x += 2;
                    }
                }
            } else {
                if (i != 0) {
                    if (gs.houseStates[i].frameCount == 7) {
                        gs.houseStates[i].setState(gs.scrollX - (gs.houseFrames[i].getWidth() / 2) - 15,
                                gs.houseStates[i - 1].y - (gs.houseFrames[gs.houseStates[i].frame].getHeight() << 1),
                                gs.houseStates[i].width,
                                gs.houseStates[i].height,
                                gs.houseStates[i].frameCount,
                                gs.houseStates[i].frame,
                                false,
                                0.15f);
                    } else if (gs.houseStates[i].frameCount == 8) {
                        gs.houseStates[i].setState(gs.scrollX + (gs.houseFrames[i].getWidth() / 2) + 15,
                                gs.houseStates[i - 1].y - (gs.houseFrames[gs.houseStates[i].frame].getHeight() << 1),
                                gs.houseStates[i].width,
                                gs.houseStates[i].height,
                                gs.houseStates[i].frameCount,
                                gs.houseStates[i].frame,
                                false,
                                0.15f);
                    }
                } else {
                    gs.houseStates[i].setState(gs.scrollX - (gs.houseFrames[i].getWidth() / 2) - 15,
                            gs.houseStates[gs.houseStates.length - 1].y - (gs.houseFrames[gs.houseStates[i].frame].getHeight() << 1),
                            gs.houseStates[i].width,
                            gs.houseStates[i].height,
                            gs.houseStates[i].frameCount,
                            gs.houseStates[i].frame,
                            false,
                            0.15f);
                }
            }
            if (gs.houseStates[i].flipped && gs.houseStates[i].speed < 1f) {
                gs.houseStates[i].speed += gs.friction;
            }
        }

        // Trees follow the house pattern with sides 5 and 6. They show a quarter tree height above
        // mid-screen, sit 10 pixels from the centre instead of 15, grow by acceleration and
        // restart at scale 0.35.
        for (int i = 0; i < gs.treeStates.length; i++) {
            if (gs.treeStates[i].y > (gs.playerY / 2) - (gs.treeFrames[gs.treeStates[i].frame].getHeight() / 4)) {
                gs.treeStates[i].flipped = true;
            }
            if (gs.treeStates[i].y < gs.playerY + (gs.playerY / 2)) {
                gs.treeStates[i].y += gs.treeStates[i].height;
                if (gs.treeStates[i].y > gs.playerY / 2) {
                    if (gs.treeStates[i].frameCount == 5) {
                        gs.treeStates[i].x -= 2;
                    } else {
                        gs.treeStates[i].x += 2;
                    }
                }
            } else {
                if (i != 0) {
                    if (gs.treeStates[i].frameCount == 5) {
                        gs.treeStates[i].setState(gs.scrollX - (gs.treeFrames[i].getWidth() / 2) - 10,
                                gs.treeStates[i - 1].y - (gs.treeFrames[gs.treeStates[i].frame].getHeight() << 1),
                                gs.treeStates[i].width,
                                gs.treeStates[i].height,
                                gs.treeStates[i].frameCount,
                                gs.treeStates[i].frame,
                                false,
                                0.35f);
                    } else if (gs.treeStates[i].frameCount == 6) {
                        gs.treeStates[i].setState(gs.scrollX + (gs.treeFrames[i].getWidth() / 2) + 10,
                                gs.treeStates[i - 1].y - (gs.treeFrames[gs.treeStates[i].frame].getHeight() << 1),
                                gs.treeStates[i].width,
                                gs.treeStates[i].height,
                                gs.treeStates[i].frameCount,
                                gs.treeStates[i].frame,
                                false,
                                0.35f);
                    }
                } else {
                    gs.treeStates[i].setState(gs.scrollX - (gs.treeFrames[i].getWidth() / 2) - 10,
                            gs.treeStates[gs.treeStates.length - 1].y - (gs.treeFrames[gs.treeStates[i].frame].getHeight() << 1),
                            gs.treeStates[i].width,
                            gs.treeStates[i].height,
                            gs.treeStates[i].frameCount,
                            gs.treeStates[i].frame,
                            false,
                            0.35f);
                }
            }
            if (gs.treeStates[i].flipped && gs.treeStates[i].speed < 1f) {
                gs.treeStates[i].speed += gs.acceleration;
            }
        }

        // Lamps slide only 1 pixel outward per frame (9 left, 10 right) and show a quarter lamp
        // height above mid-screen. They grow by turnRate, which speedUp doubles to 0.04, and
        // restack one lamp height above the previous lamp.
        for (int i = 0; i < gs.lampStates.length; i++) {
            if (gs.lampStates[i].y > ((gs.playerY / 2) - (gs.lampImage.getHeight() / 4))) {
                gs.lampStates[i].flipped = true;
            }
            if (gs.lampStates[i].y < gs.playerY + (gs.playerY / 2)) {
                gs.lampStates[i].y += gs.lampStates[i].height;
                if (gs.lampStates[i].y > gs.playerY / 2) {
                    if (gs.lampStates[i].frameCount == 9) {
                        gs.lampStates[i].x--;
                    } else {
                        gs.lampStates[i].x++;
                    }
                }
            } else {
                if (i != 0) {
                    if (gs.lampStates[i].frameCount == 9) {
                        gs.lampStates[i].setState(gs.scrollX - (gs.lampImage.getWidth() / 2),
                                gs.lampStates[i - 1].y - gs.lampImage.getHeight(),
                                gs.lampStates[i].width,
                                gs.lampStates[i].height,
                                gs.lampStates[i].frameCount,
                                gs.lampStates[i].frame,
                                false,
                                0.15f);
                    } else if (gs.lampStates[i].frameCount == 10) {
                        gs.lampStates[i].setState(gs.scrollX + (gs.lampImage.getWidth() / 2),
                                gs.lampStates[i - 1].y - gs.lampImage.getHeight(),
                                gs.lampStates[i].width,
                                gs.lampStates[i].height,
                                gs.lampStates[i].frameCount,
                                gs.lampStates[i].frame,
                                false,
                                0.15f);
                    }
                } else {
                    gs.lampStates[i].setState(gs.scrollX - (gs.lampImage.getWidth() / 2),
                            gs.lampStates[gs.lampStates.length - 1].y - gs.lampImage.getHeight(),
                            gs.lampStates[i].width,
                            gs.lampStates[i].height,
                            gs.lampStates[i].frameCount,
                            gs.lampStates[i].frame,
                            false,
                            0.15f);
                }
            }
            if (gs.lampStates[i].flipped && gs.lampStates[i].speed < 1f) {
                gs.lampStates[i].speed += gs.turnRate;
            }
        }

        // steerInput 1 moves the rocket left and 2 moves it right, by rocketState.width (5
        // pixels), while it stays within bounds that let half the frame less 10 pixels leave the
        // screen. steerDirection records whether a move happened. Example: width 240 and a
        // 60-pixel frame keep x above -20 and below 200.
        switch (gs.steerInput) {
            case 0: {
                gs.steerDirection = 0;
            }
            break;
            case 1: {
                if (gs.rocketState.x > -(gs.playerFrames[0].getWidth() / 2) + 10) {
                    gs.rocketState.x -= gs.rocketState.width;
                    gs.steerDirection = 1;
                } else {
                    gs.steerDirection = 0;
                }
            }
            break;
            case 2: {
                if (gs.rocketState.x < (gs.playerX - (gs.playerFrames[0].getWidth() / 2)) - 10) {
                    gs.rocketState.x += gs.rocketState.width;
                    gs.steerDirection = 2;
                } else {
                    gs.steerDirection = 0;
                }
            }
            break;
            // Inputs 3 and 4 change each strip's step by 3 pixels. The change lasts until speedUp
            // or resetSpeed rewrites the steps.
            case 3:
                for (int i = 0; i < gs.vehicleStates.length; i++) {
                    gs.vehicleStates[i].height += 3;
                }
                break;
            case 4:
                for (int i = 0; i < gs.vehicleStates.length; i++) {
                    gs.vehicleStates[i].height -= 3;
                }
                break;
        }

        // Cycles the rocket image through playerFrames 0 to 3, one per frame.
        if (gs.rocketState.frame < 3) {
            gs.rocketState.frame++;
        } else {
            gs.rocketState.frame = 0;
        }

        // With no steering, tilt eases back toward 0 by 5 degrees a frame; while moving, it leans
        // by 5 a frame up to 20. Holding left from 0 gives -5, -10, -15, -20, and releasing then
        // takes four frames to return to 0.
        switch (gs.steerDirection) {
            case 0:
                if (gs.tiltAngle < 0) {
                    gs.tiltAngle += 5;
                } else if (gs.tiltAngle > 0) {
                    gs.tiltAngle -= 5;
                }
                break;
            case 1:
                if (gs.tiltAngle > -20) {
                    gs.tiltAngle -= 5;
                }
                break;
            case 2:
                if (gs.tiltAngle < 20) {
                    gs.tiltAngle += 5;
                }
                break;
        }

        // Vehicle hit: the opaque pixels of the vehicle sprite must overlap playerFrames[0] placed
        // at the rocket's position, and the vehicle's bottom edge must be below the rocket's
        // vertical middle.
        if (gs.vehicleSprites[gs.playerState.frame].collidesWith(gs.playerFrames[0],
                gs.rocketState.x,
                gs.rocketState.y,
                true)) {
            if ((gs.playerState.y + (gs.vehicleSprites[gs.playerState.frame].getHeight()))
                    > (gs.rocketState.y + (gs.playerFrames[0].getHeight() / 2))) {
                // With more than one life left, the hit costs a life and opens the life-lost
                // screen (state 10). On the last life it ends the run (state 8), stores a new best
                // score through HighScoreStore and plays sound 1.
                if (!gs.showSpark && lastHitVehicle != gs.playerState.frame) {
                    hitByVehicle = true;
                    if (gs.rocketState.lives > 1) {
                        gs.rocketState.lives--;
                        gs.showSpark = true;
                        lastHitVehicle = gs.playerState.frame;
                        gs.gameState2 = 10;
                        // Clears steering so play resumes without a held direction; steerInput is
                        // static, so this is the same field gs.steerInput reads.
                        GameResources.steerInput = 0;
                        lastHitVehicle = 111;
                        gs.stopSounds();
                    } else {
                        gs.gameState2 = 8;
                        gs.stopSounds();
                        if (gs.score > gs.highScore) {
                            gs.highScore = gs.score;
                            scoreStore.overwriteScore(gs.highScore + "");
                        }
                        gs.playSound(1);
                        System.gc();
                    }
                } else if (lastHitVehicle != gs.playerState.frame) {
                    gs.showSpark = false;
                }
            }
        }

        // Coin pickup uses the same overlap and bottom-edge rule as the vehicle, and also needs a
        // visible coin and a rocket with lives. Each pickup adds 1 to the score and sends the coin
        // back up to a new column.
        for (int i = 0; i < gs.coinStates.length; i++) {
            if (gs.coinSprites[i].collidesWith(gs.playerFrames[0],
                    gs.rocketState.x,
                    gs.rocketState.y,
                    true) && (gs.coinStates[i].y + (gs.coinSprites[i].getHeight())) > (gs.rocketState.y + (gs.playerFrames[0].getHeight() / 2))
                    && gs.rocketState.lives > 0 && gs.coinSprites[i].isVisible()) {
                gs.score++;
                gs.coinSprites[i].setVisible(false);
                switch (i) {
                    case 0:
                        gs.coinStates[0].frameCount = randomBetween(15, 17);
                        if (gs.coinStates[0].frameCount == 15) {
                            gs.coinStates[0].setState(gs.playerX / 3, gs.playerY / 3,
                                    3, 5, 15, 0, false, 0.1f);
                        } else {
                            gs.coinStates[0].setState(gs.playerX - (gs.playerX / 3) - 20, gs.playerY / 3,
                                    3, 5, 16, 0, false, 0.1f);
                        }
                        break;
                    case 1:
                        gs.coinStates[1].frameCount = randomBetween(15, 17);
                        if (gs.coinStates[1].frameCount == 15) {
                            gs.coinStates[1].setState(gs.playerX / 3, gs.playerY / 8,
                                    3, 5, 15, 0, false, 0.1f);
                        } else {
                            gs.coinStates[1].setState(gs.playerX - (gs.playerX / 3) - 20, gs.playerY / 8,
                                    3, 5, 16, 0, false, 0.1f);
                        }
                        break;
                }
            }
        }

        // Pickup effects by sprite index: 0 starts a boost of five clock ticks and speeds the
        // scenery, 1 adds 100 points, and 2 adds a life up to 3. Hidden sprites do not collide, so
        // only the pickup now shown can fire; respawnEnergy then hides it and chooses the next.
        for (int i = 0; i < gs.energySprites.length; i++) {
            if (gs.energySprites[i].collidesWith(gs.playerFrames[0],
                    gs.rocketState.x,
                    gs.rocketState.y,
                    true) && (gs.backgroundState.y + (gs.energySprites[i].getHeight())) > (gs.rocketState.y + (gs.playerFrames[0].getHeight() / 2))
                    && gs.rocketState.lives > 0) {
                switch (i) {
                    case 0:
                        gs.speedBoost = true;
                        gs.boostSeconds = 5;
                        speedUp();
                        break;
                    case 1:
                        gs.score += 100;
                        break;
                    case 2:
                        if (gs.rocketState.lives < 3) {
                            gs.rocketState.lives++;
                        }
                        break;
                }
                respawnEnergy();
            }
        }

        // Flyer hits use plain rectangles. The rocket's box is the middle third of its frame
        // across and its lower half down. Example: a 60x80 rocket at (100, 200) has a box from x
        // 110 to 130 and y 240 to 280.
        int rocketX = gs.rocketState.x + (gs.playerFrames[0].getWidth() / 6);
        int rocketY = gs.rocketState.y + (gs.playerFrames[0].getHeight() / 2);
        int rocketWidth = gs.playerFrames[0].getWidth() / 3;
        int rocketHeight = gs.playerFrames[0].getHeight() / 2;

        // The flyer's box is half the size of the first cracker frame, starting a quarter frame up
        // and left of flyerState's x and y, whichever cracker set is drawn.
        int bombX = gs.flyerState.x - gs.crackerFrames1[0].getWidth() / 4;
        int bombY = gs.flyerState.y - gs.crackerFrames1[0].getHeight() / 4;
        int bombWidth = gs.crackerFrames1[0].getWidth() / 2;
        int bombHeight = gs.crackerFrames1[0].getHeight() / 2;

        // Strict inequalities, so boxes that only share an edge do not count.
        boolean collision = (rocketX + rocketWidth > bombX)
                && (rocketY + rocketHeight > bombY)
                && (bombX + bombWidth > rocketX)
                && (bombY + bombHeight > rocketY);

        if (collision) {
            System.out.println("bombbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbomb");
            // false selects the flyer-hit image on the life-lost screen. The lives and game-over
            // handling then mirrors the vehicle hit.
            hitByVehicle = false;
            if (gs.rocketState.lives > 1) {
                gs.rocketState.lives--;
                gs.showSpark = true;
                gs.gameState2 = 10;
                GameResources.steerInput = 0;
                gs.stopSounds();
            } else {
                gs.gameState2 = 8;
                gs.stopSounds();
                if (gs.score > gs.highScore) {
                    gs.highScore = gs.score;
                    scoreStore.overwriteScore(gs.highScore + "");
                }
                gs.playSound(1);
                System.gc();
            }
        }
    }

    /**
     * Sets the boost pace: strips move 8 pixels a frame and houses, lamps and trees 5, against 3
     * at base pace, and lamp growth doubles to 0.04. The vehicle, pickup, coins and flyer keep
     * their steps.
     */
    private void speedUp() {
        gameState.turnRate = 0.04f;
        for (int i = 0; i < gameState.vehicleStates.length; i++) {
            gameState.vehicleStates[i].height = 8;
        }
        for (int i = 0; i < gameState.houseStates.length; i++) {
            gameState.houseStates[i].height = 5;
        }
        for (int i = 0; i < gameState.lampStates.length; i++) {
            gameState.lampStates[i].height = 5;
        }
        for (int i = 0; i < gameState.treeStates.length; i++) {
            gameState.treeStates[i].height = 5;
        }
    }

    /**
     * Undoes speedUp, restoring a step of 3 for strips, houses, lamps and trees and lamp growth of
     * 0.02, and clears speedBoost. It runs when the boost clock expires and after a lost life.
     */
    private void resetSpeed() {
        gameState.speedBoost = false;
        gameState.turnRate = 0.02f;
        for (int i = 0; i < gameState.vehicleStates.length; i++) {
            gameState.vehicleStates[i].height = 3;
        }
        for (int i = 0; i < gameState.houseStates.length; i++) {
            gameState.houseStates[i].height = 3;
        }
        for (int i = 0; i < gameState.lampStates.length; i++) {
            gameState.lampStates[i].height = 3;
        }
        for (int i = 0; i < gameState.treeStates.length; i++) {
            gameState.treeStates[i].height = 3;
        }
    }

    /**
     * Runs one frame of play. It starts sound 0, advances the game with updateGame, then draws
     * from back to front: background, strips, houses, trees, pickup, lamps, flyer, coins, vehicle,
     * spark, rocket, boost flame, sparkles, then the score and lives. Scenery is rescaled from its
     * speed field every frame.
     */
    private void paintGame(Graphics g) {
        gameState.playSound(0);
        updateGame();
        g.drawImage(gameState.backgroundImage, gameState.playerX / 2, gameState.playerY / 2, Graphics.VCENTER | Graphics.HCENTER);
        // pulseScale climbs by 0.03 until past 1.08 and then falls back to 1.0: 1.0, 1.03, 1.06,
        // 1.09, then 1.06 on the next frame.
        if (pulseScale < 1.08f && pulseUp) {
            pulseScale += 0.03;
        } else pulseUp = false;

        if (pulseScale > 1.0f && !pulseUp) {
            pulseScale -= 0.03;
        } else pulseUp = true;

        // Strips are drawn scaled, centred on x with their bottom edge on y, and only once shown.
        for (int i = 0; i < gameState.vehicleStates.length; i++) {
            if (gameState.vehicleStates[i].flipped) {
                g.drawImage(
                        scaleImage(
                                gameState.stripImage,
                                gameState.vehicleStates[i].speed,
                                gameState.vehicleStates[i].speed),
                        gameState.vehicleStates[i].x,
                        gameState.vehicleStates[i].y,
                        Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        for (int i = 0; i < gameState.houseStates.length; i++) {
            if (gameState.houseStates[i].flipped) {
                // Left-side houses (7) hang their bottom-right corner on x,y and right-side houses
                // (8) their bottom-left, so both grow away from the centre line as they scale.
                if (gameState.houseStates[i].frameCount == 7) {
                    g.drawImage(
                            scaleImage(
                                    gameState.houseFrames[i],
                                    gameState.houseStates[i].speed,
                                    gameState.houseStates[i].speed),
                            gameState.houseStates[i].x,
                            gameState.houseStates[i].y,
                            Graphics.BOTTOM | Graphics.RIGHT);
                }
                if (gameState.houseStates[i].frameCount == 8) {
                    g.drawImage(
                            scaleImage(
                                    gameState.houseFrames[i],
                                    gameState.houseStates[i].speed,
                                    gameState.houseStates[i].speed),
                            gameState.houseStates[i].x,
                            gameState.houseStates[i].y,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        for (int i = 0; i < gameState.treeStates.length; i++) {
            if (gameState.treeStates[i].flipped) {
                if (gameState.treeStates[i].frameCount == 5) {
                    g.drawImage(
                            scaleImage(
                                    gameState.treeFrames[i],
                                    gameState.treeStates[i].speed,
                                    gameState.treeStates[i].speed),
                            gameState.treeStates[i].x,
                            gameState.treeStates[i].y,
                            Graphics.BOTTOM | Graphics.RIGHT);
                }
                if (gameState.treeStates[i].frameCount == 6) {
                    g.drawImage(
                            scaleImage(
                                    gameState.treeFrames[i],
                                    gameState.treeStates[i].speed,
                                    gameState.treeStates[i].speed),
                            gameState.treeStates[i].x,
                            gameState.treeStates[i].y,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        // The pickup image is reloaded, rescaled and wrapped in a new Sprite each frame, so the
        // sprite that updateGame tests for collisions has the size now drawn. The file name uses
        // backgroundState.frame, 0 to 2.
        if (gameState.energySprites[gameState.backgroundState.frame].isVisible()) {
            gameState.energySprites[gameState.backgroundState.frame] = new Sprite(
                    scaleImage(
                            GameResources.loadImage("object/Energy" + gameState.backgroundState.frame + ".png"),
                            gameState.backgroundState.speed,
                            gameState.backgroundState.speed)
            );
            gameState.energySprites[gameState.backgroundState.frame].setPosition(gameState.backgroundState.x, gameState.backgroundState.y);
            gameState.energySprites[gameState.backgroundState.frame].paint(g);
        }
        for (int i = 0; i < gameState.lampStates.length; i++) {
            if (gameState.lampStates[i].flipped) {
                if (gameState.lampStates[i].frameCount == 9) {
                    g.drawImage(
                            scaleImage(
                                    gameState.lampImage,
                                    gameState.lampStates[i].speed,
                                    gameState.lampStates[i].speed),
                            gameState.lampStates[i].x,
                            gameState.lampStates[i].y,
                            Graphics.BOTTOM | Graphics.RIGHT);
                }
                if (gameState.lampStates[i].frameCount == 10) {
                    g.drawImage(
                            scaleImage(
                                    gameState.lampImage,
                                    gameState.lampStates[i].speed,
                                    gameState.lampStates[i].speed),
                            gameState.lampStates[i].x,
                            gameState.lampStates[i].y,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        // For the first three animation frames, a boyFrames image is drawn as well. For side 19 it
        // is drawn as is; for side 18 it is mirrored with Sprite.TRANS_MIRROR and shifted left by
        // half its width. The scaled cracker frame is drawn after it, centred on x.
        if (gameState.flyerState.flipped) {
            if (flyerFrame < 3) {
                if (gameState.flyerState.frameCount == 19) {
                    g.drawImage(gameState.boyFrames[flyerFrame],
                            gameState.flyerState.x,
                            gameState.flyerState.y - (gameState.boyFrames[flyerFrame].getHeight() / 2),
                            Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(
                            Image.createImage(
                                    gameState.boyFrames[flyerFrame],
                                    0,
                                    0,
                                    gameState.boyFrames[flyerFrame].getWidth(),
                                    gameState.boyFrames[flyerFrame].getHeight(),
                                    Sprite.TRANS_MIRROR),
                            gameState.flyerState.x - (gameState.boyFrames[flyerFrame].getWidth() / 2),
                            gameState.flyerState.y - (gameState.boyFrames[flyerFrame].getHeight() / 2),
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            switch (gameState.flyerState.frame) {
                case 0:
                    g.drawImage(
                            scaleImage(
                                    gameState.crackerFrames1[flyerFrame],
                                    gameState.flyerState.speed,
                                    gameState.flyerState.speed),
                            gameState.flyerState.x,
                            gameState.flyerState.y,
                            Graphics.TOP | Graphics.HCENTER);
                    // flyerFrameDelay counts 0, 1, 2 and advances flyerFrame on the third paint,
                    // so each cracker frame shows for three frames. After the last frame, the
                    // flyer is hidden and respawned.
                    if (flyerFrame < (gameState.crackerFrames1.length - 1)) {
                        if (flyerFrameDelay > 1) {
                            flyerFrame++;
                            flyerFrameDelay = 0;
                        } else {
                            flyerFrameDelay++;
                        }
                    } else {
                        flyerFrame = 0;
                        gameState.flyerState.flipped = false;
                        respawnFlyer();
                    }
                    break;
                case 1:
                    g.drawImage(
                            scaleImage(
                                    gameState.crackerFrames2[flyerFrame],
                                    gameState.flyerState.speed,
                                    gameState.flyerState.speed),
                            gameState.flyerState.x,
                            gameState.flyerState.y,
                            Graphics.TOP | Graphics.HCENTER);
                    if (flyerFrame < (gameState.crackerFrames2.length - 1)) {
                        if (flyerFrameDelay > 1) {
                            flyerFrame++;
                            flyerFrameDelay = 0;
                        } else {
                            flyerFrameDelay++;
                        }
                    } else {
                        flyerFrame = 0;
                        gameState.flyerState.flipped = false;
                        respawnFlyer();
                    }
                    break;
            }
        }
        // Visible coins step through one frame of their sequence per paint.
        for (int i = 0; i < gameState.coinSprites.length; i++) {
            if (gameState.coinSprites[i].isVisible()) {

                gameState.coinSprites[i].setPosition(gameState.coinStates[i].x, gameState.coinStates[i].y);
                gameState.coinSprites[i].nextFrame();
                gameState.coinSprites[i].paint(g);
            }
        }

        // Rebuilt like the pickup: the vehicle file numbered frame + 1 is loaded, scaled and
        // wrapped in a new Sprite, so the collision test in updateGame matches the drawn size.
        if (gameState.vehicleSprites[gameState.playerState.frame].isVisible()) {
            gameState.vehicleSprites[gameState.playerState.frame] = new Sprite(
                    scaleImage(
                            GameResources.loadImage("vehicle/vehicle (" + (gameState.playerState.frame + 1) + ").png"),
                            gameState.playerState.speed,
                            gameState.playerState.speed)
            );
            gameState.vehicleSprites[gameState.playerState.frame].setPosition(gameState.playerState.x, gameState.playerState.y);
            gameState.vehicleSprites[gameState.playerState.frame].paint(g);
        }
        // The spark shows for a single frame, centred on the rocket's current frame; updateGame
        // sets showSpark when a life is lost.
        if (gameState.showSpark) {
            g.drawImage(gameState.sparkImage,
                    gameState.rocketState.x + (gameState.playerFrames[gameState.rocketState.frame].getWidth() / 2),
                    gameState.rocketState.y + (gameState.playerFrames[gameState.rocketState.frame].getHeight() / 2),
                    Graphics.VCENTER | Graphics.HCENTER);
            gameState.showSpark = false;
        }
        // The rocket frame is rotated by tiltAngle on every draw. Rotation keeps the frame size,
        // so the top-left position stays in place.
        g.drawImage(rotateImage(gameState.playerFrames[gameState.rocketState.frame], gameState.tiltAngle), gameState.rocketState.x, gameState.rocketState.y, Graphics.TOP | Graphics.LEFT);

        // During a boost, a steerFrames image trails the rocket on the side opposite its motion:
        // [0] while steering left, [1] while steering right, and none when not moving.
        if (gameState.speedBoost) {
            switch (gameState.steerDirection) {
                case 1:
                    g.drawImage(gameState.steerFrames[0],
                            gameState.rocketState.x + (gameState.playerFrames[0].getWidth() / 2) - 10,
                            gameState.rocketState.y + 7,
                            Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    g.drawImage(gameState.steerFrames[1],
                            gameState.rocketState.x - (gameState.playerFrames[0].getWidth() / 2) + 10,
                            gameState.rocketState.y + 7,
                            Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }

        // Counters are compared with >, so each sparkle cycle lasts sequence length + 2 paints
        // before the sprite moves to a random x on the top edge.
        if (bgFrames1 > gameState.blueSprite.getFrameSequenceLength()) {
            bgX1 = randomBetween(0, this.getWidth());
            bgY1 = 0;
            bgFrames1 = 0;
        } else {
            bgFrames1++;
        }

        if (bgFrames2 > gameState.yellowSprite.getFrameSequenceLength()) {
            bgX2 = randomBetween(0, this.getWidth());
            bgY2 = 0;
            bgFrames2 = 0;
        } else {
            bgFrames2++;
        }

        if (bgFrames3 > gameState.rocketSprite.getFrameSequenceLength()) {
            bgX3 = randomBetween(0, this.getWidth());
            bgY3 = 0;
            bgFrames3 = 0;
        } else {
            bgFrames3++;
        }

        // Each sparkle is drawn on every paint, including the one that relocates it. nextFrame
        // wraps each sequence back to its start.
        gameState.blueSprite.setPosition(bgX1, bgY1);
        gameState.blueSprite.paint(g);
        gameState.blueSprite.nextFrame();

        gameState.yellowSprite.setPosition(bgX2, bgY2);
        gameState.yellowSprite.paint(g);
        gameState.yellowSprite.nextFrame();

        gameState.rocketSprite.setPosition(bgX3, 0);
        gameState.rocketSprite.paint(g);
        gameState.rocketSprite.nextFrame();

        // Score panel at the top-left; drawScore's digits start at half the panel width plus 6, a
        // third of the way down.
        g.drawImage(gameState.scoreImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawScore(g, gameState.score, gameState.scoreImage.getWidth() / 2 + 6, gameState.scoreImage.getHeight() / 3);

        // One face per life, drawn from the right edge inward, 4 pixels in; lifeImage ends where
        // the leftmost face begins. Example: width 240, 16-pixel faces and 3 lives put faces at x
        // 220, 204 and 188, and lifeImage's right edge at 188.
        for (int i = 0; i < gameState.rocketState.lives; i++) {
            g.drawImage(gameState.lifeFaceImage,
                    gameState.playerX - 4 - ((i + 1) * gameState.lifeFaceImage.getWidth()),
                    0,
                    Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(gameState.lifeImage,
                gameState.playerX - 4 - (gameState.rocketState.lives * gameState.lifeFaceImage.getWidth()),
                0,
                Graphics.TOP | Graphics.RIGHT);

        // In play this draws only the pause control over the game.
        paintMenuBar(g);
    }

    /**
     * Routes a key press to the current screen's handler with eventType 0; keyRepeated uses 1 and
     * keyReleased 2, the codes the key handlers test. The logo and splash screens ignore keys.
     */
    protected final void keyPressed(int key) {

        switch (gameState.gameState2) {
            case 1:
            case 2:
                break;
            case 3:
                handleMenuKey(0, key);
                break;
            case 4:
                handleAboutKey(0, key);
                break;
            case 5:
                handleHelpKey(0, key);
                break;
            case 6:
                handleSteerKey(0, key);
                break;
            case 7:
                handlePauseKey(0, key);
                break;
            case 8:
                handleGameOverKey(0, key);
                break;
            case 9:
                handleLifeLostKey(key);
                break;
            case 13:
                handleHighScoreKey(0, key);
                break;
            default:
                break;
        }
    }

    /**
     * State 13 passes 0 here as well. handleHighScoreKey ignores eventType, so its Back acts on
     * release as on press.
     */
    protected final void keyReleased(int key) {

        switch (gameState.gameState2) {
            case 1:
            case 2:
                break;
            case 3:
                handleMenuKey(2, key);
                break;
            case 4:
                handleAboutKey(2, key);
                break;
            case 5:
                handleHelpKey(2, key);
                break;
            case 6:
                handleSteerKey(2, key);
                break;
            case 7:
                handlePauseKey(2, key);
                break;
            case 8:
                handleGameOverKey(2, key);
                break;
            case 9:
                handleLifeLostKey(key);
                break;
            case 13:
                handleHighScoreKey(0, key);
                break;
            default:
                break;
        }
    }

    /**
     * Only play listens for held keys, and handleSteerKey has no branch for eventType 1, so
     * repeats leave steering as it is.
     */
    protected final void keyRepeated(int key) {

        switch (gameState.gameState2) {
            case 6:
                handleSteerKey(1, key);
                break;
            default:
                break;
        }
    }

    /**
     * Pointer events use 3 for press, 4 for drag and 5 for release. The game-over and life-lost
     * handlers take no event type and act on any of the three.
     */
    protected final void pointerDragged(int x, int y) {
        switch (gameState.gameState2) {
            case 1:
            case 2:
                break;
            case 3:
                handleMenuPointer(4, x, y);
                break;
            case 4:
                handleAboutPointer(4, x, y);
                break;
            case 5:
                handleHelpPointer(4, x, y);
                break;
            case 6:
                handleSteerPointer(4, x, y);
                break;
            case 7:
                handlePausePointer(4, x, y);
                break;
            case 8:
                handleGameOverPointer(x, y);
                break;
            case 9:
                handleLifeLostPointer(x, y);
                break;
            case 13:
                handleHighScorePointer(4, x, y);
                break;
            default:
                break;
        }
    }

    protected final void pointerPressed(int x, int y) {
        switch (gameState.gameState2) {
            case 1:
            case 2:
                break;
            case 3:
                handleMenuPointer(3, x, y);
                break;
            case 4:
                handleAboutPointer(3, x, y);
                break;
            case 5:
                handleHelpPointer(3, x, y);
                break;
            case 6:
                handleSteerPointer(3, x, y);
                break;
            case 7:
                handlePausePointer(3, x, y);
                break;
            case 8:
                handleGameOverPointer(x, y);
                break;
            case 9:
                handleLifeLostPointer(x, y);
                break;
            case 13:
                handleHighScorePointer(3, x, y);
                break;
            default:
                break;
        }
    }

    protected final void pointerReleased(int x, int y) {
        switch (gameState.gameState2) {
            case 1:
            case 2:
                break;
            case 3:
                handleMenuPointer(5, x, y);
                break;
            case 4:
                handleAboutPointer(5, x, y);
                break;
            case 5:
                handleHelpPointer(5, x, y);
                break;
            case 6:
                handleSteerPointer(5, x, y);
                break;
            case 7:
                handlePausePointer(5, x, y);
                break;
            case 8:
                handleGameOverPointer(x, y);
                break;
            case 9:
                handleLifeLostPointer(x, y);
                break;
            case 13:
                handleHighScorePointer(5, x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Each pass requests a repaint and waits for it, so one paint call is one frame and the frame
     * rate is set by how fast paint runs. The loop has no exit.
     */
    public final void run() {
        while (true) {
            repaint();
            serviceRepaints();
        }
    }

    /**
     * In play, a press on the bottom-right pause area pauses and stops sounds. Any other press
     * steers toward its half of the screen, where a press exactly on the centre column changes
     * nothing, and a release stops steering.
     */
    private void handleSteerPointer(int eventType, int x, int y) {
        if (eventType == 3) {
            if (isPointInRect(gameState.playerX - gameState.pauseButtonImage.getWidth(),
                    gameState.playerY - gameState.pauseButtonImage.getWidth(),
                    gameState.pauseButtonImage.getHeight(),
                    gameState.pauseButtonImage.getWidth(), x, y)) {
                gameState.gameState2 = 7;
                gameState.stopSounds();
            } else {
                if (x < gameState.scrollX) {
                    gameState.steerInput = 1;
                }
                if (x > gameState.scrollX) {
                    gameState.steerInput = 2;
                }
            }
        }
        if (eventType == 5) {
            gameState.steerInput = 0;
        }
    }

    /**
     * Key steering in play: the Left or Right game action sets steerInput 1 or 2 on press, and
     * releasing either sets it back to 0.
     */
    private void handleSteerKey(int eventType, int key) {
        int action = getGameAction(key);
        if (eventType == 0) {
            // -7: right soft key
            if (key == -7) {
                gameState.gameState2 = 7;
                gameState.stopSounds();
            }
        }
        if (eventType == 0) {
            switch (action) {
                case LEFT: {
                    gameState.steerInput = 1;
                }
                break;
                case RIGHT: {
                    gameState.steerInput = 2;
                }
                break;
            }
        }
        if (eventType == 2) {
            switch (action) {
                case LEFT: {
                    gameState.steerInput = 0;
                }
                break;
                case RIGHT: {
                    gameState.steerInput = 0;
                }
                break;
            }
        }
    }

    /**
     * About screen: the right soft key (-7) returns to the menu with row 1 selected.
     */
    private void handleAboutKey(int eventType, int key) {
        if (eventType == 0) {
            if (key == -7) {
                gameState.gameState2 = 3;
                gameState.lastIndex = 1;
            }
        }
    }

    /**
     * High score screen: the right soft key (-7) returns to the menu with row 1 selected, whatever
     * the event type.
     */
    private void handleHighScoreKey(int eventType, int key) {
        if (key == -7) {
            gameState.gameState2 = 3;
            gameState.lastIndex = 1;
        }
    }

    /**
     * Key control of the menu. It sets touchInput false, so play later shows the Pause label
     * instead of the button. Up and Down move the selection on press, Up doing nothing on row 1
     * and Down nothing on row 6, and Fire acts on the selected row.
     */
    private void handleMenuKey(int eventType, int key) {
        gameState.touchInput = false;
        int action = getGameAction(key);
        switch (eventType) {
            case 0:
                switch (action) {
                    case UP: {
                        if (gameState.lastIndex != 1) {
                            gameState.lastIndex--;
                        }
                    }
                    break;
                    case DOWN: {
                        if (gameState.lastIndex != 6) {
                            gameState.lastIndex++;
                        }
                    }
                    break;
                    // Fire acts on lastIndex: 1 starts a fresh run, 2 opens about, 3 high score, 4
                    // toggles sound, 5 help, and 6 runs the exit sequence; 0 does nothing.
                    case FIRE: {
                        switch (gameState.lastIndex) {
                            case 1: {
                                gameState.gameState2 = 6;
                                gameState.lastIndex = 0;
                                resetGame();
                            }
                            break;
                            case 2: {
                                gameState.gameState2 = 4;
                            }
                            break;
                            case 3: {
                                gameState.gameState2 = 13;
                            }
                            break;
                            case 4: {
                                gameState.soundEnabled = !gameState.soundEnabled;
                            }
                            break;
                            case 5: {
                                gameState.gameState2 = 5;
                                gameState.lastIndex = 0;
                            }
                            break;
                            case 6: {
                                // A second Exit stops at the break below, before any new settings
                                // or manager are made. The first fills configHashTable and passes
                                // it with the MIDlet to the manager, whose showAtEnd follows.
                                vservMidlet = midlet;
                                if (isEndInstanceRunning) {
                                    break;
                                }
                                isEndInstanceRunning = true;
                                configHashTable = new Hashtable();
                                configHashTable.put("staticAdOnlyOnFailure", "false");
                                configHashTable.put("viewMandatory", "false");
                                configHashTable.put("zoneId", " ");
                                configHashTable.put("showAt", "both");
                                configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
                                configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
                                configHashTable.put("staticAdPosition", "0");
                                configHashTable.put("staticAdTemplate", "staticAd_end.txt");
                                configHashTable.put("showAds", "true");
                                VservManager vservManager = new VservManager(vservMidlet, configHashTable);
                                vservManager.showAtEnd();
                            }
                            break;
                        }
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Help screen: the right soft key (-7) returns to the menu with row 1 selected.
     */
    private void handleHelpKey(int eventType, int key) {
        if (eventType == 0) {
            if (key == -7) {
                gameState.gameState2 = 3;
                gameState.lastIndex = 1;
            }
        }
    }

    /**
     * On the pause screen, Resume returns to play with every object where it was, and paintGame
     * restarts sound 0. Menu calls resetGame first, so the next Start begins a fresh run.
     */
    private void handlePauseKey(int eventType, int key) {
        if (eventType == 0) {
            // -7: right soft key (Resume), -6: left soft key (Menu)
            if (key == -7) {
                gameState.gameState2 = 6;
            }
            if (key == -6) {
                gameState.gameState2 = 3;
                resetGame();
                System.gc();
            }
        }
    }

    /**
     * Game over: the right soft key (Retry) starts a new run in play, and the left (Menu) resets
     * and returns to the menu; both stop sounds.
     */
    private void handleGameOverKey(int eventType, int key) {
        if (eventType == 0) {
            if (key == -7) {
                gameState.gameState2 = 6;
                gameState.stopSounds();
                resetGame();
            }
            if (key == -6) {
                gameState.stopSounds();
                gameState.gameState2 = 3;
                resetGame();
            }
        }
    }

    /**
     * Reached only from state 9. The left soft key (-6) returns to the menu with a fresh run
     * prepared.
     */
    private void handleLifeLostKey(int key) {
        if (key == -6) {
            gameState.gameState2 = 3;
            gameState.stopSounds();
            resetGame();
        }
    }

    /**
     * Draws Back in white on a black strip at the bottom-right, one font height tall, starting
     * half a row width from the right edge. The fill's width of playerX runs past the edge, where
     * drawing is clipped.
     */
    private void paintBack(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        label = "Back";
        g.setColor(0, 0, 0);
        g.fillRect(gameState.playerX - (gameState.timer / 2), gameState.playerY - gameState.obstacleIndex, gameState.playerX, gameState.obstacleIndex);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.drawString(label, gameState.playerX - 5, gameState.playerY - gameState.obstacleIndex, Graphics.TOP | Graphics.RIGHT);
        label = null;
    }

    /**
     * Bottom soft-key bar. Outside play it is a black strip with Menu at the left and Resume
     * (state 7) or Retry (state 8) at the right. In play nothing is filled, and the right side
     * shows the pause button image after touch use or a black Pause label after key use.
     */
    private void paintMenuBar(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.setColor(0, 0, 0);
        if (gameState.gameState2 != 6) {
            g.fillRect(0, gameState.playerY - gameState.obstacleIndex, gameState.playerX, gameState.obstacleIndex);
        }
        g.setColor(0xFF, 0xFF, 0xFF);
        label = "";
        if (gameState.gameState2 != 6) {
            label = "Menu";
            g.drawString(label, 5, gameState.playerY - gameState.obstacleIndex, Graphics.TOP | Graphics.LEFT);
        }
        switch (gameState.gameState2) {
            case 8:
                label = "Retry";
                g.drawString(label, gameState.playerX - 5, gameState.playerY - gameState.obstacleIndex, Graphics.TOP | Graphics.RIGHT);
                break;
        }
        if (gameState.gameState2 == 7) {
            label = "Resume";
            g.drawString(label, gameState.playerX - 5, gameState.playerY - gameState.obstacleIndex, Graphics.TOP | Graphics.RIGHT);
        }
        if (gameState.gameState2 == 6) {
            if (gameState.touchInput) {
                g.drawImage(
                        gameState.pauseButtonImage,
                        gameState.playerX - gameState.pauseButtonImage.getWidth(),
                        gameState.playerY - gameState.pauseButtonImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            } else {
                g.setColor(0, 0, 0);
                label = "Pause";
                g.drawString(label, gameState.playerX - 5, gameState.playerY - gameState.obstacleIndex, Graphics.TOP | Graphics.RIGHT);
            }
        }
        label = null;
    }

    /**
     * The Back box is half a row width wide at the bottom-right, from 5 pixels above the bar; a
     * press inside returns to the menu with row 1 selected.
     */
    private void handleAboutPointer(int eventType, int x, int y) {
        if (eventType == 3) {
            if (isPointInRect(gameState.playerX - (gameState.timer / 2),
                    gameState.playerY - gameState.obstacleIndex - 5,
                    gameState.timer / 2,
                    gameState.obstacleIndex, x, y)) //Back
            {
                gameState.gameState2 = 3;
                gameState.lastIndex = 1;
            }
        }
    }

    /**
     * Same Back box and behaviour as the about screen.
     */
    private void handleHighScorePointer(int eventType, int x, int y) {
        if (eventType == 3) {
            if (isPointInRect(gameState.playerX - (gameState.timer / 2),
                    gameState.playerY - gameState.obstacleIndex - 5,
                    gameState.timer / 2,
                    gameState.obstacleIndex, x, y)) //Back
            {
                gameState.gameState2 = 3;
                gameState.lastIndex = 1;
            }

        }
    }

    /**
     * Touch control of the menu. Press and drag highlight the row under the pointer, or none
     * between rows. Release clears the highlight and activates the row under the release point, so
     * sliding off a row before lifting cancels. It sets touchInput, so play then shows the pause
     * button.
     */
    private void handleMenuPointer(int eventType, int x, int y) {
        gameState.touchInput = true;
        if (eventType == 3 || eventType == 4) {
            if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - ((gameState.obstacleIndex / 2) * 7) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.lastIndex = 1;
            } else if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - ((gameState.obstacleIndex / 2) << 2) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.lastIndex = 2;
            } else if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - (gameState.obstacleIndex / 2) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.lastIndex = 3;
            } else if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) << 1) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.lastIndex = 4;
            } else if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) * 5) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.lastIndex = 5;
            } else if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) << 3) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.lastIndex = 6;
            } else {
                gameState.lastIndex = 0;
            }
        }
        if (eventType == 5) {
            gameState.lastIndex = 0;
            if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - ((gameState.obstacleIndex / 2) * 7) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.gameState2 = 6;
                resetGame();
            }
            if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - ((gameState.obstacleIndex / 2) << 2) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.gameState2 = 4;
                resetGame();
            }
            if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY - (gameState.obstacleIndex / 2) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.gameState2 = 13;
            }
            if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) << 1) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.soundEnabled = !gameState.soundEnabled;
            }
            if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) * 5) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                gameState.gameState2 = 5;
            }
            if (isPointInRect(gameState.scrollX - (gameState.timer / 2), gameState.scrollY + ((gameState.obstacleIndex / 2) << 3) - 15, gameState.timer, gameState.obstacleIndex, x, y)) {
                // Same first-Exit-only sequence as in handleMenuKey; here return leaves the method
                // after the first Exit.
                vservMidlet = midlet;
                if (isEndInstanceRunning) {
                    return;
                }
                isEndInstanceRunning = true;
                configHashTable = new Hashtable();
                configHashTable.put("staticAdOnlyOnFailure", "false");
                configHashTable.put("viewMandatory", "false");
                configHashTable.put("zoneId", " ");
                configHashTable.put("showAt", "both");
                configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
                configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
                configHashTable.put("staticAdPosition", "0");
                configHashTable.put("staticAdTemplate", "staticAd_end.txt");
                configHashTable.put("showAds", "true");
                VservManager vservManager = new VservManager(vservMidlet, configHashTable);
                vservManager.showAtEnd();
            }
        }
    }

    /**
     * Same Back box and behaviour as the about screen.
     */
    private void handleHelpPointer(int eventType, int x, int y) {
        if (eventType == 3) {
            if (isPointInRect(gameState.playerX - (gameState.timer / 2),
                    gameState.playerY - gameState.obstacleIndex - 5,
                    gameState.timer / 2,
                    gameState.obstacleIndex, x, y)) //Back
            {
                gameState.gameState2 = 3;
                gameState.lastIndex = 1;
            }

        }
    }

    /**
     * Pause screen touch: the Resume box at the bottom-right resumes play. The Menu box at the
     * bottom-left resets the run and returns to the menu with row 1 selected.
     */
    private void handlePausePointer(int eventType, int x, int y) {
        if (eventType == 3) {
            if (isPointInRect(gameState.playerX - (gameState.timer / 2),
                    gameState.playerY - gameState.obstacleIndex - 5,
                    gameState.timer / 2,
                    gameState.obstacleIndex, x, y)) //Resume
            {
                gameState.gameState2 = 6;
            }
            if (isPointInRect(0,
                    gameState.playerY - gameState.obstacleIndex - 5,
                    gameState.timer / 2,
                    gameState.obstacleIndex, x, y)) //Menu
            {
                gameState.gameState2 = 3;
                resetGame();
                gameState.lastIndex = 1;
                System.gc();
            }
        }
    }

    /**
     * Game-over touch reacts to press, drag and release alike. Menu at the bottom-left resets and
     * opens the menu; Retry at the bottom-right resets and resumes play.
     */
    private void handleGameOverPointer(int x, int y) {
        if (isPointInRect(0,
                gameState.playerY - gameState.obstacleIndex - 5,
                gameState.timer / 2,
                gameState.obstacleIndex, x, y)) //Menu
        {
            gameState.gameState2 = 3;
            resetGame();
            gameState.lastIndex = 1;
        }
        if (isPointInRect(gameState.playerX - (gameState.timer / 2),
                gameState.playerY - gameState.obstacleIndex - 5,
                gameState.timer / 2,
                gameState.obstacleIndex, x, y)) //Retry
        {
            gameState.gameState2 = 6;
            gameState.stopSounds();
            resetGame();
        }
    }

    /**
     * Reached only from state 9; the Menu box returns to the menu with a fresh run.
     */
    private void handleLifeLostPointer(int x, int y) {
        if (isPointInRect(0,
                gameState.playerY - gameState.obstacleIndex - 5,
                gameState.timer / 2,
                gameState.obstacleIndex, x, y)) //Menu
        {
            gameState.gameState2 = 3;
            gameState.stopSounds();
            resetGame();
            gameState.lastIndex = 1;
        }
    }

    /**
     * Strict bounds exclude the edges: for x 10, y 20, w 30, h 40, hits run from x 11 to 39 and y
     * 21 to 59.
     */
    private static boolean isPointInRect(int x, int y, int w, int h, int touchx, int touchy) {
        return (touchx > x && touchx < x + w && touchy > y && touchy
                < y + h);
    }

    /**
     * Rotates an image about its centre by angle degrees, keeping its size, by inverse mapping:
     * each output pixel takes the source pixel found by turning its offset from the centre back by
     * the angle. Positive angles turn the picture clockwise on screen. Sine and cosine are held in
     * 8.8 fixed point, so 20 degrees gives ICsx 240 and ICsy 87.
     */
    private static Image rotateImage(Image source, float angle) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] rawInput = new int[width * height];
        source.getRGB(rawInput, 0, width, 0, 0, width, height);
        int[] rawOutput = new int[width * height];
        double angInRadian = angle * Math.PI / 180.0;
        float sineAngle = (float) Math.sin(angInRadian);
        float cosAngle = (float) Math.cos(angInRadian);
        int ICsx = (int) (cosAngle * 256);
        int ICsy = (int) (sineAngle * 256);
        int y_t = -(height >> 1);
        int cx = width >> 1;
        int cy = height >> 1;
        for (int y = 0; y < height; y++) {
            int x_t = -(width >> 1);
            for (int x = 0; x < width; x++) {
                // The shift by 8 removes the 256 scaling. Example at 20 degrees for offset (10,
                // 0): x_s = 2400 >> 8 = 9, and y_s = -870 >> 8 = -4.
                int x_s = (((x_t * ICsx) + (y_t * ICsy)) >> 8);
                int y_s = (((-x_t * ICsy) + (y_t * ICsx)) >> 8);
                x_s += cx;
                y_s += cy;
                // Samples outside the source are clamped to the nearest edge pixel, so the corners
                // repeat border pixels rather than going blank.
                if (x_s < 0) {
                    x_s = 0;
                }
                if (y_s < 0) {
                    y_s = 0;
                }
                if (x_s > (width - 1)) {
                    x_s = width - 1;
                }
                if (y_s > (height - 1)) {
                    y_s = height - 1;
                }
                rawOutput[x + (y * width)] = rawInput[x_s + (y_s * width)];
                x_t++;
            }
            y_t++;
        }
        // true keeps the alpha carried in the getRGB values, so transparent parts stay
        // transparent.
        return Image.createRGBImage(rawOutput, width, height, true);
    }

    /**
     * Nearest-neighbour resize. Each output pixel advances the source index by width_source /
     * width_target whole pixels, and the remainder xr accumulates so one extra pixel is skipped
     * each time it reaches width_target. Example, 100 pixels to 30: step 3 and xr 10, so every
     * third output pixel skips one more, 90 + 10 = 100 per row. Factors must give at least 1 by 1,
     * because the divisions by the target size throw on 0.
     */
    private static Image scaleImage(Image source, double scalex, double scaley) {
        int width_source = source.getWidth();
        int height_source = source.getHeight();
        int width_target = (int) (scalex * width_source);
        int height_target = (int) (scaley * height_source);
        int[] rawInput = new int[height_source * width_source];
        source.getRGB(rawInput, 0, width_source, 0, 0, width_source, height_source);
        int[] rawOutput = new int[width_target * height_target];
        // One output row moves inOffset exactly one source row (whole steps plus xr carries), so
        // yd adds the rest of the vertical step, (height_source / height_target) rows in all, and
        // yr carries the remainder as xr does. When enlarging, the step is 0 and yd is minus one
        // row, so rows repeat until the carry moves on.
        int yd = (height_source / height_target) * width_source - width_source;
        int yr = height_source % height_target;
        int xr = width_source % width_target;
        int outOffset = 0;
        int inOffset = 0;
        int yE = 0;
        for (int y = height_target, x = 0; y > 0; y--) {
            x = 0;
            for (int xE = width_target; xE > 0; xE--) {
                rawOutput[outOffset++] = rawInput[inOffset];
                inOffset += (width_source / width_target);
                x += xr;
                if (x >= width_target) {
                    x -= width_target;
                    inOffset++;
                }
            }
            inOffset += yd;
            yE += yr;
            if (yE >= height_target) {
                yE -= height_target;
                inOffset += width_source;
            }
        }
        return Image.createRGBImage(rawOutput, width_target, height_target, true);
    }

    /**
     * Draws num with digits cut from fontImage, read as ten equal glyphs for 0 to 9 in order;
     * digit d comes from x = d * width / 10. Example with a 100-pixel strip and score 42: '4' from
     * x 40 drawn at x, and '2' from x 20 drawn at x + 10.
     */
    private void drawScore(Graphics g, int num, int x, int y) {
        String n = num + "";
        for (int i = 0; i < n.length(); i++) {
            char ch = n.charAt(i);
            g.drawRegion(
                    gameState.fontImage,
                    (ch - '0') * gameState.fontImage.getWidth() / 10,
                    0,
                    gameState.fontImage.getWidth() / 10, gameState.fontImage.getHeight(),
                    0, x + (i * gameState.fontImage.getWidth() / 10), y,
                    Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * For min < max, returns min up to max - 1, since nextInt(n) yields 0 to n - 1: (13, 15) gives
     * 13 or 14, and (0, 5) gives 0 to 4. For min > max, it counts down from min, giving max + 1 to
     * min. Equal bounds pass 0 to nextInt, which throws IllegalArgumentException, so callers need
     * distinct bounds.
     */
    private static int randomBetween(int min, int max) {
        if (min < max) {
            min += new Random().nextInt(Math.abs(max - min));
        } else {
            min -= new Random().nextInt(Math.abs(max - min));
        }
        return min;
    }
}
