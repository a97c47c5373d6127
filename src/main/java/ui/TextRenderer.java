package ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import graphics.BitmapFont;

/**
 * A text wrapped into lines of a width, drawn with a system font or a bitmap
 * font into a rectangle.
 */
public final class TextRenderer {
	private Font font;

	private BitmapFont bitmapFont;

	private int color;

	private String text = "";

	private int width;

	private final Vector lines = new Vector();

	public TextRenderer(Font font) {
		this.font = font;
	}

	public TextRenderer(BitmapFont font) {
		this.bitmapFont = font;
	}

	/** The colour of the system font. */
	public void setColor(int color) {
		this.color = color;
	}

	public void setText(String text, int width) {
		this.text = text;
		this.width = width;
		layout();
	}

	private int widthOf(String s) {
		return font != null ? font.stringWidth(s) : bitmapFont.textWidth(s.toCharArray());
	}

	private int lineHeight() {
		return font != null ? font.getHeight() : bitmapFont.getLineHeight();
	}

	/** Breaks the text into lines no wider than the width, between words. */
	public void layout() {
		lines.removeAllElements();
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			if (line.length() > 0 && widthOf(line + " " + word) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = line.length() > 0 ? line + " " + word : word;
			}
			start = end + 1;
		}
		if (line.length() > 0) {
			lines.addElement(line);
		}
	}

	public int getHeight() {
		return lines.size() * lineHeight();
	}

	public int getTextHeight() {
		return getHeight();
	}

	/**
	 * Draws the lines into the area, scrolled up by the offset, aligned by the
	 * anchor's horizontal part.
	 */
	public void draw(Graphics g, Rect area, int scrollOffset, int anchor) {
		int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		g.clipRect(area.x, area.y, area.width, area.height);
		int x = (anchor & Graphics.HCENTER) != 0 ? area.centerX() : (anchor & Graphics.RIGHT) != 0 ? area.right() : area.x;
		int h = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
		int y = area.y - scrollOffset;
		for (int i = 0; i < lines.size(); i++, y += lineHeight()) {
			String line = (String) lines.elementAt(i);
			if (font != null) {
				g.setFont(font);
				g.setColor(color);
				g.drawString(line, x, y, Graphics.TOP | h);
			} else {
				bitmapFont.drawChars(g, line.toCharArray(), x, y, Graphics.TOP | h);
			}
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
