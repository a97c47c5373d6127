/*
 * Shows a scrollable help text inside a framed panel, with scroll controls above and below it and
 * a back button in the corner. show() loads the images, sprites, texts and font, derives every
 * rectangle from their sizes and wraps the help string, so it must run before update() or paint().
 * update() moves the scroll offset while a scroll key is held, and paint() draws the text from
 * that offset. Touches on the button rectangles become canvas key presses and releases, and
 * handleKey() returns to the main menu on back.
 */
package app.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import core.GameCanvas2;
import core.Resources;
import ui.Keys;
import ui.Rect;
import ui.TextRenderer;

public final class HelpScreen implements Screen
{
	private GameCanvas2 game;
	private Rect panel, textArea;
	private Rect[] buttons = new Rect[3];
	private int scrollOffset;
	/**
	 * Static and rebuilt on every show() with whichever font is active, so update() and paint()
	 * depend on show() having run.
	 */
	private static TextRenderer textView;
	private boolean scrolled;

	public HelpScreen(GameCanvas2 game)
	{
		this.game = game;
	}

	public final void show()
	{
		Resources.loadImages(new int[]
		{ 2, 3, 4 });

		Resources.loadSprites(new int[]
		{ 1, 2 });

		final int szBtn = Resources.sprites[1].getWidth();
		final int szBtnCnt = Resources.sprites[1].getHeight();

		// The panel is as tall as image 3, is centred vertically, and is inset on both sides by
		// one button width.
		panel = new Rect(szBtn, (GameCanvas2.height >> 1) - (Resources.images[3].getHeight() >> 1), GameCanvas2.width - (szBtn << 1), Resources.images[3].getHeight());

		buttons[0] = new Rect(GameCanvas2.width - szBtn, GameCanvas2.height - szBtnCnt, szBtn, szBtnCnt);

		final int szBtnScroll = Resources.sprites[2].getWidth();

		final int szBtnScrollCnt = Resources.sprites[2].getHeight();

		final int titleHeight = Resources.images[4].getHeight();

		// The text area is inset 8 pixels on each side and sits under the title, leaving half a
		// title height below; with a 200-pixel panel and a 20-pixel title it is 200 - 20 - 10 =
		// 170 high.
		textArea = new Rect(panel.x + 8, panel.y + titleHeight, panel.width - 16, (panel.height - titleHeight - (titleHeight >> 1)));

		final int ctrlCenterX = panel.centerX();

		// Both scroll buttons are twice the sprite height: one ends exactly at the top of the text
		// area, the other starts at its bottom.
		buttons[1] = new Rect(ctrlCenterX - (szBtnScroll >> 1), textArea.y - (szBtnScrollCnt << 1), szBtnScroll, szBtnScrollCnt << 1);

		buttons[2] = new Rect(ctrlCenterX - (szBtnScroll >> 1), textArea.bottom(), szBtnScroll, szBtnScrollCnt << 1);

		Resources.loadTexts(0);

		scrollOffset = 0;

		if (Resources.systemFont)
		{
			textView = new TextRenderer(Font.getDefaultFont());

			textView.setColor(0xd2c61c);
		}

		else
		{
			Resources.loadFont(0);

			textView = new TextRenderer(Resources.fonts[0]);
		}

		// Wrapping to the area width and laying out here gives textView.getHeight() a value, which
		// update() and paint() use for the scroll limit.
		textView.setText(Resources.texts[0].getString(1), textArea.width);

		textView.layout();
	}

	public final void reset()
	{
		if (GameCanvas2.sound.isEnabled())
		{
			GameCanvas2.sound.play(0, -1);
		}
	}

	public final void hide()
	{
		Resources.unloadImages(new int[]
		{ 2, 3, 4 });

		Resources.unloadSprites(new int[]
		{ 1, 2 });

		Resources.unloadFont(0);
	}

	public final void silence()
	{
	}

	public final void pause()
	{

	}

	public final void update(long timeElapsed)
	{
		scrolled = false;

		// 1 = up, 2 = down
		if (Keys.isDown(1))
		{
			if (Resources.systemFont)
			{
				scrollOffset -= Font.getDefaultFont().getHeight() >> 1;
			}

			else
			{
				scrollOffset -= Resources.fonts[0].getHeight() >> 1;
			}

			if (scrollOffset < 0)
			{
				scrollOffset = 0;
			}

			scrolled = true;
		}

		else if (Keys.isDown(2))
		{
			// Text 300 high in a 170-high area gives a limit of 130; text shorter than the area
			// gives 0, so it cannot scroll.
			final int maxScroll = Math.max(0, textView.getHeight() - textArea.height);

			if (Resources.systemFont)
			{
				// Each update while the key is held moves by half a line, for example 6 pixels
				// with a 12-pixel font.
				scrollOffset += Font.getDefaultFont().getHeight() >> 1;
			}

			else
			{
				scrollOffset += Resources.fonts[0].getHeight() >> 1;
			}

			if (scrollOffset > maxScroll)
			{
				scrollOffset = maxScroll;
			}

			scrolled = true;
		}

		// Repainting only after a scroll step leaves idle frames undrawn.
		if (scrolled)
		{
			game.repaint();
		}
	}

	public final void paint(Graphics g)
	{

		g.drawImage(Resources.images[2], 0, 0, Graphics.TOP | Graphics.LEFT);

		// Image 3 is drawn once per pixel column, so it repeats across the whole panel width.
		for (int i = panel.x; i < panel.right(); i++)
		{
			g.drawImage(Resources.images[3], i, panel.y, Graphics.TOP | Graphics.LEFT);
		}

		g.setColor(0xffffff00);
		g.drawLine(panel.x, panel.y, panel.right() - 1, panel.y);
		g.drawLine(panel.x, panel.bottom(), panel.right() - 1, panel.bottom());

		g.setColor(0x0);
		g.drawImage(Resources.images[4], panel.centerX(), panel.y, Graphics.HCENTER | Graphics.VCENTER);

		// When the text fits, plain lines replace the scroll arrows; equal heights still show the
		// arrows.
		if (textView.getHeight() < textArea.height)
		{
			g.setColor(0xffffff00);
			g.drawLine(textArea.x, buttons[1].centerY(), textArea.right(), buttons[1].centerY());
			g.drawLine(textArea.x, buttons[2].y, textArea.right(), buttons[2].y);
			g.setColor(0x0);
		}

		else
		{
			Sprite btn = Resources.sprites[2];

			btn.setFrame(1);
			btn.setPosition(buttons[1].x, buttons[1].bottom() - btn.getHeight());
			btn.paint(g);

			btn.setFrame(0);
			btn.setPosition(buttons[2].x, buttons[2].y);
			btn.paint(g);
		}

		textView.draw(g, textArea, scrollOffset, 0 | Graphics.TOP | Graphics.LEFT);

		Sprite btnCnt = Resources.sprites[1];

		btnCnt.setFrame(5);
		btnCnt.setPosition(buttons[0].x, buttons[0].y);
		btnCnt.paint(g);
	}
	/**
	 * Index of the button hit by the last touch, read again by pointerReleased() and
	 * keyReleased().
	 */
	private int pressedIndex;

	// Touch buttons are forwarded to the canvas as key presses
	public final void pointerPressed(int x, int y)
	{
		// Every button is tested, so if rectangles overlap the last match sets pressedIndex.
		for (int i = 0; i < buttons.length; i++)
		{
			if (buttons[i].contains(x, y))
			{
				pressedIndex = i;

				switch (pressedIndex)
				{
				case 0:
					game.keyPressed(-7);
					break;

				case 1:
					game.keyPressed('2');
					break;

				case 2:
					game.keyPressed('8');
					break;

				default:
					game.keyPressed('5');
				}
			}
		}
	}

	public final void handleKey(int key)
	{
		if (Keys.isBack(key))
		{
			game.setScreen(new MainMenu(game, 1));

			game.repaint();
		}
	}

	/**
	 * A release outside the pressed button cancels its key instead of releasing it.
	 */
	public final void pointerReleased(int x, int y)
	{
		if (!buttons[pressedIndex].contains(x, y))
		{
			switch (pressedIndex)
			{
			case 0:
				Keys.cancel(-7);
				return;

			default:
				Keys.cancel('5');
			}
		}
	}

	public final void keyReleased(int key)
	{
		// The key argument is ignored: the key released follows pressedIndex, and only while Keys
		// still reports it pressed, so a cancelled press is not released again.
		switch (pressedIndex)
		{
		case 0:
			if (Keys.isPressed(-7))
			{
				game.keyReleased(-7);
			}
			break;

		case 1:
			if (Keys.isPressed('2'))
			{
				game.keyReleased('2');
			}
			break;

		case 2:
			if (Keys.isPressed('8'))
			{
				game.keyReleased('8');
			}
			break;

		default:
			if (Keys.isPressed('5'))
			{
				game.keyReleased('5');
			}
		}
	}
}
