import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Enemies, each {x, y, frame}. One enters at the top every SPAWN_TICKS ticks and moves down,
 * faster for a higher Hero.selection. A shot that touches one removes both and counts a kill;
 * every fifth kill drops an item, and KILLS_TO_WIN kills clear the stage. An enemy that touches
 * the hero explodes and costs a life.
 */
public class EnemyManager {

    public static final int SPAWN_TICKS = 20;
    public static final int KILLS_TO_WIN = 10;
    public static Vector enemies = new Vector();
    public static int kills = 0;

    public static synchronized void reset() {
        enemies.removeAllElements();
        kills = 0;
    }

    public static synchronized void update(int dt) {
        int half = SpriteSheet.SPRITE_SIZE / 2;
        // A spawn every twentieth tick, placed so the whole sprite is inside 0..240 across and
        // starts just above the top.
        if (GameCanvas.tickCount % SPAWN_TICKS == 0) {
            enemies.addElement(new int[] {RandomUtil.range(half, 240 - half), -half, 0});
        }
        // Walks backwards so removing an element does not skip the next one.
        for (int i = enemies.size() - 1; i >= 0; i--) {
            int[] e = (int[]) enemies.elementAt(i);
            e[1] += dt / 10 + Hero.selection * 2;
            boolean shot = ShotManager.hit(e[0], e[1]);
            // Checked only when no shot hit, so an enemy shot while on the hero costs no life.
            boolean touched = !shot && SpriteSheet.touches(e[0], e[1], GameCanvas.player.x, GameCanvas.player.y);
            if (shot || touched || e[1] > 320 + half) {
                enemies.removeElementAt(i);
            }
            if (shot || touched) {
                ExplosionManager.add(e[0], e[1]);
            }
            if (touched) {
                GameCanvas.player.hit();
            }
            if (shot) {
                kills++;
                if (kills % 5 == 0) {
                    ItemManager.add(e[0], e[1]);
                }
                // Fires only on reaching exactly KILLS_TO_WIN; a count already past it never wins.
                if (kills == KILLS_TO_WIN) {
                    GameCanvas.instance.setState(11);
                }
            }
        }
    }

    public static synchronized void draw(Graphics g) {
        SpriteSheet.drawAll(g, enemies, 2);
    }
}
