package app.assets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import graphics.BitmapFont;
import ui.Rect;

/**
 * The menu look shared by game 1's screens: background, panels, papers, frames,
 * softkeys, wrapped text, the round main menu, and the sound switch.
 */
public final class Renderer {
	public static int margin;
	public static int leftMargin;
	public static int rightMargin;
	public static int menuRadius;
	public static int iconOffsetY = 6;
	// -9999: not set, the screens work the row heights out from the fonts and sprites
	public static int headerRowHeight = -9999;
	public static int itemRowHeight = -9999;

	public static final boolean soundOn = true;
	public static boolean soundOption = false;

	/** Works out the metrics that hang on the screen size, known from the first paint. */
	public static void init() {
		// Margins are a twentieth of the width, the menu circle's radius a fifth of the height.
		margin = MainCanvas.screenWidth / 20;
		leftMargin = margin;
		rightMargin = margin;
		menuRadius = MainCanvas.screenHeight / 5;
	}

	private static void tile(Image image, Graphics g) {
		BitmapFont.drawTiled(g, image, new Rect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight));
	}

	/** Covers the screen with the menu background. */
	public static void drawBackground(Graphics g) {
		tile(GraphicsAssets.images[1], g);
	}

	public static void beginFrame(Graphics g) {
		drawBackground(g);
	}

	/** Covers the screen with the dark background of the splash. */
	public static void clearScreen(Graphics g) {
		tile(GraphicsAssets.images[23], g);
	}

	// a box of the 3x3 pieces first..first+8 of the sheet, the middle pieces repeated; fill >= 0 paints the inside with that frame of the frame fill
	private static void drawPieces(Sprite s, int first, int fill, int x, int y, int w, int h, Graphics g) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		int pw = s.getWidth();
		int ph = s.getHeight();
		// Column and row edges: corners take one piece and the middle the rest. A 100 wide box of
		// 16 wide pieces splits at 16 and 84.
		int[] xs = { x, x + pw, x + w - pw, x + w };
		int[] ys = { y, y + ph, y + h - ph, y + h };
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				Sprite piece = s;
				int frame = first + row * 3 + col;
				// With a fill, the middle comes from sprite 45 instead of the sheet.
				if (row == 1 && col == 1 && fill >= 0) {
					piece = GraphicsAssets.sprites[45];
					frame = fill;
				}
				piece.setFrame(frame);
				// clipRect intersects the caller's clip, which is put back after each piece.
				g.clipRect(xs[col], ys[row], xs[col + 1] - xs[col], ys[row + 1] - ys[row]);
				for (int py = ys[row]; py < ys[row + 1]; py += piece.getHeight()) {
					for (int px = xs[col]; px < xs[col + 1]; px += piece.getWidth()) {
						piece.setPosition(px, py);
						piece.paint(g);
					}
				}
				g.setClip(clipX, clipY, clipWidth, clipHeight);
			}
		}
	}

	public static int getPanelHeight(int kind) {
		// Kind 0 is 2/5 of the screen height, kind 2 is 4/5: 128 and 256 on a 320 high screen.
		return (kind + 2) * MainCanvas.screenHeight / 5;
	}

	public static int panelHeight(int kind) {
		return getPanelHeight(kind);
	}

	/** The panel of that kind (0 small, 1 middle, 2 tall) at y, opening from the middle while slide falls to 0. */
	public static void drawPanel(int y, int kind, int slide, Graphics g) {
		int width = GraphicsAssets.sprites[0].getWidth() * 3;
		// slide moves the left edge in and takes twice as much off the width, so the panel opens
		// from its middle; at half the width or more nothing is drawn.
		drawPieces(GraphicsAssets.sprites[0], 0, -1, ((MainCanvas.screenWidth - width) >> 1) + slide, y, width - (slide << 1), getPanelHeight(kind), g);
	}

	/** The top edge of the panel (a row of its pieces), at y. */
	public static void drawPanelCap(int y, Graphics g) {
		Sprite s = GraphicsAssets.sprites[0];
		for (int col = 0; col < 3; col++) {
			s.setFrame(col);
			s.setPosition(((MainCanvas.screenWidth - s.getWidth() * 3) >> 1) + col * s.getWidth(), y);
			s.paint(g);
		}
	}

	public static void drawPanelEdge(int y, Graphics g) {
		drawPanelCap(y, g);
	}

	public static void drawFrame(int x, int y, int w, int h, Graphics g) {
		drawFrame(x, y, w, h, false, g);
	}

	/** A frame (a row of a list), lit when selected. */
	public static void drawFrame(int x, int y, int w, int h, boolean selected, Graphics g) {
		int style = selected ? 1 : 0;
		// Selected frames use pieces 9-17 and fill frame 1, plain ones pieces 0-8 and fill frame
		// 0.
		drawPieces(GraphicsAssets.sprites[5], style * 9, style, x, y, w, h, g);
	}

	public static void drawBox(int x, int y, int w, int h, boolean selected, Graphics g) {
		drawFrame(x, y, w, h, selected, g);
	}

	/** The left softkey button with that icon (0 ok, 1 no, 2 back). */
	public static void drawLeftSoftKey(int icon, Graphics g) {
		GraphicsAssets.sprites[4].setFrame(icon);
		GraphicsAssets.sprites[4].setPosition(0, MainCanvas.screenHeight - GraphicsAssets.sprites[4].getHeight());
		GraphicsAssets.sprites[4].paint(g);
	}

	public static void drawRightSoftKey(int icon, Graphics g) {
		GraphicsAssets.sprites[4].setFrame(icon);
		GraphicsAssets.sprites[4].setPosition(MainCanvas.screenWidth - GraphicsAssets.sprites[4].getWidth(), MainCanvas.screenHeight - GraphicsAssets.sprites[4].getHeight());
		GraphicsAssets.sprites[4].paint(g);
	}

	/** The footer of a page: its right softkey with that icon. */
	public static void drawSoftkeys(int icon, Graphics g) {
		drawRightSoftKey(icon, g);
	}

	public static void drawFooter(int icon, Graphics g) {
		drawSoftkeys(icon, g);
	}

	// the paper of the main menu and its pages: as wide as their text and its margins
	private static void drawPaper(int y, int height, int slide, Graphics g) {
		// Two pieces plus a margin on each side.
		int width = (GraphicsAssets.sprites[46].getWidth() << 1) + (margin << 1);
		drawPieces(GraphicsAssets.sprites[46], 0, -1, ((MainCanvas.screenWidth - width) >> 1) + slide, y, width - (slide << 1), height, g);
	}

	public static int getHeadingHeight(int kind) {
		// Odd row counts: kind 0 is three pieces high, kind 1 five.
		return ((kind << 1) + 3) * GraphicsAssets.sprites[46].getHeight();
	}

	/** The paper behind the round main menu. */
	public static void drawHeading(int y, int kind, int slide, Graphics g) {
		drawPaper(y, getHeadingHeight(kind), slide, g);
	}

	/** Height of a text page: kind 2 the whole paper, kind 1 the text that shows on it. */
	public static int getHeadingSpread(int kind) {
		return ((kind << 1) + 1) * GraphicsAssets.sprites[46].getHeight();
	}

	public static void drawHeadingSpread(int y, int kind, int slide, Graphics g) {
		drawPaper(y, getHeadingSpread(kind), slide, g);
	}

	/** The game's title, its top at y. */
	public static void drawTitle(int y, Graphics g) {
		g.drawImage(GraphicsAssets.images[5], MainCanvas.screenWidth >> 1, y, Graphics.HCENTER | Graphics.TOP);
	}

	/** The text broken into lines (char[]) no wider than width; "^" breaks a line. */
	public static Vector wrapText(String text, int width, BitmapFont font) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		// Runs up to start == length, so a trailing '^' or an empty text each give a last empty
		// line.
		while (start <= text.length()) {
			int end = start;
			// Spaces and '^' end a word; runs of spaces give empty words, which are skipped.
			while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '^') {
				end++;
			}
			String word = text.substring(start, end);
			if (word.length() > 0) {
				String joined = line.length() == 0 ? word : line + " " + word;
				// A word too wide on its own still takes a line of its own, unbroken.
				if (line.length() > 0 && font.textWidth(joined.toCharArray()) > width) {
					lines.addElement(line.toCharArray());
					line = word;
				} else {
					line = joined;
				}
			}
			// '^' closes the line even when empty: "ab^^cd" gives "ab", "" and "cd".
			if (end == text.length() || text.charAt(end) == '^') {
				lines.addElement(line.toCharArray());
				line = "";
			}
			start = end + 1;
		}
		return lines;
	}

	/** The lines one under another, from (x, y). */
	public static void drawLines(Graphics g, int x, int y, Vector lines, BitmapFont font) {
		for (int i = 0; i < lines.size(); i++) {
			font.drawChars(g, (char[]) lines.elementAt(i), x, y + i * font.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
	}

	public static void drawTextRows(Graphics g, int x, int y, Vector lines, BitmapFont font) {
		drawLines(g, x, y, lines, font);
	}

	/** The lines one under another, each centred in the width from x. */
	public static void drawCenteredLines(Graphics g, int x, int y, int width, Vector lines, BitmapFont font) {
		for (int i = 0; i < lines.size(); i++) {
			font.drawChars(g, (char[]) lines.elementAt(i), x + (width >> 1), y + i * font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		}
	}

	/** The x of a point at that angle (degrees) on a circle of radius r. */
	public static int cosOffset(int angle, int r) {
		// Truncated toward zero.
		return (int) (Math.cos(Math.toRadians(angle)) * r);
	}

	public static int sinOffset(int angle, int r) {
		return (int) (Math.sin(Math.toRadians(angle)) * r);
	}

	/** A tap on a softkey button is that softkey's key. */
	public static void handlePointer(int x, int y) {
		// Only taps in the bottom strip, as high as the softkey sprite, count.
		if (y < MainCanvas.screenHeight - GraphicsAssets.sprites[4].getHeight()) {
			return;
		}
		if (x < GraphicsAssets.sprites[4].getWidth()) {
			// Sent as releases of the soft key codes -6 (left) and -7 (right).
			GameMidlet.canvas.keyReleased(-6);
		} else if (x >= MainCanvas.screenWidth - GraphicsAssets.sprites[4].getWidth()) {
			GameMidlet.canvas.keyReleased(-7);
		}
	}

	/** Sound and the menu music on or off. */
	public static void setSound(boolean on) {
		soundOption = on;
		MainCanvas.soundEnabled = on;
		MainCanvas.sound.setEnabled(on);
		if (on) {
			// Turning sound on starts track 0, looping until stopped.
			MainCanvas.sound.play(0, -1);
		}
	}

	public static void toggleSound(boolean option) {
		// option is the current state; the new one is its opposite.
		setSound(!option);
	}
}
