/*
 * Holds what every moving body shares: position and velocity vectors, an animation clock, and size
 * and mass fields that subclass constructors fill in after this constructor's defaults. Each tick
 * a caller can move a sprite with step, which bounces it off the field edges, and settle contacts
 * pairwise with collideWith, which pushes the pair apart and applies an elastic impulse weighted
 * by inverse mass. nextFrame fetches the current bitmap from the static list of the class chosen
 * by the type code. create maps a number to one of seven type classes, and applyHit and kill set
 * the state that getState reports.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;

import app.geometry.Vector2;

public class Sprite {
    private int type;   //1-7 are monsters, 101 and 102 are food
    private int state;  //1 born, 3 dying
    private Vector2 velocity;
    
    protected int frameCount;
    protected int frameInterval;
    /**
     * Time of the latest nextFrame call.
     */
    private long lastTime;
    /**
     * Time of the latest frame advance; nextFrame compares the current time against it.
     */
    private long lastFrameTime;
    private int frameIndex;
    private Vector2 position;
    protected int halfSize; 		//being the radius
    protected int frameWidth; 	//being the diameter
	protected int color; 
    protected float mass;    		//radius squared
    protected float inverseMass; 	//1/mass
    /**
     * One result object reused by both step and collideWith: each resets it and returns this same
     * reference, so a caller must read its values before either method is called again on this
     * sprite.
     */
    private Vector2 resultVector;
    //scratch values used by the collideWith method
    private Vector2 normal;
    private Vector2 relativeVelocity;
    private Vector2 impulse;
    private Vector2 impulseDirection;
    private float radiusSum;
    private float distanceSquared;
    private float normalLength;
    private float inverseOtherMass;
    private float dotProduct;
    private float impulseMagnitude;
  
    
    
        
    private Bitmap currentFrame; //this is used to dynamically retrieve the correct frame for the animation

    /**
     * Sets neutral defaults only; subclass constructors run after this and overwrite the frame,
     * size, mass and color fields, so a Sprite built directly keeps mass 0 and a frame count of 5.
     */
    public Sprite(int type, int posX, int posY, int directionX, int directionY){
		this.type = type;
		velocity = new Vector2(directionX, directionY);
		position = new Vector2(posX, posY);
		resultVector = new Vector2(0, 0);
    	state = 1;
    	// Both clocks start at construction, so the first frame advance waits a full
    	// frameInterval.
    	lastTime = System.currentTimeMillis();
    	lastFrameTime = System.currentTimeMillis();
    	frameIndex = 0;
    	frameInterval = 0;
    	frameCount = 5;//default
    	halfSize = 0;
    	frameWidth = 0;
    	color = 0;
    	mass = 0.0f;
    	inverseMass = 0.0f;
    	normal = null;
    	relativeVelocity = null;
    	impulse = null;
    	impulseDirection = null;
        radiusSum=0.0f;
        distanceSquared=0.0f; 
        normalLength=0.0f; 
        inverseOtherMass=0.0f; 
        dotProduct=0.0f; 
        impulseMagnitude=0.0f;  
        currentFrame = null;
    }
    
    
    public static Sprite create(Context context, int randomType, int startX, int startY,
    		int directionX, int directionY) {
    	Sprite tempSprite;
    	// 1 + randomType % 7 maps 0 to 1, 8 to 2 and 13 to 7; a negative value such as -3 gives -2
    	// and falls to the default branch.
    	switch (1 + randomType % 7){
        	case 1:
        		tempSprite = new OrangeMonster(context, startX, startY, directionX, directionY);
        		break;
        	case 2:
        		tempSprite = new MonsterGreen(context, startX, startY, directionX, directionY);
        		break;
        	case 3:
        		tempSprite = new BlueMonster(context, startX, startY, directionX, directionY);
        		break;
        	case 4:
        		tempSprite = new CyanMonster(context, startX, startY, directionX, directionY);
        		break;
        	case 5:
        		tempSprite = new MonsterYellow(context, startX, startY, directionX, directionY);
        		break;
        	case 6:
        		tempSprite = new PurpleMonster(context, startX, startY, directionX, directionY);
        		break;
        	case 7:
        		tempSprite = new MonsterRed(context, startX, startY, directionX, directionY);
        		break;
        	default:
        		tempSprite = new MonsterYellow(context, startX, startY, directionX, directionY);
        		break;
        }
        return tempSprite;
    }
        
    /**
     * Moves the centre by velocity * 30 * deltaTime; for example velocity (2, -1) with deltaTime
     * 0.016 moves it by (0.96, -0.48). It then clamps the centre so the sprite stays inside the
     * field and reverses the velocity component that struck a wall.
     */
    public final Vector2 step(int gameWidth, int gameHeight, float deltaTime) {
    	resultVector.set(0, 0);
    	position.setX(position.getX() + velocity.getX() * 30f * deltaTime);
    	position.setY(position.getY() + velocity.getY() * 30f * deltaTime);
    	
    	// Left wall: with halfSize 32, a centre at x = 20 is put back to 32, vx changes sign and
    	// the reported point is (1, y).
    	if (position.getX() < halfSize) {
    		position.setX(halfSize);
    		velocity.setX(-(velocity.getX() * 1.0f));//this is the bounce cool effect
    		velocity.setY(velocity.getY() * 1.0f);
        resultVector.set(1, position.getY());
    		
    	} else {
    		// Right wall: the centre is clamped to gameWidth - halfSize, and the reported x, that
    		// value plus halfSize, equals gameWidth, e.g. 448 + 32 = 480.
    		if (position.getX() > gameWidth - halfSize) {
    			position.setX(gameWidth - halfSize);
    			velocity.setX(-(velocity.getX() * 1.0f));
    			velocity.setY(velocity.getY() * 1.0f);
          resultVector.set((position.getX()+ (halfSize)), position.getY());
    			
    		}}
    	
    	// The vertical test runs after the horizontal one and overwrites resultVector, so a corner
    	// hit reports only the top or bottom point.
    	if (position.getY() <halfSize) {
    	  position.setY(halfSize);
    	  velocity.setY(-(velocity.getY() * 1f));
    	  velocity.setX(velocity.getX() * 1f);
        resultVector.set(position.getX(), 1);
          
      } else {
          if(position.getY() > gameHeight - halfSize){
            position.setY(gameHeight - halfSize);
            velocity.setY(-(velocity.getY()* 1f));
            velocity.setX(velocity.getX() * 1f);
          // After clamping, the reported y equals gameHeight.
          resultVector.set(position.getX(),(position.getY()+ (halfSize)));
          }
      }
   
    	return resultVector; //the point where a wall was hit, or (0, 0)
    }
    
    
    /**
     * Returns the midpoint between the two centres when the circles touch or overlap, and (0, 0)
     * otherwise; on contact it moves both sprites apart and may change both velocities.
     */
    public final Vector2 collideWith(Sprite other) {
      resultVector.set(0, 0);
    	
    	// A null partner counts as no collision.
    	if (other == null) return resultVector;
    	// Cheap bounding-box rejection on each axis before any multiplication; boxes whose edges
    	// exactly meet pass on to the circle test.
    	if (position.getX() + (halfSize) < other.position.getX() - other.halfSize)
            return resultVector;
    	if (position.getX() - (halfSize) > other.position.getX() + other.halfSize)
            return resultVector;
    	if (position.getY() + (halfSize) < other.position.getY() - other.halfSize)
            return resultVector;
    	if (position.getY() - (halfSize) > other.position.getY() + other.halfSize)
            return resultVector;
    	
    	// normal = difference of the 2 :s centers
    	normal = position.subtract(other.position);
    	// the sum of the 2 :s radii
    	radiusSum = halfSize + other.halfSize;
    	// The squared distance is compared with the squared radius sum, so exact touching still
    	// counts as a collision.
    	distanceSquared = normal.dot(normal);
    	// determine if the distance between them is
    	// smaller than the sum of the 2 sprite
    	// :s "radii". we compare the squares in order
    	// not to have to calculate a square root
    	if (distanceSquared > (radiusSum * radiusSum))   // no collision!
    		return resultVector;

    /* If we get a collision we calculate an average
     */
	// remember this is the collision point
	resultVector.setX((position.getX() + other.position.getX()) / 2f);
	resultVector.setY((position.getY() + other.position.getY()) / 2f);

    /* set sprite positions, so they no longer overlap
     */
	normalLength = normal.length();
    // A zero length means the centres coincide, which leaves no direction to push along.
    if(normalLength != 0){

		// Scales normal to the overlap depth: centres 50 apart with radii 32 and 32 give an
		// overlap of 64 - 50 = 14, so impulseDirection has length 14 and points from other toward
		// this sprite.
		impulseDirection = normal.scale((halfSize + other.halfSize - normalLength) / normalLength);
    }
    else{
    	// For coincident centres an x-axis normal of length radiusSum is built; with a radiusSum
    	// of 64 the scale is (64 - 63) / 63, a push of about 1.02 along x.
    	normalLength = other.halfSize + halfSize - 1f;

    	normal = new Vector2(other.halfSize + halfSize, 0f);

    	impulseDirection = normal.scale((halfSize + other.halfSize - normalLength) / normalLength);
    }
	
		// Recomputed from other.mass on every call, while this sprite uses its stored inverseMass.
		inverseOtherMass = 1f / other.mass;
	// The push is split by inverse mass: with equal masses each sprite moves 7 units in the
	// 14-unit example, this one along impulseDirection and other against it, leaving the centres
	// exactly radiusSum apart.
	position = position.add(impulseDirection.scale(inverseMass / (inverseMass + inverseOtherMass)));
	other.position = other.position.subtract(impulseDirection.scale(inverseOtherMass / (inverseMass + inverseOtherMass)));



    /* Here we bounce the sprites, fun stuff.. 
     */
	relativeVelocity = velocity.subtract(other.velocity);
	// normalize the impulse direction in place
	float directionLength = impulseDirection.length();
	// Exact touching gives a zero-length direction, which stays zero here, so dotProduct and the
	// impulse below come out as 0.
	if (directionLength != 0f) {
		impulseDirection.setX(impulseDirection.getX() / directionLength);
		impulseDirection.setY(impulseDirection.getY() / directionLength);
	} else {
		impulseDirection.setX(0f);
		impulseDirection.setY(0f);
	}
	dotProduct = relativeVelocity.dot(impulseDirection);
	// A positive value means the pair already moves apart along the normal, so the velocities are
	// left unchanged.
	if(dotProduct > 0f)
	    return resultVector;

	// Elastic impulse: for equal masses m moving (1, 0) and (-1, 0), with this sprite on the left,
	// the direction is (-1, 0), dot is -2 and the magnitude is 2m, and the updates below swap the
	// velocities to (-1, 0) and (1, 0).
	impulseMagnitude = -2f * dotProduct / (inverseMass + inverseOtherMass);

	impulse = impulseDirection.scale(impulseMagnitude);
	velocity = velocity.add(impulse.scale(inverseMass));
	other.velocity = other.velocity.subtract(impulse.scale(inverseOtherMass));


	return resultVector;
    }
    
    /**
     * Advances at most one frame per call, and only when more than frameInterval ms have passed
     * since the last advance; it wraps to 0 at frameCount and then looks up the bitmap in the
     * static list of the class that matches type.
     */
    public final Bitmap nextFrame() {
    	lastTime = System.currentTimeMillis();
    	if ((lastTime - lastFrameTime) > frameInterval) {
    		lastFrameTime = lastTime;
    		frameIndex++;
    		if (frameIndex >= frameCount) frameIndex = 0;
    	}    
    	// A type outside these cases leaves currentFrame unchanged, which is null if no frame was
    	// ever fetched.
    	switch (type){
	        case 1:
	        	currentFrame = OrangeMonster.getFrame(frameIndex);
	        	break;
	        case 2:
	        	currentFrame = MonsterGreen.getFrame(frameIndex);
	        	break;
	        case 3:
	        	currentFrame = BlueMonster.getFrame(frameIndex);
	        	break;
	        case 4:
	        	currentFrame = CyanMonster.getFrame(frameIndex);
	        	break;
	        case 5:
	        	currentFrame = MonsterYellow.getFrame(frameIndex);
	        	break;
	        case 6:
	        	currentFrame = PurpleMonster.getFrame(frameIndex);
	        	break;
	        case 7:
	        	currentFrame = MonsterRed.getFrame(frameIndex);
	        	break;
	        case 101:
	        	 currentFrame = MonsterFoodA.getFrame(frameIndex);
	        	 break;
	        case 102:
	        	currentFrame = MonsterFoodB.getFrame(frameIndex);
	        	break;
	        default:
	        	break;
    	}
    	return currentFrame;
    }
    
    /**
     * The strict bounding-box test short-circuits before the square root; the point must then lie
     * strictly less than halfSize from the centre, so points on the circle's edge are outside.
     */
    public final boolean containsPoint(float x, float y){
    	return (x > position.getX() - (halfSize))  && (x < position.getX() + (halfSize))
    	    &&(y >  position.getY() - (halfSize))  && (y < position.getY() + (halfSize))
    	    &&( Math.sqrt(Math.pow(Math.abs(position.getX() - x), 2) +
    	    		Math.pow(Math.abs(position.getY() - y), 2)) < (halfSize));
    }
    
    /**
     * When either sprite is type 101 or 102, that sprite is set to state 3 and
     * adjustAwayFromZero(deltaTime) is applied to the other one's velocity, and the method returns
     * true. If both have those types only the first branch runs, so this sprite is the one set to
     * state 3; for two other types it returns false and changes nothing.
     */
    public final boolean applyHit(Sprite enemy, float deltaTime){
    	boolean used = false; 
    	if(type == 101 || type == 102){
    		used = true;
    		enemy.velocity.adjustAwayFromZero(deltaTime);
    		state = 3;
    	} else if(enemy.type == 101 || enemy.type == 102) {
    		used = true;
    		velocity.adjustAwayFromZero(deltaTime);
    		enemy.state = 3;
    	}
    	return used;
    }
    
    
    public final int getState()  {return state;}
    /**
     * Uses the same type test as applyHit.
     */
    public final boolean isBullet() {return type == 101 || type == 102;}
    public final void kill() { state = 3; }
  
    public final float getMass(){return mass;}
    public final int getColor(){return color;}
    /**
     * Position is the centre, so subtracting halfSize gives the frame's top-left corner: a centre
     * at (100, 80) with halfSize 32 yields (68, 48).
     */
    public final float getLeft() {return position.getX() - (halfSize) ;}
    public final float getTop() {return position.getY() - (halfSize) ;}
 
}
