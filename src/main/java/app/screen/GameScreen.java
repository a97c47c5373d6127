/*
 * Runs one play session of a level and draws its frame, score row and overlays. show() loads
 * resources, builds every layout rectangle from sprite sizes and screen size, starts
 * GameState.session and claims a slot; paint and the pointer handlers read rectangles that only
 * show() creates, so it runs first. update() advances the session during play and moves to a
 * result state when the session is cleared or failed. The state field drives a small state
 * machine, read by paint, paintButtons, handleKey and the pointer handlers: play, pause panel,
 * result, locked prompt and stage notice. Touches on buttons become key codes passed to the
 * canvas, and hide() unloads resources and releases the slot.
 */
package app.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import core.GameCanvas2;
import core.GameState;
import core.Layout;
import core.Resources;
import ui.Keys;
import ui.Rect;
import ui.TextRenderer;
import graphics.BitmapFont;
import data.LevelRecord;

public final class GameScreen implements Screen {

    private GameCanvas2 canvas;
    
    /**
     * Screen mode: 0 play, 1 pause panel with four buttons, 2 result after clear or failure, 3
     * locked-slot prompt, 4 notice shown before a new stage. It starts at 0 and show() may switch
     * it to 3.
     */
    private int state;

    private int level;

    /**
     * Entries 0 and 1 are the bottom-left and bottom-right corner buttons, sized from layer 1.
     * Entries 2 to 5 are the four panel buttons spread across infoRect. All six are filled in
     * show().
     */
    private Rect[] buttonRects = new Rect[6];

    /**
     * Square of eight layout units, centred on the screen; touches inside it go straight to the
     * session during play.
     */
    private Rect playArea;

    /**
     * Horizontal band centred vertically and inset by one corner-button width on each side; every
     * overlay is laid out around its centre.
     */
    private Rect infoRect;

    /**
     * Lower half of infoRect, where the wrapped hint and notice texts are drawn in state 4.
     */
    private Rect detailRect;

    /**
     * Panel button highlighted in state 1 (2 to 5), and the index of the last touched button,
     * which pointerReleased and keyReleased use to pick a key code.
     */
    private int selected;

    /**
     * Blink counter for the extra failure line: -1 turns blinking off, otherwise it cycles 0 to 9
     * and the line shows while it is 0 to 4.
     */
    private int animTick;

    /**
     * Pixel width of the progress fill at full progress; static and recomputed by each show().
     */
    private static int barWidth;
    
    private static int margin;
    
    /**
     * X positions of the score panel (leftX) and the stage panel (rightX), chosen in show() by
     * level.
     */
    private static int leftX;
    
    private static int rightX;

    /**
     * Renderers for texts 25 and 26, wrapped once to infoRect width in show() and drawn into
     * detailRect in state 4.
     */
    private static TextRenderer hintText;

    private static TextRenderer noticeText;

    /**
     * Only stores its arguments; loading, layout and session start wait for show().
     */
    public GameScreen(GameCanvas2 canvas, int level) {
        this.canvas = canvas;
        this.level = level;
        this.state = 0;
    }

    /**
     * Resources are loaded in groups, and each index later read through Resources.images or
     * Resources.layers must be in one of them. The layout steps depend on each other in order:
     * unit, then playArea, then corner buttons, then infoRect, detailRect and panel buttons.
     */
    public void show() {
        Resources.loadImages(new int[] { 2, 3, 4 });
        Resources.loadLayers(new int[] { 18, 19, 1, 6, 7, 8, 20, 9, 13, 11, 12, 14, 15, 17, 10 });
        // These screen sizes use the border sprite instead of the border image
        if (GameCanvas2.height == 854 || GameCanvas2.height == 800 || GameCanvas2.height == 696 
                || GameCanvas2.height == 960 || GameCanvas2.height == 348 || GameCanvas2.height == 432 
                || (GameCanvas2.height == 640 && GameCanvas2.width == 360)
                || (GameCanvas2.height == 480 && GameCanvas2.width == 320)) {
            // On these resolutions layer 22 provides the top and bottom borders; otherwise image 6
            // is used. paint repeats the same test, so both lists must change together.
            Resources.loadLayer(22);
        } else {
            Resources.loadImage(6);
        }
        Resources.loadImages(new int[] { 3, 4, 7 });
        Resources.loadLayers(new int[] { 16 });
        
        // The unit is the width of layer 15, and playArea is 8 units wide, centred; subtraction
        // binds before the shift. Example: unit 30 on a 240x320 screen gives side 240, x
        // (240-240)>>1 = 0, y (320-240)>>1 = 40.
        Layout.unit = Resources.layers[15].getWidth();
        playArea = new Rect(GameCanvas2.width - (Layout.unit << 3) >> 1, GameCanvas2.height
                - (Layout.unit << 3) >> 1, Layout.unit << 3, Layout.unit << 3);
        // Scale is the side over 48 in 8.8 fixed point. Example: side 240 gives (240<<8)/48 =
        // 1280, which is 5.0.
        Layout.scale = (playArea.width << 8) / 48;
        // Each inset is half the amount by which layer 10 or layer 18 is wider than one unit.
        // Example: width 40 with unit 30 gives (40-30)>>1 = 5.
        Layout.leftInset = Resources.layers[10].getWidth() - Layout.unit >> 1;
        Layout.rightInset = Resources.layers[18].getWidth() - Layout.unit >> 1;
        int width = Resources.layers[1].getWidth();
        int height = Resources.layers[1].getHeight();
        // Corner buttons take the size of one layer 1 frame and sit flush with the bottom-left and
        // bottom-right corners.
        buttonRects[0] = new Rect(0, GameCanvas2.height - height, width, height);
        buttonRects[1] = new Rect(GameCanvas2.width - width, GameCanvas2.height - height, width, height);
        // On screens shorter than 320 the band is two thirds of image 3's height, otherwise half
        // of it, centred on the screen middle. Example: image height 120 at height 240 gives y 80,
        // height 80; at height 320 it gives y 130, height 60.
        if (GameCanvas2.height < 320) {
            int y = (GameCanvas2.height >> 1) - Resources.images[3].getHeight() / 3;
            infoRect = new Rect(width, y, GameCanvas2.width - (width << 1), 2 * Resources.images[3].getHeight() / 3);
        } else {
            int y = (GameCanvas2.height >> 1) - (Resources.images[3].getHeight() >> 2);
            infoRect = new Rect(width, y, GameCanvas2.width - (width << 1), Resources.images[3].getHeight() >> 1);
        }
        // Integer halving: an odd band height of 61 gives y + 30 and height 30.
        detailRect = new Rect(infoRect.x, infoRect.y + infoRect.height / 2, infoRect.width, infoRect.height / 2);
        
        Layer button = Resources.layers[16];
        // Four buttons and five equal gaps fill the band width. Example: band width 200 and button
        // width 40 give delta (200-160)/5 = 8, so buttons start at x+8, x+56, x+104 and x+152.
        // Buttons wider than a quarter of the band make delta negative.
        int delta = (infoRect.width - 4 * button.getWidth()) / 5;
        // The panel buttons are vertically centred in the band.
        int sy = infoRect.centerY() - (button.getHeight() >> 1);
        int sx = infoRect.x + delta;
        buttonRects[2] = new Rect(sx, sy, button.getWidth(), button.getHeight());
        sx += delta + button.getWidth();
        buttonRects[3] = new Rect(sx, sy, button.getWidth(), button.getHeight());
        sx += delta + button.getWidth();
        buttonRects[4] = new Rect(sx, sy, button.getWidth(), button.getHeight());
        sx += delta + button.getWidth();
        buttonRects[5] = new Rect(sx, sy, button.getWidth(), button.getHeight());
        
        // Progress bar width per screen width
        barWidth = GameCanvas2.width * 194 / 240;
        // The line above gives the default of 194/240 of the screen width (300 px gives 242). The
        // listed widths override it, and widths not listed keep the proportional value.
        if (GameCanvas2.width == 128) {
            barWidth = 108;
        } else if (GameCanvas2.width == 176) {
            barWidth = 140;
        } else if (GameCanvas2.width == 208) {
            barWidth = 160;
        } else if (GameCanvas2.width == 220) {
            barWidth = 126;
        } else if (GameCanvas2.width == 240) {
            barWidth = 194;
        } else if (GameCanvas2.width == 320) {
            // Width 320 also depends on height: 480 gets 256 and any other height 178.
            if (GameCanvas2.height == 480) {
                barWidth = 256;
            } else {
                barWidth = 178;
            }
        } else if (GameCanvas2.width == 352) {
            barWidth = 282;
        } else if (GameCanvas2.width == 360) {
            barWidth = 288;
        } else if (GameCanvas2.width == 480) {
            if (GameCanvas2.height >= 640) {
                barWidth = 390;
            } else {
                barWidth = 194;
            }
        } else if (GameCanvas2.width == 540) {
            barWidth = 438;
        }
        
        // With the default font, text set 1 is loaded and both renderers are coloured 0xd2c61c.
        // Otherwise bitmap font 0 renders both texts, and font 1 is loaded for the score row drawn
        // in paint.
        if (Resources.useDefaultFont) {
            Resources.loadTexts(1);
            hintText = new TextRenderer(Font.getDefaultFont());
            hintText.setColor(0xd2c61c);
            noticeText = new TextRenderer(Font.getDefaultFont());
            noticeText.setColor(0xd2c61c);
        } else {
            Resources.loadFonts(new int[] { 0, 1 });
            hintText = new TextRenderer(Resources.fonts[0]);
            noticeText = new TextRenderer(Resources.fonts[0]);
        }
        // setText wraps to the band width and layout() must follow it, before draw and getHeight
        // are used in paint.
        hintText.setText(Resources.texts[0].getText(25), infoRect.width);
        hintText.layout();

        noticeText.setText(Resources.texts[0].getText(26), infoRect.width);
        noticeText.layout();
        
        // The session starts before the slot lookup because slotForLevel reads session.getLevel().
        // A locked slot leaves the session at stage 1 and shows the locked prompt. Otherwise one
        // use is consumed, the session restarts at stage 1 with score 0, and music restarts on the
        // selected track with -1 as the loop argument.
        GameState.session.start(level, 1, 0);
        int slot = slotForLevel(GameState.session.getLevel());
        GameState.selectSlot(slot);
        if (GameState.slots[slot].isLocked()) {
            state = 3;
        } else {
            GameState.slots[slot].use();
            GameState.session.start(level, 1, 0);
            GameCanvas2.music.stop();
            if (GameCanvas2.music.isEnabled()) {
                GameCanvas2.music.play(SettingsScreen.musicTrack, -1);
            }
        }

        // Gap in pixels between the score-row panels and their neighbours.
        margin = 5;
        if (GameCanvas2.width == 128) {
            margin = 5;
        }

        // Levels 2 and 3 put a title panel at the left, so the score panel moves to end margin
        // pixels left of the playArea centre and the stage panel to end margin pixels before the
        // right corner button. Other levels start the score after the left button and the stage at
        // two thirds of the width; for example, 160 on a 240-wide screen.
        Layer score = Resources.layers[12];
        if (GameState.session.getLevel() == 3 || GameState.session.getLevel() == 2) {
            leftX = playArea.centerX() - score.getWidth() - margin;
            rightX = buttonRects[1].x - score.getWidth() - margin;
        } else {
            leftX = buttonRects[0].width;
            rightX = 2 * GameCanvas2.width / 3;
        }
    }
    
    /**
     * Maps levels 0 to 4 to slots 1 to 5. Any other level, including negative ones, falls back to
     * slot 1, so slot 0 is never returned.
     */
    private static int slotForLevel(int level) {
        switch (level) {
        case 0:
            return 1;
        case 1:
            return 2;
        case 2:
            return 3;
        case 3:
            return 4;
        case 4:
            return 5;
        default:
            return 1;
        }
    }

    /**
     * Unloads both border variants, image 6 and layer 22, whichever show() loaded. The slot
     * released is computed from the session's current level; every restart in this class keeps
     * that level, so it matches the slot chosen in show().
     */
    public void hide() {
        Resources.unloadImages(new int[] { 2, 6, 3, 4 });
        Resources.unloadLayers(new int[] { 1, 6, 7, 8, 20, 9, 13, 11, 12, 14, 15, 17, 18, 19, 10 });
        Resources.unloadImages(new int[] { 3, 4, 7 });
        Resources.unloadLayers(new int[] { 16, 22 });
        Resources.unloadText(1);
        GameState.releaseSlot(slotForLevel(GameState.session.getLevel()));
    }

    /**
     * Opens the panel only from play; the other states are left as they are.
     */
    public void pause() {
        if (state == 0) {
            openPanel();
        }
    }

    /**
     * Restarts the selected track when music is enabled; state and session are untouched.
     */
    public void reset() {
        if (GameCanvas2.music.isEnabled()) {
            GameCanvas2.music.play(SettingsScreen.musicTrack, -1);
        }
    }

    public void silence() {
    }

    /**
     * The session is advanced only in play. A clear or failure switches to state 2, and each play
     * tick requests a repaint. On failure, the first record stored for the level is taken as the
     * best score; with no records the bar is 0, so any positive score starts the blink. Example:
     * best 500 and score 620 set animTick to 0; score 400 leaves it at -1.
     */
    public void update(long elapsed) {
        if (state == 0) {
            GameState.session.update(elapsed);
            if (GameState.session.isCleared()) {
                state = 2;
            } else if (GameState.session.isFailed()) {
                state = 2;
                animTick = -1;
                Vector vector = GameState.records.getRecords(GameState.session.getLevel());
                int count = 0;
                if (vector != null) {
                    count = vector.size();
                }
                // Blink the extra line only when the best stored score is beaten
                if ((count > 0 ? ((LevelRecord) vector.elementAt(0)).score : 0) < GameState.session.getScore()) {
                    animTick = 0;
                }
                // A failed run consumes one use from the level's slot, but only if the slot is
                // charged.
                int slot = slotForLevel(GameState.session.getLevel());
                if (GameState.slots[slot].isCharged()) {
                    GameState.slots[slot].use();
                }
            }
            canvas.repaint();
        }
        // After a failure with a beaten record, each update moves the counter one step through 0
        // to 9 and repaints, giving a ten-update blink with the line visible for half of it.
        if (state == 2 && animTick >= 0) {
            animTick++;
            animTick %= 10;
            canvas.repaint();
        }
    }

    public void paint(Graphics g) {
        // Draw order matters, as later layers overwrite earlier ones: background, top border,
        // progress crown, bottom border, score row, then the overlay for the current state.
        g.drawImage(Resources.images[2], 0, 0, Graphics.TOP | Graphics.LEFT);

        int leftHeight;
        // Must use the same resolution list as show(), since only the matching resource is loaded.
        // leftHeight is the border's overlap, used to place the crown above playArea.
        if (GameCanvas2.height == 854 || GameCanvas2.height == 800 || GameCanvas2.height == 696
                || GameCanvas2.height == 960 || GameCanvas2.height == 348 || GameCanvas2.height == 432
                || (GameCanvas2.height == 640 && GameCanvas2.width == 360)
                || (GameCanvas2.height == 480 && GameCanvas2.width == 320)) {
            Sprite rear = Resources.layers[22];
            rear.setPosition(0, playArea.y - rear.getHeight());
            rear.setFrame(0);
            rear.paint(g);
            leftHeight = rear.getHeight() / 3;
        } else {
            g.drawImage(Resources.images[6], 0, 0, Graphics.TOP | Graphics.LEFT);
            leftHeight = Resources.images[6].getHeight() / 2;
        }

        Sprite crown = Resources.layers[11];
        // The crown is horizontally centred on playArea, and its vertical centre lies leftHeight
        // above playArea's top edge.
        crown.setPosition(playArea.centerX() - (crown.getWidth() >> 1), playArea.y - leftHeight - (crown.getHeight() / 2));
        crown.setFrame(1);
        crown.paint(g);
        
        // Frame 1 is the empty bar. Frame 2 is then drawn through a clip starting at the bar's
        // left edge, with progress treated as a fraction of 256. Example: barWidth 194 and
        // progress 128 expose 194*128>>8 = 97 pixels.
        g.setClip(playArea.centerX() - (barWidth >> 1), 0, barWidth * GameState.session.getProgress() >> 8, playArea.y);
        crown.setFrame(2);
        crown.paint(g);
        
        // The full-screen clip must be restored before frame 0 is drawn over the bar; otherwise it
        // and everything after it would be cut to the fill width.
        g.setClip(0, 0, GameCanvas2.width, GameCanvas2.height);
        crown.setFrame(0);
        crown.paint(g);

        if (GameCanvas2.height == 854 || GameCanvas2.height == 800 || GameCanvas2.height == 696
                || GameCanvas2.height == 960 || GameCanvas2.height == 348 || GameCanvas2.height == 432
                || (GameCanvas2.height == 640 && GameCanvas2.width == 360)
                || (GameCanvas2.height == 480 && GameCanvas2.width == 320)) {
            // The bottom border's top edge lies on playArea's bottom. leftHeight is recomputed
            // here because it now sets the score row's vertical position.
            Sprite front = Resources.layers[22];
            front.setPosition(0, playArea.bottom());
            front.setFrame(1);
            front.paint(g);
            leftHeight = front.getHeight() / 3;
        } else {
            g.drawImage(Resources.images[6], 0, GameCanvas2.height, Graphics.BOTTOM | Graphics.LEFT);
            leftHeight = Resources.images[6].getHeight() / 2;
        }

        Sprite panel = Resources.layers[12];
        BitmapFont font = Resources.fonts[1];
        // Vertical centre of the score row; panel icons and digits are centred on it.
        int y = playArea.bottom() + leftHeight;
        
        // Levels 2 and 3 add a title panel right after the left corner button, with the session
        // title to its right.
        if (GameState.session.getLevel() == 3 || GameState.session.getLevel() == 2) {
            panel.setFrame(0);
            panel.setPosition(buttonRects[0].width - margin, y - (panel.getHeight() >> 1));
            panel.paint(g);
            font.drawChars(g, GameState.session.getTitle().toCharArray(), buttonRects[0].width - margin + panel.getWidth(),
                    y, Graphics.VCENTER | Graphics.LEFT);
        }
        
        // Frame 1 is the score icon at leftX and frame 2 is the stage icon at rightX. Their
        // numbers are drawn just right of each icon with font 1.
        panel.setFrame(1);
        panel.setPosition(leftX, y - (panel.getHeight() >> 1));
        panel.paint(g);
        panel.setFrame(2);
        panel.setPosition(rightX, y - (panel.getHeight() >> 1));
        panel.paint(g);
        
        font.drawChars(g, Integer.toString(GameState.session.getScore()).toCharArray(), leftX + panel.getWidth(),
                y, Graphics.VCENTER | Graphics.LEFT);
        font.drawChars(g, Integer.toString(GameState.session.getStage()).toCharArray(), rightX + panel.getWidth(),
                y, Graphics.VCENTER | Graphics.LEFT);

        switch (state) {
        case 0:
            // During play the session paints its own content, then the two corner buttons are
            // drawn on top.
            GameState.session.paint(g);
            paintButtons(g);
            break;
        case 1:
            paintBackground(g);
            Sprite button = Resources.layers[16];
            button.setPosition(buttonRects[2].x, buttonRects[2].y);
            // Panel frames come in pairs, with the odd frame as the highlighted copy. The music
            // button uses 6/7 when off and 8/9 when on. Example: music on with selected 4 gives 6
            // + 2 + 1 = 9.
            button.setFrame(0 + (selected == 2 ? 1 : 0));
            button.paint(g);
            button.setPosition(buttonRects[3].x, buttonRects[3].y);
            button.setFrame(2 + (selected == 3 ? 1 : 0));
            button.paint(g);
            button.setPosition(buttonRects[4].x, buttonRects[4].y);
            button.setFrame(6 + (GameCanvas2.music.isEnabled() ? 2 : 0) + (selected == 4 ? 1 : 0));
            button.paint(g);
            button.setPosition(buttonRects[5].x, buttonRects[5].y);
            button.setFrame(4 + (selected == 5 ? 1 : 0));
            button.paint(g);
            paintButtons(g);
            break;
        case 2:
            paintBackground(g);
            // Cleared: text 18 with the stage number sits just above the band centre, and text 20
            // with the formatted score starts half a line below it.
            if (GameState.session.isCleared()) {
                if (Resources.useDefaultFont) {
                    g.setColor(0xd2c61c);
                    g.setFont(Font.getDefaultFont());
                    g.drawString(Resources.texts[0].getText(18) + " " + Integer.toString(GameState.session.getStage()),
                            infoRect.centerX(), infoRect.centerY(), Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(Resources.texts[0].getText(20) + " " + TitleScreen.formatVersion(GameState.session.getScore()),
                            infoRect.centerX(), infoRect.centerY() + Font.getDefaultFont().getHeight() / 2,
                            Graphics.TOP | Graphics.HCENTER);
                } else {
                    BitmapFont textFont = Resources.fonts[0];
                    textFont.drawChars(g, (Resources.texts[0].getText(18) + " "
                            + Integer.toString(GameState.session.getStage())).toCharArray(),
                            infoRect.centerX(), infoRect.centerY(), Graphics.BOTTOM | Graphics.HCENTER);
                    textFont.drawChars(g, (Resources.texts[0].getText(20) + " "
                            + TitleScreen.formatVersion(GameState.session.getScore())).toCharArray(),
                            infoRect.centerX(), infoRect.centerY() + textFont.getHeight() / 2,
                            Graphics.TOP | Graphics.HCENTER);
                }
            } else if (GameState.session.isFailed()) {
                // Failed: the session's notice id is used directly as a text index, and 0 means
                // only text 23 is shown above the centre.
                int hintId = GameState.session.getNoticeId();
                if (Resources.useDefaultFont) {
                    g.setColor(0xd2c61c);
                    g.setFont(Font.getDefaultFont());
                    if (hintId == 0) {
                        g.drawString(Resources.texts[0].getText(23), infoRect.centerX(),
                                infoRect.centerY() - Font.getDefaultFont().getHeight() / 2,
                                Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        g.drawString(Resources.texts[0].getText(23), infoRect.centerX(),
                                infoRect.centerY() - Font.getDefaultFont().getHeight() / 2,
                                Graphics.BOTTOM | Graphics.HCENTER);
                        g.drawString(Resources.texts[0].getText(hintId), infoRect.centerX(),
                                infoRect.centerY() + Font.getDefaultFont().getHeight() / 2,
                                Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    g.drawString(Resources.texts[0].getText(20) + " " + TitleScreen.formatVersion(GameState.session.getScore()),
                            infoRect.centerX(), infoRect.centerY() + Font.getDefaultFont().getHeight() / 2,
                            Graphics.TOP | Graphics.HCENTER);
                } else {
                    BitmapFont textFont = Resources.fonts[0];
                    if (hintId == 0) {
                        textFont.drawChars(g, Resources.texts[0].getText(23).toCharArray(), infoRect.centerX(),
                                infoRect.centerY() - textFont.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        textFont.drawChars(g, Resources.texts[0].getText(23).toCharArray(), infoRect.centerX(),
                                infoRect.centerY() - textFont.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                        textFont.drawChars(g, Resources.texts[0].getText(hintId).toCharArray(), infoRect.centerX(),
                                infoRect.centerY() + textFont.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    textFont.drawChars(g, (Resources.texts[0].getText(20) + " "
                            + TitleScreen.formatVersion(GameState.session.getScore())).toCharArray(), infoRect.centerX(),
                            infoRect.centerY() + textFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    // Bitmap-font path only: text 27 is shown while animTick/5 is 0. Example: tick
                    // 3 shows it, tick 7 hides it, and -1 never shows it.
                    if (animTick >= 0 && animTick / 5 == 0) {
                        textFont.drawChars(g, Resources.texts[0].getText(27).toCharArray(), infoRect.centerX(),
                                infoRect.centerY() + 3 * textFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
            paintButtons(g);
            break;
        case 3:
            // Locked prompt: text 24 hangs from the band centre, and the corner buttons offer
            // confirm and dismiss.
            paintBackground(g);
            if (Resources.useDefaultFont) {
                g.setColor(0xd2c61c);
                g.setFont(Font.getDefaultFont());
                g.drawString(Resources.texts[0].getText(24), infoRect.centerX(), infoRect.centerY(),
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                Resources.fonts[0].drawChars(g, Resources.texts[0].getText(24).toCharArray(), infoRect.centerX(),
                        infoRect.centerY(), Graphics.TOP | Graphics.HCENTER);
            }
            paintButtons(g);
            break;
        case 4:
            paintBackground(g);
            // Chooses the notice from level and stage. Level 0 shows 25 on stages 3, 5 and 7.
            // Other levels show 26 on stages 2, 4 and 6 and on every stage above 7, and 25 on
            // stages 3, 5 and 7. Any other case leaves 0.
            int noticeId = 0;
            if (GameState.session.getLevel() == 0) {
                if (GameState.session.getStage() == 3) {
                    noticeId = 25;
                } else if (GameState.session.getStage() == 5) {
                    noticeId = 25;
                } else if (GameState.session.getStage() == 7) {
                    noticeId = 25;
                }
            } else {
                if (GameState.session.getStage() == 2) {
                    noticeId = 26;
                } else if (GameState.session.getStage() == 3) {
                    noticeId = 25;
                } else if (GameState.session.getStage() == 4) {
                    noticeId = 26;
                } else if (GameState.session.getStage() == 5) {
                    noticeId = 25;
                } else if (GameState.session.getStage() == 6) {
                    noticeId = 26;
                } else if (GameState.session.getStage() == 7) {
                    noticeId = 25;
                } else if (GameState.session.getStage() > 7) {
                    noticeId = 26;
                }
            }
            // With no notice, paint itself switches back to play. That frame shows only the
            // background band, and the session is drawn on the next repaint.
            if (noticeId == 0) {
                state = 0;
            } else if (Resources.useDefaultFont) {
                g.setColor(0xd2c61c);
                g.setFont(Font.getDefaultFont());
                if (noticeId == 25) {
                    g.drawString(Resources.texts[0].getText(18) + " " + Integer.toString(GameState.session.getStage()),
                            infoRect.centerX(), infoRect.centerY() - Font.getDefaultFont().getHeight() / 2,
                            Graphics.BOTTOM | Graphics.HCENTER);
                    hintText.draw(g, detailRect, 0, Graphics.TOP | Graphics.HCENTER);
                    Sprite icon = Resources.layers[6];
                    // The stage icon goes below the wrapped hint, but only if it fits above the
                    // band's bottom. Its frame is (3 + (stage-1)/2)*5, so stages 3, 5 and 7 use
                    // frames 20, 25 and 30.
                    if (detailRect.y + hintText.getHeight() + icon.getHeight() < infoRect.bottom()) {
                        icon.setFrame((3 + (GameState.session.getStage() - 1) / 2) * 5);
                        icon.setPosition(infoRect.centerX() - (icon.getWidth() >> 1), detailRect.y + hintText.getHeight());
                        icon.paint(g);
                    }
                } else {
                    g.drawString(Resources.texts[0].getText(18) + " " + Integer.toString(GameState.session.getStage()),
                            infoRect.centerX(), infoRect.centerY() - Font.getDefaultFont().getHeight() / 2,
                            Graphics.BOTTOM | Graphics.HCENTER);
                    noticeText.draw(g, detailRect, 0, Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                BitmapFont textFont = Resources.fonts[0];
                if (noticeId == 25) {
                    textFont.drawChars(g, (Resources.texts[0].getText(18) + " "
                            + Integer.toString(GameState.session.getStage())).toCharArray(),
                            infoRect.centerX(), infoRect.centerY() - textFont.getHeight() / 2,
                            Graphics.BOTTOM | Graphics.HCENTER);
                    hintText.draw(g, detailRect, 0, Graphics.TOP | Graphics.HCENTER);
                    Sprite icon = Resources.layers[6];
                    if (detailRect.y + hintText.getHeight() + icon.getHeight() < infoRect.bottom()) {
                        icon.setFrame((3 + (GameState.session.getStage() - 1) / 2) * 5);
                        icon.setPosition(infoRect.centerX() - (icon.getWidth() >> 1), detailRect.y + hintText.getHeight());
                        icon.paint(g);
                    }
                } else {
                    textFont.drawChars(g, (Resources.texts[0].getText(18) + " "
                            + Integer.toString(GameState.session.getStage())).toCharArray(),
                            infoRect.centerX(), infoRect.centerY() - textFont.getHeight() / 2,
                            Graphics.BOTTOM | Graphics.HCENTER);
                    noticeText.draw(g, detailRect, 0, Graphics.TOP | Graphics.HCENTER);
                }
            }
            paintButtons(g);
            break;
        }
    }

    /**
     * Corner buttons per state, all taken from layer 1. Play shows frames 6 and 2. A failed result
     * shows 9 and 0, and a cleared one only 3 on the left. The locked prompt shows 3 and 4, and
     * the notice only 3. The panel state draws no corner buttons here.
     */
    private void paintButtons(Graphics g) {
        Sprite button = Resources.layers[1];
        if (state == 0) {
            button.setFrame(6);
            button.setPosition(buttonRects[0].x, buttonRects[0].y);
            button.paint(g);
            button.setFrame(2);
            button.setPosition(buttonRects[1].x, buttonRects[1].y);
            button.paint(g);
        } else if (state == 2) {
            if (GameState.session.isFailed()) {
                button.setFrame(9);
                button.setPosition(buttonRects[0].x, buttonRects[0].y);
                button.paint(g);
                button.setFrame(0);
                button.setPosition(buttonRects[1].x, buttonRects[1].y);
                button.paint(g);
            } else if (GameState.session.isCleared()) {
                button.setFrame(3);
                button.setPosition(buttonRects[0].x, buttonRects[0].y);
                button.paint(g);
            }
        } else if (state == 3) {
            button.setFrame(3);
            button.setPosition(buttonRects[0].x, buttonRects[0].y);
            button.paint(g);
            button.setFrame(4);
            button.setPosition(buttonRects[1].x, buttonRects[1].y);
            button.paint(g);
        } else if (state == 4) {
            button.setFrame(3);
            button.setPosition(buttonRects[0].x, buttonRects[0].y);
            button.paint(g);
        }
    }

    private void paintBackground(Graphics g) {
        // Both rectangles are built from the current clip, so tiling is limited to the clip and
        // starts at its top-left corner.
        Rect background = new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        Image image = Resources.images[7];
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        // Tile the image over the current clip
        Rect clip = new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        Rect intersect = clip.intersect(background);
        if (intersect != null) {
            g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
            int right = intersect.right();
            int bottom = intersect.bottom();
            for (int y = background.y; y < bottom; y += imageHeight) {
                for (int x = background.x; x < right; x += imageWidth) {
                    // Skips tiles that end before the intersection's start on either axis.
                    if (x + imageWidth >= intersect.x && y + imageHeight >= intersect.y) {
                        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            // The caller's clip is restored, so the band drawing below starts from it.
            g.setClip(clip.x, clip.y, clip.width, clip.height);
        }
        
        image = Resources.images[3];
        // The clip limits image 3 to the band's height. The image is drawn again one pixel further
        // right for each column of the band, so the cost grows with band width.
        g.setClip(0, infoRect.y, GameCanvas2.width, infoRect.height);
        for (int x = infoRect.x; x < infoRect.right(); x++) {
            g.drawImage(image, x, infoRect.centerY(), Graphics.VCENTER | Graphics.LEFT);
        }
        g.setClip(0, 0, GameCanvas2.width, GameCanvas2.height);
        
        // Graphics.setColor ignores the top byte, so these edge lines use the low 24 bits.
        g.setColor(0xffffff00);
        g.drawLine(infoRect.x, infoRect.y, infoRect.right() - 1, infoRect.y);
        g.drawLine(infoRect.x, infoRect.bottom(), infoRect.right() - 1, infoRect.bottom());
        
        g.setColor(0);
        // Image 4 is centred on the band's top edge, straddling it.
        g.drawImage(Resources.images[4], infoRect.centerX(), infoRect.y, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Input for each state. Actions 1 to 4 move the session up, down, left and right, and action 5
     * confirms; in the panel, actions 3 and 4 step the selection and action 5 triggers it. Every
     * path ends in a repaint.
     */
    public void handleKey(int key) {
        switch (state) {
        case 0:
            if (Keys.isLeftSoft(key)) {
                // In play the left soft key opens the panel, which charges and activates the slot,
                // while the back key pauses the session.
                openPanel();
            } else if (Keys.isBack(key)) {
                GameState.session.pause();
            } else if (Keys.isAction(3, key)) {
                GameState.session.moveLeft();
            } else if (Keys.isAction(4, key)) {
                GameState.session.moveRight();
            } else if (Keys.isAction(1, key)) {
                GameState.session.moveUp();
            } else if (Keys.isAction(2, key)) {
                GameState.session.moveDown();
            } else if (Keys.isAction(5, key)) {
                GameState.session.confirm();
            }
            break;
        case 1:
            // Selection cycles 2, 3, 4, 5 and back to 2. Case 1 shares button 2's handling,
            // because a touch on the right corner button in the panel sets selected to 1.
            // Triggering button 2 resumes play.
            switch (selected) {
            case 1:
            case 2:
                if (Keys.isAction(3, key)) {
                    selected = 5;
                } else if (Keys.isAction(4, key)) {
                    selected = 3;
                } else if (Keys.isAction(5, key)) {
                    state = 0;
                }
                break;
            case 3:
                if (Keys.isAction(3, key)) {
                    selected = 2;
                } else if (Keys.isAction(4, key)) {
                    selected = 4;
                } else if (Keys.isAction(5, key)) {
                    // Restart keeps the level and resets the stage to 1 and the score to 0.
                    GameState.session.start(GameState.session.getLevel(), 1, 0);
                    state = 0;
                }
                break;
            case 4:
                if (Keys.isAction(3, key)) {
                    selected = 3;
                } else if (Keys.isAction(4, key)) {
                    selected = 5;
                } else if (Keys.isAction(5, key)) {
                    // Toggling music changes the enabled flag before stopping or starting, so
                    // later isEnabled() checks see the new choice.
                    if (GameCanvas2.music.isEnabled()) {
                        GameCanvas2.music.setEnabled(false);
                        GameCanvas2.music.stop();
                    } else {
                        GameCanvas2.music.setEnabled(true);
                        GameCanvas2.music.play(SettingsScreen.musicTrack, -1);
                    }
                }
                break;
            case 5:
                if (Keys.isAction(3, key)) {
                    selected = 4;
                } else if (Keys.isAction(4, key)) {
                    selected = 2;
                } else if (Keys.isAction(5, key)) {
                    // Opens the settings screen for the current level; with music enabled it then
                    // switches to track 0.
                    canvas.setScreen(new SettingsScreen(canvas, GameState.session.getLevel()));
                    if (GameCanvas2.music.isEnabled()) {
                        GameCanvas2.music.stop();
                        GameCanvas2.music.play(0, -1);
                    }
                }
                break;
            }
            break;
        case 2:
            if (GameState.session.isFailed()) {
                if (Keys.isLeftSoft(key)) {
                    // After a failure, the left soft key passes the level and score to name entry;
                    // back restarts the level from stage 1.
                    canvas.setScreen(new NameEntryScreen(canvas, GameState.session.getLevel(), GameState.session.getScore()));
                    GameCanvas2.music.stop();
                    if (GameCanvas2.music.isEnabled()) {
                        GameCanvas2.music.play(0, -1);
                    }
                } else if (Keys.isBack(key)) {
                    GameState.session.start(GameState.session.getLevel(), 1, 0);
                    state = 0;
                    GameCanvas2.music.stop();
                    if (GameCanvas2.music.isEnabled()) {
                        GameCanvas2.music.play(SettingsScreen.musicTrack, -1);
                    }
                }
            } else if (GameState.session.isCleared()) {
                if (Keys.isBack(key)) {
                    // After a clear, back starts the next stage and carries the score forward.
                    // State 4 then shows the stage notice before play resumes.
                    GameState.session.start(GameState.session.getLevel(),
                            GameState.session.getStage() + 1, GameState.session.getScore());
                    state = 4;
                    GameCanvas2.music.stop();
                    if (GameCanvas2.music.isEnabled()) {
                        GameCanvas2.music.play(SettingsScreen.musicTrack, -1);
                    }
                }
            }
            break;
        case 3:
            if (Keys.isLeftSoft(key)) {
                int slot = slotForLevel(GameState.session.getLevel());
                // Confirming the locked prompt consumes a slot use and restarts; back returns to
                // play without using it.
                GameState.slots[slot].use();
                GameState.session.start(GameState.session.getLevel(), 1, 0);
                state = 0;
            } else if (Keys.isBack(key)) {
                state = 0;
            }
            break;
        case 4:
            if (Keys.isBack(key)) {
                state = 0;
            }
            break;
        }
        canvas.repaint();
    }

    /**
     * Charges the level's slot only when it is not charged, activates it, and opens the panel with
     * the first panel button highlighted.
     */
    private void openPanel() {
        int slot = slotForLevel(GameState.session.getLevel());
        if (!GameState.slots[slot].isCharged()) {
            GameState.slots[slot].charge();
        }
        GameState.slots[slot].activate();
        state = 1;
        selected = 2;
    }

    /**
     * In play, touches inside playArea go straight to the session. Otherwise each button that is
     * active for the state and contains the point sets selected and passes a key code to the
     * canvas: -6 for button 0, -7 for button 1, and 53 for panel buttons. selected is set first,
     * so code that reads it, as handleKey does in the panel, sees the touched button.
     */
    public void pointerPressed(int x, int y) {
        if (state == 0 && playArea.contains(x, y)) {
            GameState.session.press(x, y);
            return;
        }
        for (int i = 0; i < buttonRects.length; i++) {
            boolean active = false;
            // Active buttons: play uses 0 and 1, the panel 1 to 5, result and locked prompt 0 and
            // 1, and the notice only 0.
            if (state == 0) {
                if (i == 1) {
                    active = true;
                } else if (i == 0) {
                    active = true;
                }
            } else if (state == 1) {
                if (i == 1) {
                    active = true;
                } else if (i == 2) {
                    active = true;
                } else if (i == 3) {
                    active = true;
                } else if (i == 4) {
                    active = true;
                } else if (i == 5) {
                    active = true;
                }
            } else if (state == 3 || state == 2) {
                if (i == 1) {
                    active = true;
                } else if (i == 0) {
                    active = true;
                }
            } else if (state == 4) {
                if (i == 0) {
                    active = true;
                }
            }
            if (active && buttonRects[i].contains(x, y)) {
                selected = i;
                switch (selected) {
                case 0:
                    canvas.keyPressed(-6);
                    break;
                case 1:
                    canvas.keyPressed(-7);
                    break;
                default:
                    canvas.keyPressed(53);
                    canvas.repaint();
                    break;
                }
            }
        }
    }

    /**
     * A play-area release is passed to session.press like a press. Otherwise, if the finger leaves
     * the selected button, that button's key code is handed to Keys.consume.
     */
    public void pointerReleased(int x, int y) {
        if (state == 0 && playArea.contains(x, y)) {
            GameState.session.press(x, y);
            return;
        }
        if (!buttonRects[selected].contains(x, y)) {
            switch (selected) {
            case 0:
                Keys.consume(-6);
                break;
            case 1:
                Keys.consume(-7);
                break;
            default:
                Keys.consume(53);
                break;
            }
        }
    }

    /**
     * The released code is chosen from selected, matching the code pointerPressed sent, and is
     * forwarded only when Keys reports it released.
     */
    public void keyReleased(int key) {
        switch (selected) {
        case 0:
            if (Keys.isReleased(-6)) {
                canvas.keyReleased(-6);
            }
            break;
        case 1:
            if (Keys.isReleased(-7)) {
                canvas.keyReleased(-7);
            }
            break;
        default:
            if (Keys.isReleased(53)) {
                canvas.keyReleased(53);
            }
            break;
        }
    }

}
