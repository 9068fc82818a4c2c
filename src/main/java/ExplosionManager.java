/*
 * Explosion list that the game loop advances and painting reads; every method locks the class, so
 * an update never runs while draw walks the same Vector.
 */
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/** Explosions, each {x, y, frame}: one frame a tick through the row, then dropped. */
public class ExplosionManager {

    public static Vector explosions = new Vector();

    public static synchronized void reset() {
        explosions.removeAllElements();
    }

    public static synchronized void add(int x, int y) {
        explosions.addElement(new int[] {x, y, 0});
    }

    public static synchronized void update(int dt) {
        for (int i = explosions.size() - 1; i >= 0; i--) {
            int[] e = (int[]) explosions.elementAt(i);
            e[2]++;
            // Sheet 2 has 8 frames a row, so an explosion lives 8 ticks: frames 0 to 7 are drawn,
            // and the entry goes once e[2] reaches 8.
            if (e[2] >= SpriteSheet.frames[2]) {
                explosions.removeElementAt(i);
            }
        }
    }

    public static synchronized void draw(Graphics g) {
        SpriteSheet.drawAll(g, explosions, 3);
    }
}
