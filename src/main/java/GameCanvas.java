/*
 * Runs a 240x320 MIDP game as a numbered screen state machine: GameCanvas.state selects which
 * screen paint() draws and which work run() does each tick. A background thread started by the
 * constructor loops at about one pass per 50 ms, advancing the logo timer, the exit request or the
 * game world, then asks for a repaint. Each paintX method reads the key flags kept by KeyInput,
 * may switch screens through setState, clears the flags and draws, so input is handled on the
 * paint side. setState resets per-screen counters and swaps sprite sets between menu and game,
 * using the state being left to decide what to reload.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Shown eight per page by paintAbout: indices 0-7, 8-15, then 16 to the end, so the 22 entries
     * leave six lines on the last page.
     */
    public String[] aboutLines = {
        "Acmeplay is a prof-", "essional company which", "deals in mobile games",
        "и других мобильных продуктов-\r\n",
        "ucts,you can find the", "лучший и самый дешевый\r\n",
        "games here which can", "make your game ex-", "perience much more", "wonderful,each game is", "selected carefully by",
        "our professional staffs", "in order to make you",
        "satisfied.If you have", "any questions or sugg-", "estions, please login",
        "our website www.acme", "play.example to find the", "answers or email us at",
        "support@acmeplay", ".example,we will be always", "there waiting for you!"
    };
    /**
     * Drawn top to bottom by paintHelp at 20 px steps from y=10; the nine entries reach y=170.
     */
    public String[] helpLines = {
        "Операция:", "В игре:\r\n",
        "use direction key", "to move left,right,up",
        "и вниз. центральную клавишу\r\n",
        "Бомбы", "В Меню:\r\n",
        "Направление: выделение\r\n",
        "Ключ: Подтвердите\r\n"};
    /**
     * Current screen number, read by both the paint thread and the update thread; 0 is the logo
     * screen the app starts on. Change it only through setState so the per-screen resets run.
     */
    public static int state = 0;
    /**
     * Zero-based stage index; paintVictory raises it after a win, moves to the ending once it is 4
     * or more, and returning to the menu sets it back to 0.
     */
    public int stage = 0;

    public Image logoImage;
    public MusicPlayer music;
    /**
     * Static so other classes can reach the current hero; initGame replaces it with a fresh one on
     * every new run.
     */
    public static Hero player;
    public Image uiImage;
    public Image loadingBar;
    public static GameCanvas instance;
    /**
     * Time at the start of the current loop pass, used to sleep away the rest of the 50 ms frame.
     */
    public long frameStartTime = 0;
    public int splashTicks = 0;
    /**
     * Counts game ticks; setState zeroes it when play starts from loading or a retry, but not when
     * resuming from pause.
     */
    public static long tickCount = 0;

    // <editor-fold desc="Animation">	
    public int introFrame = 0;
    /**
     * When introFrame last advanced; a frame steps only after more than 100 ms.
     */
    public long lastFrameTime = 0;
    // </editor-fold>
    // <editor-fold desc="Menu">	 
    public String[] menuItems = {"Новая Игра", "Опции", "Помощь", "Другое", "Выход"};
    /**
     * Highlighted entry in menuItems; wraps at both ends.
     */
    public int menuIndex = 0;
    public boolean menuVisible = true;
    /**
     * Incremented once per menu paint; its parity picks between two spacings of the arrow marks.
     */
    public int blinkTick = 0;
    // </editor-fold>
    // <editor-fold desc="Level Select">	 
    public int optionIndex;
    public boolean animDone = false;
    /**
     * Counts paints of the current level select animation; 4 ends the transition and sets
     * animDone.
     */
    public int animFrame = 0;
    /**
     * Paint count on the loading screen; drives both the bar width and the moment the game assets
     * load.
     */
    public static int loadProgress = 0;
    // </editor-fold>
    // <editor-fold desc="Sound Options">	 
    public boolean soundOn = false;
    /**
     * True while a MusicPlayer exists in music, so the sound screen creates it once and closes it
     * once.
     */
    public boolean musicStarted = false;
    // </editor-fold>
    // <editor-fold desc="About">	 
    public int aboutPage = 0;
    // </editor-fold>
    // <editor-fold desc="Pause Menu">	 
    public String[] pauseMenuItems = {"Продолжить", "Меню"};
    public int pauseIndex = 0;
    // </editor-fold>
    // <editor-fold desc="Game Over">	 
    public String[] gameOverItems = {"Повтор", "Меню"};
    public int gameOverIndex = 0;
    // </editor-fold>

    public GameCanvas(Midlet m) {
        // Published before anything else so static code can reach the canvas during the setup
        // below.
        instance = this;
        this.setFullScreenMode(true);
        try {
            // A missing logo only prints the error; paint() skips a null logo, so the white screen
            // still shows.
            this.logoImage = Image.createImage("/logo.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Builds the hero and resets every manager so run() never meets a null player.
        this.initGame();

        SpriteSheet.loadMenu();

        // Started last, after all fields are set, because run() starts reading them at once.
        Thread t = new Thread(this);
        t.start();

    }

    public final void keyPressed(int keyCode) {
        // Only records the key; the paint method of the current screen reads and clears it on the
        // next frame.
        KeyInput.pressKey(keyCode);
    }

    public final void keyReleased(int keyCode) {
        KeyInput.releaseKey(keyCode);
    }

    /**
     * Does the entry work for the target screen, then clears pending keys and stores the new
     * state. The checks read GameCanvas.state before it is overwritten, so they see the screen
     * being left; the parameter shadows the static field, hence the qualified name.
     */
    public final void setState(int state) {
        switch (state) {
            case 1: // intro
                splashTicks = 0;
                break;
            case 2: // menu
                stage = 0; // Reset stage when returning to main menu
                // coming back from the pause menu, the ending or the game over menu
                if (GameCanvas.state == 10 || GameCanvas.state == 13 || GameCanvas.state == 12) {
                    // Drops the game sprites and restores the menu ones; stage is already 0 here,
                    // so the first stage's assets are the ones loaded.
                    SpriteSheet.unloadGame();
                    SpriteSheet.loadMenu();
                    SpriteSheet.loadStage(stage);
                }
                break;
            case 8: // loading
                loadProgress = 0;
                break;
            case 9: // game run
                // coming from loading or the game over menu
                if (GameCanvas.state == 8 || GameCanvas.state == 12) {
                    // A resume from pause (10) skips this branch so the run continues where it
                    // stopped; a retry from game over rebuilds the same stage.
                    tickCount = 0;
                    this.initGame();
                }
                break;
        }
        // Clearing here keeps the key that caused the switch from also acting on the next screen.
        KeyInput.clear();
        GameCanvas.state = state;
    }

    /**
     * Called on construction, on entering play from loading or game over, and before loading the
     * next stage; it leaves stage alone, so the reached level survives.
     */
    private void initGame() {
        // clear previous state and initialize game objects
        this.player = new Hero(120, 300, 6, 6);
        Hero.selection = optionIndex;
        Backdrop.reset();
        SpriteSheet.needsRedraw = true;
        EnemyManager.reset();
        ShotManager.reset();
        ExplosionManager.reset();
        ItemManager.reset();
    }

    public final void paint(Graphics g) {
        // Drawing and, inside the per-screen methods, input handling and screen changes all run
        // here on the UI thread, while run() only updates.
        switch (GameCanvas.state) {
            case 0: // title_logo state
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                // run() drops the logo from its own thread when the logo time is up: read it once
                Image logo = logoImage;
                if (logo != null) {
                    // Centers the logo: a 100x50 image lands at (70, 135).
                    g.drawImage(logo, (240 - logo.getWidth()) / 2, (320 - logo.getHeight()) / 2, 0);
                }
                break;
            case 1: // intro state
                this.paintIntro(g);
                break;
            case 2: // menu
                this.paintMenu(g);
                break;
            case 3: // level select
                this.paintLevelSelect(g);
                break;
            case 4: // sound options
                this.paintSoundOptions(g);
                break;
            case 5: // help
                this.paintHelp(g);
                break;
            case 6: // about
                this.paintAbout(g);
                break;
            case 8: // loading
                this.paintLoading(g);
                break;
            case 9: // game run
                this.paintGame(g);
                break;
            case 10: // pause menu
                this.paintPauseMenu(g);
                break;
            case 11: // victory
                this.paintVictory(g);
                break;
            case 12: // game over menu
                this.paintGameOverMenu(g);
                break;
            case 13: // ending
                this.paintEnding(g);
                break;
        }
        // Restores the full clip because several screens narrow it, such as the loading bar.
        g.setClip(0, 0, 240, 320);
    }

    public final void run() {
        // Never ends; each pass does the work of the current state and then repaints.
        while (true) {
            this.frameStartTime = System.currentTimeMillis();
            switch (GameCanvas.state) {
                case 0: // title_logo state
                    
                    // Counts logo ticks; on the 31st the logo is released and the intro begins.
                    splashTicks++;
                    if (splashTicks > 30) { // ~1.5 sec at 50ms
                        logoImage = null;
                        System.gc();
                        setState(1);
                    }
                    System.gc();
                    break;

                case 7: // exit
                    // Repeats every tick while in state 7 until the midlet is destroyed.
                    exitApp();
                    break;

                case 9: // game state
                    tickCount++;
                    // Each updater gets the same fixed step of 30 whatever time really passed, in
                    // the order backdrop, hero, enemies, shots, explosions, items.
                    Backdrop.update(30L);
                    this.player.update(30L);
                    EnemyManager.update(30);
                    ShotManager.update(30L);
                    ExplosionManager.update(30);
                    ItemManager.update(30);
                    break;
            }
            // draw the frame
            this.repaint();
            // maintain a constant framerate
            if ((System.currentTimeMillis() - this.frameStartTime) < 50) {
                try {
                    // Sleeps the rest of the 50 ms: a pass that took 12 ms sleeps 38; a pass of 50
                    // ms or more repaints again at once.
                    Thread.sleep(50 + this.frameStartTime - System.currentTimeMillis());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Advances one frame per 100+ ms and hands over to the menu after frame 34, about 3.5 seconds,
     * or at once when key 32 is pressed.
     */
    public final void paintIntro(Graphics g) {
        if (KeyInput.isPressed(32)) { // skip
            this.setState(2);
        }
        // Clearing here discards any other key pressed during the intro.
        KeyInput.clear();
        if (System.currentTimeMillis() - lastFrameTime > 100) {
            introFrame++;
            lastFrameTime = System.currentTimeMillis();
        }
        if (introFrame > 34) {
            this.setState(2);
        }

        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        SpriteSheet.drawAnimation(g, 3, 0, introFrame, 120, 160);
        g.setColor(0xffff00);
        g.setClip(0, 0, 240, 320);
        g.drawString("Пропуск", 0, 320, Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void paintMenu(Graphics g) {
        // Keys are bit flags: 1 and 8 step back, 2 and 4 step forward, 16 and 32 confirm, 64
        // returns, as used across these screens.
        if (KeyInput.isPressed(1) || KeyInput.isPressed(8)) { // up or left
            menuIndex--;
            if (menuIndex < 0) {
                // Going up from the first entry selects the last one, index 4.
                menuIndex = menuItems.length - 1;
            }
        }
        if (KeyInput.isPressed(2) || KeyInput.isPressed(4)) { // down or right
            menuIndex++;
            if (menuIndex > menuItems.length - 1) {
                menuIndex = 0;
            }
        }
        if (KeyInput.isPressed(16) || KeyInput.isPressed(32)) {
            // Menu positions map to states 3 to 7 in order; index 4 sets 7, which run() turns into
            // an exit.
            switch (menuIndex) {
                case 0:
                    this.setState(3);
                    break;
                case 1:
                    this.setState(4);
                    break;
                case 2:
                    this.setState(5);
                    break;
                case 3:
                    this.setState(6);
                    break;
                case 4:
                    this.setState(7);
                    break;
            }
        }
        KeyInput.clear();
        blinkTick++;

        if (menuVisible) {
            g.setColor(0x000000);
            g.fillRect(0, 0, 240, 320);
            SpriteSheet.drawAnimation(g, 1, 0, 0, 120, 160);

            // Even ticks draw the arrows tight and odd ticks with spaces, so the selection pulses
            // each frame.
            if (blinkTick % 2 == 0) {
                // White is passed as the outline and black as the text color.
                drawOutlinedText(g, "<<" + menuItems[menuIndex] + ">>", 120,
                        266, 0xffffff, 0x000000, Graphics.TOP | Graphics.HCENTER);
            } else {
                drawOutlinedText(g, "<< " + menuItems[menuIndex] + " >>", 120,
                        266, 0xffffff, 0x000000, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Cycles four options with left and right; each change restarts a four-frame transition.
     * Animations in set 0 are paired per option: optionIndex*2 is the transition and
     * optionIndex*2+1 the settled view, so option 2 plays 4 then 5.
     */
    public final void paintLevelSelect(Graphics g) {
        if (KeyInput.isPressed(8)) { //left
            optionIndex--;
            if (optionIndex < 0) {
                optionIndex = 3;
            }
            animDone = false;
            animFrame = 0;
        }
        if (KeyInput.isPressed(4)) { //right
            optionIndex++;
            if (optionIndex > 3) {
                optionIndex = 0;
            }
            animDone = false;
            animFrame = 0;
        }

        if (KeyInput.isPressed(16) || KeyInput.isPressed(32)) { //center select key
            // Handle random selection
            if (optionIndex == 3) { // Random option
                // Done before setState(8) so the loading screen and the initGame that follows see
                // the picked value.
                optionIndex = RandomUtil.range(0, 3);
            }
            this.setState(8);
        }

        if (KeyInput.isPressed(64)) { //return to menu
            this.setState(2);
        }

        KeyInput.clear();
        
        animFrame++;
        // After four frames the view switches to the settled animation and animFrame restarts,
        // looping its frames.
        if (animFrame == 4) {
            animDone = true;
            animFrame = 0;
        }

        if (!animDone) {
            SpriteSheet.drawAnimation(g, 0, optionIndex * 2, animFrame, 120, 160);
        } else {
            SpriteSheet.drawAnimation(g, 0, optionIndex * 2 + 1, animFrame, 120, 160);
        }
    }

    /**
     * Each paint adds one to loadProgress; past 50 the menu and any old game sprites are freed
     * before the game set and the current stage load, then setState(9) starts play, which also
     * runs initGame because the state left is 8.
     */
    public final void paintLoading(Graphics g) {
        loadProgress++;
        if (loadProgress > 50) { // ~2.5 sec at 50ms
            SpriteSheet.unloadMenu();
            SpriteSheet.unloadGame();
            System.gc();
            SpriteSheet.loadGame(loadProgress);
            SpriteSheet.loadStage(stage);
            this.setState(9);
            uiImage = null;
            loadingBar = null;
            System.gc();
        }
        // The images load on the first paint of this screen.
        if (uiImage == null) {
            try {
                uiImage = Image.createImage("/ui/ui1.png");
                loadingBar = Image.createImage("/ui/jind.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        g.setClip(0, 0, 240, 320);
        g.drawImage(uiImage, 0, 0, 0);
        g.setColor(0xffff00);
        g.drawString("Загрузка...", 120, 160, Graphics.TOP | Graphics.HCENTER);
        // Clips the bar image to loadProgress*4 pixels, growing 4 px per frame: at 25 it shows 100
        // px, at 50 it spans 200 px, x 35 to 235.
        g.setClip(35, 289, loadProgress * 4, 8);
        g.drawImage(loadingBar, 35, 289, 0);
    }

    /**
     * Key 16 toggles sound and 64 goes back. Turning sound on creates the MIDI player once and
     * calls play() on every paint while on; turning it off stops and closes the player.
     */
    public final void paintSoundOptions(Graphics g) {
        if (KeyInput.isPressed(64)) {
            this.setState(2);
        }
        if (KeyInput.isPressed(16)) {
            soundOn = !soundOn;
        }

        // reset the key flags - done with input handling
        KeyInput.clear();

        // Handle music state
        if (soundOn) {
            if (!musicStarted) {
                music = new MusicPlayer("/game/music/1.mid", "audio/midi");
                musicStarted = true;
            }
            music.play();
        } else {
            if (musicStarted) {
                music.stop();
                music.close();
                musicStarted = false;
                System.gc();
            }
        }

        // draw the options menu
        SpriteSheet.drawAnimation(g, 4, 0, 0, 120, 160);
        // Green outline around white title text.
        drawOutlinedText(g, "Опции", 120, 5, 0x71fd46, 0xffffff,
                Graphics.TOP | Graphics.HCENTER);
        g.setColor(0x71fd46);
        if (!soundOn) {
            g.drawString("Зву: ВЫКЛ", 120, 160, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString("Звук: ВКЛ", 120, 160, Graphics.TOP | Graphics.HCENTER);
        }
        g.drawString("назад", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Returns to the menu on key 64 and lists helpLines over background animation 4.
     */
    public final void paintHelp(Graphics g) {
        if (KeyInput.isPressed(64)) {
            this.setState(2);
        }


        SpriteSheet.drawAnimation(g, 4, 0, 0, 120, 160);
        g.setColor(0x71fd46);
        for (int i = 0; i < helpLines.length; i++) {
            g.drawString(helpLines[i], 20, 10 + i * 20, 0);
        }

        g.drawString("назад", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Pages clamp at 0 and 2 rather than wrapping, and the footer hint leaves out the direction
     * that cannot move further.
     */
    public final void paintAbout(Graphics g) {
        if (KeyInput.isPressed(64)) {
            this.setState(2);
        }

        if (KeyInput.isPressed(1) || KeyInput.isPressed(8)) {
            aboutPage--;
            if (aboutPage < 0) {
                aboutPage = 0;
            }
        }
        if (KeyInput.isPressed(2) || KeyInput.isPressed(4)) {
            aboutPage++;
            if (aboutPage > 2) {
                aboutPage = 2;
            }
        }
        KeyInput.clear();

        SpriteSheet.drawAnimation(g, 4, 0, 0, 120, 160);
        if (aboutPage == 0) {
            g.setColor(0xffff00);
            g.drawString(" | down >", 120, 312, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(0x71fd46);

            // Eight rows per page at 20 px steps from y=20.
            for (int i = 0; i < 8; i++) {
                g.drawString(aboutLines[i], 20, 20 + i * 20, 0);
            }
        } else if (aboutPage == 1) {
            g.setColor(0xffff00);
            g.drawString("< up | down >", 120, 312, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(0x71fd46);
            for (int i = 8; i < 16; i++) {
                g.drawString(aboutLines[i], 20, 20 + (i - 8) * 20, 0);
            }
        } else if (aboutPage == 2) {
            g.setColor(0xffff00);
            g.drawString("< up |", 120, 312, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(0x71fd46);
            for (int i = 16; i < (aboutLines.length); i++) {
                g.drawString(aboutLines[i], 20, 20 + (i - 16) * 20, 0);
            }
        }

        g.setColor(0x71fd46);
        g.drawString("назад", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Only draws; movement and collisions advance in run(). Key 32 opens the pause menu, and as
     * setState clears the keys, that press is not seen again.
     */
    public final void paintGame(Graphics g) {
        // Check for pause first before processing anything else
        if (KeyInput.isPressed(32)) {
            this.setState(10);
        }
        
        // A failure while drawing is printed and the frame is left partly drawn instead of ending
        // paint.
        try {
            // Draw background image
            g.drawImage(SpriteSheet.getBackground(), 0, 0, 0);

            // Draw game elements
            this.player.draw(g);
            EnemyManager.draw(g);
            ShotManager.draw(g);
            ExplosionManager.draw(g);
            ItemManager.draw(g);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Two-entry menu that wraps; entry 0 returns to state 9 without rebuilding the game because
     * the state left is 10, and entry 1 goes to state 2, which unloads the game sprites.
     */
    public final void paintPauseMenu(Graphics g) {
        if (KeyInput.isPressed(1) || KeyInput.isPressed(8)) {
            pauseIndex--;
            if (pauseIndex < 0) {
                pauseIndex = pauseMenuItems.length - 1;
            }
        }
        if (KeyInput.isPressed(2) || KeyInput.isPressed(4)) {
            pauseIndex++;
            if (pauseIndex > pauseMenuItems.length - 1) {
                pauseIndex = 0;
            }
        }
        if (KeyInput.isPressed(16) || KeyInput.isPressed(32)) {
            switch (pauseIndex) {
                case 0:
                    this.setState(9);
                    break;
                case 1:
                    this.setState(2);
                    break;
            }
        }
        KeyInput.clear();

        if (uiImage == null) {
            try {
                uiImage = Image.createImage("/ui/ui1.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        g.setClip(0, 0, 240, 320);
        g.drawImage(uiImage, 0, 0, 0);
        for (int i = 0; i < pauseMenuItems.length; i++) {
            g.setColor(0xffffff);
            g.drawString(pauseMenuItems[i], 120, 40 + 20 * i, Graphics.TOP | Graphics.HCENTER);
            // The selected entry is drawn again in red over its white copy.
            if (pauseIndex == i) {
                g.setColor(0xff0000);
                g.drawString(pauseMenuItems[i], 120, 40 + 20 * i, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * The stage check comes first, so after a win at stage 4 or later the screen goes straight to
     * the ending without waiting for a key. Otherwise any key moves on: stage rises before
     * initGame and the loading screen, which then loads that stage's assets.
     */
    public final void paintVictory(Graphics g) {
        if (this.stage >= 4) {
            // After last stage, go to ending screen
            this.setState(13);
            return;
        }

        if (KeyInput.anyPressed()) {
            this.stage++;
            this.initGame();
            this.setState(8);
        }
        KeyInput.clear();
        if (uiImage == null) {
            try {
                uiImage = Image.createImage("/ui/ui1.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        g.drawImage(uiImage, 0, 0, 0);
        g.setColor(0xffffff);
        g.drawString("ВЫЙГРАЛИ!", 120, 140, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Нажмите любую клавишу для продолжения!\r\n", 120, 160, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Entry 0 enters state 9 from 12, which resets tickCount and rebuilds the game on the same
     * stage without reloading sprites; entry 1 returns to the menu and reloads its assets.
     */
    public final void paintGameOverMenu(Graphics g) {
        if (KeyInput.isPressed(1) || KeyInput.isPressed(8)) {
            gameOverIndex--;
            if (gameOverIndex < 0) {
                gameOverIndex = gameOverItems.length - 1;
            }
        }
        if (KeyInput.isPressed(2) || KeyInput.isPressed(4)) {
            gameOverIndex++;
            if (gameOverIndex > gameOverItems.length - 1) {
                gameOverIndex = 0;
            }
        }

        if (KeyInput.isPressed(16) || KeyInput.isPressed(32)) {
            switch (gameOverIndex) {
                case 0:
                    this.setState(9);
                    break;
                case 1:
                    this.setState(2);

                    break;
            }
        }
        KeyInput.clear();

        if (uiImage == null) {
            try {
                uiImage = Image.createImage("/ui/ui1.png");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        g.setClip(0, 0, 240, 320);
        g.drawImage(uiImage, 0, 0, 0);

        // Draw menu items
        for (int i = 0; i < gameOverItems.length; i++) {
            g.setColor(0xffffff);
            g.drawString(gameOverItems[i], 120, 40 + 20 * i, Graphics.TOP | Graphics.HCENTER);
            if (gameOverIndex == i) {
                g.setColor(0xff0000);
                g.drawString(gameOverItems[i], 120, 40 + 20 * i, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Any key goes back to the menu, which from state 13 reloads the menu sprites and resets stage
     * to 0; the keys are cleared by that setState call.
     */
    public final void paintEnding(Graphics g) {
        if (KeyInput.anyPressed()) {
            this.setState(2);
        }
        if (uiImage == null) {
            try {
                uiImage = Image.createImage("/ui/ui1.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        g.setClip(0, 0, 240, 320);
        g.drawImage(uiImage, 0, 0, 0);
        g.setColor(0xffff00);
        g.drawString("С наилучшими пожеланиями!\r\n", 120, 100, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Все этапы!", 120, 160, Graphics.TOP | Graphics.HCENTER);
    }


    /**
     * Asks the platform to end the midlet through Midlet.instance; a failure is only printed, and
     * run() calls this again on the next tick.
     */
    public final void exitApp() {
        System.out.println("in exit");
        try {
            Midlet.instance.notifyDestroyed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws s four times shifted one pixel left, right, up and down in outlineColor, then once in
     * textColor at the exact point, giving a one-pixel border. All five use the same anchor so the
     * outline lines up with the text.
     */
    public static final void drawOutlinedText(Graphics g, String s, int x, int y, int outlineColor, int textColor, int anchor) {
        g.setColor(outlineColor);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);

        g.setColor(textColor);
        g.drawString(s, x, y, anchor);
    }
}
