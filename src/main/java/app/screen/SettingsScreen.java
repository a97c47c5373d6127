package app.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import core.GameCanvas2;
import core.Resources;
import ui.Keys;
import ui.Rect;
import ui.TextRenderer;

/**
 * The screen where a level can be chosen and its description viewed.
 */
public final class SettingsScreen implements Screen {

	/**
	 * The music track played during a level.
	 */
	public static final int musicTrack = 1;

	/**
	 * The instance of the game canvas.
	 */
	private GameCanvas2 game;
    
	/**
	 * The array with the screen elements
	 */
	private Rect[] buttons;
	
	/**
	 * The panel with the different parts of the UI.
	 */
	private Rect panel;
    
	/**
     * The renderer of the level description.
     */
    private TextRenderer font;

    /**
     * The title of the current level.
     */        
    private String text; 
    
    /**
     * The bounds of the text area.
     */
    private Rect textArea; 

    /**
     * The vertical text scroll offset.
     */    
    private int scrollOffset; 

    /**
     * The y coordinate of the level title.
     */
    private static int textBaseY;
    
    /**
     * The rectangle currently selected during touch events.
     */
    private int selected;
    
    /**
     * The selected level
     */
    private int level;

    /**
	 * Constructor.
	 */
    public SettingsScreen(GameCanvas2 game, int levelToSelect) {
    	// Slot 0 is the Sound soft key, 1 the Back soft key, 2 the level selector, 3 and 4 the
    	// left and right arrows, and 5 and 6 the scroll up and down buttons. The touch handlers
    	// depend on this order.
    	this.buttons = new Rect[ 7 ];
		this.game = game;
		this.level = levelToSelect;
    }
    
	/**
	 * @see Screen#show()
	 */
    public final void show() {
		/* Loads required resources. */
        Resources.loadImages( new int[] { 2, 3, 4 } );
        Resources.loadSprites( new int[] { 1, 2, 3, 4 } );

        /* Loads the font. */
        if( Resources.useSystemFont ) {
        	font = new TextRenderer( Font.getDefaultFont() );
			font.setColor( 13813276 );
        } else {
    		Resources.loadFont( 0 );
    		font = new TextRenderer( Resources.fonts[ 0 ] );
        }

        /* Calculates the required sizes and offsets. */
    	final int
			buttonsize = Resources.sprites[ 1 ].getWidth(),
			softkeyHeight = Resources.sprites[ 1 ].getHeight();

    	this.panel = new Rect(
    		buttonsize,
    		( GameCanvas2.height >> 1 ) - ( Resources.images[ 3 ].getHeight() >> 1 ),
    		GameCanvas2.width - ( buttonsize << 1 ),
    		Resources.images[ 3 ].getHeight()
    	);

    	/* Level selector, arrows and scroll bar layers. */
    	final Layer
        	layerSelector = Resources.sprites[ 4 ],
        	layerArrows = Resources.sprites[ 3 ],
        	layerScrollBar = Resources.sprites[ 2 ];
        
        /* Level selector. */
    	this.buttons[ 2 ] = new Rect(
    		this.panel.x,
    		this.panel.y + Resources.images[ 4 ].getHeight() - 4,
    		this.panel.width,
			layerSelector.getHeight()
    	);

        /* Calculates the y coordinate of the text of the level selection panel. */
        final int textHeight = Resources.useSystemFont? Font.getDefaultFont().getHeight() : Resources.fonts[ 0 ].getHeight();
        // Leaves half a text line between the selector and the title. With a selector bottom of
        // 100 and textHeight 16, the title is at 108 and the scroll bar at 124.
        textBaseY = this.buttons[ 2 ].bottom() + (textHeight / 2);
    	
    	final int scrollBarY = textBaseY + textHeight;

    	/* Arrows at each side of the level selector. */
    	this.buttons[ 3 ] = new Rect( 0, this.buttons[ 2 ].y - 1, buttonsize, layerArrows.getHeight() );
    	this.buttons[ 4 ] = new Rect( this.panel.right(), this.buttons[ 2 ].y - 1, buttonsize, layerArrows.getHeight() );
    	
    	/* Scrollbar buttons. */
    	this.buttons[ 5 ] = new Rect(
    		this.panel.centerX() - (layerScrollBar.getWidth() >> 1),
    		scrollBarY,
    		layerScrollBar.getWidth(),
    		layerScrollBar.getHeight() << 1
    	);
    	this.buttons[ 6 ] = new Rect(
    		this.panel.centerX() - (layerScrollBar.getWidth() >> 1),
    		this.panel.bottom(),
    		layerScrollBar.getWidth(),
    		layerScrollBar.getHeight() << 1
    	);

    	/* Back and Sound soft keys. */
    	this.buttons[ 0 ] = new Rect(
        	0,
        	GameCanvas2.height - softkeyHeight,
        	buttonsize,
        	softkeyHeight
        );
		this.buttons[ 1 ] = new Rect(
        	GameCanvas2.width - buttonsize,
        	GameCanvas2.height - softkeyHeight,
        	buttonsize,
        	softkeyHeight
        );
		
		/* Creates the text box for the level description. */
		final int textRenderY = scrollBarY + ( 2 * Resources.sprites[ 4 ].getHeight() / 25 );
    	
        // Insets the text by width/30 on each side and stops 2 pixels above the panel bottom. A
        // panel 300 wide gives x + 10 and width 280.
        this.textArea = new Rect(
        	this.panel.x + (this.panel.width / 30),
        	textRenderY,
	        this.panel.width - (this.panel.width / 15),
	        this.panel.bottom() - textRenderY - 2
        );
		
		// Must run after textArea is built, because updateText() wraps the description to
		// textArea.width.
		this.font.layout();
		this.updateText();
    }

	/**
	 * @see Screen#hide()
	 */
    public final void hide() {
		Resources.unloadImages( new int[] { 2, 3, 4 } );
		Resources.unloadSprites( new int[] { 1, 2, 3, 4 } );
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
     * Updates the title and description according to the selected level.
     */
    private void updateText() {
    	// Each level's description starts scrolled to the top.
    	this.scrollOffset = 0;

    	// Titles come from entries 8 to 12 and descriptions from 13 to 17, so level must stay
    	// within 0 to 4.
    	this.text = Resources.texts[ 0 ].getText( 8 + level );

    	this.font.setText( Resources.texts[ 0 ].getText( 13 + level ), this.textArea.width );
    }
	
	/**
	 * Executes a scroll operation over the text.
	 * 
	 * @see Screen#update(long)
	 */
    public final void update(long time) {
    	// While a key is held, each update scrolls by half a line height.
    	if( Keys.isHeld( 1 ) ) {
    		if( Resources.useSystemFont ) {
    			this.scrollOffset -= Font.getDefaultFont().getHeight() >> 1;
    		} else {
    			this.scrollOffset -= Resources.fonts[ 0 ].getHeight() >> 1;
    		}
    		
    		/* Keeps the scroll offset from going below 0. */
    		if( scrollOffset < 0 ) {
    			scrollOffset = 0;
    		}

    		game.repaint();
    	} else if( Keys.isHeld( 2 ) ) {
    		// When the text fits, scrollEnd is 0 and the description cannot scroll down.
    		final int scrollEnd = Math.max(0, this.font.getTextHeight() - this.textArea.height);

    		if( Resources.useSystemFont ) {
    			this.scrollOffset += Font.getDefaultFont().getHeight() >> 1;
    		} else {
    			this.scrollOffset += Resources.fonts[ 0 ].getHeight() >> 1;
    		}
    		
    		/* Keeps the scroll offset from going past scrollEnd. */
    		if( scrollOffset > scrollEnd ) {
    			scrollOffset = scrollEnd;
    		}

    		game.repaint();
    	}
    }

    /**
	 * @see Screen#paint(Graphics)
	 */
	public final void paint(Graphics g) {
		/* Paints the background. */
		g.drawImage( Resources.images[ 2 ], 0, 0, Graphics.TOP | Graphics.LEFT );

        /* Paints the UI panel. */
        for( int i = this.panel.x; i < this.panel.right(); ++i ) {
            // The panel image is drawn at every x from panel.x to right() - 1, each copy
            // overlapping the one before.
            g.drawImage( Resources.images[ 3 ], i, this.panel.y, Graphics.TOP | Graphics.LEFT );
        }

        /* Paints the panel top and bottom lines. */
        g.setColor( -256 );
        g.drawLine( this.panel.x, this.panel.y, this.panel.right() - 1, this.panel.y );
        g.drawLine( this.panel.x, this.panel.bottom(), this.panel.right() - 1, this.panel.bottom() );

        /* Paints the snap image half on the top, half on the bottom. */
        g.setColor( 0 );
        g.drawImage( Resources.images[ 4 ], this.panel.centerX(), this.panel.y, Graphics.HCENTER | Graphics.VCENTER );

        /* Paints the level selector. */
		Sprite sprite = Resources.sprites[ 4 ];
		// The selector frame is the level number, so sprite 4 needs at least five frames.
		sprite.setFrame( level );
		sprite.setPosition( this.buttons[ 2 ].x, this.buttons[ 2 ].y );
		sprite.paint( g );

		/* Paints the arrows at each side of the level selector. */
		sprite = Resources.sprites[ 3 ];
	
		/* Paints the left arrow. */
        sprite.setFrame( 0 );
        // Right-aligns the left arrow inside its button. The + 1 keeps it touching the selector
        // edge.
        sprite.setPosition( this.buttons[ 3 ].right() - sprite.getWidth() + 1, this.buttons[ 3 ].y );
        sprite.paint( g );
        
        /* Paints the right arrow. */
        sprite.setFrame( 1 );
        sprite.setPosition( this.buttons[ 4 ].x, this.buttons[ 4 ].y );
        sprite.paint( g );
        
        /* Paints the level title. */
        if( Resources.useSystemFont ) {
			g.setColor( 13813276 );
			g.setFont( Font.getDefaultFont() );
			g.drawString( text, this.textArea.x, textBaseY, Graphics.TOP | Graphics.LEFT );
        } else {
        	Resources.fonts[ 0 ].drawChars( g, text.toCharArray(), this.textArea.x, textBaseY, Graphics.TOP | Graphics.LEFT );
        }
        
        /* Paints the level description. */
		font.draw( g, this.textArea, scrollOffset, Graphics.TOP | Graphics.LEFT );
		
        /* Paints the lines at each side of the level selector. */
        g.setColor( -256 );
        g.drawLine( this.buttons[ 2 ].x, this.buttons[ 2 ].y - 1, this.buttons[ 2 ].right(), this.buttons[ 2 ].y - 1 );
        g.drawLine( this.buttons[ 2 ].x, this.buttons[ 2 ].bottom(), this.buttons[ 2 ].right(), this.buttons[ 2 ].bottom() );

        g.setColor( 0 );

        /* Draws the scrollbar buttons (if needed). */
        if( this.font.getTextHeight() < this.textArea.height ) {
            g.setColor( -256 );
            
            g.drawLine( this.textArea.x, this.buttons[ 5 ].centerY(), this.textArea.right(), this.buttons[ 5 ].centerY() );
            g.drawLine( this.textArea.x, this.buttons[ 6 ].y, this.textArea.right(), this.buttons[ 6 ].y );
            
            g.setColor( 0 );
        } else {
        	sprite = Resources.sprites[ 2 ];
        	// Frame 1 is the upper arrow and frame 0 the lower one.
        	sprite.setFrame( 1 );
        	sprite.setPosition( this.buttons[ 5 ].x, this.buttons[ 5 ].y );
        	sprite.paint( g );
        	sprite.setFrame( 0 );
        	sprite.setPosition( this.buttons[ 6 ].x, this.buttons[ 6 ].y );
        	sprite.paint( g );
        }
        
		/* Paints the Back and Sound soft keys. */
		sprite = Resources.sprites[ 1 ];
		sprite.setFrame( GameCanvas2.audio.isOn()? 7 : 8 );
        sprite.setPosition( this.buttons[ 0 ].x, this.buttons[ 0 ].y );
        sprite.paint( g );
        sprite.setFrame( 5 );
		sprite.setPosition( this.buttons[ 1 ].x, this.buttons[ 1 ].y );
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
		if( Keys.isSound( keyAction ) ) {
			if( GameCanvas2.audio.isOn() ) {
				GameCanvas2.audio.setOn( false );
				GameCanvas2.audio.stop();
			} else {
				GameCanvas2.audio.setOn( true );
				GameCanvas2.audio.play( 0, -1 );
			}
		} else if( Keys.isBack( keyAction ) ) {
			// Option 0 is the main menu entry that opens this screen, so it gets the focus on
			// return.
			this.game.setScreen( new MainMenu( this.game, 0 ) );
		} else if( Keys.matches( 3, keyAction ) ) {
			// Wraps from 0 to 4.
			--level;
			if( level < 0 ) {
				level = 4;
			}
			
			updateText();
		} else if( Keys.matches( 4, keyAction ) ) {
			// Wraps from 4 to 0.
			++level;
			if( level > 4 ) {
				level = 0;
			}
			
			updateText();
		} else if( Keys.matches( 5, keyAction ) ) {
			final GameScreen gameScreen = new GameScreen( this.game, level );
			this.game.setScreen( gameScreen );
			
			// The level track starts only after the screen switch, and only when audio is on.
			if( GameCanvas2.audio.isOn() ) {
				GameCanvas2.audio.play( musicTrack, -1 );
			}
		}
		
		this.game.repaint();
	}

	/**
	 * @see Screen#pointerPressed(int, int)
	 */
	public final void pointerPressed(int x, int y) {
		for( int i = 0; i < this.buttons.length; ++i ) {
			if( this.buttons[ i ].contains( x, y ) ) {
				this.selected = i;
				
				switch( this.selected ) {
					case 0: {
						/* Sound soft key. */
						this.game.keyPressed( -6 );
						break;
					}

					case 1: {
						/* Back soft key. */
						this.game.keyPressed( -7 );
						break;
					}
					case 2: {
						this.game.keyPressed( 53 );
						break;
					}
					case 3: {
						this.game.keyPressed( 52 );
						break;
					}
					case 4: {
						this.game.keyPressed( 54 );
						break;
					}
					case 5: {
						this.game.keyPressed( 50 );
						break;
					}
					case 6: {
						this.game.keyPressed( 56 );
						break;
					}
						
					default: {
						this.game.keyPressed( 53 );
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
					Keys.clear( -6 );
					break;
				}

				case 1: {
					/* Back soft key. */
					Keys.clear( -7 );
					break;
				}
				case 2: {
					// Clears the action numbers that handleKey() and update() test (5, 3, 4, 1 and
					// 2), not the codes sent in pointerPressed().
					Keys.clear( 5 );
					break;
				}
				case 3: {
					Keys.clear( 3 );
					break;
				}
				case 4: {
					Keys.clear( 4 );
					break;
				}
				case 5: {
					Keys.clear( 1 );
					break;
				}
				case 6: {
					Keys.clear( 2 );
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
				/* Sound soft key. */
				if( Keys.isReleased( -6 ) ) {
					this.game.keyReleased( -6 );
				}
				break;
			}
				
			case 1: {
				/* Back soft key. */
				if( Keys.isReleased( -7 ) ) {
					this.game.keyReleased( -7 );
				}
				break;
			}
			case 2: {
				if( Keys.isReleased( 53 ) ) {
					this.game.keyReleased( 53 );
				}
				break;
			}
			case 3: {
				if( Keys.isReleased( 52 ) ) {
					this.game.keyReleased( 52 );
				}
				break;
			}
			case 4: {
				if( Keys.isReleased( 54 ) ) {
					this.game.keyReleased( 54 );
				}
				break;
			}
			case 5: {
				if( Keys.isReleased( 50 ) ) {
					this.game.keyReleased( 50 );
				}
				break;
			}
			case 6: {
				if( Keys.isReleased( 56 ) ) {
					this.game.keyReleased( 56 );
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
}
