package core;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import graphics.BitmapFont;
import unnamed.BundleManager;

/**
 * The images, sprites, fonts and texts of the game, loaded by id when a screen
 * needs them and freed when it is left.
 */
public final class Resources {

	public static Image[] images = new Image[16];

	/** Sprite i is the image /sprites/i.png cut into columns x rows frames. */
	public static Sprite[] sprites = new Sprite[23], layers = sprites;

	private static final byte[] columns = { 2, 11, 2, 2, 1, 1, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 10, 1, 1, 1, 1, 2, 1 };

	private static final byte[] rows = { 4, 1, 1, 1, 5, 1, 7, 1, 1, 1, 1, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2 };

	public static BitmapFont[] fonts = new BitmapFont[2];

	/** The glyphs of font 0 (the menu texts) and font 1 (the numbers). */
	private static final String[] glyphs = {
		"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,:;!?'\"-+/()%ÄÖÜÀÂÆÇÈÉÊËÎÏÔŒÙÛŸÁÍÓÚÑÃÕÌÒÝČĎĹĽŇŔŠŤŽ¿¡",
		"0123456789:"
	};

	private static final int[] glyphWidths = { 10, 9 };

	public static Table[] texts = new Table[2];

	/** Draw the texts with the system font (the bitmap font lacks the letters of the language). */
	public static boolean systemFont, useSystemFont, useDefaultFont;

	private static String language = "en";

	/**
	 * The texts of the game in one language, by index.
	 */
	public static final class Table {
		private final Vector lines = new Vector();

		public String get(int i) {
			return (String) lines.elementAt(i);
		}

		public String getString(int i) {
			return get(i);
		}

		public String getText(int i) {
			return get(i);
		}
	}

	private static Image createImage(String path) {
		try {
			return Image.createImage(BundleManager.rewriteResource2(path));
		} catch (IOException e) {
			throw new RuntimeException("Cannot load " + path);
		}
	}

	public static void loadImage(int id) {
		if (images[id] == null) {
			images[id] = createImage("/images/" + id + ".png");
		}
	}

	public static void loadImages(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			loadImage(ids[i]);
		}
	}

	public static void freeImage(int id) {
		images[id] = null;
	}

	public static void freeImages(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			freeImage(ids[i]);
		}
	}

	public static void unloadImages(int[] ids) {
		freeImages(ids);
	}

	public static void loadLayer(int id) {
		if (sprites[id] == null) {
			Image image = createImage("/sprites/" + id + ".png");
			sprites[id] = new Sprite(image, image.getWidth() / columns[id], image.getHeight() / rows[id]);
		}
	}

	public static void loadSprites(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			loadLayer(ids[i]);
		}
	}

	public static void loadLayers(int[] ids) {
		loadSprites(ids);
	}

	public static void freeSprites(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			sprites[ids[i]] = null;
		}
	}

	public static void unloadSprites(int[] ids) {
		freeSprites(ids);
	}

	public static void unloadLayers(int[] ids) {
		freeSprites(ids);
	}

	public static void loadFont(int id) {
		if (fonts[id] == null) {
			char[] chars = glyphs[id].toCharArray();
			short[] widths = new short[chars.length];
			for (int i = 0; i < chars.length; i++) {
				widths[i] = (short) glyphWidths[id];
			}
			fonts[id] = new BitmapFont(createImage("/fonts/" + id + ".png"), chars, widths, 1, glyphWidths[id] >> 1);
		}
	}

	public static void loadFonts(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			loadFont(ids[i]);
		}
	}

	public static void freeFont(int id) {
		fonts[id] = null;
	}

	public static void unloadFont(int id) {
		freeFont(id);
	}

	/**
	 * Reads the texts of the chosen language (one line each, UTF-8) into table id.
	 */
	public static void loadTexts(int id) {
		Table table = new Table();
		try {
			Reader in = new InputStreamReader(Resources.class.getResourceAsStream(BundleManager.rewriteResource2("/texts/" + language + ".txt")), "UTF-8");
			StringBuffer line = new StringBuffer();
			for (int c = in.read(); c != -1; c = in.read()) {
				if (c == '\n') {
					table.lines.addElement(line.toString());
					line.setLength(0);
				} else if (c != '\r') {
					line.append((char) c);
				}
			}
			table.lines.addElement(line.toString());
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Cannot load texts " + language);
		}
		texts[id] = table;
	}

	public static void unloadText(int id) {
		texts[id] = null;
	}

	/**
	 * Chooses the language of the texts: en, de, fr, it, es, pt, ru or sk.
	 */
	public static void setLanguage(String code) {
		language = code;
		systemFont = useSystemFont = useDefaultFont = code.equals("ru");
	}
}
