/*
 * Runs one wave of the battle. enter() turns the hero's stats, staff and tower into fight numbers
 * and builds the wave as parallel per-orc arrays indexed by spawn order, so it must run before
 * update() or paint(). Each update() frame ticks the cooldown, repeats held fire, refills mana,
 * releases the next orc, moves balls then orcs, and ends the screen on a fallen tower or an
 * emptied wave. Balls and tower spells both deal damage through hurt(), the only place an orc
 * starts dying and pays gold.
 */
package app.assets;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import input.KeyActions;
import ui.Screen;

/**
 * The battle: a wave of orcs walks along four lanes at the mage's tower. The mage casts balls
 * along the aimed lane (up/down, fire, or a tap on the lane) and the tower's spells at every orc
 * (keys 1, 3, 7 or a tap on their icons). The hero's stats plus the robe's bonus, the staff and
 * the tower decide the fight.
 */
public final class GameScreen2 implements Screen {
  private static final int LANES = 4;
  // orcs A-D: hit points, speed (quarter pixels a frame), damage of a blow, gold, sprites
  private static final int[] HP = {30, 25, 60, 150}, SPEED = {4, 6, 3, 2}, BLOW = {5, 4, 8, 15}, GOLD = {5, 6, 10, 25};
  private static final int[] WALK = {8, 17, 28, 32}, ATTACK = {34, 35, 36, 37}, DEATH = {12, 27, 29, 33};
  private static final int[] IMAGES = {3, 4, 6, 7, 24};
  private static final int[] SPRITES = {7, 8, 9, 10, 11, 12, 13, 17, 18, 19, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42};
  /**
   * Static, so pause() needs no instance; it stops the game step in update() while repainting goes
   * on, and the next key or tap only clears it.
   */
  private static boolean paused;

  private MainCanvas canvas;
  private PlayerData hero;
  private Random random = new Random();
  private int damage, castDelay, critChance, knockback, ball;
  private int life, maxLife, mana, maxMana, wave;
  private int aim, cooldown, frame, spawned, spawnTimer;
  private int towerX, fieldTop, laneStep, ballY;
  // per orc: kind, x in quarter pixels, lane, hit points, state (-1 waiting, 0 walking,
  // 1 attacking, 2 dying, 3 gone), frames in that state, frost, poison, falling rock, crit text
  private int[] kind, x, lane, hp, state, timer, frost, poison, rock, crit;
  /**
   * At most 16 balls fly at once; ballX is in whole pixels and -1 marks a free slot.
   */
  private int[] ballX = new int[16], ballLane = new int[16];

  public GameScreen2(MainCanvas canvas) {
    this.canvas = canvas;
  }

  public static void pause() {
    paused = true;
  }

  public final void enter() {
    GraphicsAssets.loadImages(IMAGES);
    GraphicsAssets.loadSprites(SPRITES);
    GraphicsAssets.loadFonts(new int[] {1});
    this.hero = MainCanvas.profiles[MainCanvas.profile];
    int[] stat = new int[5];
    for (int i = 0; i < 5; i++) {
      stat[i] = this.hero.getLevel(i) + this.hero.getTableValue(i);
    }
    int staff = this.hero.getStaff(); // -9999 before the first staff
    // Example: stat[0] 3 and staff 2 give 10 + 15 + 15 = 40 per ball.
    this.damage = 10 + 5 * stat[0] + (staff < 0 ? 0 : 5 * (staff + 1));
    this.life = this.maxLife = stat[1];
    // Each point of stat[2] cuts a frame from the 12-frame cast delay, down to 2 frames from 10
    // points on.
    this.castDelay = Math.max(2, 12 - stat[2]);
    this.critChance = 3 * stat[3];
    this.knockback = 16 * stat[4]; // 4 pixels a point
    this.ball = staff < 1 ? 9 : staff < 3 ? 10 : 11;
    this.mana = this.maxMana = this.hero.getStageSize(); // the magic tower's mana for its spells
    this.wave = this.hero.getTick();
    // Wave 0 brings 6 orcs, one more each wave, capped at 40 from wave 34.
    int n = Math.min(6 + this.wave, 40);
    this.kind = new int[n];
    this.x = new int[n];
    this.lane = new int[n];
    this.hp = new int[n];
    this.state = new int[n];
    this.timer = new int[n];
    this.frost = new int[n];
    this.poison = new int[n];
    this.rock = new int[n];
    this.crit = new int[n];
    for (int i = 0; i < n; i++) {
      // Only kind 0 appears in waves 0-2, kinds 0-1 in waves 3-5, 0-2 in waves 6-8, and all four
      // from wave 9.
      this.kind[i] = this.random.nextInt(Math.min(4, 1 + this.wave / 3));
      this.lane[i] = this.random.nextInt(LANES);
      // paintOrc recomputes this same maximum for the health bar, so both formulas must change
      // together.
      this.hp[i] = HP[this.kind[i]] + 3 * this.wave;
      this.state[i] = -1;
    }
    for (int b = 0; b < this.ballX.length; b++) {
      this.ballX[b] = -1;
    }
    this.towerX = GraphicsAssets.images[4].getWidth();
    this.fieldTop = MainCanvas.screenHeight * 2 / 5;
    // Example: a 320-pixel-high screen gives fieldTop 128 and laneStep (320 - 8 - 128) / 4 = 46.
    this.laneStep = (MainCanvas.screenHeight - 8 - this.fieldTop) / LANES;
    this.ballY = GraphicsAssets.sprites[WALK[0]].getHeight() >> 1;
    this.aim = 1;
    paused = false;
  }

  public final void exit() {
    GraphicsAssets.releaseImages(IMAGES);
    GraphicsAssets.releaseSprites(SPRITES);
    GraphicsAssets.releaseFonts(new int[] {1});
  }

  /**
   * The lane's ground line, where orcs stand; lane 0 lies one laneStep below fieldTop.
   */
  private int laneY(int l) {
    return this.fieldTop + (l + 1) * this.laneStep;
  }

  public final void update() {
    if (!paused) {
      this.frame++;
      if (this.cooldown > 0) {
        this.cooldown--;
      }
      // Holding fire casts again whenever cast() finds the cooldown back at 0.
      if (KeyActions.isDown(5)) {
        cast();
      }
      if (this.frame % 5 == 0 && this.mana < this.maxMana) {
        this.mana++;
      }
      // spawnTimer starts at 0, so the first orc enters on the first frame; after that one comes
      // every 40 - wave frames, never faster than 15.
      if (this.spawned < this.kind.length && --this.spawnTimer <= 0) {
        this.x[this.spawned] = MainCanvas.screenWidth << 2;
        this.state[this.spawned++] = 0;
        this.spawnTimer = Math.max(15, 40 - this.wave);
      }
      for (int b = 0; b < this.ballX.length; b++) {
        if (this.ballX[b] >= 0) {
          moveBall(b);
        }
      }
      // The wave goes on while orcs still wait or any spawned orc is not yet gone, so dying
      // animations finish before a win.
      boolean left = this.spawned < this.kind.length;
      for (int i = 0; i < this.spawned; i++) {
        left |= this.state[i] < 3;
        moveOrc(i);
      }
      // Loss is checked first: a tower falling on the frame the last orc vanishes still loses.
      if (this.life <= 0) {
        end(MusicTracks.lostTrack);
        return;
      }
      if (!left) {
        // The wave counter advances before end() saves, so the next battle starts one wave later.
        this.hero.advanceTick();
        end(MusicTracks.winTrack);
        return;
      }
    }
    this.canvas.repaint();
  }

  private void end(int track) {
    MainCanvas.saveData();
    MainCanvas.sound.play(track, 0);
    this.canvas.switchScreen(5, null);
  }

  /**
   * Tests spawned orcs in spawn order; the first live one in the ball's lane whose centre lies
   * within half the two widths takes the hit and frees the slot.
   */
  private void moveBall(int b) {
    this.ballX[b] += 10;
    for (int i = 0; i < this.spawned; i++) {
      int w = GraphicsAssets.sprites[WALK[this.kind[i]]].getWidth();
      if (this.lane[i] == this.ballLane[b] && this.state[i] < 2
          && Math.abs(this.ballX[b] - (this.x[i] >> 2) - (w >> 1)) <= (w + GraphicsAssets.sprites[this.ball].getWidth()) >> 1) {
        int d = this.damage;
        // critChance is a percentage at 3 per point, so 34 points make every ball crit.
        if (this.random.nextInt(100) < this.critChance) {
          d <<= 1;
          this.crit[i] = 15;
        }
        hurt(i, d);
        // A surviving orc is pushed back 4 pixels per point, no farther than where orcs enter, and
        // an attacking orc walks again.
        if (this.state[i] < 2 && this.knockback > 0) {
          this.x[i] = Math.min(this.x[i] + this.knockback, MainCanvas.screenWidth << 2);
          this.state[i] = 0;
        }
        this.ballX[b] = -1;
        return;
      }
    }
    if (this.ballX[b] > MainCanvas.screenWidth) {
      this.ballX[b] = -1;
    }
  }

  private void moveOrc(int i) {
    // A rock falls for 12 frames, hits for 30 + 20 per tier of spell 0, then counts up from -14 to
    // 0 for its impact animation.
    if (this.rock[i] > 0 && --this.rock[i] == 0) {
      hurt(i, 30 + 20 * this.hero.getSlot(0));
      this.rock[i] = -14;
    } else if (this.rock[i] < 0) {
      this.rock[i]++;
    }
    if (this.crit[i] > 0) {
      this.crit[i]--;
    }
    // Dying lasts 12 frames; dying and gone orcs stop here, after their rock and crit counters
    // have ticked.
    if (this.state[i] == 2 && ++this.timer[i] >= 12) {
      this.state[i] = 3;
    }
    if (this.state[i] > 1) {
      return;
    }
    // Poison set to 100 damages on each value divisible by 4 from 99 down to 0: 25 hits of 1 + the
    // tier of spell 2, even on a frozen orc.
    if (this.poison[i] > 0 && --this.poison[i] % 4 == 0) {
      hurt(i, 1 + this.hero.getSlot(2));
    }
    if (this.frost[i] > 0) {
      this.frost[i]--;
      return;
    }
    this.timer[i]++;
    if (this.state[i] == 0) {
      // Speeds are in quarter pixels: kind 0 moves 1 pixel a frame, kind 3 half a pixel.
      this.x[i] -= SPEED[this.kind[i]];
      if (this.x[i] >> 2 <= this.towerX) {
        this.state[i] = 1;
        this.timer[i] = 0;
      }
    } else if (this.state[i] == 1 && this.timer[i] % 25 == 0) {
      this.life -= BLOW[this.kind[i]];
    }
  }

  private void hurt(int i, int d) {
    // The state check means a dying orc takes no more damage and pays gold once.
    if (this.state[i] < 2 && (this.hp[i] -= d) <= 0) {
      this.state[i] = 2;
      this.timer[i] = 0;
      this.hero.addPoints(GOLD[this.kind[i]]);
    }
  }

  private void cast() {
    // The loop stops once a slot is filled, because castDelay is at least 2; with all 16 slots
    // busy nothing is cast.
    for (int b = 0; b < this.ballX.length && this.cooldown == 0; b++) {
      if (this.ballX[b] < 0) {
        this.ballX[b] = this.towerX;
        this.ballLane[b] = this.aim;
        this.cooldown = this.castDelay;
      }
    }
  }

  // Mana the spell (0 fire, 1 frost, 2 poison) costs at its chosen tier; -1 where the tower has none.
  private int cost(int s) {
    int tier = this.hero.getSlot(s);
    // Example: tier 2 costs 60 mana; tier -1 or a locked tier gives -1.
    return tier >= 0 && this.hero.getUnlock(s, tier) == 1 ? 40 + 10 * tier : -1;
  }

  /**
   * Hits every spawned orc not yet dying, not those still waiting; casting again restarts the
   * counters rather than stacking them.
   */
  private void castSpell(int s) {
    int c = cost(s);
    if (c < 0 || this.mana < c) {
      return;
    }
    this.mana -= c;
    for (int i = 0; i < this.spawned; i++) {
      if (this.state[i] < 2) {
        if (s == 0) {
          this.rock[i] = 12;
        } else if (s == 1) {
          this.frost[i] = 60 + 30 * this.hero.getSlot(1);
        } else {
          this.poison[i] = 100;
        }
      }
    }
  }

  private int iconX(int s) {
    int w = GraphicsAssets.sprites[30].getWidth() + 4;
    // The subtraction binds before the shift. Example: width 240 and a 36-pixel icon give w 40 and
    // icons at 60, 100, 140.
    return (MainCanvas.screenWidth - 3 * w >> 1) + s * w;
  }

  public final void keyPressed(int key) {
    if (paused) {
      paused = false;
      return;
    }
    if (KeyActions.isAction(1, key) && this.aim > 0) {
      this.aim--;
    }
    if (KeyActions.isAction(2, key) && this.aim < LANES - 1) {
      this.aim++;
    }
    if (KeyActions.isAction(5, key)) {
      cast();
    }
    // Digit key codes equal the characters' codes, so 1 casts spell 0, 3 spell 1, 7 spell 2.
    int s = "137".indexOf(key);
    if (s >= 0) {
      castSpell(s);
    }
  }

  public final void pointerPressed(int px, int py) {
    if (paused) {
      paused = false;
      return;
    }
    // Only icons of spells the tower has are hit-tested; any other tap aims at the tapped lane and
    // casts.
    for (int s = 0; s < 3; s++) {
      Sprite icon = GraphicsAssets.sprites[30];
      if (cost(s) >= 0 && px >= iconX(s) && px < iconX(s) + icon.getWidth()
          && py >= 4 && py < 4 + icon.getHeight()) {
        castSpell(s);
        return;
      }
    }
    pointerDragged(py);
    cast();
  }

  public final void pointerDragged(int py) {
    // Taps above the field give lane 0 and below it lane 3. Example: py 200 with fieldTop 128 and
    // laneStep 46 gives lane 1.
    this.aim = Math.max(0, Math.min(LANES - 1, (py - this.fieldTop) / this.laneStep));
  }

  public final void pointerReleased() {
  }

  // Paints the sprite's frame centred on (cx, cy).
  private static void put(Graphics g, int id, int f, int cx, int cy) {
    Sprite s = GraphicsAssets.sprites[id];
    // The modulo lets callers pass ever-growing counters such as frame.
    s.setFrame(f % s.getRawFrameCount());
    s.setPosition(cx - (s.getWidth() >> 1), cy - (s.getHeight() >> 1));
    s.paint(g);
  }

  // A bar of the HUD (0 life, 1 mana, 2 wave) at y, filled value/max; returns its right end.
  private static int bar(Graphics g, int y, int k, int value, int max) {
    Sprite icon = GraphicsAssets.sprites[19], back = GraphicsAssets.sprites[18], fill = GraphicsAssets.sprites[7];
    put(g, 19, k, 4 + (icon.getWidth() >> 1), y + (icon.getHeight() >> 1));
    int cx = 6 + icon.getWidth() + (back.getWidth() >> 1);
    put(g, 18, k, cx, y + (icon.getHeight() >> 1));
    // The fill shows value/max of its width, and life below 0 shows empty; max is a divisor, so
    // paint draws the mana bar only when maxMana > 0.
    g.setClip(cx - (fill.getWidth() >> 1), 0, fill.getWidth() * Math.max(0, value) / max, MainCanvas.screenHeight);
    put(g, 7, k, cx, y + (icon.getHeight() >> 1));
    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    return cx + (back.getWidth() >> 1);
  }

  private void paintOrc(Graphics g, int i) {
    int id = (this.state[i] == 2 ? DEATH : this.state[i] == 1 ? ATTACK : WALK)[this.kind[i]];
    Sprite o = GraphicsAssets.sprites[id];
    int cx = (this.x[i] >> 2) + (o.getWidth() >> 1);
    int top = laneY(this.lane[i]) - o.getHeight();
    int cy = top + (o.getHeight() >> 1);
    if (this.state[i] < 3) {
      int n = o.getRawFrameCount();
      // An attack spreads the sprite's frames over the 25-frame blow cycle; walking and dying
      // change frame every 3 ticks.
      put(g, id, this.state[i] == 1 ? this.timer[i] * n / 25 : this.timer[i] / 3, cx, cy);
    }
    if (this.state[i] < 2) {
      // Sprite 13 replaces 42 as the health bar while poisoned.
      int lb = this.poison[i] > 0 ? 13 : 42, w = GraphicsAssets.sprites[lb].getWidth();
      g.setClip(cx - (w >> 1), 0, w * this.hp[i] / (HP[this.kind[i]] + 3 * this.wave), MainCanvas.screenHeight);
      put(g, lb, 1, cx, top - 4);
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (this.frost[i] > 0) {
        put(g, 40, this.frame >> 1, cx, cy);
      }
      if (this.poison[i] > 0) {
        put(g, 41, this.frame >> 1, cx, top);
      }
    }
    if (this.rock[i] > 0) {
      // The rock is drawn 12 pixels per remaining frame above the orc's centre; impact frames then
      // run from 0 to 6.
      put(g, 38, this.frame, cx, cy - this.rock[i] * 12);
    } else if (this.rock[i] < 0) {
      put(g, 39, (14 + this.rock[i]) >> 1, cx, cy);
    }
    if (this.crit[i] > 0) {
      g.drawImage(GraphicsAssets.images[24], cx, top - 8, Graphics.BOTTOM | Graphics.HCENTER);
    }
  }

  /**
   * Draws back to front: background, tower, the aim ball on the aimed lane, each lane's orcs and
   * balls from the top lane down, then the HUD and the pause image.
   */
  public final void paint(Graphics g) {
    int w = MainCanvas.screenWidth, h = MainCanvas.screenHeight, done = 0;
    g.drawImage(GraphicsAssets.images[3], 0, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(GraphicsAssets.images[4], 0, h, Graphics.BOTTOM | Graphics.LEFT);
    put(g, this.ball, this.frame, this.towerX, laneY(this.aim) - this.ballY);
    for (int l = 0; l < LANES; l++) {
      for (int i = 0; i < this.spawned; i++) {
        if (this.lane[i] == l) {
          paintOrc(g, i);
        }
      }
      for (int b = 0; b < this.ballX.length; b++) {
        if (this.ballX[b] >= 0 && this.ballLane[b] == l) {
          put(g, this.ball, this.frame, this.ballX[b], laneY(l) - this.ballY);
        }
      }
    }
    for (int i = 0; i < this.spawned; i++) {
      // Dying and gone orcs count as done on the wave bar.
      done += this.state[i] > 1 ? 1 : 0;
    }
    bar(g, 4, 0, this.life, this.maxLife);
    GraphicsAssets.fonts[1].drawChars(g, ("" + (this.wave + 1)).toCharArray(),
        bar(g, 22, 2, done, this.kind.length) + 4, 22, Graphics.TOP | Graphics.LEFT);
    if (this.maxMana > 0) {
      bar(g, 40, 1, this.mana, this.maxMana);
    }
    for (int s = 0; s < 3; s++) {
      if (cost(s) >= 0) {
        Sprite icon = GraphicsAssets.sprites[30];
        int cx = iconX(s) + (icon.getWidth() >> 1);
        // Each spell has two icon frames; the odd one marks a spell the mana cannot pay for.
        put(g, 30, 2 * s + (this.mana < cost(s) ? 1 : 0), cx, 4 + (icon.getHeight() >> 1));
        put(g, 31, s, cx + (icon.getWidth() >> 1), 4 + icon.getHeight());
      }
    }
    g.drawImage(GraphicsAssets.images[6], w - 4, 4, Graphics.TOP | Graphics.RIGHT);
    GraphicsAssets.fonts[1].drawChars(g, ("" + this.hero.getPoints()).toCharArray(),
        w - 6 - GraphicsAssets.images[6].getWidth(), 4, Graphics.TOP | Graphics.RIGHT);
    if (paused) {
      g.drawImage(GraphicsAssets.images[7], w >> 1, h >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }
  }
}
