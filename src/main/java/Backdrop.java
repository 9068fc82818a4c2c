/**
 * The round's scrolling background: the stage picture moves down and wraps every 320 px.
 */
public class Backdrop {

    public static int offset = 0;

    public static void reset() {
        offset = 0;
    }

    public static void update(long dt) {
        // dt below 10 adds nothing; e.g. offset 315 plus dt 100 wraps to 5.
        offset = (int) ((offset + dt / 10) % 320);
        SpriteSheet.needsRedraw = true;
    }
}
