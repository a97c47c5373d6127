/*
 * Draws text from one strip image: the constructor sums the glyph widths into offsets, so glyph i
 * is the region starting at offsets[i], widths[i] wide and as tall as the image. textWidth and
 * drawChars find each character by a linear search in chars. A character that is not in the set
 * draws nothing and moves on by defaultWidth plus spacing. drawTiled is static and does not use
 * the font.
 */
package graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import ui.Rect;

/**
 * A font drawn from one image: glyph i is the strip of the image that starts
 * at the sum of the widths of the glyphs before it.
 */
public final class BitmapFont {
	private final Image image;
	private final char[] chars;
	private final short[] widths;
	private final int[] offsets;
	private final int spacing;
	private final int defaultWidth;

	public BitmapFont(Image image, char[] chars, short[] widths, int spacing, int defaultWidth) {
		this.image = image;
		this.chars = chars;
		this.widths = widths;
		this.spacing = spacing;
		this.defaultWidth = defaultWidth;
		this.offsets = new int[chars.length];
		// Running sum: widths 10, 10, 9 give offsets 0, 10, 20.
		int x = 0;
		for (int i = 0; i < chars.length; i++) {
			this.offsets[i] = x;
			x += widths[i];
		}
	}

	private int indexOf(char c) {
		for (int i = 0; i < this.chars.length; i++) {
			if (this.chars[i] == c) {
				return i;
			}
		}
		// A result of -1 means the character is missing from the set, and callers then use
		// defaultWidth.
		return -1;
	}

	public int getHeight() {
		return this.image.getHeight();
	}

	public int getLineHeight() {
		// Two pixels of gap are added below each line of text.
		return this.image.getHeight() + 2;
	}

	public int textWidth(char[] text) {
		int width = 0;
		for (int i = 0; i < text.length; i++) {
			int glyph = indexOf(text[i]);
			// Spacing follows every glyph, the last one too, so two glyphs of width 10 with
			// spacing 1 measure 22.
			width += (glyph < 0 ? this.defaultWidth : this.widths[glyph]) + this.spacing;
		}
		return width;
	}

	/** Draws the text at the anchor point, as Graphics.drawString places it. */
	public void drawChars(Graphics g, char[] text, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= textWidth(text) >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= textWidth(text);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight() >> 1;
		} else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
			y -= getHeight();
		}
		for (int i = 0; i < text.length; i++) {
			int glyph = indexOf(text[i]);
			if (glyph < 0) {
				x += this.defaultWidth + this.spacing;
				continue;
			}
			// A glyph of width zero draws nothing and moves on only by the spacing.
			if (this.widths[glyph] > 0) {
				g.drawRegion(this.image, this.offsets[glyph], 0, this.widths[glyph], getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			}
			x += this.widths[glyph] + this.spacing;
		}
	}

	public void drawText(Graphics g, char[] text, int x, int y, int anchor) {
		drawChars(g, text, x, y, anchor);
	}

	/** Covers the rectangle with copies of the image. */
	public static void drawTiled(Graphics g, Image tile, Rect area) {
		// The clip is saved so that it can be put back after clipRect narrows it to the area.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(area.x, area.y, area.width, area.height);
		// The last tile of a row or column may reach past the area, and the clip cuts it off.
		for (int y = area.y; y < area.bottom(); y += tile.getHeight()) {
			for (int x = area.x; x < area.right(); x += tile.getWidth()) {
				g.drawImage(tile, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
