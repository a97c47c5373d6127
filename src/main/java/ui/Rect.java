/*
 * A screen rectangle whose right and bottom edges are exclusive, with helpers for its edges, its
 * centre, hit tests and overlap.
 */
package ui;

/**
 * A rectangle of the screen.
 */
public final class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int right() {
		return this.x + this.width;
	}

	public int bottom() {
		return this.y + this.height;
	}

	public int centerX() {
		return this.x + (this.width >> 1);
	}

	public int centerY() {
		return this.y + (this.height >> 1);
	}

	public boolean contains(int px, int py) {
		// Half-open test: x 0 with width 10 contains the columns 0 to 9.
		return px >= this.x && px < right() && py >= this.y && py < bottom();
	}

	/** The common part of both rectangles, or null where they do not meet. */
	public Rect intersect(Rect other) {
		int left = Math.max(this.x, other.x);
		int top = Math.max(this.y, other.y);
		int r = Math.min(right(), other.right());
		int b = Math.min(bottom(), other.bottom());
		// Rectangles that only touch, where r equals left, give null instead of an empty
		// rectangle.
		return r > left && b > top ? new Rect(left, top, r - left, b - top) : null;
	}
}
