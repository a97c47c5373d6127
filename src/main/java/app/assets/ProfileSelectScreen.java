/*
 * Runs the profile selection flow as a small state machine held in mode. Mode 0 lists the three
 * save profiles, 1 picks one of four characters for an empty profile, 2 offers continue or delete
 * for a used one, and 5 asks to confirm a delete. Key input sets nextMode and starts a horizontal
 * swipe. update() then eases the panel and rows in via animateSlide, and once the swipe has left
 * the screen, finishSwipe changes mode or hands off to another screen. enter() must run before
 * paint, since it loads the assets and builds the labels and layout values that painting and hit
 * tests read. Static helpers at the end manage int arrays whose free slots hold -9999999.
 */
package app.assets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import input.KeyActions;
import ui.Screen;

public final class ProfileSelectScreen implements Screen {
  private MainCanvas canvas;
  /**
   * Modes 3 and 4 are only reached as swipe targets; they paint nothing and hand control to other
   * screens.
   */
  private int mode;
  /**
   * panelSlide and rowSlide are pixel offsets that shrink toward 0 as the panel and its rows ease
   * in. Both start at slideDistance, and rows stay hidden while rowSlide still equals it.
   */
  private int panelSlide = 0;
  private int rowSlide = 0;
  private int slideDistance;

  /**
   * Mode to enter once the current swipe has left the screen.
   */
  private int nextMode = 0;

  /**
   * While animating, paint translates everything by shiftX, which starts at -1 and doubles on each
   * update.
   */
  private boolean animating = false;
  private int shiftX = 0;

  /**
   * Height of one profile row, four font lines; the rows in modes 1 and 2 use half of it.
   */
  private int rowHeight;
  private int listTop;
  /**
   * Row or character that is highlighted; it wraps at both ends and returns to 0 on every mode
   * change.
   */
  private int selectedIndex = 0;

  private char[][] actionLabels = new char[2][];
  private char[][] characterNames = new char[4][];
  private char[][] profileTitles = new char[3][];
  private char[][] profileSubtitles = new char[3][];
  private char[][] profileDetails = new char[3][];

  /**
   * Layout of the delete confirmation text, computed once in enter().
   */
  private int popupWidth;
  private int popupX;
  private int popupY;
  private Vector popupLines;

  public ProfileSelectScreen(MainCanvas canvas) {
    this.canvas = canvas;
  }

  /**
   * Loads the images and sprites this screen draws, restarts the slide-in, and precomputes row
   * metrics and every char array that paint later draws.
   */
  public void enter() {
    System.out.println("screenAvatar->beforeShow()");
    GraphicsAssets.loadImages(new int[]{6});
    GraphicsAssets.loadSprites(new int[]{43, 44, 22});
    resetSlide();

    // Example: a 12-pixel line height gives rowHeight 48; with screenHeight 320, listTop = (320 -
    // 144) >> 1 = 88, which centres the three rows.
    this.rowHeight = GraphicsAssets.fonts[0].getLineHeight() << 2;
    this.listTop = (MainCanvas.screenHeight - (this.rowHeight * 3)) >> 1;
    this.characterNames[0] = "SEVERIDRIC".toCharArray();
    this.characterNames[1] = "YRERAN".toCharArray();
    this.characterNames[2] = "NRITH".toCharArray();
    this.characterNames[3] = "GENDRA".toCharArray();

    for (int i = 0; i < 3; ++i) {
      // -9999 marks an empty profile slot
      if (MainCanvas.profiles[i].getCharacter() == -9999) {
        this.profileTitles[i] = MainCanvas.language.getText("CREATE_PROFILE_1").toCharArray();
        this.profileSubtitles[i] = MainCanvas.language.getText("CREATE_PROFILE_2").toCharArray();
      } else {
        // A used slot's character number indexes characterNames, so it has to lie in 0 to 3.
        this.profileTitles[i] = this.characterNames[MainCanvas.profiles[i].getCharacter()];
        // The stage is shown one-based, so a stored stage of 0 reads as the localized STAGE word
        // followed by 1.
        this.profileSubtitles[i] = (MainCanvas.language.getText("STAGE") + " " + (MainCanvas.profiles[i].getStage() + 1)).toCharArray();
        // profileDetails stays null for empty slots; paint reads it only for used slots.
        this.profileDetails[i] = (MainCanvas.profiles[i].getPoints() + " ").toCharArray();
      }
    }

    this.actionLabels[0] = MainCanvas.language.getText("CONTINUE").toCharArray();
    this.actionLabels[1] = MainCanvas.language.getText("DELETE").toCharArray();
    // The delete prompt is wrapped to twice the width of sprite 0 and centred both ways on the
    // screen.
    this.popupWidth = GraphicsAssets.sprites[0].getWidth() << 1;
    this.popupLines = Renderer.wrapText(MainCanvas.language.getText("DELETE_PROFILE"), this.popupWidth, GraphicsAssets.fonts[0]);
    this.popupX = (MainCanvas.screenWidth - this.popupWidth) >> 1;
    this.popupY = (MainCanvas.screenHeight - (this.popupLines.size() * GraphicsAssets.fonts[0].getLineHeight())) >> 1;
  }

  public void exit() {
    GraphicsAssets.releaseImages(new int[]{6, 1});
    GraphicsAssets.releaseSprites(new int[]{43, 44, 22});
  }

  /**
   * Modes 0 to 2 run the same slide and swipe steps. Other modes only repaint, so mode 5 never
   * animates.
   */
  public void update() {
    switch (this.mode) {
      case 0:
        this.animateSlide();
        this.finishSwipe();
        break;
      case 1:
        this.animateSlide();
        this.finishSwipe();
        break;
      case 2:
        this.animateSlide();
        this.finishSwipe();
        break;
    }

    this.canvas.repaint();
  }

  /**
   * Eases panelSlide toward 0 by a quarter on each call and releases the rows once the panel is
   * within a quarter of slideDistance. Example with slideDistance 60: panelSlide goes 60, 45, 34,
   * 26, 20, 15. At 15 (60 >> 2), rowSlide drops to 59, which then shrinks by quarters in the block
   * below.
   */
  private void animateSlide() {
    if (this.panelSlide != 0) {
      // Below 4 the quarter step rounds to 0, so an extra decrement lets the value reach 0: 3
      // becomes 2, then 1, then 0.
      if (this.panelSlide < 4) {
        --this.panelSlide;
      }

      this.panelSlide -= this.panelSlide >> 2;
      // Moving rowSlide off slideDistance is what unlocks the easing below and the row drawing in
      // paint.
      if (this.panelSlide <= this.slideDistance >> 2 && this.rowSlide == this.slideDistance) {
        --this.rowSlide;
      }
    }

    // Rows stay parked at exactly slideDistance until the panel step above releases them.
    if (this.rowSlide != 0 && this.rowSlide != this.slideDistance) {
      if (this.rowSlide < 4) {
        --this.rowSlide;
      }

      this.rowSlide -= this.rowSlide >> 2;
    }
  }

  /**
   * slideDistance is one and a half widths of sprite 0; a width of 40 gives 60. Both offsets
   * restart fully out, and any swipe in progress is cancelled.
   */
  private void resetSlide() {
    this.slideDistance = (GraphicsAssets.sprites[0].getWidth() >> 1) * 3;
    this.panelSlide = this.slideDistance;
    this.rowSlide = this.slideDistance;
    this.shiftX = 0;
    this.animating = false;
  }

  /**
   * Each update doubles shiftX. With screenWidth 240, the swipe ends when |shiftX| passes 480,
   * which happens at -512 after nine updates. Mode 3 then starts screen 3 and restarts the music
   * with the game track, and mode 4 switches to screen 5. Other targets stay on this screen with a
   * fresh slide-in.
   */
  private void finishSwipe() {
    if (this.animating) {
      this.shiftX <<= 1;
      if (Math.abs(this.shiftX) > MainCanvas.screenWidth << 1) {
        this.resetSlide();
        this.mode = this.nextMode;
        // Reset so that the new mode's wrap limits start from a valid row.
        this.selectedIndex = 0;
        switch (this.nextMode) {
          case 0:
            this.mode = 0;
            break;
          case 1:
            break;
          case 2:
            break;
          case 3:
            GameMidlet.canvas.switchScreen(3, null);
            MainCanvas.sound.stop();
            MainCanvas.sound.play(MusicTracks.gameTrack, -1);
            break;
          case 4:
            GameMidlet.canvas.switchScreen(5, null);
            break;
        }
      }
    }
  }

  /**
   * Draws one half-height row. It clips to a strip narrowed by inset on each side, draws the box
   * pulled in by rowSlide and centres the text in it. It then restores the full-screen clip so
   * that later drawing is not cut.
   */
  private void drawLabelRow(int y, char[] text, boolean selected, int inset, Graphics g) {
    g.setClip(Renderer.margin + inset, y, MainCanvas.screenWidth - (Renderer.margin << 1) - (inset << 1),
        this.rowHeight >> 1);
    Renderer.drawBox(Renderer.margin + this.rowSlide, y,
        MainCanvas.screenWidth - (Renderer.margin << 1) - (this.rowSlide << 1), this.rowHeight >> 1,
        selected, g);
    GraphicsAssets.fonts[0].drawChars(g, text, MainCanvas.screenWidth >> 1,
        y + (this.rowHeight >> 2), 3);
    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
  }

  /**
   * Action 5 confirms in modes 0 to 2 by choosing nextMode and starting a swipe. Actions 1 and 2
   * step through the list and action menus, and actions 3 and 4 step through the character choice,
   * each wrapping at the ends.
   */
  public void keyPressed(int keyCode) {
    if (KeyActions.isAction(5, keyCode)) {
      switch (this.mode) {
        case 0:
          this.animating = true;
          this.shiftX = -1;
          // The chosen slot is stored globally, so the later modes and the delete act on it.
          MainCanvas.profile = this.selectedIndex;
          if (MainCanvas.profiles[this.selectedIndex].getCharacter() == -9999) {
            this.nextMode = 1;
          } else {
            this.nextMode = 2;
          }
          break;
        case 1:
          this.animating = true;
          this.shiftX = -1;
          this.nextMode = 3;
          // The character is written before the swipe, so the profile already holds it when the
          // game screen starts.
          MainCanvas.profiles[MainCanvas.profile].setCharacter(this.selectedIndex);
          break;
        case 2:
          this.animating = true;
          this.shiftX = -1;
          if (this.selectedIndex == 0) {
            this.nextMode = 4;
          } else {
            // Delete leads to the confirmation popup, which appears without a slide-in once the
            // swipe ends.
            this.nextMode = 5;
          }
          break;
      }
    }

    if (KeyActions.isAction(1, keyCode)) {
      switch (this.mode) {
        case 0:
          // In the list, moving up from row 0 wraps to row 2.
          if (this.selectedIndex > 0) {
            --this.selectedIndex;
          } else {
            this.selectedIndex = 2;
          }
          break;
        case 2:
          if (this.selectedIndex > 0) {
            --this.selectedIndex;
          } else {
            this.selectedIndex = 1;
          }
          break;
      }
    }

    if (KeyActions.isAction(2, keyCode)) {
      switch (this.mode) {
        case 0:
          if (this.selectedIndex < 2) {
            ++this.selectedIndex;
          } else {
            this.selectedIndex = 0;
          }
          break;
        case 2:
          if (this.selectedIndex < 1) {
            ++this.selectedIndex;
          } else {
            this.selectedIndex = 0;
          }
          break;
      }
    }

    if (KeyActions.isAction(3, keyCode)) {
      switch (this.mode) {
        case 1:
          if (this.selectedIndex > 0) {
            --this.selectedIndex;
          } else {
            this.selectedIndex = 3;
          }
          break;
      }
    }

    if (KeyActions.isAction(4, keyCode)) {
      switch (this.mode) {
        case 1:
          if (this.selectedIndex < 3) {
            ++this.selectedIndex;
          } else {
            this.selectedIndex = 0;
          }
          break;
      }
    }

    // In mode 1, while the pointer is held, the select key forwards the fire code to the canvas.
    if (KeyActions.isSelectKey(keyCode)) {
      switch (this.mode) {
        case 1:
          if (MainCanvas.pointerHeld) {
            // 53 is the fire key code
            this.canvas.keyReleased(53);
          }
          break;
        // Confirming clears the profile, restores the create labels for that slot, returns to the
        // list and saves.
        case 5:
          MainCanvas.profiles[MainCanvas.profile].reset();
          this.resetSlide();
          this.mode = 0;
          this.profileTitles[MainCanvas.profile] = MainCanvas.language.getText("CREATE_PROFILE_1").toCharArray();
          this.profileSubtitles[MainCanvas.profile] = MainCanvas.language.getText("CREATE_PROFILE_2").toCharArray();
          MainCanvas.saveData();
      }
    }

    // Back swipes from modes 1 and 2 to the list. In mode 5 it returns straight to the list
    // without deleting, and in mode 0 it does nothing.
    if (KeyActions.isBackKey(keyCode)) {
      switch (this.mode) {
        case 0:
          break;
        case 1:
          this.nextMode = 0;
          this.shiftX = -1;
          this.animating = true;
          break;
        case 2:
          this.nextMode = 0;
          this.shiftX = -1;
          this.animating = true;
          break;
        case 5:
          this.resetSlide();
          this.mode = 0;
          break;
      }
    }
  }

  /**
   * Modes 0 to 2 draw the background, translate by shiftX during a swipe, draw a panel offset by
   * panelSlide and its content, then draw the panel cap.
   */
  public void paint(Graphics g) {
    int panelY;
    int index;
    int rowY;
    switch (this.mode) {
      case 0:
        panelY = (MainCanvas.screenHeight - Renderer.panelHeight(2)) >> 1;
        Renderer.drawBackground(g);
        if (this.animating) {
          g.translate(this.shiftX, 0);
        }

        Renderer.drawPanel(panelY, 2, this.panelSlide, g);

        // Rows are skipped until animateSlide has released them.
        if (this.rowSlide != this.slideDistance) {
          for (index = 0; index < 3; ++index) {
            rowY = this.listTop + index * this.rowHeight;
            // No row is highlighted while the pointer is held.
            boolean rowActive = index == this.selectedIndex && !MainCanvas.pointerHeld;

            Renderer.drawBox(Renderer.margin + this.rowSlide,
                rowY, MainCanvas.screenWidth - (Renderer.margin << 1) - (this.rowSlide << 1),
                this.rowHeight, rowActive, g);
            // The clip sits 9 pixels inside each slid box edge, keeping the icon and text within
            // the box.
            g.setClip(Renderer.margin + 5 + this.rowSlide + 4, rowY,
                MainCanvas.screenWidth - (Renderer.margin + 5 << 1) - (this.rowSlide << 1) - 8,
                this.rowHeight);

            // Frame 0 is shown for an empty slot, and character n uses frame n + 1.
            GraphicsAssets.sprites[44].setFrame(MainCanvas.profiles[index].getCharacter() == -9999 ? 0 : MainCanvas.profiles[index].getCharacter() + 1);
            GraphicsAssets.sprites[44].setPosition(Renderer.margin + this.rowSlide, rowY + Renderer.iconOffsetY);
            GraphicsAssets.sprites[44].paint(g);

            // Both create lines of an empty slot use the row's middle as y with different anchors.
            // A used slot places name, stage and points at one quarter, one half and three
            // quarters of the row.
            if (MainCanvas.profiles[index].getCharacter() == -9999) {
              GraphicsAssets.fonts[0].drawChars(g, this.profileTitles[index],
                  Renderer.margin - this.rowSlide + GraphicsAssets.sprites[44].getHeight(),
                  rowY + (this.rowHeight >> 1), 36);
              GraphicsAssets.fonts[0].drawChars(g, this.profileSubtitles[index],
                  Renderer.margin - this.rowSlide + GraphicsAssets.sprites[44].getHeight(),
                  rowY + (this.rowHeight >> 1), 20);
            } else {
              GraphicsAssets.fonts[0].drawChars(g, this.profileTitles[index],
                  Renderer.margin - this.rowSlide + GraphicsAssets.sprites[44].getHeight(),
                  rowY + (this.rowHeight >> 2), 6);
              GraphicsAssets.fonts[0].drawChars(g, this.profileSubtitles[index],
                  Renderer.margin - this.rowSlide + GraphicsAssets.sprites[44].getHeight(),
                  rowY + (this.rowHeight >> 1), 6);
              // drawImage anchor 10 is RIGHT | VCENTER, so image 6 ends one image width inside the
              // slid row edge. The points text is placed one further image width to the left.
              GraphicsAssets.fonts[0].drawChars(g, this.profileDetails[index],
                  MainCanvas.screenWidth - Renderer.margin - (GraphicsAssets.images[6].getWidth() << 1) - this.rowSlide,
                  rowY + (this.rowHeight >> 2) * 3, 10);
              g.drawImage(GraphicsAssets.images[6],
                  MainCanvas.screenWidth - Renderer.margin - this.rowSlide - GraphicsAssets.images[6].getWidth(),
                  rowY + (this.rowHeight >> 2) * 3, 10);
            }

            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
          }
        }

        Renderer.drawPanelCap(panelY - this.panelSlide, g);
        break;
      case 1:
        panelY = (MainCanvas.screenHeight - Renderer.panelHeight(1)) >> 1;
        // index here is the top y of sprite 43, chosen so that it and the half-height name row
        // below it are centred together.
        index = (MainCanvas.screenHeight -
            GraphicsAssets.sprites[43].getHeight() -
            (this.rowHeight >> 1)) >> 1;
        Renderer.drawBackground(g);
        if (this.animating) {
          g.translate(this.shiftX, 0);
        }

        Renderer.drawPanel(panelY, 1, this.panelSlide, g);
        GraphicsAssets.sprites[43].setFrame(this.selectedIndex);
        GraphicsAssets.sprites[43].setPosition((MainCanvas.screenWidth -
            GraphicsAssets.sprites[43].getWidth()) >> 1, index);
        GraphicsAssets.sprites[43].paint(g);

        // Frame 0 of sprite 22 sits at the left edge of sprite 43, and frame 1 is right-aligned to
        // its right edge; both are centred vertically on it.
        GraphicsAssets.sprites[22].setFrame(0);
        GraphicsAssets.sprites[22]
            .setPosition((MainCanvas.screenWidth - GraphicsAssets.sprites[43].getWidth()) >> 1,
                index + ((GraphicsAssets.sprites[43].getHeight() -
                    GraphicsAssets.sprites[22].getHeight()) >> 1));
        GraphicsAssets.sprites[22].paint(g);

        GraphicsAssets.sprites[22].setFrame(1);
        GraphicsAssets.sprites[22]
            .setPosition((MainCanvas.screenWidth + GraphicsAssets.sprites[43].getWidth() >> 1) -
                    GraphicsAssets.sprites[22].getWidth(),
                index + ((GraphicsAssets.sprites[43].getHeight() -
                    GraphicsAssets.sprites[22].getHeight()) >> 1));
        GraphicsAssets.sprites[22].paint(g);

        this.drawLabelRow(index + GraphicsAssets.sprites[43].getHeight(),
            this.characterNames[this.selectedIndex], false, this.rowSlide, g);

        Renderer.drawPanelCap(panelY - this.panelSlide, g);
        Renderer.drawRightSoftKey(2, g);

        if (MainCanvas.pointerHeld) {
          Renderer.drawLeftSoftKey(0, g);
        }
        break;
      case 2:
        panelY = (MainCanvas.screenHeight - Renderer.panelHeight(0)) >> 1;
        Renderer.drawBackground(g);
        if (this.animating) {
          g.translate(this.shiftX, 0);
        }

        Renderer.drawPanel(panelY, 0, this.panelSlide, g);

        if (this.rowSlide != this.slideDistance) {
          for (index = 0; index < 2; ++index) {
            // Likewise, (screenHeight - rowHeight) >> 1. With 320 and 48, the two half-height rows
            // start at 136 and 160.
            rowY = (MainCanvas.screenHeight - this.rowHeight >> 1) + index * (this.rowHeight >> 1);
            this.drawLabelRow(rowY, this.actionLabels[index], this.selectedIndex == index && !MainCanvas.pointerHeld, this.rowSlide, g);
          }
        }

        Renderer.drawPanelCap(panelY - this.panelSlide, g);
        Renderer.drawRightSoftKey(2, g);
        break;
      case 3:
        break;
      case 4:
        break;
      case 5:
        panelY = (MainCanvas.screenHeight - Renderer.panelHeight(0)) >> 1;
        // The popup panel has no slide, no background and no swipe translation.
        Renderer.drawPanel(panelY, 0, 0, g);
        Renderer.drawLines(g, this.popupX, this.popupY, this.popupLines, GraphicsAssets.fonts[0]);
        Renderer.drawLeftSoftKey(0, g);
        Renderer.drawRightSoftKey(1, g);
    }

  }

  /**
   * Taps on list or action rows select that row and forward the fire code 53 to the canvas. In the
   * character choice, a tap within the panel's height forwards 54 on the right half or 52 on the
   * left. Every tap then reaches Renderer.handlePointer.
   */
  public void pointerPressed(int x, int y) {
    switch (this.mode) {
      case 0:
        // The list ignores taps until its rows have begun sliding in.
        if (this.rowSlide != this.slideDistance) {
          for (int i = 0; i < 3; ++i) {
            // The bounds are strict, so a tap exactly on a row border selects neither row.
            if (x > Renderer.margin && x < MainCanvas.screenWidth - Renderer.margin &&
                y > this.listTop + i * this.rowHeight &&
                y < this.listTop + (i + 1) * this.rowHeight) {
              this.selectedIndex = i;
              this.canvas.keyReleased(53);
            }
          }
        }
        break;
      case 1:
        int panelY = (MainCanvas.screenHeight - Renderer.panelHeight(1)) >> 1;
        if (y > panelY && y < panelY + Renderer.panelHeight(1)) {
          // 52 and 54 are the number keys 4 and 6
          if (x > MainCanvas.screenWidth >> 1) {
            this.canvas.keyReleased(54);
          } else {
            this.canvas.keyReleased(52);
          }
        }
        break;
      case 2:
        for (int i = 0; i < 2; ++i) {
          if (x > Renderer.margin && x < MainCanvas.screenWidth - Renderer.margin &&
              y > (MainCanvas.screenHeight - this.rowHeight >> 1) + i * (this.rowHeight >> 1) &&
              y < (MainCanvas.screenHeight - this.rowHeight >> 1) + (i + 1) * (this.rowHeight >> 1)) {
            this.selectedIndex = i;
            this.canvas.keyReleased(53);
          }
        }
        break;
    }

    Renderer.handlePointer(x, y);
  }

  public void pointerDragged(int keyCode) {
  }

  public void pointerReleased() {
  }

  public ProfileSelectScreen() {
  }

    /**
     * Marks every slot of the array as empty (-9999999).
     *
     * @param slots slot storage
     */
    public static void clearSlots(int[] slots) {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = -9999999;
        }
    }

    /**
     * Checks whether the slot array already contains the value.
     *
     * @param slots slot storage
     * @param value value to find
     * @return true when the value is present
     */
    public static boolean containsSlot(int[] slots, int value) {
        for (int i = 0; i < slots.length; i++) {
            // Returns on the first match; searching for -9999999 reports whether any slot is free.
            if (slots[i] == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds the value only when it is not already present.
     *
     * @param slots slot storage
     * @param value value to add
     */
    public static void addSlotIfAbsent(int[] slots, int value) {
        // A value that is already present, or an array with no free slot, leaves slots unchanged.
        if (!containsSlot(slots, value)) {
            addSlot(slots, value);
        }
    }

    /**
     * Appends a value to the first free slot.
     *
     * @param slots slot storage
     * @param value value to add
     */
    public static void addSlot(int[] slots, int value) {
        for (int i = 0; i < slots.length; i++) {
            // When no slot holds the marker, the value is dropped without notice.
            if (slots[i] == -9999999) {
                slots[i] = value;
                return;
            }
        }
    }

    /**
     * Removes every matching value from the slot array.
     *
     * @param slots slot storage
     * @param value value to remove
     * @return number of removed slots
     */
    public static int removeSlot(int[] slots, int value) {
        int removed = 0;
        for (int i = 0; i < slots.length; i++) {
            // Passing -9999999 itself counts, and rewrites, every free slot.
            if (slots[i] == value) {
                // Matches are freed in place without compacting, so later addSlot calls refill the
                // lowest free index first.
                slots[i] = -9999999;
                removed++;
            }
        }

        return removed;
    }
}
