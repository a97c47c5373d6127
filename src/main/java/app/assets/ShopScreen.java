/*
 * Runs a shop menu with a tab list (state 0) that opens a stat upgrade page (2), a staff and robe
 * equipment page (1) or a tower page with a three-row, four-column spell grid (4). enter binds the
 * current profile, loads assets, builds labels and wrapped description Vectors, and arms the
 * opening animation. Each update eases the panel and row inset into place, runs the horizontal
 * slide that switches pages through pendingAction, slides the item strips, auto-scrolls the
 * visible description and requests a repaint. paint draws the page for the current state.
 * keyPressed and pointerPressed move selectedIndex, whose meaning and range (itemCount) change per
 * state, and activation calls PlayerData methods and rebuilds the texts that depend on them.
 */
package app.assets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import input.KeyActions;
import ui.Screen;

//**************************************************************//
//                              SHOP SCREEN                        //
//**************************************************************//
public final class ShopScreen implements Screen {
    
    /**
     * Canvas that receives key codes forwarded from taps and whose repaint is requested at the end
     * of every update.
     */
    private MainCanvas gameCanvas;
    /**
     * Page being shown: 0 is the tab list, 1 the staff and robe page, 2 the stat list, 4 the tower
     * page; paint draws nothing for 3.
     */
    private int state;
    /**
     * Gold counter text, the points value followed by a space; refreshed after each purchase.
     */
    private char[] goldText;
    private char[] staffName;
    private char[] robeName;
    private char[] towerName;
    /**
     * Tab rows; their count (1 to 3, set in enter) is the itemCount of state 0.
     */
    private char[][] tabLabels;
    private char[][] statLabels;
    /**
     * Per-stat level text drawn on the plate at the right of each stat row, or "MAX" once the
     * level reaches its cap.
     */
    private char[][] statValues;
    /**
     * Pixel height of the current description, lines times font height; recomputed each frame by
     * updateScroll.
     */
    private int listHeight = 0;
    /**
     * Visible height of the description window; the clips that show the text use this plus 2.
     */
    private int scrollLimit = 0;
    /**
     * Pixels the description has scrolled up, subtracted from the text's y. Reset to 0 on each
     * selection change so new text starts at its top.
     */
    private int scrollOffset = 0;
    /**
     * Frames counted by updateScroll: a 30-frame wait before scrolling starts and, once the end is
     * reached, a further wait until it passes 70.
     */
    private int scrollTimer = 0;
    /**
     * Row under the cursor; per state it is a tab, a stat, the staff (0) or robe (1) row, or the
     * tower header (0) and spell rows 1 to 3.
     */
    private int selectedIndex;
    /**
     * Number of rows the up and down keys wrap over in the current state.
     */
    private int itemCount;
    /**
     * Section id that drawList treats as the stat list; fixed at 1 in the constructor.
     */
    private int listSection;
    /**
     * Top y of the page content, computed per state so the whole content block is centred
     * vertically.
     */
    private int panelY;
    /**
     * Selected entry in the staff strip (0 to 5); robeIndex below does the same for the robe strip
     * (0 to 6).
     */
    private int staffIndex;
    private int robeIndex;
    /**
     * Accumulated x shift of the staff strip; update moves staffSlide into it a little each frame.
     */
    private int staffOffsetX;
    private int robeOffsetX;
    /**
     * Shift still to be applied to the staff strip; left and right keys add or subtract whole cell
     * widths when the cursor is at an edge of the three-cell window.
     */
    private int staffSlide;
    private int robeSlide;
    /**
     * Cursor column inside the visible three-cell staff window, 0 to 2; robeScroll does the same
     * for robes.
     */
    private int staffScroll;
    private int robeScroll;
    /**
     * Offset passed to Renderer.drawPanel; it eases from panelWidth down to 0 after resetSlide,
     * moving the panel into place.
     */
    private int panelX;
    /**
     * Horizontal inset of every row. It equals panelWidth while content is hidden, then eases to 0
     * so rows widen from the centre outward.
     */
    private int panelOffset;
    /**
     * Full inset, three halves of sprite 0's width; a 64 px wide sprite gives 32 * 3 = 96.
     */
    private int panelWidth;
    /**
     * Spell grid cursor column 0 to 3; only used while a spell row is selected.
     */
    private int spellColumn;
    private PlayerData hero;
    /**
     * Icon column per tab row: row i draws sprite 6 frame columnOrder[i] * 2, plus 1 when
     * selected.
     */
    private int[] columnOrder;
    /**
     * Wrapped descriptions of the five stats, one Vector of lines each.
     */
    private Vector[] statItems;
    private Vector towerItems;
    /**
     * Wrapped spell descriptions indexed by grid column; tower rows 1, 2 and 3 read the fire,
     * frost and poison arrays.
     */
    private Vector[] fireSpells;
    private Vector[] frostSpells;
    private Vector[] poisonSpells;
    private Vector[] staffItems;
    private Vector[] robeItems;
    /**
     * Frame counter that lets updateScroll advance the text only on every third frame.
     */
    private int frameCount;
    /**
     * Page opened once the current slide leaves the screen: 1, 2 and 4 open the equipment, stat
     * and tower pages, and 0 returns to the tab list.
     */
    private int pendingAction;
    /**
     * True while a slide transition runs; paint then translates the page by slideSpeed.
     */
    private boolean sliding;
    /**
     * Signed x translation of a slide; it starts at 1 or -1 and doubles each update, so its sign
     * sets the direction.
     */
    private int slideSpeed;
    /**
     * Pixel gap between spell grid cells, both across and down.
     */
    private int gap;
    /**
     * Sprite ids for the three spell grid rows, top to bottom.
     */
    private int[] spriteIds;

    /**
     * Sets fixed tables and empty holders only; labels, hero and texts are filled in enter, which
     * must run before paint or update because both read them.
     */
    public ShopScreen(MainCanvas gameCanvas) {
        this.panelX = 0;
        this.panelOffset = 0;
        this.frameCount = 0;
        this.pendingAction = 0;
        this.sliding = false;
        this.slideSpeed = 0;
        this.gap = 1;
        this.listSection = 1;
        this.panelY = 0;
        this.staffIndex = 0;
        this.robeIndex = 0;
        this.staffOffsetX = 0;
        this.robeOffsetX = 0;
        this.staffSlide = 0;
        this.robeSlide = 0;
        this.staffScroll = 0;
        this.robeScroll = 0;
        this.columnOrder = new int[]{2, 0, 1};
        // Array sizes match the loops that fill them: 5 stats, 4 spell columns, 6 staffs, 7 robes.
        this.statItems = new Vector[5];
        this.towerItems = new Vector();
        this.fireSpells = new Vector[4];
        this.frostSpells = new Vector[4];
        this.poisonSpells = new Vector[4];
        this.staffItems = new Vector[6];
        this.robeItems = new Vector[7];
        this.spriteIds = new int[]{24, 25, 26};
        this.gameCanvas = gameCanvas;
        this.spellColumn = 0;
    }

    /**
     * Drags are ignored; touch input is handled only on press.
     */
    @Override
    public final void pointerDragged(int eventType) {
    }

    // Row heights used by the layout; -9999 in the renderer means "not set", so a default is derived.
    private static int getLayoutMetric(int which) {
        // Case 0 is the header row, 1 a tab row and 2 a stat or item row; any other id gives 0.
        // Example: a 12 px font with no override gives a 24 px header.
        switch (which) {
            case 0:
                if (Renderer.headerRowHeight == -9999) {
                    return GraphicsAssets.fonts[0].getHeight() << 1;
                }
                return Renderer.headerRowHeight;
            case 1:
                return GraphicsAssets.sprites[6].getHeight();
            case 2:
                if (Renderer.itemRowHeight == -9999) {
                    return GraphicsAssets.sprites[14].getHeight() + GraphicsAssets.sprites[5].getHeight();
                }
                return Renderer.itemRowHeight;
            default:
                return 0;
        }
    }

    @Override
    public final void paint(Graphics g) {
        // Each page starts from a full-screen clip; later steps narrow it and restore it after
        // each piece.
        g.setColor(0);
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        switch (this.state) {
            case 0: {
                // Shift binds more loosely than minus, so this is (screenHeight - panel height) /
                // 2, which centres the panel.
                int panelTop = MainCanvas.screenHeight - Renderer.getPanelHeight(1) >> 1;
                Renderer.beginFrame(g);
                // The translate comes after Renderer.beginFrame, so only the drawing below it
                // moves with the slide.
                if (this.sliding) {
                    g.translate(this.slideSpeed, 0);
                }
                Renderer.drawPanel(panelTop, 1, this.panelX, g);
                // Content is skipped while panelOffset still equals panelWidth, that is until
                // update releases the inset easing.
                if (this.panelOffset != this.panelWidth) {
                    // -9999 makes drawRow leave out the icon on the tab page.
                    drawRow(-9999, this.panelY, this.panelOffset, g);
                    drawList(this.tabLabels, 0, this.selectedIndex, g);
                }
                Renderer.drawPanelEdge(panelTop - this.panelX, g);
                Renderer.drawFooter(2, g);
                // Anchor 40 is RIGHT|BOTTOM, so the image sits in the bottom-right corner, pushed
                // off by panelOffset, and moves in as the inset shrinks.
                g.drawImage(GraphicsAssets.images[15], MainCanvas.screenWidth + this.panelOffset, MainCanvas.screenHeight + this.panelOffset, 40);
                return;
            }
            case 2: {
                int panelTop = MainCanvas.screenHeight - Renderer.getPanelHeight(2) >> 1;
                Renderer.beginFrame(g);
                if (this.sliding) {
                    g.translate(this.slideSpeed, 0);
                }
                Renderer.drawPanel(panelTop, 2, this.panelX, g);
                if (this.panelOffset != this.panelWidth) {
                    drawRow(4, this.panelY, this.panelOffset, g);
                    drawList(this.statLabels, this.listSection, this.selectedIndex, g);
                    // Description frame sits below the header and the five stat rows and is two
                    // item rows tall.
                    Renderer.drawFrame(Renderer.leftMargin + this.panelOffset, this.panelY + getLayoutMetric(0) + getLayoutMetric(2) * 5, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (this.panelOffset << 1), getLayoutMetric(2) << 1, false, g);
                    // The clip starts sprite 5's height inside the frame and is scrollLimit + 2
                    // tall, hiding lines that are scrolled above or below the window.
                    g.setClip(0, this.panelY + getLayoutMetric(0) + getLayoutMetric(2) * 5 + GraphicsAssets.sprites[5].getHeight(), MainCanvas.screenWidth, this.scrollLimit + 2);
                    // The text y is reduced by scrollOffset, so scrolling moves the lines up under
                    // the fixed clip.
                    Renderer.drawTextRows(g, Renderer.leftMargin + this.panelOffset + GraphicsAssets.sprites[5].getWidth(), this.panelY + getLayoutMetric(0) + getLayoutMetric(2) * 5 + GraphicsAssets.sprites[5].getHeight() - this.scrollOffset, this.statItems[this.selectedIndex], GraphicsAssets.fonts[2]);
                    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                }
                Renderer.drawPanelEdge(panelTop - this.panelX, g);
                Renderer.drawFooter(2, g);
                return;
            }
            case 1:
                drawEquipment(g);
                return;
            case 3:
                return;
            case 4: {
                Renderer.beginFrame(g);
                int panelTop = MainCanvas.screenHeight - Renderer.getPanelHeight(2) >> 1;
                if (this.sliding) {
                    g.translate(this.slideSpeed, 0);
                }
                Renderer.drawPanel(panelTop, 2, this.panelX, g);
                if (this.panelOffset != this.panelWidth) {
                    drawRow(2, this.panelY, this.panelOffset, g);
                    int rowY = this.panelY + getLayoutMetric(0);
                    int offset = this.panelOffset;
                    char[] title = this.towerName;
                    // The tower header row is highlighted when selectedIndex is 0.
                    Renderer.drawFrame(Renderer.leftMargin + offset, rowY, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (offset << 1), getLayoutMetric(2), this.selectedIndex == 0, g);
                    g.setClip(Renderer.leftMargin + offset + 4, 0, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (offset << 1) - 8, MainCanvas.screenHeight);
                    GraphicsAssets.fonts[0].drawText(g, title, Renderer.leftMargin + 13 + offset, rowY + (getLayoutMetric(2) >> 1), 6);
                    Image plate = GraphicsAssets.images[10];
                    char[] plateSample = " 100 ".toCharArray();
                    // Plate x leaves room for the width of " 100 " in font 0 inside the right
                    // margin, the same position the stat plates use.
                    int plateX = MainCanvas.screenWidth - Renderer.rightMargin - GraphicsAssets.fonts[0].textWidth(plateSample);
                    g.setClip(0, rowY + 3, MainCanvas.screenWidth, getLayoutMetric(2) - 6);
                    // Tiles enough plate copies to cover the row: a 30 px row and an 8 px plate
                    // give 30 / 8 + 1 = 4 tiles (32 px), trimmed by the clip to 24.
                    for (int tile = 0; tile < getLayoutMetric(2) / plate.getHeight() + 1; tile++) {
                        g.drawImage(plate, plateX - offset, rowY + tile * plate.getHeight() + 3, 0);
                    }
                    String stageText = this.hero.getStage() + "";
                    int stageWidth = GraphicsAssets.fonts[0].textWidth(stageText.toCharArray());
                    // The stage number is centred in the rightmost row-height-wide area: x = right
                    // edge - rowH + (rowH - textW) / 2, minus the inset.
                    GraphicsAssets.fonts[0].drawText(g, stageText.toCharArray(), MainCanvas.screenWidth - Renderer.rightMargin - getLayoutMetric(2) + (getLayoutMetric(2) - stageWidth >> 1) - offset, rowY + (getLayoutMetric(2) >> 1), 6);
                    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                    // Grid width is four cell widths plus three gaps; it is then centred on the
                    // screen.
                    int gridW = (GraphicsAssets.sprites[24].getWidth() << 2) + this.gap * 3;
                    int gridX = MainCanvas.screenWidth - gridW >> 1;
                    // The cursor appears only on spell rows, at row selectedIndex - 1 and column
                    // spellColumn, shifted by half of images[14]'s extra size so it centres on the
                    // cell.
                    if (this.selectedIndex != 0) {
                        int cursorX = gridX + this.spellColumn * (GraphicsAssets.sprites[24].getWidth() + this.gap) - (GraphicsAssets.images[14].getWidth() - GraphicsAssets.sprites[24].getWidth() >> 1);
                        int cursorY = this.panelY + (getLayoutMetric(0) << 1) + this.gap + (GraphicsAssets.sprites[24].getHeight() + this.gap) * (this.selectedIndex - 1) - (GraphicsAssets.images[14].getHeight() - GraphicsAssets.sprites[24].getHeight() >> 1);
                        g.drawImage(GraphicsAssets.images[14], cursorX, cursorY, 0);
                    }
                    // The clip grows from the screen centre, 2 * (panelWidth - panelOffset) wide,
                    // so the grid is revealed from the middle outward.
                    g.setClip((MainCanvas.screenWidth >> 1) - (this.panelWidth - this.panelOffset), 0, this.panelWidth - this.panelOffset << 1, MainCanvas.screenHeight);
                    drawSpellGrid(gridX, g);
                    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                    // Description frame goes below the grid: two header heights, three cell
                    // heights and 8 px.
                    Renderer.drawFrame(Renderer.leftMargin + this.panelOffset, this.panelY + (getLayoutMetric(0) << 1) + GraphicsAssets.sprites[24].getHeight() * 3 + 8, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (this.panelOffset << 1), getLayoutMetric(2) << 1, false, g);
                    g.setClip(0, this.panelY + (getLayoutMetric(0) << 1) + GraphicsAssets.sprites[24].getHeight() * 3 + 8 + GraphicsAssets.sprites[5].getHeight(), MainCanvas.screenWidth, this.scrollLimit + 2);
                    // The text follows the selected row: tower text on the header, otherwise that
                    // element's Vector for the current column.
                    if (this.selectedIndex == 0) {
                        Renderer.drawTextRows(g, Renderer.leftMargin + this.panelOffset + GraphicsAssets.sprites[5].getWidth(), this.panelY + (getLayoutMetric(0) << 1) + GraphicsAssets.sprites[24].getHeight() * 3 + 8 + GraphicsAssets.sprites[5].getHeight() - this.scrollOffset, this.towerItems, GraphicsAssets.fonts[2]);
                    } else if (this.selectedIndex == 1) {
                        Renderer.drawTextRows(g, Renderer.leftMargin + this.panelOffset + GraphicsAssets.sprites[5].getWidth(), this.panelY + (getLayoutMetric(0) << 1) + GraphicsAssets.sprites[24].getHeight() * 3 + 8 + GraphicsAssets.sprites[5].getHeight() - this.scrollOffset, this.fireSpells[this.spellColumn], GraphicsAssets.fonts[2]);
                    } else if (this.selectedIndex == 2) {
                        Renderer.drawTextRows(g, Renderer.leftMargin + this.panelOffset + GraphicsAssets.sprites[5].getWidth(), this.panelY + (getLayoutMetric(0) << 1) + GraphicsAssets.sprites[24].getHeight() * 3 + 8 + GraphicsAssets.sprites[5].getHeight() - this.scrollOffset, this.frostSpells[this.spellColumn], GraphicsAssets.fonts[2]);
                    } else if (this.selectedIndex == 3) {
                        Renderer.drawTextRows(g, Renderer.leftMargin + this.panelOffset + GraphicsAssets.sprites[5].getWidth(), this.panelY + (getLayoutMetric(0) << 1) + GraphicsAssets.sprites[24].getHeight() * 3 + 8 + GraphicsAssets.sprites[5].getHeight() - this.scrollOffset, this.poisonSpells[this.spellColumn], GraphicsAssets.fonts[2]);
                    }
                    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                }
                Renderer.drawPanelEdge(panelTop - this.panelX, g);
                Renderer.drawFooter(2, g);
                return;
            }
            default:
                return;
        }
    }

    // Header row with the gold counter and, unless frameIndex is -9999, an icon frame on the left.
    private void drawRow(final int frameIndex, final int posY, final int panelOffset, final Graphics graphics) {
        // Width loses both margins and both insets, so rows shrink evenly around the centre.
        Renderer.drawFrame(Renderer.leftMargin + panelOffset, posY, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (panelOffset << 1), getLayoutMetric(0), graphics);
        graphics.setClip(Renderer.leftMargin + panelOffset + 4, posY, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (panelOffset << 1) - 8, getLayoutMetric(0));
        // Anchor 6 is LEFT|VCENTER; subtracting the image width puts its right edge 8 px inside
        // the margin, centred in the header.
        graphics.drawImage(GraphicsAssets.images[6], MainCanvas.screenWidth - Renderer.leftMargin - 8 - GraphicsAssets.images[6].getWidth(), posY + (getLayoutMetric(0) >> 1), 6);
        GraphicsAssets.fonts[0].drawText(graphics, this.goldText, MainCanvas.screenWidth - Renderer.leftMargin - 8 - GraphicsAssets.images[6].getWidth(), posY + (getLayoutMetric(0) >> 1), 10);
        // Draws sprite 6 frame frameIndex at the row's left, centred vertically; the pages pass 0,
        // 2 and 4.
        if (frameIndex != -9999) { GraphicsAssets.sprites[6].setFrame(frameIndex); GraphicsAssets.sprites[6].setPosition(Renderer.leftMargin+panelOffset, posY+(getLayoutMetric(0)>>1)-(GraphicsAssets.sprites[6].getHeight()>>1)); GraphicsAssets.sprites[6].paint(graphics); }
        // Anchor 10 is RIGHT|VCENTER: images[11]'s right edge stops 16 px plus the coin width plus
        // the gold text width inside the margin, to the left of the text.
        graphics.drawImage(GraphicsAssets.images[11], MainCanvas.screenWidth - Renderer.leftMargin - 16 - GraphicsAssets.images[11].getWidth() - GraphicsAssets.fonts[0].textWidth(this.goldText), posY + (getLayoutMetric(0) >> 1), 10);
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    // Inventory page: staff row, robe row, scroll arrows and the description of the selected item.
    private void drawEquipment(final Graphics graphics) {
        // Panel top centred the same way as in paint.
        final int panelCenter = MainCanvas.screenHeight - Renderer.getPanelHeight(2) >> 1;
        final int staffCellW = GraphicsAssets.sprites[20].getWidth();
        final int staffCellH = GraphicsAssets.sprites[20].getHeight();
        final int robeCellW  = GraphicsAssets.sprites[21].getWidth();
        final int robeCellH  = GraphicsAssets.sprites[21].getHeight();
        // The visible strip is three cells wide and centred; both rows clip to the staff strip's x
        // and width.
        final int staffPanelX = MainCanvas.screenWidth - staffCellW * 3 >> 1;
        final int robePanelX = MainCanvas.screenWidth - robeCellW * 3 >> 1;
        final int staffPanelW = staffCellW * 3;
        Renderer.beginFrame(graphics);
        if (this.sliding) { graphics.translate(this.slideSpeed, 0); }
        Renderer.drawPanel(panelCenter, 2, this.panelX, graphics);
        if (this.panelOffset != this.panelWidth) {
            drawRow(0, this.panelY, this.panelOffset, graphics);
            textBox(this.panelY + getLayoutMetric(0), this.staffName, this.selectedIndex == 0, this.panelOffset, graphics);
            // The cursor is centred on the staffScroll-th visible cell, because the cursor moves
            // within the window while the strip slides under it.
            if (this.selectedIndex == 0) { graphics.drawImage(GraphicsAssets.images[14], staffPanelX + (staffCellW >> 1) + this.staffScroll * staffCellW, this.panelY + (getLayoutMetric(0) << 1) + (staffCellH >> 1), 3); }
            // Clipping to three cells hides the staff cells that staffOffsetX moves outside the
            // window.
            graphics.setClip(staffPanelX + this.panelOffset, 0, staffPanelW - (this.panelOffset << 1), MainCanvas.screenHeight);
            int frameIdx;
            for (int i = 0; i < 6; ++i) {
                // Each entry has frames 2i and 2i+1. While this row is selected, flag 1 shows 2i+1
                // and any other nonzero flag shows frame 0; otherwise 2i is shown. Example:
                // selected entry 3 with flag 1 shows frame 7.
                if (hero.getStaffFlag(i) != 0 && selectedIndex == 0) {
                    frameIdx = ((hero.getStaffFlag(i) == 1 && selectedIndex == 0) ? ((i << 1) + 1) : 0);
                }
                else {
                    frameIdx = i << 1;
                }
                GraphicsAssets.sprites[20].setFrame(frameIdx);
                GraphicsAssets.sprites[20].setPosition(this.staffOffsetX + staffPanelX + staffCellW * i, this.panelY + (getLayoutMetric(0) << 1));
                GraphicsAssets.sprites[20].paint(graphics);
                // Entries whose flag is 0 get images[16] centred on the cell (anchor 3,
                // HCENTER|VCENTER).
                if (hero.getStaffFlag(i) == 0) { graphics.drawImage(GraphicsAssets.images[16], this.staffOffsetX + staffPanelX + staffCellW * i + (staffCellW >> 1), this.panelY + (getLayoutMetric(0) << 1) + (staffCellH >> 1), 3); }
                // The equipped entry gets images[17] with anchor 33 (HCENTER|BOTTOM), resting on
                // the cell's bottom edge.
                if (hero.getStaff() == i)   { graphics.drawImage(GraphicsAssets.images[17], this.staffOffsetX + staffPanelX + staffCellW * i + (staffCellW >> 1), this.panelY + (getLayoutMetric(0) << 1) + staffCellH, 33); }
            }
            graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            // Arrows are centred vertically on the staff cells; the robe arrows reuse this y,
            // moved down by one header and one staff cell height.
            final int leftArrowY = this.panelY + (getLayoutMetric(0) << 1) + (GraphicsAssets.sprites[20].getHeight() - GraphicsAssets.sprites[22].getHeight() >> 1);
            textBox(this.panelY + (getLayoutMetric(0) << 1) + GraphicsAssets.sprites[20].getHeight(), this.robeName, this.selectedIndex == 1, this.panelOffset, graphics);
            if (this.selectedIndex == 1) { graphics.drawImage(GraphicsAssets.images[14], robePanelX + (robeCellW >> 1) + this.robeScroll * robeCellW, this.panelY + getLayoutMetric(0) * 3 + robeCellH + (robeCellH >> 1), 3); }
            graphics.setClip(staffPanelX + this.panelOffset, 0, staffPanelW - (this.panelOffset << 1), MainCanvas.screenHeight);
            for (int i = 0; i < 7; ++i) {
                if (hero.getRobeFlag(i) != 0 && selectedIndex == 1) {
                    frameIdx = ((hero.getRobeFlag(i) == 1 && selectedIndex == 1) ? ((i << 1) + 1) : 0);
                }
                else {
                    frameIdx = i << 1;
                }
                GraphicsAssets.sprites[21].setFrame(frameIdx);
                GraphicsAssets.sprites[21].setPosition(this.robeOffsetX + robePanelX + GraphicsAssets.sprites[21].getWidth() * i, this.panelY + getLayoutMetric(0) * 3 + GraphicsAssets.sprites[20].getHeight());
                GraphicsAssets.sprites[21].paint(graphics);
                if (hero.getRobeFlag(i) == 0) { graphics.drawImage(GraphicsAssets.images[16], this.robeOffsetX + robePanelX + robeCellW * i + (robeCellW >> 1), this.panelY + getLayoutMetric(0) * 3 + staffCellH + (robeCellH >> 1), 3); }
                if (hero.getRobe() == i){ graphics.drawImage(GraphicsAssets.images[17], this.robeOffsetX + robePanelX + robeCellW * i + (robeCellW >> 1), this.panelY + getLayoutMetric(0) * 3 + staffCellH + robeCellH, 33); }
            }
            graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            // Arrows use the same centre-out reveal clip as the spell grid.
            graphics.setClip((MainCanvas.screenWidth >> 1) - (this.panelWidth - this.panelOffset), 0, this.panelWidth - this.panelOffset << 1, MainCanvas.screenHeight);
            GraphicsAssets.sprites[22].setFrame(0);
            // Frame 0 sits just left of the strip, overlapping it by 4 px, and frame 1 sits just
            // right of it.
            GraphicsAssets.sprites[22].setPosition(staffPanelX - GraphicsAssets.sprites[22].getWidth() + 4, leftArrowY);
            GraphicsAssets.sprites[22].paint(graphics);
            GraphicsAssets.sprites[22].setFrame(1);
            GraphicsAssets.sprites[22].setPosition(staffPanelX + GraphicsAssets.sprites[20].getWidth() * 3 - 4, leftArrowY);
            GraphicsAssets.sprites[22].paint(graphics);
            final int arrowYd = leftArrowY + (getLayoutMetric(0) + GraphicsAssets.sprites[20].getHeight());
            GraphicsAssets.sprites[22].setFrame(0);
            GraphicsAssets.sprites[22].setPosition(staffPanelX - GraphicsAssets.sprites[22].getWidth() + 4, arrowYd);
            GraphicsAssets.sprites[22].paint(graphics);
            GraphicsAssets.sprites[22].setFrame(1);
            GraphicsAssets.sprites[22].setPosition(staffPanelX + GraphicsAssets.sprites[20].getWidth() * 3 - 4, arrowYd);
            GraphicsAssets.sprites[22].paint(graphics);
            graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            // The description frame sits under the robe row, at three header heights plus two robe
            // cell heights.
            Renderer.drawFrame(Renderer.leftMargin + this.panelOffset, this.panelY + getLayoutMetric(0) * 3 + (GraphicsAssets.sprites[21].getHeight() << 1), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (this.panelOffset << 1), getLayoutMetric(2) << 1, false, graphics);
            graphics.setClip(0, this.panelY + getLayoutMetric(0) * 3 + (GraphicsAssets.sprites[21].getHeight() << 1) + GraphicsAssets.sprites[5].getHeight(), MainCanvas.screenWidth, this.scrollLimit + 2);
            // With the staff row selected, the staff entry's text is shown; otherwise the robe
            // entry's text.
            Renderer.drawTextRows(graphics, Renderer.leftMargin + this.panelOffset + GraphicsAssets.sprites[5].getWidth(), this.panelY + getLayoutMetric(0) * 3 + (GraphicsAssets.sprites[21].getHeight() << 1) + GraphicsAssets.sprites[5].getHeight() - this.scrollOffset, (this.selectedIndex == 0) ? this.staffItems[this.staffIndex] : this.robeItems[this.robeIndex], GraphicsAssets.fonts[2]);
            graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        }
        Renderer.drawPanelEdge(panelCenter - this.panelX, graphics);
        Renderer.drawFooter(2, graphics);
    }

    // Selectable row holding a single label.
    private static void textBox(final int posY, final char[] text, final boolean selected, final int panelOffset, final Graphics graphics) {
        // Uses the same inset maths as drawRow and is highlighted when selected.
        Renderer.drawFrame(Renderer.leftMargin + panelOffset, posY, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (panelOffset << 1), getLayoutMetric(2), selected, graphics);
        // The clip trims only the sides, so long labels cannot run past the frame border.
        graphics.setClip(Renderer.leftMargin + panelOffset + 4, 0, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (panelOffset << 1) - 8, MainCanvas.screenHeight);
        GraphicsAssets.fonts[0].drawText(graphics, text, Renderer.leftMargin + 13 + panelOffset, posY + (getLayoutMetric(2) >> 1), 6);
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    // Paints the 4-column x 3-row spell grid; gridX is the x origin of column 0.
    private void drawSpellGrid(final int gridX, final Graphics graphics) {
        // The outer loop is element row i, drawn with sprite spriteIds[i]; the inner loop is
        // column j. Every row is positioned with sprite 24's size.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 4; ++j) {
                final int cellX = gridX + j * (GraphicsAssets.sprites[24].getWidth() + this.gap);
                final int gridTop = this.panelY + (getLayoutMetric(0) << 1) + this.gap;
                final int rowPitch = GraphicsAssets.sprites[24].getHeight() + this.gap;
                // Frame 2j when j is the slot picked for row i, else 2j+1. Example: row 1 with
                // slot 2 uses frame 4 in column 2 and frame 7 in column 3.
                GraphicsAssets.sprites[this.spriteIds[i]].setFrame((j << 1) + ((hero.getSlot(i) == j) ? 0 : 1));
                GraphicsAssets.sprites[this.spriteIds[i]].setPosition(cellX, gridTop + i * rowPitch);
                GraphicsAssets.sprites[this.spriteIds[i]].paint(graphics);
                if (hero.getSlot(i) == j) {
                    // The picked cell gets images[17] at its bottom-right corner (anchor 40,
                    // RIGHT|BOTTOM).
                    graphics.drawImage(GraphicsAssets.images[17], cellX + GraphicsAssets.sprites[24].getWidth(), gridTop + i * rowPitch + GraphicsAssets.sprites[24].getHeight(), 40);
                }
                // Cells whose unlock value is 0 get images[16] centred on them.
                if (hero.getUnlock(i, j) == 0) {
                    graphics.drawImage(GraphicsAssets.images[16], cellX + (GraphicsAssets.sprites[24].getWidth() >> 1), gridTop + i * rowPitch + (GraphicsAssets.sprites[24].getHeight() >> 1), 3);
                }
            }
        }
    }

    // Section 0 draws the main tab list, listSection draws the stat rows with their level plates.
    private void drawList(final char[][] labels, final int section, final int sel, final Graphics g) {
        // Tab rows are sprite 6's height and are stacked under the header.
        if (section == 0) {
            for (int i = 0; i < labels.length; ++i) {
                // Row 0 maps to icon column 2, so it uses frames 4 and 5.
                final int iconColumn = this.columnOrder[i];
                final int rowY = this.panelY + getLayoutMetric(0) + getLayoutMetric(1) * i;
                final boolean selected = sel == i;
                final int rowH = GraphicsAssets.sprites[6].getHeight();
                Renderer.drawFrame(Renderer.leftMargin + this.panelOffset, rowY, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (this.panelOffset << 1), rowH, selected, g);
                g.setClip(Renderer.leftMargin + this.panelOffset + 4, rowY, MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (this.panelOffset << 1) - 8, rowH);
                GraphicsAssets.fonts[0].drawText(g, labels[i], Renderer.leftMargin + 5 + GraphicsAssets.sprites[6].getWidth(), rowY + (GraphicsAssets.sprites[6].getHeight() >> 1), 6);
                GraphicsAssets.sprites[6].setFrame((iconColumn << 1) + (selected ? 1 : 0));
                GraphicsAssets.sprites[6].setPosition(Renderer.leftMargin + 3 + this.panelOffset, rowY);
                GraphicsAssets.sprites[6].paint(g);
                g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            }
            return;
        }
        // Stat rows use the item row height and rightMargin; the icon is sprite 14, frame i.
        if (section == this.listSection) {
            for (int i = 0; i < labels.length; ++i) {
                final int rowY = this.panelY + getLayoutMetric(0) + getLayoutMetric(2) * i;
                final int rowH = getLayoutMetric(2);
                Renderer.drawFrame(Renderer.rightMargin + this.panelOffset, rowY, MainCanvas.screenWidth - (Renderer.rightMargin << 1) - (this.panelOffset << 1), rowH, i == sel, g);
                g.setClip(Renderer.rightMargin + this.panelOffset + 4, rowY, MainCanvas.screenWidth - (Renderer.rightMargin << 1) - (this.panelOffset << 1) - 8, rowH);
                GraphicsAssets.fonts[0].drawText(g, labels[i], Renderer.rightMargin + 12 + GraphicsAssets.sprites[14].getWidth(), rowY + (getLayoutMetric(2) >> 1), 6);
                GraphicsAssets.sprites[14].setFrame(i);
                GraphicsAssets.sprites[14].setPosition(Renderer.rightMargin +7+this.panelOffset, rowY+(rowH-GraphicsAssets.sprites[14].getHeight()>>1));
                GraphicsAssets.sprites[14].paint(g);
                final Image plate = GraphicsAssets.images[10];
                final char[] plateSample = " 100 ".toCharArray();
                final int plateX = MainCanvas.screenWidth - Renderer.rightMargin - GraphicsAssets.fonts[0].textWidth(plateSample);
                g.setClip(0, rowY + 3, MainCanvas.screenWidth, getLayoutMetric(2) - 6);
                // Same plate tiling as the tower header, once per stat row.
                for (int tile = 0; tile < getLayoutMetric(2) / plate.getHeight() + 1; ++tile) {
                    g.drawImage(plate, plateX - this.panelOffset, rowY + tile * plate.getHeight() + 3, 0);
                }
                g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                final int valueWidth = GraphicsAssets.fonts[0].textWidth(this.statValues[i]);
                // The value is centred in the rightmost row-height-wide area, the same way as the
                // stage number.
                GraphicsAssets.fonts[0].drawText(g, this.statValues[i], MainCanvas.screenWidth-Renderer.rightMargin-getLayoutMetric(2)+(getLayoutMetric(2)-valueWidth>>1)-this.panelOffset, rowY+(getLayoutMetric(2)>>1), 6);
                g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            }
        }
    }

    @Override
    public final void pointerPressed(final int px, final int py) {
        // Taps select first and act second: a tap on an unselected row only moves the cursor, and
        // a tap on the selected row forwards key code 53 to the canvas.
        switch (this.state) {
            case 0: {
                for (int i = 0; i < this.tabLabels.length; ++i) {
                    // Row i covers the open interval from header + i * rowH to header + (i + 1) *
                    // rowH below panelY, inside the side margins; a tap on a boundary hits no row.
                    if (px > Renderer.leftMargin && px < MainCanvas.screenWidth - Renderer.leftMargin && py > this.panelY + getLayoutMetric(0) + getLayoutMetric(1) * i && py < this.panelY + getLayoutMetric(0) + getLayoutMetric(1) * (i + 1)) {
                        if (this.selectedIndex == i) {
                            this.gameCanvas.keyReleased(53);
                        }
                        else {
                            this.selectedIndex = i;
                        }
                    }
                }
                break;
            }
            case 1: {
                final int staffCellH = GraphicsAssets.sprites[20].getHeight();
                final int robeCellH  = GraphicsAssets.sprites[21].getHeight();
                if (px > Renderer.leftMargin && px < MainCanvas.screenWidth - Renderer.leftMargin) {
                    // The staff band runs from the header's bottom to two header heights plus a
                    // staff cell height below panelY.
                    if (py > this.panelY + getLayoutMetric(0) && py < this.panelY + (getLayoutMetric(0) << 1) + staffCellH) {
                        // While the robe row is selected, a tap here only moves selection up.
                        // Otherwise a tap on the cells, below the label, forwards 52 or 54
                        // depending on screen half, then 53.
                        if (this.selectedIndex == 1) {
                            this.selectedIndex = 0;
                        }
                        else if (py > this.panelY + (getLayoutMetric(0) << 1)) {
                            if (px < MainCanvas.screenWidth >> 1) {
                                this.gameCanvas.keyReleased(52);
                                this.gameCanvas.keyReleased(53);
                            }
                            else {
                                this.gameCanvas.keyReleased(54);
                                this.gameCanvas.keyReleased(53);
                            }
                        }
                    }
                    else if (py > this.panelY + (getLayoutMetric(0) << 1) + staffCellH && py < this.panelY + getLayoutMetric(0) * 3 + staffCellH + robeCellH) {
                        if (this.selectedIndex == 0) {
                            this.selectedIndex = 1;
                        }
                        else if (py > this.panelY + getLayoutMetric(0) * 3 + staffCellH) {
                            if (px < MainCanvas.screenWidth >> 1) {
                                this.gameCanvas.keyReleased(52);
                                this.gameCanvas.keyReleased(53);
                            }
                            else {
                                this.gameCanvas.keyReleased(54);
                                this.gameCanvas.keyReleased(53);
                            }
                        }
                    }
                    // Any tap between the side margins restarts description scrolling.
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    break;
                }
                break;
            }
            case 2: {
                for (int i = 0; i < this.statLabels.length; ++i) {
                    // Same banding as the tab list, using the item row height.
                    if (px > Renderer.leftMargin && px < MainCanvas.screenWidth - Renderer.leftMargin && py > this.panelY + getLayoutMetric(0) + getLayoutMetric(2) * i && py < this.panelY + getLayoutMetric(0) + getLayoutMetric(2) * (i + 1)) {
                        if (this.selectedIndex == i) {
                            this.gameCanvas.keyReleased(53);
                        }
                        else {
                            this.selectedIndex = i;
                            this.scrollTimer = 0;
                            this.scrollOffset = 0;
                        }
                    }
                }
                break;
            }
            case 4: {
                if (px > Renderer.leftMargin && px < MainCanvas.screenWidth - Renderer.leftMargin) {
                    // The first band is the tower header row.
                    if (py > this.panelY + getLayoutMetric(0) && py < this.panelY + (getLayoutMetric(0) << 1)) {
                        if (this.selectedIndex == 0) {
                            this.gameCanvas.keyReleased(53);
                        }
                        else {
                            this.selectedIndex = 0;
                        }
                    }
                    else if (py > this.panelY + (getLayoutMetric(0) << 1) && py < this.panelY + (getLayoutMetric(0) << 1) + GraphicsAssets.sprites[24].getHeight() * 3) {
                        final int cellW = GraphicsAssets.sprites[24].getWidth();
                        final int cellH = GraphicsAssets.sprites[24].getHeight();
                        final int gridW = (cellW << 2) + this.gap * 3;
                        final int pitchX = cellW + this.gap;
                        final int gridX = MainCanvas.screenWidth - gridW >> 1;
                        if (px > gridX && px < gridX + gridW) {
                            // Row = offset from grid top / cell height + 1, and column = offset
                            // from gridX / (cell width + gap). Example: 20 px cells with a 1 px
                            // gap and px - gridX = 44 give column 2.
                            if (this.selectedIndex == (py - (this.panelY + (getLayoutMetric(0) << 1))) / cellH + 1 && this.spellColumn == (px - gridX) / pitchX) {
                                this.gameCanvas.keyReleased(53);
                            }
                            else {
                                this.selectedIndex = (py - (this.panelY + (getLayoutMetric(0) << 1))) / cellH + 1;
                                this.spellColumn = (px - gridX) / pitchX;
                            }
                        }
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    break;
                }
                break;
            }
        }
        // Every tap is also passed to Renderer.handlePointer, whatever the state.
        Renderer.handlePointer(px, py);
    }

    @Override
    public final void keyPressed(final int key) {
        // Action 1 moves up and wraps from the first row to itemCount - 1; the equipment page only
        // toggles between its two rows.
        if (KeyActions.isPressed(1, key)) {
            switch (this.state) {
                case 0:
                case 2:
                case 3: {
                    if (this.selectedIndex > 0) {
                        --this.selectedIndex;
                    }
                    else {
                        this.selectedIndex = this.itemCount - 1;
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                case 1: {
                    if (this.selectedIndex == 0) {
                        this.selectedIndex = 1;
                    }
                    else {
                        this.selectedIndex = 0;
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                case 4: {
                    if (this.selectedIndex > 0) {
                        --this.selectedIndex;
                    }
                    else {
                        this.selectedIndex = this.itemCount - 1;
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                default: {
                    return;
                }
            }
        }
        else if (KeyActions.isPressed(2, key)) {
            switch (this.state) {
                case 0:
                case 2:
                case 3: {
                    if (this.selectedIndex < this.itemCount - 1) {
                        ++this.selectedIndex;
                    }
                    else {
                        this.selectedIndex = 0;
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                case 1: {
                    if (this.selectedIndex == 0) {
                        this.selectedIndex = 1;
                    }
                    else {
                        this.selectedIndex = 0;
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                case 4: {
                    if (this.selectedIndex < this.itemCount - 1) {
                        ++this.selectedIndex;
                    }
                    else {
                        this.selectedIndex = 0;
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                default: {
                    return;
                }
            }
        }
        else if (KeyActions.isPressed(3, key)) {
            switch (this.state) {
                case 1: {
                    if (this.selectedIndex == 0) {
                        if (this.staffIndex > 0) {
                            if (this.staffScroll > 0) {
                                --this.staffScroll;
                            }
                            else {
                                this.staffSlide += GraphicsAssets.sprites[20].getWidth();
                            }
                            --this.staffIndex;
                        }
                        else {
                            this.staffIndex = 5;
                            this.staffSlide -= GraphicsAssets.sprites[20].getWidth() * 3;
                            this.staffScroll = 2;
                        }
                    }
                    else if (this.robeIndex > 0) {
                        if (this.robeScroll > 0) {
                            --this.robeScroll;
                        }
                        else {
                            this.robeSlide += GraphicsAssets.sprites[21].getWidth();
                        }
                        --this.robeIndex;
                    }
                    else {
                        this.robeScroll = 2;
                        this.robeIndex = 6;
                        this.robeSlide -= GraphicsAssets.sprites[21].getWidth() << 2;
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                case 4: {
                    // Columns change only on spell rows; on the tower header the key only restarts
                    // scrolling.
                    if (this.selectedIndex > 0) {
                        if (this.spellColumn > 0) {
                            --this.spellColumn;
                        }
                        else {
                            this.spellColumn = 3;
                        }
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                default: {
                    return;
                }
            }
        }
        else if (KeyActions.isPressed(4, key)) {
            switch (this.state) {
                case 1: {
                    if (this.selectedIndex == 0) {
                        if (this.staffIndex < 5) {
                            if (this.staffScroll < 2) {
                                ++this.staffScroll;
                            }
                            else {
                                this.staffSlide -= GraphicsAssets.sprites[20].getWidth();
                            }
                            ++this.staffIndex;
                        }
                        else {
                            this.staffIndex = 0;
                            this.staffSlide += GraphicsAssets.sprites[20].getWidth() * 3;
                            this.staffScroll = 0;
                        }
                    }
                    else if (this.robeIndex < 6) {
                        if (this.robeScroll < 2) {
                            ++this.robeScroll;
                        }
                        else {
                            this.robeSlide -= GraphicsAssets.sprites[21].getWidth();
                        }
                        ++this.robeIndex;
                    }
                    else {
                        this.robeIndex = 0;
                        this.robeScroll = 0;
                        this.robeSlide += GraphicsAssets.sprites[21].getWidth() << 2;
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                case 4: {
                    if (this.selectedIndex > 0) {
                        if (this.spellColumn < 3) {
                            ++this.spellColumn;
                        }
                        else {
                            this.spellColumn = 0;
                        }
                    }
                    this.scrollTimer = 0;
                    this.scrollOffset = 0;
                    return;
                }
                default: {
                    return;
                }
            }
        }
        else if (KeyActions.isPressed(5, key)) {
            switch (this.state) {
                case 0: {
                    // Tab row to page: 0 opens stats (2), 1 equipment (1) and 2 the tower (4). The
                    // slide starts at speed 1, and update switches page when the slide ends.
                    switch (this.selectedIndex) {
                        case 0: {
                            this.pendingAction = 2;
                            this.sliding = true;
                            this.slideSpeed = 1;
                            return;
                        }
                        case 1: {
                            this.pendingAction = 1;
                            this.sliding = true;
                            this.slideSpeed = 1;
                            return;
                        }
                        case 2: {
                            this.pendingAction = 4;
                            this.sliding = true;
                            this.slideSpeed = 1;
                            return;
                        }
                        case 3: {
                            this.pendingAction = 3;
                            this.sliding = true;
                            this.slideSpeed = 1;
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                case 1: {
                    // Only entries whose flag is 1 are equipped.
                    if (this.selectedIndex == 0) {
                        if (this.hero.getStaffFlag(this.staffIndex) == 1) {
                            this.hero.setStaff(this.staffIndex);
                        }
                    }
                    else if (this.hero.getRobeFlag(this.robeIndex) == 1) {
                        this.hero.setRobe(this.robeIndex);
                    }
                    return;
                }
                case 2: {
                    // The upgrade can change the price text, the gold counter and the level, so
                    // all three are rebuilt from hero.
                    this.hero.upgrade(this.selectedIndex);
                    this.buildStatItem(this.selectedIndex);
                    this.goldText = (this.hero.getPoints() + " ").toCharArray();
                    // A level below upgradeCaps shows the number; otherwise "MAX" is shown.
                    if (this.hero.getLevel(this.selectedIndex) < PlayerData.upgradeCaps[this.selectedIndex]) {
                        this.statValues[this.selectedIndex] = (this.hero.getLevel(this.selectedIndex) + " ").toCharArray();
                        return;
                    }
                    this.statValues[this.selectedIndex] = "MAX".toCharArray();
                    return;
                }
                case 3: {
                    this.hero.applyBonus(this.selectedIndex);
                    return;
                }
                case 4: {
                    if (this.selectedIndex == 0) {
                        // Buying a stage changes the next cost shown in the tower text, so the
                        // spell texts are rebuilt, followed by the gold counter.
                        this.hero.buyStage();
                        this.buildSpellTexts();
                        this.goldText = (this.hero.getPoints() + " ").toCharArray();
                        return;
                    }
                    // Spell rows map to element selectedIndex - 1, and the slot is set only when
                    // that cell's unlock value is 1.
                    if (this.hero.getUnlock(this.selectedIndex - 1, this.spellColumn) == 1) {
                        this.hero.setSlot(this.selectedIndex - 1, this.spellColumn);
                        return;
                    }
                    return;
                }
                default: {
                    return;
                }
            }
        }
        else {
            // Back on the tab list saves and switches to screen 1. On any page it slides the other
            // way (speed -1) with pendingAction 0, which returns to the tab list.
            if (KeyActions.isBackKey(key)) {
                switch (this.state) {
                    case 0: {
                        MainCanvas.saveData();
                        GameMidlet.canvas.switchScreen(1, null);
                        return;
                    }
                    // The empty cases fall through to case 4, so every page shares the same back
                    // behaviour.
                    case 1: {}
                    case 2: {}
                    case 3: {}
                    case 4: {
                        this.sliding = true;
                        this.slideSpeed = -1;
                        this.pendingAction = 0;
                        return;
                    }
                }
            }
            else if (KeyActions.isSelectKey(key)) {
                switch (this.state) {
                    case 0: {
                        // Select on the tab list restarts music with MusicTracks.gameTrack and
                        // switches to screen 3; the empty default is only a fall-through target.
                        MainCanvas.sound.stop();
                        MainCanvas.sound.play(MusicTracks.gameTrack, -1);
                        GameMidlet.canvas.switchScreen(3, null);
                    }
                    default: {}
                }
            }
        }
    }

    /**
     * Returns to the tab list with the cursor on the tab of the page being left: equipment is row
     * 1, the tower row 2 and stats row 0. From state 0 the current index stays.
     */
    private void restoreSelection() {
        if (this.state == 4) {
            this.selectedIndex = 2;
        }
        else if (this.state == 1) {
            this.selectedIndex = 1;
        }
        else if (this.state == 2) {
            this.selectedIndex = 0;
        }
        this.state = 0;
        this.itemCount = this.tabLabels.length;
        // Centres the header plus all tab rows: a 320 px screen, 3 rows of 40 and a 24 px header
        // give (320 - 120 - 24) / 2 = 88.
        this.panelY = MainCanvas.screenHeight - this.tabLabels.length * getLayoutMetric(1) - getLayoutMetric(0) >> 1;
    }

    /**
     * Puts the panel offset and inset back at panelWidth so update replays the open animation, and
     * stops any slide.
     */
    private void resetSlide() {
        this.panelWidth = (GraphicsAssets.sprites[0].getWidth() >> 1) * 3;
        this.panelX = this.panelWidth;
        this.panelOffset = this.panelWidth;
        this.slideSpeed = 0;
        this.sliding = false;
    }

    @Override
    public final void enter() {
        // Binds the current profile, which every page reads and writes.
        this.hero = MainCanvas.profiles[MainCanvas.profile];
        GraphicsAssets.loadFont(2);
        // Assets are requested before any measurement, because getLayoutMetric and the wrapping
        // below read sprite, image and font sizes.
        GraphicsAssets.loadImages(new int[]{1, 5, 6, 10, 11, 14, 15, 16, 17});
        GraphicsAssets.loadSprites(new int[]{0, 6, 5, 14, 20, 21, 22, 23, 24, 25, 26});
        // The number of tabs depends on hero.getTick(): three above 14, two above 9, otherwise
        // only stats.
        if (this.hero.getTick() > 14) {
            this.tabLabels = new char[][]{MainCanvas.language.getText("STATS").toCharArray(), MainCanvas.language.getText("INVENTORY").toCharArray(), MainCanvas.language.getText("MAGIC_TOWER").toCharArray()};
        }
        else if (this.hero.getTick() > 9) {
            this.tabLabels = new char[][]{MainCanvas.language.getText("STATS").toCharArray(), MainCanvas.language.getText("INVENTORY").toCharArray()};
        }
        else {
            this.tabLabels = new char[][]{MainCanvas.language.getText("STATS").toCharArray()};
        }
        this.statLabels = new char[][]{MainCanvas.language.getText("STRENGTH").toCharArray(), MainCanvas.language.getText("HEALTH").toCharArray(), MainCanvas.language.getText("AGILITY").toCharArray(), MainCanvas.language.getText("CRITICAL").toCharArray(), MainCanvas.language.getText("KNOCKBACK").toCharArray()};
        this.statValues = new char[][] { (this.hero.getLevel(0) + " ").toCharArray(), (this.hero.getLevel(1) + " ").toCharArray(), (this.hero.getLevel(2) + " ").toCharArray(), (this.hero.getLevel(3) + " ").toCharArray(), (this.hero.getLevel(4) + " ").toCharArray() };
        final String[] bonusLabels = { "+2 ALL STATS", "+5 ALL STATS", "HEALTH REGEN.", "SHIELD", "SCORE PROTECT" };
        this.staffName = MainCanvas.language.getText("WIZARD_STAFF").toCharArray();
        this.robeName = MainCanvas.language.getText("MAGIC_ROBE").toCharArray();
        this.towerName = MainCanvas.language.getText("MAGIC_TOWER").toCharArray();
        this.panelWidth = (GraphicsAssets.sprites[0].getWidth() >> 1) * 3;
        // Restarts the opening animation each time the screen is entered.
        this.resetSlide();
        // restoreSelection may override this 0, based on the state left from the previous visit,
        // and then sets state 0.
        this.selectedIndex = 0;
        this.restoreSelection();
        // Descriptions are built here; afterwards only the entries whose text shows a changing
        // price are rebuilt.
        this.buildItemTexts();
        this.goldText = (this.hero.getPoints() + " ").toCharArray();
        // Window height for description scrolling: a 24 px header and a 4 px sprite 5 give 48 - 8
        // = 40.
        this.scrollLimit = (getLayoutMetric(0) << 1) - (GraphicsAssets.sprites[5].getHeight() << 1);
    }

    @Override
    public final void exit() {
        // Passes the loaders lists without sprites 0 and 5 and image 5, then drops the description
        // Vectors and requests a garbage collection.
        GraphicsAssets.loadFont(2);
        GraphicsAssets.loadImages(new int[]{1, 6, 10, 11, 14, 15, 16, 17});
        GraphicsAssets.loadSprites(new int[]{6, 14, 20, 21, 22, 23, 24, 25, 26});
        this.fireSpells = null;
        this.frostSpells = null;
        this.poisonSpells = null;
        this.statItems = null;
        this.staffItems = null;
        this.robeItems = null;
        System.gc();
    }

    @Override
    public final void pointerReleased() {
    }

    @Override
    public final void update() {
        // frameCount drives the every-third-frame scroll step.
        ++this.frameCount;
        // Eases panelX by a quarter each frame. Below 4 an extra 1 is subtracted, because x >> 2
        // is 0 there and the value would stop short. Example from 96: 72, 54, 41, 31, 24.
        if (this.panelX != 0) {
            if (this.panelX < 4) {
                --this.panelX;
            }
            this.panelX -= this.panelX >> 2;
            // Once panelX is within a quarter of panelWidth, one decrement moves panelOffset off
            // panelWidth. This starts the inset easing below and lets paint draw content; from 96,
            // panelOffset becomes 95 and then 72 on the fifth frame.
            if (this.panelX <= this.panelWidth >> 2 && this.panelOffset == this.panelWidth) {
                --this.panelOffset;
            }
        }
        // Same quarter-step easing for the inset, held at panelWidth until it is released above.
        if (this.panelOffset != 0 && this.panelOffset != this.panelWidth) {
            if (this.panelOffset < 4) {
                --this.panelOffset;
            }
            this.panelOffset -= this.panelOffset >> 2;
        }
        if (this.sliding) {
            // Doubling from 1 passes twice the screen width quickly: a 240 px screen needs 512,
            // the ninth doubling.
            this.slideSpeed <<= 1;
            if (Math.abs(this.slideSpeed) > MainCanvas.screenWidth << 1) {
                // resetSlide runs first, so the new page opens with the same animation, and then
                // the pending page is applied.
                this.resetSlide();
                switch (this.pendingAction) {
                    case 0: {
                        this.restoreSelection();
                        break;
                    }
                    case 1: {
                        this.state = 1;
                        this.selectedIndex = 0;
                        this.itemCount = 2;
                        this.staffOffsetX = 0;
                        this.robeOffsetX = 0;
                        this.staffScroll = 0;
                        this.robeScroll = 0;
                        // Equipment layout centres two cell heights and five header heights.
                        this.panelY = MainCanvas.screenHeight - (GraphicsAssets.sprites[20].getHeight() << 1) - getLayoutMetric(0) * 5 >> 1;
                        break;
                    }
                    case 2: {
                        this.selectedIndex = 0;
                        this.state = 2;
                        this.itemCount = this.statLabels.length;
                        // Stats layout centres the header, the five stat rows and the two-row
                        // description frame.
                        this.panelY = MainCanvas.screenHeight - this.statLabels.length * getLayoutMetric(2) - (getLayoutMetric(2) << 1) - getLayoutMetric(0) >> 1;
                        this.listHeight = this.statItems[this.selectedIndex].size() * GraphicsAssets.fonts[2].getHeight() - (GraphicsAssets.sprites[5].getHeight() << 1);
                        break;
                    }
                    case 4: {
                        this.selectedIndex = 0;
                        this.state = 4;
                        // Tower layout centres four header heights and three cell heights.
                        this.panelY = MainCanvas.screenHeight - (getLayoutMetric(0) << 2) - GraphicsAssets.sprites[24].getHeight() * 3 >> 1;
                        this.itemCount = 4;
                        this.spellColumn = 0;
                        break;
                    }
                }
            }
        }
        // Each frame, the description visible on the current page is passed to updateScroll.
        switch (this.state) {
            case 2: {
                this.updateScroll(this.statItems[this.selectedIndex]);
                break;
            }
            case 1: {
                // A quarter of the remaining slide moves into the offset each frame, with 1 px
                // steps below 4 so the strip lands exactly. Example: 40 moves by 10, 7, 5 and so
                // on.
                if (this.staffSlide != 0) {
                    if (Math.abs(this.staffSlide) < 4) {
                        this.staffOffsetX += ((this.staffSlide > 0) ? 1 : -1);
                        this.staffSlide += ((this.staffSlide > 0) ? -1 : 1);
                    }
                    else {
                        this.staffOffsetX += this.staffSlide >> 2;
                        this.staffSlide -= this.staffSlide >> 2;
                    }
                }
                if (this.robeSlide != 0) {
                    if (Math.abs(this.robeSlide) < 4) {
                        this.robeOffsetX += ((this.robeSlide > 0) ? 1 : -1);
                        this.robeSlide += ((this.robeSlide > 0) ? -1 : 1);
                    }
                    else {
                        this.robeOffsetX += this.robeSlide >> 2;
                        this.robeSlide -= this.robeSlide >> 2;
                    }
                }
                if (this.selectedIndex == 0) {
                    this.updateScroll(this.staffItems[this.staffIndex]);
                    break;
                }
                if (this.selectedIndex == 1) {
                    this.updateScroll(this.robeItems[this.robeIndex]);
                    break;
                }
                break;
            }
            case 4: {
                if (this.selectedIndex == 0) {
                    this.updateScroll(this.towerItems);
                    break;
                }
                if (this.selectedIndex == 1) {
                    this.updateScroll(this.fireSpells[this.spellColumn]);
                    break;
                }
                if (this.selectedIndex == 2) {
                    this.updateScroll(this.frostSpells[this.spellColumn]);
                    break;
                }
                if (this.selectedIndex == 3) {
                    this.updateScroll(this.poisonSpells[this.spellColumn]);
                    break;
                }
                break;
            }
        }
        // A repaint is requested every frame, even when nothing moved.
        this.gameCanvas.repaint();
    }

    private void updateScroll(final Vector v) {
        // Height is the line count times font 2's height.
        this.listHeight = v.size() * GraphicsAssets.fonts[2].getHeight();
        // While more than scrollLimit + 3 px of text remain below the top, it waits 30 frames,
        // then scrolls 1 px every third frame. Example: 8 lines of 10 px with a 40 px limit scroll
        // until the offset is 37, about 111 frames.
        if (this.listHeight - this.scrollOffset > this.scrollLimit + 3) {
            if (this.scrollTimer < 30) {
                ++this.scrollTimer;
                return;
            }
            if (this.frameCount % 3 != 0) {
                return;
            }
            ++this.scrollOffset;
        }
        else {
            // Text that fits leaves the timer at 0 and returns here, so it never moves. After
            // scrolling to the end, the timer is at 30 and counts on to 71 before the text jumps
            // back to the top and the wait restarts.
            if (this.scrollTimer <= 29) {
                return;
            }
            if (++this.scrollTimer > 70) {
                this.scrollOffset = 0;
                this.scrollTimer = 0;
            }
        }
    }

    private void buildSpellTexts() {
        // Each text is wrapped to the frame's inner width: screen width minus both margins and
        // sprite 5's width on each side. This text includes hero.getNextCost(), which is why
        // keyPressed rebuilds these texts after buyStage.
        this.towerItems = Renderer.wrapText("*" + MainCanvas.language.getText("PRICE") + ":" + this.hero.getNextCost() + " " + MainCanvas.language.getText("MAGE_TOWER_TEXT"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        // Each spell text is its numbered spell name followed by its element's shared base text,
        // both from the language table, after a leading "*".
        this.fireSpells[0] = Renderer.wrapText("*" + MainCanvas.language.getText("FIRESPELL_1") + MainCanvas.language.getText("FIRESPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.fireSpells[1] = Renderer.wrapText("*" + MainCanvas.language.getText("FIRESPELL_2") + MainCanvas.language.getText("FIRESPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.fireSpells[2] = Renderer.wrapText("*" + MainCanvas.language.getText("FIRESPELL_3") + MainCanvas.language.getText("FIRESPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.fireSpells[3] = Renderer.wrapText("*" + MainCanvas.language.getText("FIRESPELL_4") + MainCanvas.language.getText("FIRESPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.frostSpells[0] = Renderer.wrapText("*" + MainCanvas.language.getText("FROSTSPELL_1") + MainCanvas.language.getText("FROSTSPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.frostSpells[1] = Renderer.wrapText("*" + MainCanvas.language.getText("FROSTSPELL_2") + MainCanvas.language.getText("FROSTSPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.frostSpells[2] = Renderer.wrapText("*" + MainCanvas.language.getText("FROSTSPELL_3") + MainCanvas.language.getText("FROSTSPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.frostSpells[3] = Renderer.wrapText("*" + MainCanvas.language.getText("FROSTSPELL_4") + MainCanvas.language.getText("FROSTSPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.poisonSpells[0] = Renderer.wrapText("*" + MainCanvas.language.getText("POISONSPELL_1") + MainCanvas.language.getText("POISONSPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.poisonSpells[1] = Renderer.wrapText("*" + MainCanvas.language.getText("POISONSPELL_2") + MainCanvas.language.getText("POISONSPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.poisonSpells[2] = Renderer.wrapText("*" + MainCanvas.language.getText("POISONSPELL_3") + MainCanvas.language.getText("POISONSPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
        this.poisonSpells[3] = Renderer.wrapText("*" + MainCanvas.language.getText("POISONSPELL_4") + MainCanvas.language.getText("POISONSPELL_BASE"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
    }

    private void buildStatItem(final int n) {
        // Rebuilds one stat's text with its current upgrade cost; ids outside 0 to 4 change
        // nothing.
        switch (n) {
            case 0: {
                this.statItems[0] = Renderer.wrapText("*" + MainCanvas.language.getText("PRICE") + ":" + this.hero.getUpgradeCost(n) + " " + MainCanvas.language.getText("STRENGTH_TEXT"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
                return;
            }
            case 1: {
                this.statItems[1] = Renderer.wrapText("*" + MainCanvas.language.getText("PRICE") + ":" + this.hero.getUpgradeCost(n) + " " + MainCanvas.language.getText("HEALTH_TEXT"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
                return;
            }
            case 2: {
                this.statItems[2] = Renderer.wrapText("*" + MainCanvas.language.getText("PRICE") + ":" + this.hero.getUpgradeCost(n) + " " + MainCanvas.language.getText("AGILITY_TEXT"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
                return;
            }
            case 3: {
                this.statItems[3] = Renderer.wrapText("*" + MainCanvas.language.getText("PRICE") + ":" + this.hero.getUpgradeCost(n) + " " + MainCanvas.language.getText("CRITICAL_TEXT"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
                return;
            }
            case 4: {
                this.statItems[4] = Renderer.wrapText("*" + MainCanvas.language.getText("PRICE") + ":" + this.hero.getUpgradeCost(n) + " " + MainCanvas.language.getText("KNOCKBACK_TEXT"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]);
                break;
            }
            default: {}
        }
    }

    private void buildItemTexts() {
        // Fills every description: five stats, six staffs, seven robes, then the tower and spell
        // texts. Each needs hero, font 2 and sprite 5, so enter calls this only after loading
        // them.
        for (int i = 0; i < 5; ++i) {
            buildStatItem(i);
        }
        for (int i = 0; i < 6; ++i)   { buildStaffItem(i); }
        for (int i = 0; i < 7; ++i)   { buildRobeItem(i);  }
        this.buildSpellTexts();
    }

    // Wrapped description of one staff entry (name only).
    private void buildStaffItem(final int slot) {
        // Ids outside 0 to 5 leave the array unchanged.
        switch (slot) {
            case 0: this.staffItems[0] = Renderer.wrapText("*" + MainCanvas.language.getText("YELLOW_STAFF"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 1: this.staffItems[1] = Renderer.wrapText("*" + MainCanvas.language.getText("ORANGE_STAFF"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 2: this.staffItems[2] = Renderer.wrapText("*" + MainCanvas.language.getText("RED_STAFF"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 3: this.staffItems[3] = Renderer.wrapText("*" + MainCanvas.language.getText("GREEN_STAFF"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 4: this.staffItems[4] = Renderer.wrapText("*" + MainCanvas.language.getText("BLUE_STAFF"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 5: this.staffItems[5] = Renderer.wrapText("*" + MainCanvas.language.getText("PURPLE_STAFF"), MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
        }
    }

    // Wrapped description of one robe entry with its stat bonuses from PlayerData.progressTable.
    private void buildRobeItem(final int slot) {
        // Each robe text lists strength, agility, critical and knockback from columns 0, 2, 3 and
        // 4 of its progressTable row; ids outside 0 to 6 change nothing.
        switch (slot) {
            case 0: this.robeItems[0] = Renderer.wrapText("*" + MainCanvas.language.getText("WHITE_ROBE") + " :" + " " + MainCanvas.language.getText("STRENGTH") + " " + PlayerData.progressTable[0][0] + ", " + MainCanvas.language.getText("AGILITY") + " " + PlayerData.progressTable[0][2] + ", " + MainCanvas.language.getText("CRITICAL") + " " + PlayerData.progressTable[0][3] + ", " + MainCanvas.language.getText("KNOCKBACK") + " " + PlayerData.progressTable[0][4], MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 1: this.robeItems[1] = Renderer.wrapText("*" + MainCanvas.language.getText("YELLOW_ROBE") + " :" + " " + MainCanvas.language.getText("STRENGTH") + " " + PlayerData.progressTable[1][0] + ", " + MainCanvas.language.getText("AGILITY") + " " + PlayerData.progressTable[1][2] + ", " + MainCanvas.language.getText("CRITICAL") + " " + PlayerData.progressTable[1][3] + ", " + MainCanvas.language.getText("KNOCKBACK") + " " + PlayerData.progressTable[1][4], MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 2: this.robeItems[2] = Renderer.wrapText("*" + MainCanvas.language.getText("ORANGE_ROBE") + " :" + " " + MainCanvas.language.getText("STRENGTH") + " " + PlayerData.progressTable[2][0] + ", " + MainCanvas.language.getText("AGILITY") + " " + PlayerData.progressTable[2][2] + ", " + MainCanvas.language.getText("CRITICAL") + " " + PlayerData.progressTable[2][3] + ", " + MainCanvas.language.getText("KNOCKBACK") + " " + PlayerData.progressTable[2][4], MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 3: this.robeItems[3] = Renderer.wrapText("*" + MainCanvas.language.getText("RED_ROBE") + " :" + " " + MainCanvas.language.getText("STRENGTH") + " " + PlayerData.progressTable[3][0] + ", " + MainCanvas.language.getText("AGILITY") + " " + PlayerData.progressTable[3][2] + ", " + MainCanvas.language.getText("CRITICAL") + " " + PlayerData.progressTable[3][3] + ", " + MainCanvas.language.getText("KNOCKBACK") + " " + PlayerData.progressTable[3][4], MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 4: this.robeItems[4] = Renderer.wrapText("*" + MainCanvas.language.getText("GREEN_ROBE") + " :" + " " + MainCanvas.language.getText("STRENGTH") + " " + PlayerData.progressTable[4][0] + ", " + MainCanvas.language.getText("AGILITY") + " " + PlayerData.progressTable[4][2] + ", " + MainCanvas.language.getText("CRITICAL") + " " + PlayerData.progressTable[4][3] + ", " + MainCanvas.language.getText("KNOCKBACK") + " " + PlayerData.progressTable[4][4], MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 5: this.robeItems[5] = Renderer.wrapText("*" + MainCanvas.language.getText("BLUE_ROBE") + " :" + " " + MainCanvas.language.getText("STRENGTH") + " " + PlayerData.progressTable[5][0] + ", " + MainCanvas.language.getText("AGILITY") + " " + PlayerData.progressTable[5][2] + ", " + MainCanvas.language.getText("CRITICAL") + " " + PlayerData.progressTable[5][3] + ", " + MainCanvas.language.getText("KNOCKBACK") + " " + PlayerData.progressTable[5][4], MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
            case 6: this.robeItems[6] = Renderer.wrapText("*" + MainCanvas.language.getText("PURPLE_ROBE") + " :" + " " + MainCanvas.language.getText("STRENGTH") + " " + PlayerData.progressTable[6][0] + ", " + MainCanvas.language.getText("AGILITY") + " " + PlayerData.progressTable[6][2] + ", " + MainCanvas.language.getText("CRITICAL") + " " + PlayerData.progressTable[6][3] + ", " + MainCanvas.language.getText("KNOCKBACK") + " " + PlayerData.progressTable[6][4], MainCanvas.screenWidth - (Renderer.leftMargin << 1) - (GraphicsAssets.sprites[5].getWidth() << 1), GraphicsAssets.fonts[2]); return;
        }
    }
}
