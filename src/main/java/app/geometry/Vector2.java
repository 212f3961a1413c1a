/*
 * A two-component float vector. scale, add and subtract return new vectors and leave both operands
 * unchanged. set, setX, setY and adjustAwayFromZero change this vector in place, so callers
 * sharing an instance see those changes.
 */
package app.geometry;

public final class Vector2
{
	// **********************************************************************************************
	// **                                                                                          **
	// ** INSTANCE VARIABLES                                                                       **
	// **                                                                                          **
	// **********************************************************************************************

	private float x = 0.0f;
	private float y = 0.0f;

	// **********************************************************************************************
	// **                                                                                          **
	// ** CONSTRUCTORS                                                                             **
	// **                                                                                          **
	// **********************************************************************************************

	public Vector2()
	{

	}

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	// **********************************************************************************************
	// **                                                                                          **
	// ** ACCESS METHODS                                                                           **
	// **                                                                                          **
	// **********************************************************************************************

	public final float getX()
	{
		return x;
	}

	public final void setX(float x)
	{
		this.x = x;
	}

	public final float getY()
	{
		return y;
	}

	public final void setY(float y)
	{
		this.y = y;
	}

	public final void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	// **********************************************************************************************
	// **                                                                                          **
	// ** INSTANCE METHODS                                                                         **
	// **                                                                                          **
	// **********************************************************************************************

	public final Vector2 scale(float s)
	{
		// Each component is multiplied by s; for example, (3, -2) scaled by 2 gives (6, -4).
		Vector2 result = new Vector2();
		result.x = this.x * s;
		result.y = this.y * s;
		return result;
	}

	public final Vector2 subtract(Vector2 v)
	{
		Vector2 result = new Vector2();
		// The result points from v to this vector: (5, 5) minus (2, 1) is (3, 4).
		result.x = this.x - v.x;
		result.y = this.y - v.y;
		return result;
	}

	public final Vector2 add(Vector2 v)
	{
		Vector2 result = new Vector2();
		result.x = this.x + v.x;
		result.y = this.y + v.y;
		return result;
	}

	public final float dot(Vector2 v)
	{
		// Perpendicular vectors give 0; for example, (1, 2) dot (3, 4) is 3 + 8 = 11.
		return (this.x * v.x + this.y * v.y);
	}

	public final float length()
	{
		// The Euclidean length, computed in double and narrowed to float: (3, 4) has length 5.
		return (float)Math.sqrt(x * x + y * y);
	}

	public final void adjustAwayFromZero(float offset)
	{
		// Each component moves offset further from zero on its own side, and zero counts as
		// positive. For example, (2, -3) with offset 1 becomes (3, -4), and (0, 0) becomes (1, 1).
		// A negative offset moves components toward zero instead.
		if (x < 0.0f)
			x -= offset;
		else
			x += offset;

		if (y < 0.0f)
			y -= offset;
		else
			y += offset;
	}

	@Override
	public final String toString()
	{
		// For the vector (3, 4) this gives "X: 3.0 Y: 4.0", using Java's float-to-string
		// conversion.
		return "X: " + this.x + " Y: " + this.y;
	}
}
