/*
 * Stand-in for the Vserv ad SDK's VservManager, which no registry serves.
 * It shows no ad: showAtStart() starts the game, showAtEnd() ends the MIDlet.
 * Only the members that the game calls are here.
 */
package pack;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {
	static boolean startMainApp = false;
	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		startMainApp = true;
		((CrackerChase) midlet).startMainApp();
	}

	public void showAtEnd() {
		((CrackerChase) midlet).destroyApp(true);
	}
}
