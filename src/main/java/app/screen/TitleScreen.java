package app.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import core.GameCanvas2;
import core.GameLauncher;
import core.Resources;
import graphics.BitmapFont;
import ui.Keys;
import ui.Rect;
import ui.TextRenderer;
import unnamed.BundleManager;

/**
 * The screen showing the game logo together with the game name and version.
 */
public final class TitleScreen implements Screen {
	
	/**
	 * The instance of the game canvas.
	 */
	private GameCanvas2 game;
	
    /**
     * The array that stores the button rectangles.
     */
    private Rect[] buttons;

	/**
	 * The text area of the title screen.
	 */
	private Rect footerArea;

	/**
	 * The title panel.
	 */
	private Rect titlePanel;
	
	/**
	 * The rectangle currently selected during touch events.
	 */
	private int selected;
	
	/**
	 * The font used by the title screen.
	 */
	private static TextRenderer font;

	/**
	 * Constructor.
	 */
	public TitleScreen(GameCanvas2 game) {
		// Slot 0 is the Back soft key and slot 1 the title logo.
		this.buttons = new Rect[ 2 ];
		this.game = game;
	}

	/**
	 * @see Screen#show()
	 */
	public final void show() {
		/* Loads required resources. */
		Resources.loadImages( new int[] { 2, 3, 4, 5, 1 } );
		Resources.loadSprites( new int[] { 0, 1 } );

		/* Calculates the required sizes and offsets. */
		final int
			buttonsize = Resources.sprites[ 1 ].getWidth(),
			softkeyHeight = Resources.sprites[ 1 ].getHeight();

		this.titlePanel = new Rect(
			buttonsize,
			(GameCanvas2.height >> 1) - (Resources.images[ 3 ].getHeight() >> 1),
			GameCanvas2.width - (buttonsize << 1),
			Resources.images[ 3 ].getHeight()
		);
		
		/* Back softkey. */
		this.buttons[ 0 ] = new Rect(
			GameCanvas2.width - buttonsize,
			GameCanvas2.height - softkeyHeight,
			buttonsize,
			softkeyHeight
		);
		
		/* Title logo. */
		final Image titleLogo = Resources.images[ 1 ];
		// Centers the logo in the panel, then raises it 20 pixels. A panel at y 100 and 200 high
		// with an 80-pixel logo puts it at y 140.
		this.buttons[ 1 ] = new Rect(
            this.titlePanel.x + (this.titlePanel.width >> 1) - (titleLogo.getWidth() >> 1),
            this.titlePanel.y + (this.titlePanel.height >> 1) - (titleLogo.getHeight() >> 1) - 20,
			titleLogo.getWidth(),
            titleLogo.getHeight()
        );

		// Starts 20 pixels below the logo, with half the panel height minus 20 as its height.
		// Continuing the example, a logo bottom of 220 gives y 240 and height 80.
		this.footerArea = new Rect(
			this.titlePanel.x,
			this.buttons[ 1 ].bottom() + 20,
			this.titlePanel.width,
			(this.titlePanel.height >> 1) - 20
		);

		/* Loads the game's font. */
		if( Resources.useSystemFont ) {
			font = new TextRenderer( Font.getDefaultFont() );
			font.setColor( 13813276 );
		} else {
			Resources.loadFont( 0 );
			font = new TextRenderer( Resources.fonts[ 0 ] );
		}
		
		// The name property must be present, since toUpperCase() is called on the returned value
		// directly. The footer reads as the upper-cased name, a comma, then the version.
		font.setText( GameLauncher.midlet.getAppProperty( BundleManager.rewriteJadParam2( "MIDlet-Name" ) ).toUpperCase() + ", " + GameLauncher.midlet.getAppProperty( BundleManager.rewriteJadParam2( "MIDlet-Version" ) ), this.footerArea.width );
	}

	/**
	 * @see Screen#hide()
	 */
	public final void hide() {
		Resources.unloadImages( new int[] { 2, 3, 4, 5, 1 } );
		Resources.unloadSprites( new int [] { 0, 1 } );
		Resources.unloadFont( 0 );
	}
	
	/**
	 * @see Screen#pause()
	 */
	public final void pause() {}

	/**
	 * @see Screen#reset()
	 */
	public final void reset() {
		if( GameCanvas2.audio.isOn() ) {
			GameCanvas2.audio.play( 0, -1 );
		}
	}
	
	/**
	 * @see Screen#update(long)
	 */
	public final void update(long time) {}

	/**
	 * @see Screen#silence()
	 */
	public final void silence() {}

	/**
	 * @see Screen#handleKey(int)
	 */
	public final void handleKey(int keyAction) {
		// Option 3 is the main menu entry that opens this screen, so it gets the focus on return.
		if( Keys.isBack( keyAction ) ) {
			game.setScreen( new MainMenu( game, 3 ) );
		}

		game.repaint();
	}

	/**
	 * @see Screen#paint(Graphics)
	 */
	public final void paint(Graphics g) {
		/* Paints the background. */
		g.drawImage( Resources.images[ 2 ], 0, 0, Graphics.TOP | Graphics.LEFT );

		/* Paints the UI panel. */
		BitmapFont.drawTiled( g, Resources.images[ 3 ], this.titlePanel );

		/* Paints the panel top and bottom lines. */
		g.setColor( -256 );
		g.drawLine( this.titlePanel.x, this.titlePanel.y, this.titlePanel.right() - 1, this.titlePanel.y );
		g.drawLine( this.titlePanel.x, this.titlePanel.bottom(), this.titlePanel.right() - 1, this.titlePanel.bottom() );

		/* Paints the snap image half on the top, half on the bottom. */
		g.setColor( 0 );
		g.drawImage( Resources.images[ 4 ], this.titlePanel.centerX(), this.titlePanel.y, Graphics.HCENTER | Graphics.VCENTER );

		/* Paints the Back soft key. */
		Sprite sprite;
		sprite = Resources.sprites[ 1 ];
		sprite.setFrame( 5 );
		sprite.setPosition( this.buttons[ 0 ].x, this.buttons[ 0 ].y );
		sprite.paint( g );

		/* Paints the title logo. */
		g.drawImage( Resources.images[ 1 ],
			this.buttons[ 1 ].x,
			this.buttons[ 1 ].y,
			Graphics.TOP | Graphics.LEFT
		);
		
		/* Paints the footer area. */
        font.draw( g, this.footerArea, 0, Graphics.TOP | Graphics.HCENTER );
	}

	/**
	 * @see Screen#pointerPressed(int, int)
	 */
	public final void pointerPressed(int x, int y) {
		for( int i = 0; i < this.buttons.length; ++i ) {
			if( this.buttons[ i ].contains( x, y ) ) {
				this.selected = i;
				
				// Touching the logo sends key 53, but handleKey() reacts only to Back.
				switch( this.selected ) {
					case 0: {
						/* Back soft key. */
						this.game.keyPressed( -7 );
						break;
					}
						
					default: {
						this.game.keyPressed( 53 );
						this.game.repaint();
						break;
					}
				}
				
				break;
			}
		}
	}

	/**
	 * @see Screen#pointerReleased(int, int)
	 */
	public final void pointerReleased(int x, int y) {
		if( !this.buttons[ this.selected ].contains( x, y ) ) {
			switch( this.selected ) {
				case 0: {
					/* Back soft key. */
					Keys.clear( -7 );
					break;
				}
					
				default: {
					Keys.clear( 53 );
					break;
				}
			}
		}
	}

	/**
	 * @see Screen#keyReleased(int)
	 */
	public final void keyReleased(int key) {
		switch( this.selected ) {
			case 0: {
				/* Back soft key. */
				if( Keys.isReleased( -7 ) ) {
					this.game.keyReleased( -7 );
				}
				break;
			}
				
			default: {
				if( Keys.isReleased( 53 ) ) {
					this.game.keyReleased( 53 );
				}
				break;
			}
		}
	}

	/**
	 * Leaves game and buttons null, so the screen methods need the other constructor.
	 */
	public TitleScreen() {}
	
	/**
	 * Formats a number with a dot between each group of three digits,
	 * e.g. 2003 becomes "2.003".
	 * 
	 * @param version   the number to format
	 * @return   the formatted string
	 */
	public static String formatVersion( int version ) {
		String majorMinor = "";
        
		// Groups are peeled off from the right. 1002003 becomes "1.002.003" and 1000 becomes
		// "1.000". Values below 1000, including negatives, are returned as plain numbers.
		while( version >= 1000 ) {
			// Zero-pads each inner group to three digits, so 2003 gives "2.003" rather than "2.3".
			if( (version % 1000) < 10 ) {
				majorMinor = ".00" + Integer.toString( version % 1000 ) + majorMinor;
			} else if( (version % 1000) < 100 ) {
				majorMinor = ".0" + Integer.toString( version % 1000 ) + majorMinor;
			} else {
				majorMinor = "." + Integer.toString( version % 1000 ) + majorMinor;
			}
			version /= 1000;
		}

		return ( Integer.toString( version ) + majorMinor );
	}
}
