/*
 * Shows one of four ranking tables: up to ten names and scores for the selected level, with arrows
 * to switch between levels and a back button. show() computes the layout from sprite and image
 * sizes, makes sure store 0 is loaded, and fills the name and score arrays through loadEntries().
 * handleKey() moves the selection with wrap-around and reloads the entries, and paint() draws rows
 * until it reaches the first empty name or the panel bottom. Touches on the three rectangles are
 * forwarded to the canvas as key presses and releases, as in the help screen.
 */
package app.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import core.GameCanvas2;
import core.GameState;
import core.Resources;
import ui.Keys;
import ui.Rect;
import graphics.BitmapFont;
import data.LevelRecord;

public final class RankingScreen implements Screen
{
	/**
	 * Level shown, kept in 1..4 by handleKey(); it picks both the records and title string 8 +
	 * selected.
	 */
	private int selected;
	private GameCanvas2 game;
	private Rect panel;
	private Rect[] buttons = new Rect[3];
	/**
	 * Rows are filled from index 0 upward, so the first null name marks the end of the list.
	 */
	private String[] names = new String[10], scores = new String[10];
	/**
	 * These are static and shared by all instances, and every show() sets them again.
	 */
	private static int titleHeight, itemWidth;

	public RankingScreen(GameCanvas2 game, int selected)
	{
		this.game = game;
		this.selected = selected;
	}

	public final void show()
	{
		Resources.loadImages(new int[]
		{ 2, 3, 4 });

		Resources.loadSprites(new int[]
		{ 1, 21 });

		final int szBtn = Resources.sprites[1].getWidth();
		final int szBtnCnt = Resources.sprites[1].getHeight();

		panel = new Rect(szBtn, (GameCanvas2.height >> 1) - (Resources.images[3].getHeight() >> 1), GameCanvas2.width - (szBtn << 1), Resources.images[3].getHeight());

		buttons[0] = new Rect(GameCanvas2.width - szBtn, GameCanvas2.height - szBtnCnt, szBtn, szBtnCnt);

		titleHeight = Resources.images[4].getHeight();
		itemWidth = Resources.sprites[21].getWidth();
		
		final int szBtnScroll = Resources.sprites[21].getHeight();

		// Each arrow's touch area is three item widths wide and three sprite heights tall, centred
		// on the title's lower edge; the left one starts one item width outside the panel and the
		// right one extends one width past it.
		buttons[1] = new Rect(panel.x - itemWidth, panel.y + titleHeight - szBtnScroll* 3 / 2, itemWidth * 3, szBtnScroll * 3);

		buttons[2] = new Rect(panel.right() - (itemWidth << 1), panel.y + titleHeight - szBtnScroll * 3 / 2, itemWidth * 3, szBtnScroll * 3);

		for (int i = 0; i < 10; i++)
		{
			names[i] = null;
		}

		if (!Resources.systemFont)
		{
			Resources.loadFont(0);
		}

		// The store must be open and loaded before loadEntries() reads GameState.rankings.
		GameState.openStore(0);

		if (!GameState.stores[0].isLoaded())
		{
			GameState.stores[0].load();
		}

		loadEntries();
	}

	public final void hide()
	{
		Resources.unloadImages(new int[]
		{ 2, 3, 4 });

		Resources.unloadSprites(new int[]
		{ 1, 21 });

		Resources.unloadFont(0);
	}

	public final void silence()
	{
		
	}

	public final void pause()
	{

	}

	public final void reset()
	{
		if (GameCanvas2.sound.isEnabled())
		{
			GameCanvas2.sound.play(0, -1);
		}
	}

	public final void update(long timeElapsed)
	{

	}

	public final void paint(Graphics g)
	{
		g.drawImage(Resources.images[2], 0, 0, Graphics.TOP | Graphics.LEFT);

		for (int i = panel.x; i < panel.right(); i++)
		{
			g.drawImage(Resources.images[3], i, panel.y, Graphics.TOP | Graphics.LEFT);
		}

		g.setColor(0xffffff00);
		g.drawLine(panel.x, panel.y, panel.right() , panel.y);
		g.drawLine(panel.x, panel.bottom() , panel.right() , panel.bottom() );

		g.setColor(0x0);

		Image titleBmp = Resources.images[4];

		// The title image is centred on the panel's top edge.
		g.drawImage(titleBmp, panel.centerX() - (titleBmp.getWidth() >> 1), panel.y - (titleBmp.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		Sprite btn = Resources.sprites[21];
		btn.setFrame(0);
		// The left arrow is right-aligned in its touch area and the right arrow left-aligned, both
		// ending at the area's vertical centre.
		btn.setPosition(buttons[1].right() - btn.getWidth(), buttons[1].centerY() - btn.getHeight());
		btn.paint(g);
		btn.setFrame(1);
		btn.setPosition(buttons[2].x, buttons[2].centerY() - btn.getHeight());
		btn.paint(g);

		if (Resources.systemFont)
		{
			g.setColor(0x00d2c61c);
			g.setFont(Font.getDefaultFont());

			g.drawString(Resources.texts[0].getString(8 + selected), panel.centerX(), panel.y + titleHeight, Graphics.TOP | Graphics.HCENTER);

			// y only bounds the loop; rows are drawn at i times the font height. It starts one
			// line up, so the first increment puts it on row 0: with panel.y 50, titleHeight 20
			// and a 10-pixel font, y goes from 80 to 90, which is row 0.
			int y = panel.y + (titleHeight << 1) - Font.getDefaultFont().getHeight();

			for (int i = 0; i < 10; i++)
			{
				if (names[i] == null)
				{
					break;
				}

				// A row is skipped, and drawing stops, when the row after it would pass the panel
				// bottom.
				if (((y += Font.getDefaultFont().getHeight()) + Font.getDefaultFont().getHeight()) > panel.bottom())
				{
					break;
				}

				// Rank, name and score columns sit at one and three item widths from the left
				// edge, with the score right-aligned one item width from the right edge.
				g.drawString(Integer.toString(i + 1), panel.x + itemWidth, panel.y + (titleHeight << 1) + i * Font.getDefaultFont().getHeight(), Graphics.TOP | Graphics.LEFT);

				g.drawString(names[i], panel.x + (itemWidth * 3), panel.y + (titleHeight << 1) + i * Font.getDefaultFont().getHeight(), Graphics.TOP | Graphics.LEFT);

				g.drawString(scores[i], panel.right() - itemWidth, panel.y + (titleHeight << 1) + i * Font.getDefaultFont().getHeight(), Graphics.TOP | Graphics.RIGHT);
			}
		}
		
		else
		{
			final BitmapFont boldText = Resources.fonts[0];

			boldText.drawChars(g, Resources.texts[0].getString(8 + selected).toCharArray(), panel.centerX(), panel.y + titleHeight, Graphics.TOP | Graphics.HCENTER);

			// Here y is also the drawing position: the title line is followed by one blank line
			// before row 0.
			int y = panel.y + titleHeight;

			y += boldText.getHeight();

			for (int i = 0; i < 10; i++)
			{
				if (names[i] == null)
				{
					break;
				}

				if ((y += boldText.getHeight()) + boldText.getHeight() > panel.bottom())
				{
					break;
				}

				boldText.drawChars(g, Integer.toString(i + 1).toCharArray(), panel.x + itemWidth, y, Graphics.TOP | Graphics.LEFT);

				boldText.drawChars(g, names[i].toCharArray(), panel.x + (itemWidth * 3), y, Graphics.TOP | Graphics.LEFT);

				boldText.drawChars(g, scores[i].toCharArray(), panel.right() - itemWidth, y, Graphics.TOP | Graphics.RIGHT);
			}
		}

		Sprite btnCnt = Resources.sprites[1];
		btnCnt.setFrame(5);
		btnCnt.setPosition(buttons[0].x, buttons[0].y);
		btnCnt.paint(g);
	}
	
	private int pressedIndex;

	// Touch buttons are forwarded to the canvas as key presses
	public final void pointerPressed(int x, int y)
	{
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
					game.keyPressed('4');
					break;

				case 2:
					game.keyPressed('6');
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
			game.setScreen(new MainMenu(game, 2));

			game.repaint();
		}
		else if (Keys.isDown(3))
		{
			// Stepping down from 1 wraps to 4 and stepping up from 4 wraps to 1; each step reloads
			// the rows before repainting.
			if (--selected < 1)
			{
				selected = 4;
			}

			loadEntries();

			game.repaint();
		}

		else if (Keys.isDown(4))
		{
			if (++selected > 4)
			{
				selected = 1;
			}

			loadEntries();

			game.repaint();
		}
	}

	public final void pointerReleased(int x, int y)
	{
		if (!buttons[pressedIndex].contains(x, y))
		{
			// A release outside the pressed rectangle cancels the key that was forwarded for it.
			switch (pressedIndex)
			{
			case 0:
				Keys.cancel(-7);
				return;

			case 1:
				Keys.cancel('4');
				return;

			case 2:
				Keys.cancel('6');
				return;

			default:
				Keys.cancel('5');
			}
		}
	}
	
	public final void keyReleased(int key)
	{
		// The key argument is not used; the release follows pressedIndex and happens only if Keys
		// still reports that key pressed.
		switch (pressedIndex)
		{
		case 0:
			if (Keys.isPressed(-7))
			{
				game.keyReleased(-7);
			}
			break;

		case 1:
			if (Keys.isPressed('4'))
			{
				game.keyReleased('4');
			}
			break;

		case 2:
			if (Keys.isPressed('6'))
			{
				game.keyReleased('6');
			}
			break;

		default:
			if (Keys.isPressed('5'))
			{
				game.keyReleased('5');
			}
		}
	}

	private void loadEntries()
	{
		// A null result is treated as an empty table.
		final Vector entries = GameState.rankings.getRecords(selected);

		int numEntries = 0;

		if (entries != null)
		{
			numEntries = entries.size();
		}

		// Records past the tenth are ignored, and the slots after the last record are set to null,
		// so rows from the previous level do not remain.
		for (int i = 0; i < 10; i++)
		{
			if (i < numEntries)
			{
				final LevelRecord entry = (LevelRecord) entries.elementAt(i);

				names[i] = new String(entry.name);

				scores[i] = Integer.toString(entry.score);
			}

			else
			{
				names[i] = null;
			}
		}
	}
}
