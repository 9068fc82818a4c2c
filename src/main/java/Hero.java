import javax.microedition.lcdui.Graphics;

/**
 * The player's ship. Moves with the held direction keys, kept on screen, and fires while the
 * centre key is held.
 */
public class Hero {

    // level choice 0..2, set by GameCanvas.initGame; a higher one brings faster enemies
    public static int selection = 0;
    public static final int FIRE_DELAY = 4;
    public int x;
    public int y;
    public int speed;
    public int lives;
    public int reload = 0;

    public Hero(int x, int y, int speed, int lives) {
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.lives = lives;
    }

    public void update(long dt) {
        if (KeyInput.isPressed(1)) {
            y -= speed;
        }
        if (KeyInput.isPressed(2)) {
            y += speed;
        }
        if (KeyInput.isPressed(8)) {
            x -= speed;
        }
        if (KeyInput.isPressed(4)) {
            x += speed;
        }
        int half = SpriteSheet.SPRITE_SIZE / 2;
        // With 24 px sprites the centre stays in 12..228 across and 12..308 down.
        x = Math.max(half, Math.min(240 - half, x));
        y = Math.max(half, Math.min(320 - half, y));

        // Counting down before the fire check gives one shot every FIRE_DELAY updates while centre
        // is held: set to 4, it reaches 0 again on the fourth update.
        if (reload > 0) {
            reload--;
        }
        if (KeyInput.isPressed(16) && reload == 0) {
            // The shot starts one sprite height above the hero's centre.
            ShotManager.add(x, y - SpriteSheet.SPRITE_SIZE);
            reload = FIRE_DELAY;
        }
    }

    /** Costs one life; the last one ends the round in the game over menu. */
    public void hit() {
        lives--;
        // Less than or equal, so a hit at zero lives also ends the round.
        if (lives <= 0) {
            GameCanvas.instance.setState(12);
        }
    }

    public void draw(Graphics g) {
        SpriteSheet.drawAnimation(g, 2, 0, 0, x, y);
    }
}
