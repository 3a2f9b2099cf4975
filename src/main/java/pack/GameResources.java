/*
 * Holds the game data that other classes share: two static state values, tuning numbers, images,
 * sprites, MotionState slots and two MIDI players. The constructor only resets counters and flags.
 * Every image, sprite, MotionState and player field stays null until loadResources runs. That
 * method loads images through loadImage, allocates the MotionState arrays, calls loadSprites and
 * creates the players. playSound and stopSounds read the sounds array, so calling either before
 * loadResources throws NullPointerException.
 */
package pack;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameResources
{

	static int gameState2;
	static int steerInput;
	int playerX;
	int playerY;
	int scrollX;
	int scrollY;
	int fontHeight;
	int lives;
	int charWidth;
	int timer;
	int obstacleIndex;
	int lastIndex;
	int steerDirection;
	int tiltAngle;
	int score;
	int boostSeconds;

	int highScore = 0;
	
	float gravity = 0.025f;
	float jumpPower = 0.04f;
	float friction = 0.02f;
	
	float acceleration = 0.02f;
	float deceleration = 0.02f;
	float turnRate = 0.02f;
	
	boolean touchInput = false;
	boolean soundEnabled;
	boolean showSpark;
	boolean speedBoost;

	
	Image[] playerFrames;
	Image backgroundImage;
	Image stripImage;
	Image fontImage;
	Image[] treeFrames;
	Image[] houseFrames;
	Image lampImage;
	Image sparkImage;
	Image pauseButtonImage;
	Image scoreImage;
	Image lifeImage;
	Image lifeFaceImage;
	
	MotionState rocketState;
	MotionState playerState;
	MotionState[] vehicleStates;
	MotionState[] coinStates;
	MotionState[] treeStates;
	MotionState[] houseStates;
	MotionState[] lampStates;
	MotionState backgroundState;
	
	Sprite[] vehicleSprites;
	Sprite[] coinSprites;
	Sprite[] energySprites;
	
	

	private Player[] sounds;
	
	Sprite rocketSprite;
	Sprite blueSprite;
	Sprite yellowSprite;

	Image[] crackerFrames1;
	Image[] crackerFrames2;
	Image[] boyFrames;
	Image[] steerFrames;
	MotionState flyerState;

	float bounceRate = 0.03f;


	public GameResources()
	{
		playerX = 0;
		playerY = 0;
		scrollX = 0;
		scrollY = 0;
		fontHeight = 0;
		lives = 0;
		timer = 0;
		obstacleIndex = 0;
		lastIndex = 0;
		score = 0;
		soundEnabled = true;
		boostSeconds = 2;
		showSpark = false;
		speedBoost = false;
	}

	public final void loadResources()
	{
		backgroundImage = loadImage("bg.jpg");
		stripImage = loadImage("strip.png");
		fontImage = loadImage("font.png");
		playerFrames = new Image[4];
		for(int i = 0; i < playerFrames.length; i++)
		{
			// Names are 1-based, so frames load from "/player/player (1).png" to "/player/player
			// (4).png"; the tree, house, cracker and boy loops follow the same pattern.
			playerFrames[i] = loadImage(new StringBuffer("/player/player (").append(i + 1).append(").png").toString());
		}

		treeFrames = new Image[3];
		for(int i = 0; i < treeFrames.length; i++)
		{
			treeFrames[i] = loadImage(new StringBuffer("/object/tree (").append(i + 1).append(").png").toString());
		}
		
		houseFrames = new Image[3];
		for(int i = 0; i < houseFrames.length; i++)
		{
			houseFrames[i] = loadImage(new StringBuffer("/object/house (").append(i + 1).append(").png").toString());
		}

		// cracker frames 1
		crackerFrames1 = new Image[8];
		for (int i = 0; i < crackerFrames1.length; i++) 
		{
			crackerFrames1[i] = loadImage(new StringBuffer("cracker1 (").append(i + 1).append(").png").toString());

		}
			
		// cracker frames 2
		crackerFrames2 = new Image[8];
		for (int i = 0; i < crackerFrames2.length; i++) 
		{
			crackerFrames2[i] = loadImage(new StringBuffer("cracker2 (").append(i + 1).append(").png").toString());
		}

		// Boy frames
		boyFrames = new Image[3];
		for (int j=0; j< boyFrames.length; j++) 
		{
			boyFrames[j] = loadImage(new StringBuffer("boy (").append(j + 1).append(").png").toString());
		}
		

		// Left and right Steering frames
		steerFrames = new Image[2];
		// These paths lack a leading slash; loadImage adds it, giving "/player/lm.png".
		steerFrames[0] = loadImage("player/lm.png");
		steerFrames[1] = loadImage("player/rm.png");

		// Lamp image
		lampImage = loadImage("/object/slamp.png");

		// Score
		scoreImage = loadImage("score.png");
		lifeImage = loadImage("live.png");
		lifeFaceImage = loadImage("liveface.png");
		pauseButtonImage = loadImage("pausebtn.png");
		sparkImage = loadImage("spark.png");

		rocketState = new MotionState();
		vehicleStates = new MotionState[5];
		playerState = new MotionState();
		coinStates = new MotionState[2];
		treeStates = new MotionState[3];
		houseStates = new MotionState[3];
		lampStates = new MotionState[5];
		backgroundState = new MotionState();
		
		// New arrays hold nulls, so each slot needs its own MotionState before use.
		for (int i=0; i<vehicleStates.length; i++)
		{
			vehicleStates[i] = new MotionState();
		}
		
		
		for (int i=0; i<lampStates.length; i++)
		{
			lampStates[i] = new MotionState();
		}

		for (int i=0; i<houseStates.length; i++)
		{
			houseStates[i] = new MotionState();
		}
		
		for (int i=0; i<treeStates.length; i++)
		{
			treeStates[i] = new MotionState();
		}

		coinStates[0] = new MotionState();
		coinStates[1] = new MotionState();

		flyerState= new MotionState();
		
		
		loadSprites();

		try
		{
			// If creating the first player throws, the second is never tried. A failed entry stays
			// null, and playSound and stopSounds skip it.
			sounds = new Player[2];
			sounds[0] = Manager.createPlayer(getClass().getResourceAsStream("/sound/bg.mid"), "audio/midi");
			sounds[1] = Manager.createPlayer(getClass().getResourceAsStream("/sound/go.mid"), "audio/midi");
		}
		catch(IOException e)
		{
		}
		catch(MediaException e)
		{
		}

		
	}


	private void loadSprites()
	{
		vehicleSprites = new Sprite[5];
		coinSprites = new Sprite[2];
		energySprites = new Sprite[3];
		for (int i = 0; i < vehicleSprites.length; i++)
		{
			// Each vehicle image becomes a single-frame sprite, named "/vehicle/vehicle (1).png"
			// through "(5)".
			vehicleSprites[i] = new Sprite(loadImage(new StringBuffer("/vehicle/vehicle (").append(i + 1).append(").png").toString()));

		}

		// Each coin gets its own Sprite of 16x16 frames, so the two keep separate positions and
		// frames.
		coinSprites[0] = new Sprite(loadImage("coin.png"), 16, 16);
		coinSprites[1] = new Sprite(loadImage("coin.png"), 16, 16);


		
		// Initialise Energy Sprites
		for (int i=0; i<energySprites.length; i++)
		{
			// Unlike the other loops this index starts at 0, giving "/object/Energy0.png" to
			// "/object/Energy2.png".
			energySprites[i] = new Sprite(loadImage(new StringBuffer("/object/Energy").append(i).append(".png").toString()));
		}

		
		
		// Initialise Sprites

		
		rocketSprite = new Sprite(loadImage("rocket.png"), 65, 100);
		// Each frame index appears twice, so every image frame shows for two nextFrame calls. The
		// 36 entries use frames 0 to 17, so rocket.png must split into at least 18 frames of
		// 65x100 or setFrameSequence throws.
		int[] rocketFrames = new int[]
		{ 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13, 14, 14, 15, 15, 16, 16, 17, 17 };
		rocketSprite.setFrameSequence(rocketFrames);

		blueSprite = new Sprite (loadImage("blue.png"), 103, 96);
		yellowSprite = new Sprite (loadImage("yellow.png"), 103, 96);
		int[] blueFrames = new int[]
				{0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9};
		blueSprite.setFrameSequence(blueFrames);
		yellowSprite.setFrameSequence(blueFrames);
		// setFrame takes a position in the sequence, so position 6 shows frame 3 and yellow runs
		// three frames ahead of blue, which starts at frame 0.
		yellowSprite.setFrame(6);

	}

	public final void playSound(int index)
	{
		try
		{
			// Nothing plays when sound is disabled or that player failed to load; index 0 is
			// /sound/bg.mid and index 1 is /sound/go.mid.
			if(soundEnabled && sounds[index] != null)
			{
				sounds[index].start();
			}
		}
		catch(MediaException e)
		{
		}
	}

	public final void stopSounds()
	{
		try
		{
			// All players are stopped before any is deallocated. A MediaException from stop ends
			// the method, leaving later players running and none deallocated.
			for(int i = 0; i < sounds.length; i++)
			{
				if(sounds[i] != null)
				{
					sounds[i].stop();
				}
			}
			for(int i = 0; i < sounds.length; i++)
			{
				if(sounds[i] != null)
				{
					sounds[i].deallocate();
				}
			}
		}
		catch(MediaException e)
		{
		}
	}
	

	public static Image loadImage(String s)
	{
		try
		{
			// Image.createImage resolves absolute resource paths, so a missing leading slash is
			// added: "bg.jpg" becomes "/bg.jpg". An empty name throws
			// StringIndexOutOfBoundsException here, and nothing catches it.
			if(s.charAt(0) != '/')
			{
				s = new StringBuffer("/").append(s).toString();
			}
			return Image.createImage(s);
		}
		catch(IOException e)
		{
		}
		// A file that cannot be read yields null, which the caller stores as it is.
		return null;

	}

}
