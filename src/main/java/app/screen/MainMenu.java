/*
 * Runs the main menu: four options stacked in a centered panel, plus two soft keys in the bottom
 * corners. The buttons array ties the methods together by index: 0 to 3 are the options, 4 is the
 * sound soft key and 5 is back. show builds these rectangles and loads the images and sprites that
 * paint and the pointer handlers read, so it must run before them, and hide unloads the same ids.
 * Touches are fed to the canvas as key codes, while handleKey moves the selection, toggles sound
 * or switches screens; selected holds the navigated or touched index and focus the highlighted
 * option.
 */
package app.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import core.GameCanvas2;
import core.Resources;
import graphics.BitmapFont;
import ui.Keys;
import ui.Rect;

/**
 * The main menu of the game. This screen offers four options to the user.
 */
public final class MainMenu implements Screen {

	/**
	 * The instance of the game canvas.
	 */
	private GameCanvas2 game;

    /**
     * The array that stores the button rectangles.
     */
    private Rect[] buttons;
    
    /**
     * The current panel on top of the background.
     */
	private Rect panel;
	
	/**
	 * The current option selected.
	 */
	private int selected;
	
	/**
	 * The focused option, highlighted with the selection indicator.
	 */
	private int focus;

    /**
	 * Constructor.
	 * 
	 * @param menuIndex   the currently selected menu option (which should be initially focused)
	 */
    public MainMenu(GameCanvas2 game, int menuIndex) {
    	// Six slots are filled by show, and each index is the number that paint and the key and
    	// pointer handlers switch on.
    	this.buttons = new Rect[ 6 ];
    	this.game = game;
    	// Both start at the given index so the caller's option is highlighted first; navigation in
    	// handleKey only reacts while selected is 0 to 3.
    	this.selected = menuIndex;
    	this.focus = menuIndex;
    }

	/**
	 * @see Screen#show()
	 */
    public final void show() {
    	/* Loads required resources. */
		Resources.loadImages( new int[] { 2, 3, 4, 5 } );
		Resources.loadSprites( new int[] { 0, 1 } );

		/* Calculates the required sizes and offsets. */
    	final int
    		optionWidth = Resources.sprites[ 0 ].getWidth(),
    		optionHeight = Resources.sprites[ 0 ].getHeight(),
			buttonsize = Resources.sprites[ 1 ].getWidth(),
			softkeyHeight = Resources.sprites[ 1 ].getHeight();
		
		// The panel is centered vertically at the height of image 3 and inset by one soft-key
		// width on each side; e.g. a 240-wide screen with 40-wide soft keys gives a panel from x
		// 40, 160 wide.
		this.panel = new Rect(
			buttonsize,
			(GameCanvas2.height >> 1) - (Resources.images[ 3 ].getHeight() >> 1),
			GameCanvas2.width - (buttonsize << 1),
			Resources.images[ 3 ].getHeight()
		);

		/* Menu options. */
		final int spaceY = optionHeight >> 4;
        int x = ( GameCanvas2.width >> 1 ) - ( optionWidth >> 1 );
        // Starts the column two option heights above the screen middle, less three quarters of the
        // gap rounded down; e.g. optionHeight 32 gives spaceY 2 and spaceY >> 2 of 0, so the four
        // rows run from height/2 - 64 to height/2 + 70.
        int y = ( GameCanvas2.height >> 1 ) - ( optionHeight << 1 ) - ( 3 * ( spaceY >> 2 ) );
        
        this.buttons[ 0 ] = new Rect(
        	x,
        	y,
        	optionWidth,
        	optionHeight
        );
        
        // Each further option sits one option height plus the gap, a sixteenth of the option
        // height rounded down, below the previous one.
        y += optionHeight + spaceY;
		this.buttons[ 1 ] = new Rect(
        	x,
        	y,
        	optionWidth,
        	optionHeight
        );
        
        y += optionHeight + spaceY;
		this.buttons[ 2 ] = new Rect(
        	x,
        	y,
        	optionWidth,
        	optionHeight
        );
        
        y += optionHeight + spaceY;
		this.buttons[ 3 ] = new Rect(
        	x,
        	y,
        	optionWidth,
        	optionHeight
        );
		
		// This soft key takes the bottom-left corner and the next one the bottom-right, both sized
		// from soft key sprite 1.
		this.buttons[ 4 ] = new Rect(
        	0,
        	GameCanvas2.height - softkeyHeight,
        	buttonsize,
        	softkeyHeight
        );
		
		this.buttons[ 5 ] = new Rect(
        	GameCanvas2.width - buttonsize,
        	GameCanvas2.height - softkeyHeight,
        	buttonsize,
        	softkeyHeight
        );
    }

	/**
	 * @see Screen#hide()
	 */
    public final void hide() {
    	// Uses the same ids as show, so everything it loaded is released.
    	Resources.unloadImages( new int[] { 2, 3, 4, 5 } );
		Resources.unloadSprites( new int[] { 0, 1 } );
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
			// Restarts track 0 only when sound is on, the same call handleKey makes when sound is
			// switched on.
			GameCanvas2.audio.play( 0, -1 );
		}
	}
	
	/**
	 * @see Screen#update(long)
	 */
	public final void update(long time) {}

    /**
	 * @see Screen#paint(Graphics)
	 */
	public final void paint(Graphics g) {
		/* Draws the background. */
		g.drawImage( Resources.images[ 2 ], 0, 0, Graphics.TOP | Graphics.LEFT );

        /* Draws the panels. */
        BitmapFont.drawTiled( g, Resources.images[ 3 ], this.panel );

        /* Paints the panel top and bottom lines. */
        g.setColor( -256 );
        g.drawLine( this.panel.x, this.panel.y, this.panel.right() - 1, this.panel.y );
        g.drawLine( this.panel.x, this.panel.bottom(), this.panel.right() - 1, this.panel.bottom() );

        /* Paints the snap image half on the top, half on the bottom. */
        g.setColor( 0 );
        g.drawImage( Resources.images[ 4 ], this.panel.centerX(), this.panel.y, Graphics.HCENTER | Graphics.VCENTER );

        /* Draws the entries buttons. */
		Sprite sprite = Resources.sprites[ 0 ];

        // Option i uses sprite frame 2*i, or 2*i+1 when it has the focus; e.g. focus 2 draws frame
        // 5 for the third option.
        sprite.setFrame( 0
        	+ ( this.focus == 0 ? 1 : 0 ) );
        sprite.setPosition( this.buttons[ 0 ].x, this.buttons[ 0 ].y );
        sprite.paint( g );

        sprite.setFrame( 2
        	+ ( this.focus == 1 ? 1 : 0 ) );
        sprite.setPosition( this.buttons[ 1 ].x, this.buttons[ 1 ].y );
        sprite.paint( g );
        
        sprite.setFrame( 4
        	+ ( this.focus == 2 ? 1 : 0 ) );
        sprite.setPosition( this.buttons[ 2 ].x, this.buttons[ 2 ].y );
        sprite.paint( g );
        
        sprite.setFrame( 6
        	+ ( this.focus == 3 ? 1 : 0 ) );
        sprite.setPosition( this.buttons[ 3 ].x, this.buttons[ 3 ].y );
        sprite.paint( g );

        /* Paints the selection indicator. */
        g.drawImage(
       		Resources.images[ 5 ],
            this.buttons[ this.focus ].centerX(),
            this.buttons[ this.focus ].centerY(),
            Graphics.HCENTER | Graphics.VCENTER
        );

        /* Paints the Sound and Back soft keys. */
		sprite = Resources.sprites[ 1 ];
		// Frame 7 or 8 follows the audio state, so the icon changes as soon as handleKey toggles
		// sound and repaints.
		sprite.setFrame( GameCanvas2.audio.isOn()? 7 : 8 );
        sprite.setPosition( this.buttons[ 4 ].x, this.buttons[ 4 ].y );
        sprite.paint( g );
        sprite.setFrame( 1 );
		sprite.setPosition( this.buttons[ 5 ].x, this.buttons[ 5 ].y );
        sprite.paint( g );
    }
        
	/**
	 * @see Screen#silence()
	 */
	public final void silence() {}

	/**
	 * @see Screen#handleKey(int)
	 */
	public final void handleKey(int keyAction) {
		/* Toggles sound on and off. */
		if( Keys.isSound( keyAction ) ) {
			// Each branch updates both the stored flag and the playback, so the icon drawn from
			// isOn matches what plays.
			if( GameCanvas2.audio.isOn() ) {
				GameCanvas2.audio.setOn( false );
				GameCanvas2.audio.stop();
			} else {
				GameCanvas2.audio.setOn( true );
				GameCanvas2.audio.play( 0, -1 );
			}
		}
		else if( Keys.isBack( keyAction ) ) {
			// Hands the highlighted option's index to the new screen.
			this.game.setScreen( new MenuScreen( this.game, this.focus ) );
		}
	    else {
	        // Action 1 moves to the previous option and action 2 to the next, wrapping 0 to 3 and
	        // 3 to 0; action 5 opens the screen tied to the current option. When selected is 4 or
	        // 5, no case matches and nothing moves.
	        switch( this.selected ) {
	    	    case 0: {
	    		    if( Keys.matches( 1, keyAction ) ) {
	    			    this.selected = 3;
	    		    } else if( Keys.matches( 2, keyAction ) ) {
	    			    this.selected = 1;
	    		    } else if( Keys.matches( 5, keyAction ) ) {
	    			    this.game.setScreen( new SettingsScreen( this.game, 0 ) );
	    		    }
	    		    break;
	    	    }
	    	
	    	    case 1: {
	    		    if( Keys.matches( 1, keyAction ) ) {
	    			    this.selected = 0;
	    		    } else if( Keys.matches( 2, keyAction ) ) {
	    			    this.selected = 2;
	    		    } else if( Keys.matches( 5, keyAction ) ) {
	            	    this.game.setScreen( new HelpScreen( this.game ) );
	    		    }
	    		    break;
	    	    }
	    	
	    	    case 2: {
	    		    if( Keys.matches( 1, keyAction ) ) {
	    			    this.selected = 1;
	    		    } else if( Keys.matches( 2, keyAction ) ) {
	    			    this.selected = 3;
	    		    } else if( Keys.matches( 5, keyAction ) ) {
	            	    this.game.setScreen( new RankingScreen( this.game, 1 ) );
	    		    }
	    		    break;
	    	    }
	    	
	    	    case 3: {
	    		    if( Keys.matches( 1, keyAction ) ) {
	    			    this.selected = 2;
	    		    } else if( Keys.matches( 2, keyAction ) ) {
	    			    this.selected = 0;
	    		    } else if( Keys.matches( 5, keyAction ) ) {
	            	    this.game.setScreen( new TitleScreen( this.game ) );
	    		    }
	    		    break;
	    	    }
	        }
	        
	        // Any key that is not sound or back copies selected into focus, so the highlight
	        // follows keyboard moves.
	        this.focus = this.selected;
	    }
	    
	    // Runs after every key, including after setScreen, so the sound icon and highlight redraw.
	    this.game.repaint();
	}

	/**
	 * @see Screen#pointerPressed(int, int)
	 */
	public final void pointerPressed(int x, int y) {
		// The first rectangle holding the point wins, lower index first; a touch outside all six
		// leaves selected unchanged.
		for( int i = 0; i < this.buttons.length; ++i ) {
			if( this.buttons[ i ].contains( x, y ) ) {
				this.selected = i;
				
				switch( this.selected ) {
					// Soft keys send codes -6 and -7 without touching focus, so the highlighted
					// option survives; keyReleased later resets selected to focus.
					case 4: {
						/* Sound soft key. */
						this.game.keyPressed( -6 );
						break;
					}

					case 5: {
						/* Back soft key. */
						this.game.keyPressed( -7 );
						break;
					}
					
					default: {
						// Focus is set before code 53 is sent, so the touched option is already
						// highlighted, and selected already holds its index for handleKey's
						// switch.
						this.focus = i;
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
		// When the finger lifts outside the rectangle it pressed, the code sent by pointerPressed
		// is cleared; a release inside leaves it for keyReleased.
		if( !this.buttons[ this.selected ].contains( x, y ) ) {
			switch( this.selected ) {
				case 4: {
					Keys.clear( -6 );
					break;
				}

				case 5: {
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
		// Sends the release only for the code that pointerPressed used for the touched button, and
		// only if Keys reports that code as released.
		switch( this.selected ) {
			case 4: {
				/* Sound soft key. */
				if( Keys.isReleased( -6 ) ) {
					this.game.keyReleased( -6 );
				}
				break;
			}
				
			case 5: {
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
		/* A soft key takes the selection only while it is touched. */
		this.selected = this.focus;
	}
}
