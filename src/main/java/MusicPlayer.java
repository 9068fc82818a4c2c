import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Plays a resource through MMAPI, looping until stopped. */
public class MusicPlayer {

    public Player player;

    public MusicPlayer(String path, String type) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), type);
            // -1 loops without end in MMAPI; realizing here leaves play only the start.
            player.setLoopCount(-1);
            player.realize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts the music unless it already plays; safe to call every frame. */
    public void play() {
        try {
            if (player.getState() != Player.STARTED) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A closed MMAPI Player cannot be started again; music needs a new MusicPlayer after this.
     */
    public void close() {
        try {
            player.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
