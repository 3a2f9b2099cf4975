/*
 * Holds the mutable position, size, animation frame and speed of one moving game object. setState
 * overwrites every field except frameRate and lives, which keep their earlier values (3 and 0 by
 * default).
 */
package pack;

public final class MotionState
{

	
	int x = 0;
	int y = 0;
	int width = 0;
	int height = 0;
	int frameCount = 0;
	int frame = 0;
	int frameRate = 3;
	int lives = 0;

	float speed = 1f;
	boolean flipped;


	public final void setState(int x, int y, int width, int height, int frameCount, int frame, boolean flipped, float speed)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.frameCount = frameCount;
		this.frame = frame;
		this.flipped = flipped;
		this.speed = speed;
	}

	

}
