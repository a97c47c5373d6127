/*
 * Reads the whole resource, at the path mapped by rewriteResource1, decodes it as UTF-8 and splits
 * it on '\n'. It keeps each trimmed line of the form key=value. An exception while reading is
 * printed, and the bundle then starts empty.
 */
package text;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

import unnamed.BundleManager;

/**
 * The texts of one language: a UTF-8 file of KEY=value lines, read by key.
 */
public final class TextBundle {
	private final Hashtable texts = new Hashtable();

	public TextBundle(MIDlet midlet, String path) {
		try {
			InputStream in = midlet.getClass().getResourceAsStream(BundleManager.rewriteResource1(path));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				bytes.write(b);
			}
			in.close();
			String file = new String(bytes.toByteArray(), "UTF-8");
			int start = 0;
			while (start < file.length()) {
				int end = file.indexOf('\n', start);
				if (end < 0) {
					end = file.length();
				}
				// trim also removes a trailing '\r' from lines with Windows line endings.
				String line = file.substring(start, end).trim();
				int equals = line.indexOf('=');
				// Lines with no '=' or with an empty key are skipped, and the value is everything
				// after the first '='. A later duplicate key replaces the earlier one.
				if (equals > 0) {
					this.texts.put(line.substring(0, equals), line.substring(equals + 1));
				}
				start = end + 1;
			}
		} catch (Exception e) {
			System.out.println("Error loading texts " + path + ": " + e);
		}
	}

	public String getText(String key) {
		// Gives null for a key that the file lacks.
		return (String) this.texts.get(key);
	}
}
