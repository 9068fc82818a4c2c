import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image a sheet, cut into equal cells: rows down, frames across. Sheets: 0 level select, 1
 * menu picture, 2 the round's sprites (rows: hero, shot, enemy, explosion, item), 3 intro, 4
 * options/help/about background. Also holds the stage picture and the scrolled background.
 */
public class SpriteSheet {

    /**
     * paths, rows and frames are indexed by sheet number and need one entry for each slot of
     * sheets.
     */
    public static String[] paths = {"/ui/select.png", "/ui/menu.png", "/game/sprites.png", "/ui/intro.png", "/ui/back.png"};
    public static int[] rows = {8, 1, 5, 1, 1};
    public static int[] frames = {4, 1, 8, 35, 1};
    // side of a cell of sheet 2, also the size used to tell whether two sprites touch
    public static final int SPRITE_SIZE = 24;
    public static Image[] sheets = new Image[5];
    public static Image stageImage;
    public static Image background;
    public static boolean needsRedraw = true;

    public static void load(int sheet) {
        try {
            // On failure the slot keeps what it held, null after an unload, and drawAnimation on
            // it then throws.
            sheets[sheet] = Image.createImage(paths[sheet]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadMenu() {
        load(0);
        load(1);
        load(3);
        load(4);
    }

    public static void unloadMenu() {
        // Dropping the references lets the menu images be collected during a round.
        sheets[0] = null;
        sheets[1] = null;
        sheets[3] = null;
        sheets[4] = null;
    }

    public static void loadGame(int progress) {
        load(2);
    }

    public static void unloadGame() {
        sheets[2] = null;
    }

    public static void loadStage(int stage) {
        try {
            stageImage = Image.createImage("/game/stage" + stage + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        needsRedraw = true;
    }

    /** The stage picture shifted down by Backdrop.offset and wrapped, redrawn only when needed. */
    public static Image getBackground() {
        if (background == null) {
            // Made once as a mutable image so it can be drawn into; loadStage must have run
            // before.
            background = Image.createImage(240, 320);
        }
        if (needsRedraw) {
            Graphics g = background.getGraphics();
            // Two copies 320 px apart fill the frame at any offset: at offset 100 one covers y
            // 100..419, the other -220..99.
            g.drawImage(stageImage, 0, Backdrop.offset, 0);
            g.drawImage(stageImage, 0, Backdrop.offset - 320, 0);
            needsRedraw = false;
        }
        return background;
    }

    /**
     * Draws one cell centred on x, y through a clip. A frame past the row's end falls outside the
     * image and draws nothing.
     */
    public static void drawAnimation(Graphics g, int sheet, int row, int frame, int x, int y) {
        Image img = sheets[sheet];
        int w = img.getWidth() / frames[sheet];
        int h = img.getHeight() / rows[sheet];
        g.setClip(x - w / 2, y - h / 2, w, h);
        // Shifts the whole sheet so the wanted cell lands under the clip: frame 3, row 2 moves it
        // left by 3w and up by 2h.
        g.drawImage(img, x - w / 2 - frame * w, y - h / 2 - row * h, 0);
        // Restores the full-screen clip so later drawing is not cut to this cell.
        g.setClip(0, 0, 240, 320);
    }

    /** Draws each {x, y, frame} entry of the list with the given row of sheet 2. */
    public static void drawAll(Graphics g, Vector list, int row) {
        for (int i = 0; i < list.size(); i++) {
            int[] e = (int[]) list.elementAt(i);
            drawAnimation(g, 2, row, e[2], e[0], e[1]);
        }
    }

    public static boolean touches(int ax, int ay, int bx, int by) {
        // Centres closer than 24 px on both axes touch: 23 apart does, 24 does not.
        return Math.abs(ax - bx) < SPRITE_SIZE && Math.abs(ay - by) < SPRITE_SIZE;
    }
}
