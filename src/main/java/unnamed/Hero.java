package unnamed;

import java.util.Random;
import java.util.Timer;

public final class Hero extends GameSprite {
    private final int tileSize;
    private final int speedLimit;
    private int tickPeriod;
    public boolean moving;
    private Timer tickTimer;
    private Timer animTimer;

    private int[][] wallMap;
    private int[][] altWallMap;
    private int[][] routes;
    private int[] hitboxes;
    private int[] fallbackBoxes;
    private int[] altBoxes;

    private int[] animRight;
    private int[] animLeft;
    private int[] animUp;
    private int[] animDown;
    private int[] introFrames;

    private boolean reachedEnd;
    private boolean alive;
    private boolean finished;
    private boolean paused;
    private boolean idle;
    private boolean collided;
    private boolean blocked;
    private int state;
    private int framesLeft;
    private int speed;
    private int pixelX;
    private int pixelY;

    private int deltaX;
    private int deltaY;
    private int startX;
    private int startY;

    private int stepCount;
    private int lives;
    private int spriteWidth;
    private int spriteHeight;
    private int areaWidth;
    private int areaHeight;
    private int hitWidth;
    private int hitHeight;

    public Hero(String name, int x, int y, int speed) {
        super(name, x, y);
        tileSize = MathUtil.ONE;
        speedLimit = MathUtil.ratio(98, 100);

        this.speed = speed;

        int baseInterval = 200;
        // The tick period in ms is inversely proportional to speed: speed 2 gives 100 ms, speed 4
        // gives 50 ms. A speed of zero throws ArithmeticException here.
        tickPeriod = baseInterval / speed;

        reachedEnd = false;
        idle = true;
        alive = true;
        collided = false;
        blocked = false;
        paused = false;
        pixelX = MathUtil.ONE;
        pixelY = MathUtil.ONE;
        state = 0;
        stepCount = 0;
        lives = 0;
        spriteWidth = getWidth();
        spriteHeight = getHeight();
        moving = false;

        tickTimer = new Timer();
        // Registering the timer lets TimerRegistry.cancelAll stop it together with every other
        // game timer.
        TimerRegistry.getInstance().register(tickTimer);
        // Ticks start at once (delay 0) and repeat every tickPeriod ms on the timer's own thread.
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

    public final void loadLevelData(int[][] wallMap, int[][] altWallMap, int[][] routes, int[] hitboxes, int[] fallbackBoxes, int startX, int startY, int[] animRight, int[] animLeft, int[] animUp, int[] animDown, int[] introFrames, int[] altBoxes) {
        this.wallMap = wallMap;
        this.altWallMap = altWallMap;
        this.routes = routes;
        this.hitboxes = hitboxes;
        this.fallbackBoxes = fallbackBoxes;
        this.altBoxes = altBoxes;
        this.introFrames = introFrames;

        // The hitbox cell size is fixed at 15 by 15, whatever the level passes in.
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
     * A move is rejected when either wall map collides. The test uses a 14 by 10 box offset by (5,
     * 15) from the sprite origin. On rejection the pending delta is zeroed.
     */
    private void tryMove() {
        boolean collision;

        // A null altWallMap means the level has no second wall layer, so only wallMap counts.
        if (altWallMap != null) {
            int zoomedX = getX() + 5;
            int zoomedY = getY() + 15;
            collision = DigitUtils.collides(zoomedX, zoomedY, 14, 10, deltaX, deltaY, hitWidth, hitHeight, hitboxes, altWallMap);
        } else {
            collision = false;
        }

        if (!DigitUtils.collides(getX() + 5, getY() + 15, 14, 10, deltaX, deltaY, hitWidth, hitHeight, hitboxes, wallMap) && !collision) {
            int stepX = deltaX;
            int stepY = deltaY;

            // only one axis is cut off when the step would leave the play area
            if (getX() + stepX >= 0 && getX() + spriteWidth + stepX <= areaWidth - (speed + 3)) {
                if (getY() + stepY < 0 || getY() + spriteHeight + stepY > areaHeight - (speed + 2)) {
                    stepY = 0;
                }
            } else {
                stepX = 0;
            }

            // While blocked, new steps are ignored; resolveMovement keeps decaying the previous
            // velocity instead.
            if (!blocked) {
                pixelX = MathUtil.toFixed(stepX);
                pixelY = MathUtil.toFixed(stepY);
                resolveMovement();
            }
            return;
        }

        this.deltaX = 0;
        this.deltaY = 0;
    }

    /**
     * Movement is resolved against the cell under the sprite's bottom-centre point, 4 px above its
     * lower edge.
     */
    public final void resolveMovement() {
        int sprHalfWidth = spriteWidth / 2;
        int sprY = getY() + spriteHeight - 4;

        int x = DigitUtils.cellOf(getX() + sprHalfWidth, sprY, hitWidth, hitHeight)[0];
        int y = DigitUtils.cellOf(getX() + sprHalfWidth, sprY, hitWidth, hitHeight)[1];

        boolean collision1;

        if (altWallMap != null)
            collision1 = DigitUtils.contains(x, y, altBoxes, altWallMap);
        else
            collision1 = false;

        if (!DigitUtils.contains(x, y, altBoxes, wallMap) && !collision1) {
            collided = false;
            blocked = false;

            // Multiplying by tileSize (MathUtil.ONE) leaves the fixed-point velocity unchanged
            // before it is turned back into whole pixels.
            pixelX = MathUtil.multiply(pixelX, tileSize);
            pixelY = MathUtil.multiply(pixelY, tileSize);
            deltaX = MathUtil.toInt(pixelX);
            deltaY = MathUtil.toInt(pixelY);
            move(deltaX, deltaY);
        } else {
            collided = true;
            blocked = true;

            // on such a cell the velocity keeps decaying until it reaches zero
            pixelX = MathUtil.multiply(pixelX, speedLimit);
            pixelY = MathUtil.multiply(pixelY, speedLimit);
            deltaX = MathUtil.toInt(pixelX);
            deltaY = MathUtil.toInt(pixelY);

            // Once decay reaches zero, the blocked state is cleared so the next directional input
            // is accepted again.
            if (deltaX == 0 && deltaY == 0) {
                collided = false;
                blocked = false;
                return;
            }

            moving = false;
            move(deltaX, deltaY);
        }
    }

    public final boolean isBlocked() {
        return blocked;
    }

    /**
     * The state codes 4, 32, 2 and 64 mark facing. The frame sequence is reset only on a change,
     * so the animation is not restarted every step.
     */
    public final void moveLeft(int collided) {
        if (state != 4) {
            state = 4;
            setFrameSequence(animLeft);
        }

        deltaX = -speed;
        deltaY = 0;
        moving = true;
        tryMove();
    }

    public final void moveRight(int collided) {
        if (state != 32) {
            state = 32;
            setFrameSequence(animRight);
        }

        deltaX = speed;
        deltaY = 0;
        moving = true;
        tryMove();
    }

    public final void moveUp(int collided) {
        if (state != 2) {
            state = 2;
            setFrameSequence(animUp);
        }

        deltaX = 0;
        deltaY = -speed;
        moving = true;
        tryMove();
    }

    public final void moveDown(int collided) {
        if (state != 64) {
            state = 64;
            setFrameSequence(animDown);
        }

        deltaX = 0;
        deltaY = speed;
        moving = true;
        tryMove();
    }

    public final boolean checkLevelComplete() {
        boolean completed = false;

        // The end is reached only when the sprite touches a fallbackBoxes cell and stepCount
        // equals the number of routes.
        reachedEnd = DigitUtils.collides(getX(), getY(), spriteWidth, spriteHeight, deltaX, deltaY, hitWidth, hitHeight, fallbackBoxes, wallMap);

        if (reachedEnd && stepCount == routes.length) {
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

    /**
     * This increments lives. respawn consumes the count, and respawn with lives == 0 ends the
     * hero.
     */
    public final void loseLife() {
        lives++;
    }

    /**
     * This runs at most once per life; respawn sets idle back to true so it can run again.
     */
    public final void startAnimation() {
        if (idle) {
            idle = false;
        } else {
            return;
        }

        framesLeft = introFrames.length;
        finished = false;
        // Intro frames advance every 110 ms. This timer is not registered with TimerRegistry, so
        // cancelAll does not stop it.
        int delay = 110;
        setFrameSequence(introFrames);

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
        collided = true;
    }

    public final boolean isCollided() {
        return collided;
    }

    public final void respawn() {
        if (lives == 0) {
            alive = false;
        } else {
            lives--;
            alive = true;
            setPosition(startX, startY);
            // This clears both paused and collided in one assignment.
            collided = (paused = false);
            setFrameSequence(animDown);
            idle = true;
        }
    }

    /**
     * This returns the count before decrementing, for use by the animation task.
     */
    static int getAndDecrementFrames(Hero hero) { return hero.framesLeft--; }

    static int getFramesLeft(Hero hero) { return hero.framesLeft; }

    static boolean markFinished(Hero hero, boolean finished) { return hero.finished = true; }

    static {
        new Random();
    }
}
