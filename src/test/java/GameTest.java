import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;
import javax.microedition.media.Player;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet as the emulator starts it and plays it with keys, reading GameCanvas.state.
 * Every test starts and ends in the main menu.
 */
public class GameTest {

    /**
     * Codes as KeyInput.codes maps them: UP sets bit 1, LEFT bit 8, FIRE bit 16.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Start: the logo, then the intro, which the left soft key skips, then the menu. */
    @BeforeClass
    public static void startAndSkipIntro() throws Exception {
        // The MIDlet runs from the system class loader, so the statics read here are the ones the
        // game sets.
        Headless.main(new String[] {"--usesystemclassloader", "Midlet"});
        assertEquals(0, GameCanvas.state);
        waitFor(1);
        press(SOFT_LEFT);
        waitFor(2);
        // Below 30 shows the intro was cut short; played out it passes 34.
        assertTrue(GameCanvas.instance.introFrame < 30);
    }

    static void press(int key) throws InterruptedException {
        // Held long enough for the game loop to see the key, then a gap so presses in a row count
        // separately.
        hold(key, 150);
        Thread.sleep(100);
    }

    static void hold(int key, long ms) throws InterruptedException {
        GameCanvas.instance.keyPressed(key);
        Thread.sleep(ms);
        GameCanvas.instance.keyReleased(key);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 200 polls of 50 ms, about 10 s, and fails on the assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static void waitFor(int state) throws InterruptedException {
        waitUntil(() -> GameCanvas.state == state);
    }

    static void openMenuItem(int index) throws InterruptedException {
        waitFor(2);
        // Relies on the menu wrapping, so pressing down reaches any index 0..4.
        while (GameCanvas.instance.menuIndex != index) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** A round of the first level, whose enemies are the slowest. */
    static void startRound() throws InterruptedException {
        openMenuItem(0);
        waitFor(3);
        // Option 0 is the first level; option 3 is the random one.
        while (GameCanvas.instance.optionIndex != 0) {
            press(RIGHT);
        }
        press(FIRE);
        waitFor(9);
    }

    /** Down to Menu in the pause or game over menu, and select it. */
    static void chooseMenu() throws InterruptedException {
        // Menu is index 1 both in the pause menu, state 10, and in game over, state 12.
        boolean paused = GameCanvas.state == 10;
        while ((paused ? GameCanvas.instance.pauseIndex : GameCanvas.instance.gameOverIndex) != 1) {
            press(DOWN);
        }
        press(FIRE);
        waitFor(2);
    }

    static void leaveRound() throws InterruptedException {
        // The left soft key pauses the round.
        press(SOFT_LEFT);
        waitFor(10);
        chooseMenu();
    }

    /** Clears the enemies and puts one at x, y; with a shot on it, the next tick kills it. */
    static void plantEnemy(int x, int y, boolean shot) {
        // Same lock as EnemyManager's static synchronized methods, so the game loop cannot update
        // between clearing and adding.
        synchronized (EnemyManager.class) {
            EnemyManager.enemies.removeAllElements();
            EnemyManager.enemies.addElement(new int[] {x, y, 0});
            if (shot) {
                ShotManager.add(x, y);
            }
        }
    }

    @Test
    public void menuWrapsBothWays() throws Exception {
        waitFor(2);
        while (GameCanvas.instance.menuIndex != 0) {
            press(DOWN);
        }
        // Five items: up from 0 wraps to 4, and right acts as down.
        press(UP);
        assertEquals(4, GameCanvas.instance.menuIndex);
        press(RIGHT);
        assertEquals(0, GameCanvas.instance.menuIndex);
        press(LEFT);
        press(DOWN);
        assertEquals(0, GameCanvas.instance.menuIndex);
    }

    @Test
    public void levelSelectStepsOverFourOptionsAndGoesBack() throws Exception {
        openMenuItem(0);
        waitFor(3);
        while (GameCanvas.instance.optionIndex != 0) {
            press(RIGHT);
        }
        // Four options, wrapping both ways.
        press(LEFT);
        assertEquals(3, GameCanvas.instance.optionIndex);
        press(RIGHT);
        press(RIGHT);
        assertEquals(1, GameCanvas.instance.optionIndex);
        press(SOFT_RIGHT);
        waitFor(2);
    }

    /** The random option resolves to one of the three before loading, and the round gets it. */
    @Test
    public void loadingFillsTheBarThenStartsTheRound() throws Exception {
        openMenuItem(0);
        waitFor(3);
        while (GameCanvas.instance.optionIndex != 3) {
            press(LEFT);
        }
        press(FIRE);
        waitFor(8);
        // The random option is resolved before state 8 is reached.
        assertTrue(GameCanvas.instance.optionIndex < 3);
        waitUntil(() -> GameCanvas.loadProgress > 20);
        waitFor(9);
        assertEquals(GameCanvas.instance.optionIndex, Hero.selection);
        assertNotNull(SpriteSheet.sheets[2]);
        leaveRound();
    }

    /** The hero moves and stays on screen, fires while centre is held; enemies come, the backdrop scrolls. */
    @Test
    public void roundMovesFiresAndScrolls() throws Exception {
        startRound();
        Hero hero = GameCanvas.player;
        hold(RIGHT, 1500);
        // 1.5 s of right reaches the clamp, 240 minus half a sprite.
        assertEquals(240 - SpriteSheet.SPRITE_SIZE / 2, hero.x);
        hold(LEFT, 300);
        int x = hero.x;
        assertTrue(x < 228);
        Thread.sleep(300);
        // Nothing moves once the key is released.
        assertEquals(x, hero.x);
        GameCanvas.instance.keyPressed(FIRE);
        // More than one shot shows that fire repeats while held.
        waitUntil(() -> ShotManager.shots.size() > 1);
        GameCanvas.instance.keyReleased(FIRE);
        waitUntil(() -> !EnemyManager.enemies.isEmpty());
        waitUntil(() -> Backdrop.offset > 30);
        leaveRound();
    }

    /** A held key stays set in the round; the pause drops it, and Continue goes on where it was. */
    @Test
    public void pauseKeepsTheRoundAndContinues() throws Exception {
        startRound();
        Hero hero = GameCanvas.player;
        GameCanvas.instance.keyPressed(LEFT);
        Thread.sleep(300);
        assertTrue(KeyInput.isPressed(8));
        press(SOFT_LEFT);
        waitFor(10);
        int x = hero.x;
        long ticks = GameCanvas.tickCount;
        Thread.sleep(300);
        // No ticks pass while paused.
        assertEquals(ticks, GameCanvas.tickCount);
        while (GameCanvas.instance.pauseIndex != 0) {
            press(UP);
        }
        press(FIRE);
        waitFor(9);
        Thread.sleep(300);
        assertSame(hero, GameCanvas.player);
        // LEFT is still held here, yet x is unchanged, as the pause cleared the key bits.
        assertEquals(x, hero.x);
        assertTrue(GameCanvas.tickCount > ticks);
        GameCanvas.instance.keyReleased(LEFT);
        leaveRound();
    }

    /** A shot's kill leaves an explosion; the fifth kill drops an item that gives the hero a life. */
    @Test
    public void fifthKillDropsAnItemThatGivesALife() throws Exception {
        startRound();
        Hero hero = GameCanvas.player;
        plantEnemy(100, 100, true);
        waitUntil(() -> EnemyManager.kills == 1);
        assertFalse(ExplosionManager.explosions.isEmpty());
        assertTrue(ItemManager.items.isEmpty());
        waitUntil(() -> ExplosionManager.explosions.isEmpty());
        // Set directly so the next kill is the fifth.
        EnemyManager.kills = 4;
        // Sixty px above so the enemy does not touch the hero, and the item dropped there falls
        // onto it.
        plantEnemy(hero.x, hero.y - 60, true);
        waitUntil(() -> EnemyManager.kills == 5);
        // A round starts with 6 lives, so 7 means the item was picked up.
        waitUntil(() -> hero.lives == 7);
        assertTrue(ItemManager.items.isEmpty());
        leaveRound();
    }

    /** Ten kills win the stage; any key loads the next, and after the last stage comes the ending. */
    @Test
    public void tenKillsWinAndTheLastStageEnds() throws Exception {
        startRound();
        EnemyManager.kills = 9;
        plantEnemy(100, 100, true);
        // The tenth kill reaches KILLS_TO_WIN; state 11 is the won stage.
        waitFor(11);
        press(UP);
        waitFor(8);
        waitFor(9);
        // The next stage starts with kills back at 0.
        assertEquals(1, GameCanvas.instance.stage);
        assertEquals(0, EnemyManager.kills);
        GameCanvas.instance.stage = 4; // straight to the last stage
        EnemyManager.kills = 9;
        plantEnemy(100, 100, true);
        // Winning the last stage gives the ending, state 13; leaving it resets stage to 0.
        waitFor(13);
        press(FIRE);
        waitFor(2);
        assertEquals(0, GameCanvas.instance.stage);
    }

    /** An enemy touching the hero costs a life; the last one ends the round, and Retry starts afresh. */
    @Test
    public void lastLifeLostGivesGameOverWithRetry() throws Exception {
        startRound();
        Hero hero = GameCanvas.player;
        // No shot, so the planted enemy touches the hero and costs a life.
        plantEnemy(hero.x, hero.y, false);
        waitUntil(() -> hero.lives == 5);
        assertFalse(ExplosionManager.explosions.isEmpty());
        hero.lives = 1;
        plantEnemy(hero.x, hero.y, false);
        waitFor(12);
        while (GameCanvas.instance.gameOverIndex != 0) {
            press(UP);
        }
        press(FIRE);
        waitFor(9);
        // Retry makes a new Hero with the full 6 lives.
        assertNotSame(hero, GameCanvas.player);
        assertEquals(6, GameCanvas.player.lives);
        GameCanvas.player.lives = 1;
        plantEnemy(GameCanvas.player.x, GameCanvas.player.y, false);
        waitFor(12);
        // Ends in the menu like every other test.
        chooseMenu();
    }

    /** Centre turns the looping music on, and again off, which closes the player. */
    @Test
    public void optionsToggleTheMusic() throws Exception {
        openMenuItem(1);
        waitFor(4);
        press(FIRE);
        waitUntil(() -> GameCanvas.instance.music != null && GameCanvas.instance.music.player.getState() == Player.STARTED);
        Player player = GameCanvas.instance.music.player;
        long time = player.getMediaTime();
        // Media time moving shows the music really plays.
        waitUntil(() -> player.getMediaTime() != time);
        press(FIRE);
        // Turning the music off closes the player, not only stops it.
        waitUntil(() -> player.getState() == Player.CLOSED);
        press(SOFT_RIGHT);
        waitFor(2);
    }

    @Test
    public void helpShowsAndGoesBack() throws Exception {
        openMenuItem(2);
        waitFor(5);
        press(SOFT_RIGHT);
        waitFor(2);
    }

    @Test
    public void aboutPagesAreClamped() throws Exception {
        openMenuItem(3);
        waitFor(6);
        // Three presses against two edges: pages stop at 0 and 2 instead of wrapping.
        press(UP);
        press(UP);
        press(UP);
        assertEquals(0, GameCanvas.instance.aboutPage);
        press(DOWN);
        press(DOWN);
        press(DOWN);
        assertEquals(2, GameCanvas.instance.aboutPage);
        press(SOFT_RIGHT);
        waitFor(2);
    }
}
