/*
 * Item list shared by the game loop and painting under the class lock; EnemyManager adds an item
 * at a kill's spot, and update moves each one down, then drops it on pickup or below the screen.
 */
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/** Dropped items, each {x, y, frame}. They fall; the hero touching one gains a life. */
public class ItemManager {

    public static Vector items = new Vector();

    public static synchronized void reset() {
        items.removeAllElements();
    }

    public static synchronized void add(int x, int y) {
        items.addElement(new int[] {x, y, 0});
    }

    public static synchronized void update(int dt) {
        for (int i = items.size() - 1; i >= 0; i--) {
            int[] it = (int[]) items.elementAt(i);
            // Integer fall of dt / 15 pixels: dt 40 moves 2, and any dt under 15 leaves the item
            // where it is.
            it[1] += dt / 15;
            // The pickup test comes first, so an item touching the hero at the bottom edge still
            // gives the life.
            if (SpriteSheet.touches(it[0], it[1], GameCanvas.player.x, GameCanvas.player.y)) {
                GameCanvas.player.lives++;
                items.removeElementAt(i);
            } else if (it[1] > 320 + SpriteSheet.SPRITE_SIZE / 2) {
                items.removeElementAt(i);
            }
        }
    }

    public static synchronized void draw(Graphics g) {
        SpriteSheet.drawAll(g, items, 4);
    }
}
