/*
 * Entry point that either starts the game or first hands an ad configuration to VservManager.
 * startApp checks VservManager.startMainApp. When it is set, startApp builds the GameCanvas once
 * and runs it on its own thread. Otherwise it fills configHashTable and calls showAtStart, and
 * isStartInstanceRunning limits that to one VservManager. pauseApp forwards to pauseMainApp only
 * once the main app has started.
 */
package pack;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CrackerChase extends MIDlet {
	private GameCanvas gameView;
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	static boolean isStartInstanceRunning = false;
	public void startMainApp() {
		System.gc();
		gameView = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(gameView);
		new Thread(gameView).start();
	}

	public void pauseMainApp() {
		// Only state 6 moves to 7 and silences sound; any other state is left as it is.
		if (GameResources.gameState2 == 6) {
			GameResources.gameState2 = 7;
			gameView.gameState.stopSounds();
		}
	}
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	public void pauseApp() {
		if (!VservManager.startMainApp) {
			return;
		}
		pauseMainApp();
	}
	
	public void constructorMainApp() {
	}
	
	protected void startApp() {
		if (VservManager.startMainApp) {
			// startApp runs again on each resume, so this check keeps one canvas and one game
			// thread.
			if (gameView == null) {
				startMainApp();
			}
		} else {
			// A repeated startApp before the main app starts returns here instead of building a
			// second configuration.
			if(CrackerChase.isStartInstanceRunning) {
				return;
			}
			CrackerChase.isStartInstanceRunning = true;
			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure","false");
			configHashTable.put("staticAdTemplate","staticAd_start.txt"); //What ever is your static Ad template layout.txt file name with extension.
			//Vserv Specific Data, Replace with your valid zone id
			configHashTable.put("zoneId", " ");
			configHashTable.put("viewMandatory", "false");
			
			configHashTable.put("staticAdPosition", "0");
			
			// showAt Screen
			configHashTable.put("showAt", "both");
			
			//Static Res path
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			
			//Overriding Templates SupprtedScreens
			configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
			
			configHashTable.put("showAds", "true");

			VservManager vservManager = new VservManager(this, configHashTable);
			vservManager.showAtStart ();
		}
	}
}
