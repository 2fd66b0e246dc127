/*
 * Drives a player sprite across a tile grid. The move methods set a whole-pixel step, tryMove
 * tests it against the solid tiles of one or two wall maps and clips it to the play area, and
 * resolveMovement turns it into a fixed-point velocity that is damped on each call while the
 * sprite stands on a slide tile. A timer started in the constructor runs PollTask every tickPeriod
 * milliseconds, and startAnimation starts a second timer that plays the death frames through
 * CountdownTask and the static accessors at the end. loadLevelData and setArea must be called
 * before any move, because the collision and bounds checks read the maps and area size they store.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.game.GameCanvas;

public final class Hero extends GameSprite {
    /**
     * Fixed-point multipliers: walkFactor is MathUtil.ONE, so walking keeps its full speed, while
     * slideFactor is 98/100, so each call on a slide tile keeps 98% of the velocity.
     */
    private final int walkFactor;
    private final int slideFactor;
    /**
     * Milliseconds between PollTask runs, derived from speed in the constructor.
     */
    private int tickPeriod;
    public boolean moving;
    private Timer tickTimer;
    private Timer animTimer;

    private int[][] wallMap;
    private int[][] altWallMap;
    private int[][] stars;
    private int[] solidTiles;
    private int[] exitTiles;
    private int[] slideTiles;

    private int[] animRight;
    private int[] animLeft;
    private int[] animUp;
    private int[] animDown;
    private int[] deathFrames;

    private boolean reachedEnd;
    private boolean alive;
    private boolean finished;
    private boolean paused;
    private boolean idle;
    private boolean collided;
    private boolean blocked;
    /**
     * Facing, stored as the GameCanvas key-state bit of the last direction; it is 0 until the
     * first move, so the first move always sets a frame sequence.
     */
    private int state;
    /**
     * Death frames still to play; it starts at deathFrames.length and is counted down through
     * getAndDecrementFrames.
     */
    private int framesLeft;
    private int speed;
    /**
     * Fixed-point velocity; deltaX and deltaY hold the same step in whole pixels after
     * MathUtil.toInt.
     */
    private int velocityX;
    private int velocityY;

    private int deltaX;
    private int deltaY;
    private int startX;
    private int startY;

    /**
     * Compared with stars.length in checkLevelComplete and raised only by advanceStep.
     */
    private int stepCount;
    private int lives;
    private int spriteWidth;
    private int spriteHeight;
    private int areaWidth;
    private int areaHeight;
    /**
     * Cell size handed to the DigitUtils grid lookups, set to 15 by 15 in loadLevelData.
     */
    private int hitWidth;
    private int hitHeight;

    public Hero(String name, int x, int y, int speed) {
        super(name, x, y);
        walkFactor = MathUtil.ONE;
        slideFactor = MathUtil.ratio(98, 100);

        this.speed = speed;

        int baseInterval = 200;
        // speed must not be zero, or this division throws ArithmeticException; for example, speed
        // 4 gives a 50 ms tick and speed 3 gives 66 ms after integer division.
        tickPeriod = baseInterval / speed;

        reachedEnd = false;
        idle = true;
        alive = true;
        collided = false;
        blocked = false;
        paused = false;
        velocityX = MathUtil.ONE;
        velocityY = MathUtil.ONE;
        state = 0;
        stepCount = 0;
        // Lives start at 0, so respawn ends the game at once unless setLives or addLife has added
        // some.
        lives = 0;
        spriteWidth = getWidth();
        spriteHeight = getHeight();
        moving = false;

        tickTimer = new Timer();
        // Registered so that TimerRegistry.cancelAll stops it along with other timers; stop
        // cancels it directly.
        TimerRegistry.getInstance().register(tickTimer);
        tickTimer.schedule(new PollTask(this), 0, tickPeriod);
    }

    public final void stop() {
        tickTimer.cancel();
    }

    public final int getDeltaX() {
        return deltaX;
    }

    public final int getDeltaY() {
        return deltaY;
    }

    public final void loadLevelData(int[][] wallMap, int[][] altWallMap, int[][] stars, int[] solidTiles, int[] exitTiles, int cellWidth, int cellHeight, int[] animRight, int[] animLeft, int[] animUp, int[] animDown, int[] deathFrames, int[] slideTiles) {
        this.wallMap = wallMap;
        this.altWallMap = altWallMap;
        this.stars = stars;
        this.solidTiles = solidTiles;
        this.exitTiles = exitTiles;
        this.slideTiles = slideTiles;
        this.deathFrames = deathFrames;

        hitWidth = 15;
        hitHeight = 15;

        this.animRight = animRight;
        this.animLeft = animLeft;
        this.animUp = animUp;
        this.animDown = animDown;
    }

    public final void setArea(int areaWidth, int areaHeight) {
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
    }

    public final void spawnAt(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
        setPosition(this.startX, this.startY);
    }

    public final int getLives() {
        return lives;
    }

    public final void setLives(int lives) {
        this.lives = lives;
    }

    /**
     * The collision box is 14 by 10 pixels, placed 5 px right of and 15 px below the sprite
     * origin. If that box, moved by deltaX and deltaY, hits a solid tile in wallMap or, when
     * present, in altWallMap, the step is refused outright.
     */
    private void tryMove() {
        boolean altCollision;

        if (altWallMap != null) {
            int boxX = getX() + 5;
            int boxY = getY() + 15;
            altCollision = DigitUtils.collides(boxX, boxY, 14, 10, deltaX, deltaY, hitWidth, hitHeight, solidTiles, altWallMap);
        } else {
            altCollision = false;
        }

        if (!DigitUtils.collides(getX() + 5, getY() + 15, 14, 10, deltaX, deltaY, hitWidth, hitHeight, solidTiles, wallMap) && !altCollision) {
            int stepX = deltaX;
            int stepY = deltaY;

            // only one axis is cut off when the step would leave the play area
            if (getX() + stepX >= 0 && getX() + spriteWidth + stepX <= areaWidth - (speed + 3)) {
                // The vertical margin is speed+2, one pixel less than the horizontal margin of
                // speed+3.
                if (getY() + stepY < 0 || getY() + spriteHeight + stepY > areaHeight - (speed + 2)) {
                    stepY = 0;
                }
            } else {
                // Reached when the horizontal step would leave the area; for example, areaWidth
                // 240, speed 4, spriteWidth 24 and x 210 give 210+24+4 = 238, which is more than
                // 240-7 = 233, so stepX becomes 0.
                stepX = 0;
            }

            // While a slide tile keeps blocked set, the new step is dropped and the decaying
            // velocity from resolveMovement is left alone, so input cannot steer the sprite until
            // the glide stops.
            if (!blocked) {
                velocityX = MathUtil.toFixed(stepX);
                velocityY = MathUtil.toFixed(stepY);
                resolveMovement();
            }
            return;
        }

        // A colliding step leaves the sprite where it is, and getDeltaX and getDeltaY report zero.
        this.deltaX = 0;
        this.deltaY = 0;
    }

    /**
     * Looks up the cell under a point at the horizontal centre of the sprite, 4 px above its
     * bottom edge, and checks it for a slide tile in either map.
     */
    public final void resolveMovement() {
        int sprHalfWidth = spriteWidth / 2;
        int sprY = getY() + spriteHeight - 4;

        // Element 0 of the cellOf result is the row and element 1 is the column.
        int row = DigitUtils.cellOf(getX() + sprHalfWidth, sprY, hitWidth, hitHeight)[0];
        int column = DigitUtils.cellOf(getX() + sprHalfWidth, sprY, hitWidth, hitHeight)[1];

        boolean altSlide;

        if (altWallMap != null)
            altSlide = DigitUtils.contains(row, column, slideTiles, altWallMap);
        else
            altSlide = false;

        if (!DigitUtils.contains(row, column, slideTiles, wallMap) && !altSlide) {
            collided = false;
            blocked = false;

            // Multiplying by walkFactor (MathUtil.ONE) leaves the fixed-point velocity unchanged
            // before it is turned back into whole pixels.
            velocityX = MathUtil.multiply(velocityX, walkFactor);
            velocityY = MathUtil.multiply(velocityY, walkFactor);
            deltaX = MathUtil.toInt(velocityX);
            deltaY = MathUtil.toInt(velocityY);
            move(deltaX, deltaY);
        } else {
            // Both flags stay true while the sprite glides, which makes tryMove ignore new steps
            // and makes isCollided and isBlocked report true.
            collided = true;
            blocked = true;

            // on such a cell the velocity keeps decaying until it reaches zero
            velocityX = MathUtil.multiply(velocityX, slideFactor);
            velocityY = MathUtil.multiply(velocityY, slideFactor);
            deltaX = MathUtil.toInt(velocityX);
            deltaY = MathUtil.toInt(velocityY);

            // Once both pixel steps come to zero the slide ends and input is accepted again; the
            // sprite is not moved on that call.
            if (deltaX == 0 && deltaY == 0) {
                collided = false;
                blocked = false;
                return;
            }

            // moving is cleared during the glide, although the sprite still moves by the decayed
            // step.
            moving = false;
            move(deltaX, deltaY);
        }
    }

    public final boolean isBlocked() {
        return blocked;
    }

    /**
     * The facing is kept as the key state bit of its direction. The frame sequence is reset only
     * on a change, so the animation is not restarted every step.
     */
    public final void moveLeft(int key) {
        if (state != GameCanvas.LEFT_PRESSED) {
            state = GameCanvas.LEFT_PRESSED;
            setFrameSequence(animLeft);
        }

        // Each of the four move methods sets a single-axis step of speed pixels, so the clipping
        // in tryMove only ever trims the axis that is moving.
        deltaX = -speed;
        deltaY = 0;
        moving = true;
        tryMove();
    }

    public final void moveRight(int key) {
        if (state != GameCanvas.RIGHT_PRESSED) {
            state = GameCanvas.RIGHT_PRESSED;
            setFrameSequence(animRight);
        }

        deltaX = speed;
        deltaY = 0;
        moving = true;
        tryMove();
    }

    public final void moveUp(int key) {
        if (state != GameCanvas.UP_PRESSED) {
            state = GameCanvas.UP_PRESSED;
            setFrameSequence(animUp);
        }

        deltaX = 0;
        deltaY = -speed;
        moving = true;
        tryMove();
    }

    public final void moveDown(int key) {
        if (state != GameCanvas.DOWN_PRESSED) {
            state = GameCanvas.DOWN_PRESSED;
            setFrameSequence(animDown);
        }

        deltaX = 0;
        deltaY = speed;
        moving = true;
        tryMove();
    }

    public final boolean checkLevelComplete() {
        boolean completed = false;

        // The end is reached only when the sprite touches an exit tile and stepCount
        // equals the number of stars.
        reachedEnd = DigitUtils.collides(getX(), getY(), spriteWidth, spriteHeight, deltaX, deltaY, hitWidth, hitHeight, exitTiles, wallMap);

        // stars must be set by loadLevelData first, or stars.length throws NullPointerException;
        // reachedEnd is cleared again unless both conditions hold.
        if (reachedEnd && stepCount == stars.length) {
            completed = true;
        } else {
            reachedEnd = false;
        }

        return completed;
    }

    public final void advanceStep() {
        stepCount++;
    }

    public final int getStepCount() {
        return stepCount;
    }

    public final void addLife() {
        lives++;
    }

    /**
     * Starts the death animation at most once per life: idle is cleared here and set again only by
     * respawn, so repeated calls return early.
     */
    public final void startAnimation() {
        if (idle) {
            idle = false;
        } else {
            return;
        }

        // CountdownTask counts framesLeft down from the number of death frames, running every 110
        // ms.
        framesLeft = deathFrames.length;
        finished = false;
        int delay = 110;
        setFrameSequence(deathFrames);

        animTimer = new Timer();
        animTimer.schedule(new CountdownTask(this), 0, delay);
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isAlive() {
        return alive;
    }

    public final boolean isPaused() { return paused; }

    public final void pause(boolean paused) {
        this.paused = true;
        // collided is also set, so isCollided reports true while paused.
        collided = true;
    }

    public final boolean isCollided() {
        return collided;
    }

    /**
     * With no lives left the hero is marked dead and nothing else changes. Otherwise one life is
     * spent, and the hero returns to the spawnAt point facing down with collided and paused
     * cleared and idle set, so that the next death can animate.
     */
    public final void respawn() {
        if (lives == 0) {
            alive = false;
        } else {
            lives--;
            alive = true;
            setPosition(startX, startY);
            collided = (paused = false);
            setFrameSequence(animDown);
            idle = true;
        }
    }

    /**
     * Returns the count before decrementing; for example, 3 returns 3 and leaves 2.
     */
    static int getAndDecrementFrames(Hero hero) { return hero.framesLeft--; }

    static int getFramesLeft(Hero hero) { return hero.framesLeft; }

    static boolean markFinished(Hero hero, boolean finished) { return hero.finished = true; }

    static {
        new Random();
    }
}
