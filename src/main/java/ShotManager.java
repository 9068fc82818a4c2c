import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * The hero's shots, each {x, y, frame}. They fly up and are dropped past the top. The methods are
 * synchronized because the game loop updates and the paint call draws from different threads.
 */
public class ShotManager {

    public static Vector shots = new Vector();

    public static synchronized void reset() {
        shots.removeAllElements();
    }

    public static synchronized void add(int x, int y) {
        shots.addElement(new int[] {x, y, 0});
    }

    public static synchronized void update(long dt) {
        for (int i = shots.size() - 1; i >= 0; i--) {
            int[] s = (int[]) shots.elementAt(i);
            // Moves up dt/2 px a tick, five times an enemy's base speed of dt/10.
            s[1] -= dt / 2;
            // Dropped only once wholly above the top, a full sprite size past y 0.
            if (s[1] < -SpriteSheet.SPRITE_SIZE) {
                shots.removeElementAt(i);
            }
        }
    }

    /** Removes one shot touching x, y and tells whether there was one. */
    public static synchronized boolean hit(int x, int y) {
        // A forward loop works since it returns right after removing; only the first touching shot
        // goes, so one shot kills one enemy.
        for (int i = 0; i < shots.size(); i++) {
            int[] s = (int[]) shots.elementAt(i);
            if (SpriteSheet.touches(s[0], s[1], x, y)) {
                shots.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    public static synchronized void draw(Graphics g) {
        SpriteSheet.drawAll(g, shots, 1);
    }
}
