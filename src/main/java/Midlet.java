import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start. The phone creates this MIDlet; startApp shows the one GameCanvas, made on the first
 * start only so a resume keeps the running game.
 */
public class Midlet extends MIDlet {

    public static Midlet instance;
    public GameCanvas canvas;

    public Midlet() {
        // Set before startApp, so code reached from the canvas can use Midlet.instance.
        instance = this;
    }

    public void startApp() {
        // startApp runs again after a pause; keeping the canvas keeps the round's state.
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
