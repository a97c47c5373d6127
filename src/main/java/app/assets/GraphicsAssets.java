/*
 * Loads, caches and releases the game's plain images, frame-sliced sprite sheets and bitmap fonts
 * in static arrays indexed by numeric asset id. Callers pass id arrays to the load methods. Each
 * id goes through a switch that yields a resource file name. An id is skipped when it has no case
 * or its slot is already filled; otherwise the result is stored in its slot. The release methods
 * null the given slots and then request garbage collection. Every kind of asset goes through one
 * image loader that logs failures and returns null, so a failed asset leaves its slot empty. Fonts
 * choose their glyph table and width table from the loaded image's pixel height.
 */
package app.assets;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import graphics.BitmapFont;
import unnamed.BundleManager;

/**
 * All members are static, so every caller shares the same three caches and sees assets loaded by
 * any other caller.
 */
public final class GraphicsAssets {
    // Asset path bases
    private static String spritePath = "/";
    /**
     * Prefix joined to the plain image file names mapped in loadImages.
     */
    private static String imagePath  = "/";

    // Loaded assets, indexed by id.
    public static Image[]        images  = new Image[27];
    /**
     * Ids 0 to 47 each have a case in loadSprites, so every slot here can be filled.
     */
    public static Sprite[]       sprites = new Sprite[48];
    /**
     * Ids 0 to 3 are the four fonts built in loadFont.
     */
    public static BitmapFont[]   fonts   = new BitmapFont[4];

    /**
     * Passes the path through BundleManager.rewriteResource1 and decodes the result with
     * Image.createImage.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(BundleManager.rewriteResource1(path));
        } catch (Throwable ex) {
            System.out.println("Error loading img : " + path);
        }
        return null;
    }

    /** Slices {@code image} into a frame grid. Returns null (and logs) on failure. */
    private static Sprite createSprite(Image image, int frameCols, int frameRows) {
        // If the image is null from a failed load, getWidth throws NullPointerException. That is
        // caught below, so the failure ends as a null sprite rather than an exception reaching the
        // caller.
        try {
            // Frame size comes from integer division of the sheet size by the grid. For example, a
            // 300x20 sheet with 12 columns and 1 row gives 25x20 frames. MIDP's Sprite constructor
            // throws IllegalArgumentException when the image size is not an exact multiple of the
            // frame size, and that is caught here too.
            int frameWidth  = image.getWidth()  / frameCols;
            int frameHeight = image.getHeight() / frameRows;
            return new Sprite(image, frameWidth, frameHeight);
        } catch (Exception ex) {
            // The logged text includes the image's string form, which is "null" when the load
            // itself failed.
            System.out.println("ZLE SOM NAHRAL !!! :" + image);
            return null;
        }
    }

    /**
     * Loads each listed id in order. Calling it again with the same ids costs nothing for slots
     * that are already filled, and a failed slot stays null so a later call retries it.
     */
    public static void loadImages(int[] assetIds) {
        for (int assetIx = 0; assetIx < assetIds.length; assetIx++) {
            int id = assetIds[assetIx];
            String path = null;

            switch (id) {
            case 1:  path = imagePath + "MnuBgTile.png"; break;
            case 2:  path = imagePath + "Snd.png"; break;
            case 3:  path = imagePath + "GamBgI.png"; break;
            case 4:  path = imagePath + "GamTwr.png"; break;
            case 5:  path = imagePath + "Titl.png"; break;
            case 6:  path = imagePath + "ShpCoins.png"; break;
            case 7:  path = imagePath + "PausTwr.png"; break;
            case 8:  path = imagePath + "Lg.png"; break;
            case 9:  path = imagePath + "s.png"; break;
            case 10: path = imagePath + "lined.png"; break;
            case 11: path = imagePath + "ShpMny.png"; break;
            case 12: path = imagePath + "GamPrgrsBgChain.png"; break;
            case 13: path = imagePath + "IngmBg.png"; break;
            case 14: path = imagePath + "ShpSlctr.png"; break;
            case 15: path = imagePath + "PlyIco.png"; break;
            case 16: path = imagePath + "ShpLckr.png"; break;
            case 17: path = imagePath + "ok.png"; break;
            case 18: path = imagePath + "GamPsnBtll.png"; break;
            case 19: path = imagePath + "04.png"; break;
            case 20: path = imagePath + "03.png"; break;
            case 21: path = imagePath + "02.png"; break;
            case 22: path = imagePath + "01.png"; break;
            case 23: path = imagePath + "MnuBgTileBl.png"; break;
            case 24: path = imagePath + "GamTxtCrit.png"; break;
            case 25: path = imagePath + "GamOrcAFireBall.png"; break;
            case 26: path = imagePath + "Inllg.png"; break;
            }

            // The path check comes first and short-circuits. Ids with no case, including ones
            // outside the array bounds or negative, therefore never index images and are silently
            // skipped.
            if (path != null && images[id] == null) {
                images[id] = loadImage(path);
            }
        }
    }

    /**
     * Unlike loading, there is no mapping check here, so each id must be within 0 to 26 or the
     * assignment throws ArrayIndexOutOfBoundsException. Releasing an id that was never loaded just
     * stores null again.
     */
    public static void releaseImages(int[] assetIds) {
        for (int assetIx = 0; assetIx < assetIds.length; assetIx++) {
            images[assetIds[assetIx]] = null;
        }
        // Requests collection once after the batch, so the dropped images can be reclaimed before
        // the next load.
        System.gc();
    }

    /**
     * Each case sets the sheet name and its frame grid. Both grid sizes start at 1, so only the
     * cases change them.
     */
    public static void loadSprites(int[] assetIds) {
        for (int assetIx = 0; assetIx < assetIds.length; assetIx++) {
            int id = assetIds[assetIx];
            String path = null;
            Image sheet = null;
            int frameCols = 1;
            int frameRows = 1;

            switch (id) {
            // A 3x3 grid gives nine frames. Case 5 below is the largest, at 9 columns by 5 rows,
            // which gives 45 frames.
            case 0:  path = spritePath + "MnuBg.png"; frameCols = 3; frameRows = 3; break;
            case 1:  path = spritePath + "Lngs.png"; frameCols = 12; frameRows = 1; break;
            case 2:  path = spritePath + "MnuItemsIcons.png"; frameCols = 10; frameRows = 1; break;
            case 3:  path = spritePath + "MnuItemsIconsOkNo.png"; frameCols = 2; frameRows = 1; break;
            case 4:  path = spritePath + "MnuBtns.png"; frameCols = 6; frameRows = 1; break;
            case 5:  path = spritePath + "MnuBgTbl.png"; frameCols = 9; frameRows = 5; break;
            case 6:  path = spritePath + "ShpMainIco.png"; frameCols = 8; frameRows = 1; break;
            case 7:  path = spritePath + "GamPrgrsLfMn.png"; frameCols = 4; frameRows = 1; break;
            case 8:  path = spritePath + "GamOrcAWalk.png"; frameCols = 4; frameRows = 1; break;
            case 9:  path = spritePath + "GamBallsmll.png"; frameCols = 5; frameRows = 1; break;
            case 10: path = spritePath + "GamBallMed.png"; frameCols = 6; frameRows = 1; break;
            case 11: path = spritePath + "GamBallXXL.png"; frameCols = 5; frameRows = 1; break;
            case 12: path = spritePath + "GamOrcADeath.png"; frameCols = 4; frameRows = 1; break;
            case 13: path = spritePath + "GamOrcPsnLfPrgrs.png"; frameCols = 2; frameRows = 1; break;
            case 14: path = spritePath + "MnuStatsItemsIcons.png"; frameCols = 5; frameRows = 1; break;
            case 15: path = spritePath + "GamLvlPrgrs.png"; frameCols = 2; frameRows = 1; break;
            case 16: path = spritePath + "PausFlg.png"; frameCols = 4; frameRows = 1; break;
            case 17: path = spritePath + "GamOrcBWalk.png"; frameCols = 4; frameRows = 1; break;
            case 18: path = spritePath + "GamPrgrsBg.png"; frameCols = 3; frameRows = 1; break;
            case 19: path = spritePath + "GamPrgrsIco.png"; frameCols = 3; frameRows = 1; break;
            case 20: path = spritePath + "ShpStff.png"; frameCols = 12; frameRows = 1; break;
            case 21: path = spritePath + "ShpStffRobes.png"; frameCols = 14; frameRows = 1; break;
            case 22: path = spritePath + "MnuBtnsArrws.png"; frameCols = 2; frameRows = 1; break;
            case 23: path = spritePath + "MnuCnsmblsItemsIcons.png"; frameCols = 5; frameRows = 1; break;
            case 24: path = spritePath + "MnuTwrIcoSpellsA.png"; frameCols = 8; frameRows = 1; break;
            case 25: path = spritePath + "MnuTwrIcoSpellsB.png"; frameCols = 8; frameRows = 1; break;
            case 26: path = spritePath + "MnuTwrIcoSpellsC.png"; frameCols = 8; frameRows = 1; break;
            case 27: path = spritePath + "GamOrcBDeath.png"; frameCols = 4; frameRows = 1; break;
            case 28: path = spritePath + "GamOrcCWalk.png"; frameCols = 4; frameRows = 1; break;
            case 29: path = spritePath + "GamOrcCDeath.png"; frameCols = 4; frameRows = 1; break;
            case 30: path = spritePath + "Splls.png"; frameCols = 6; frameRows = 1; break;
            case 31: path = spritePath + "GamSpllsNmb.png"; frameCols = 3; frameRows = 1; break;
            case 32: path = spritePath + "GamOrcDWalk.png"; frameCols = 4; frameRows = 1; break;
            case 33: path = spritePath + "GamOrcDDeath.png"; frameCols = 4; frameRows = 1; break;
            case 34: path = spritePath + "GamOrcAAttack.png"; frameCols = 4; frameRows = 1; break;
            case 35: path = spritePath + "GamOrcBAttack.png"; frameCols = 4; frameRows = 1; break;
            case 36: path = spritePath + "GamOrcCAttack.png"; frameCols = 4; frameRows = 1; break;
            case 37: path = spritePath + "GamOrcDAttack.png"; frameCols = 4; frameRows = 1; break;
            case 38: path = spritePath + "GamArmgdnRck.png"; frameCols = 4; frameRows = 1; break;
            case 39: path = spritePath + "GamArmgdnExp.png"; frameCols = 7; frameRows = 1; break;
            case 40: path = spritePath + "GamBlt.png"; frameCols = 4; frameRows = 1; break;
            case 41: path = spritePath + "GamPsnCld.png"; frameCols = 4; frameRows = 1; break;
            case 42: path = spritePath + "GamOrcLfPrgrs.png"; frameCols = 2; frameRows = 1; break;
            case 43: path = spritePath + "avtrsBig.png"; frameCols = 4; frameRows = 1; break;
            case 44: path = spritePath + "Avtrs.png"; frameCols = 5; frameRows = 1; break;
            case 45: path = spritePath + "MnuBgTblBg.png"; frameCols = 3; frameRows = 1; break;
            case 46: path = spritePath + "MnuBgPpr.png"; frameCols = 3; frameRows = 3; break;
            case 47: path = spritePath + "MnuItemsIconsII.png"; frameCols = 6; frameRows = 1; break;
            }

            // Only build a sprite for slots that are not already loaded.
            if (path != null && sprites[id] == null) {
                // The sheet may come back null. In that case createSprite also returns null, the
                // slot stays empty, and a later call will try the file again.
                sheet = loadImage(path);
                sprites[id] = createSprite(sheet, frameCols, frameRows);
            }
        }
        // Collects once per batch, after all sheets are decoded, rather than once per sprite.
        System.gc();
    }

    /**
     * Ids must be within 0 to 47. Only the cached Sprite references are dropped here.
     */
    public static void releaseSprites(int[] assetIds) {
        for (int assetIx = 0; assetIx < assetIds.length; assetIx++) {
            sprites[assetIds[assetIx]] = null;
        }
        System.gc();
    }

    /**
     * Builds the fonts for ids 2 and 3 from the image height alone: heights 11, 13 and 17 each
     * select a width table. charWidths[i] is the advance width of chars[i], in the order listed.
     * extraSpacing stays 0 on this path.
     */
    private static BitmapFont createFont(Image image) {
        // Glyph table and advance widths depend on the image height.
        char[] chars = null;
        short[] charWidths = null;
        int extraSpacing = 0;
        // All three heights use the same glyph order, so only the widths differ. The order runs
        // from capital letters through accented capitals, then symbols, brackets, punctuation,
        // digits, and a space as the last glyph.
        switch (image.getHeight()) {
        case 11:
            chars = ("AÆBCDÐEFGHIJKLMNOØPQRSTUVWXYZÁÀÄÅÂÃÇČĎĚÉÈËÊÍÌÏÎĽŇÑÓÒÖÔÕÚÙÜÛŮÝŔŘŚŠŤŽß"
                    + "$£¥#&*@\\€®©™"
                    + "[({})]|%°<>+=÷~^"
                    + ".,:;'`“!?¡¿_-"
                    + "0123456789 ").toCharArray();

            charWidths = new short[]{
                    6, 7, 4, 5, 5, 6, 3, 3, 5, 5, 2, 3, 5, 3, 7, 5, 5, 6, 4, 5, // 20
                    5, 4, 6, 6, 5, 7, 6, 6, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 3, 3, // 40
                    4, 4, 4, 3, 3, 4, 4, 4, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, // 60
                    6, 5, 5, 4, 4, 6, 5, 6, 4, 5, 6, 6, 6, 4, 6, 4, 5, 6, 6, 10, // 80
                    3, 3, 4, 4, 3, 3, 2, 8, 4, 4, 4, 4, 4, 4, 5, 4, 2, 3, 2, 3, // 100
                    2, 3, 4, 2, 3, 2, 3, 4, 3, 5, 3, 4, 4, 5, 4, 4, 4, 4, 5, 3}; // 120
            break;

        case 13:
            chars = ("AÆBCDÐEFGHIJKLMNOØPQRSTUVWXYZÁÀÄÅÂÃÇČĎĚÉÈËÊÍÌÏÎĽŇÑÓÒÖÔÕÚÙÜÛŮÝŔŘŚŠŤŽß"
                    + "$£¥#&*@\\€®©™"
                    + "[({})]|%°<>+=÷~^"
                    + ".,:;'`“!?¡¿_-"
                    + "0123456789 ").toCharArray();

            charWidths = new short[]{
                    7, 8, 4, 6, 6, 7, 4, 4, 6, 6, 2, 3, 5, 4, 9, 6, 7, 7, 5, 7, // 20
                    6, 4, 6, 6, 7, 9, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 6, 6, 4, 4, // 40
                    4, 4, 4, 3, 3, 4, 4, 4, 6, 6, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, // 60
                    6, 6, 6, 4, 4, 6, 6, 8, 6, 5, 6, 6, 6, 4, 7, 5, 5, 9, 9, 10, // 80
                    3, 3, 4, 4, 3, 3, 2, 8, 4, 5, 5, 6, 5, 6, 6, 6, 2, 2, 2, 2, // 100
                    3, 2, 4, 2, 5, 2, 5, 5, 3, 7, 4, 5, 4, 6, 4, 5, 5, 5, 5, 4}; // 120
            break;

        case 17:
            chars = ("AÆBCDÐEFGHIJKLMNOØPQRSTUVWXYZÁÀÄÅÂÃÇČĎĚÉÈËÊÍÌÏÎĽŇÑÓÒÖÔÕÚÙÜÛŮÝŔŘŚŠŤŽß"
                    + "$£¥#&*@\\€®©™"
                    + "[({})]|%°<>+=÷~^"
                    + ".,:;'`“!?¡¿_-"
                    + "0123456789 ").toCharArray();

            charWidths = new short[]{
                    12, 13, 6, 8, 10, 11, 5, 5, 9, 10, 2, 4, 8, 5, 15, 10, 11, 11, 7, 11, // 20
                    8, 5, 10, 9, 11, 15, 10, 10, 9, 12, 12, 12, 12, 12, 12, 9, 8, 10, 5, 5, // 40
                    5, 5, 5, 3, 3, 4, 4, 5, 10, 10, 11, 11, 11, 11, 11, 9, 9, 9, 9, 9, // 60
                    10, 8, 8, 5, 5, 10, 9, 11, 6, 7, 9, 7, 9, 4, 10, 8, 8, 11, 11, 11, // 80
                    4, 4, 5, 6, 4, 4, 2, 13, 5, 8, 8, 8, 8, 8, 8, 8, 2, 3, 2, 2, // 100
                    2, 4, 5, 3, 5, 3, 5, 8, 5, 9, 4, 7, 6, 8, 6, 7, 7, 7, 7, 12}; // 120
            break;
        }

        // The last constructor argument is the width of the first listed glyph.
        return new BitmapFont(image, chars, charWidths, extraSpacing, charWidths[0]);
    }

    /**
     * Returns at once when the font is already cached. fonts[id] is read before the switch, so id
     * must be 0 to 3. Otherwise this loads the file for the id and builds the font: ids 2 and 3 go
     * through createFont, while 0 and 1 pick their tables inline by height. If the image fails to
     * load, the slot stays null and a later call retries.
     */
    public static void loadFont(int id) {
        if (fonts[id] != null) {
            return;
        }

        Image sourceImage = null;
        switch (id) {
        case 2: // Small light font with shadow
            if ((sourceImage = loadImage(spritePath + "FntSmallLigBgShd.png")) != null) {
                fonts[id] = createFont(sourceImage);
                // Returning here has the same effect as the break in case 3, since nothing follows
                // the switch.
                return;
            }
            break;

        case 3: // Small dark font
            if ((sourceImage = loadImage(spritePath + "FntSmallDrk.png")) != null) {
                fonts[id] = createFont(sourceImage);
            }
            break;

        case 0: // Main font
            if ((sourceImage = loadImage(spritePath + "FntMain.png")) != null) {
                char[] chars = null;
                short[] charWidths = null;
                int extraSpacing = 0;
                // The main font supports heights 11, 16, 24 and 32, using the same glyph order
                // that createFont uses.
                switch (sourceImage.getHeight()) {
                case 11:
                    chars = ("AÆBCDÐEFGHIJKLMNOØPQRSTUVWXYZÁÀÄÅÂÃÇČĎĚÉÈËÊÍÌÏÎĽŇÑÓÒÖÔÕÚÙÜÛŮÝŔŘŚŠŤŽß"
                            + "$£¥#&*@\\€®©™"
                            + "[({})]|%°<>+=÷~^"
                            + ".,:;'`“!?¡¿_-"
                            + "0123456789 ").toCharArray();

                    extraSpacing = 0;
                    charWidths = new short[]{
                            5, 7, 5, 4, 4, 5, 4, 4, 4, 5, 2, 3, 5, 4, 7, 4, 4, 6, 4, 5, // 20
                            5, 4, 5, 4, 4, 6, 5, 4, 4, 5, 5, 5, 5, 5, 5, 4, 4, 4, 4, 4, // 40
                            4, 4, 4, 3, 3, 4, 4, 4, 4, 5, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, // 60
                            4, 4, 5, 5, 4, 4, 5, 4, 5, 5, 5, 4, 6, 6, 4, 8, 3, 5, 3, 3, // 80
                            9, 3, 3, 4, 4, 3, 3, 2, 8, 4, 4, 4, 4, 4, 4, 5, 4, 2, 2, 2, // 100
                            2, 2, 3, 4, 2, 4, 2, 4, 5, 3, 4, 2, 4, 4, 4, 4, 4, 4, 4, 4, 5}; // 121
                    break;

                case 16:
                    chars = ("AÆBCDÐEFGHIJKLMNOØPQRSTUVWXYZÁÀÄÅÂÃÇČĎĚÉÈËÊÍÌÏÎĽŇÑÓÒÖÔÕÚÙÜÛŮÝŔŘŚŠŤŽß"
                            + "$£¥#&*@\\€®©™"
                            + "[({})]|%°<>+=÷~^"
                            + ".,:;'`“!?¡¿_-"
                            + "0123456789 ").toCharArray();

                    extraSpacing = 0;
                    charWidths = new short[]{
                            7, 10, 7, 5, 7, 6, 6, 6, 6, 8, 4, 5, 8, 6, 11, 8, 6, 6, 7, 6, // 20
                            8, 7, 6, 7, 7, 10, 7, 7, 7, 7, 7, 7, 7, 7, 8, 6, 5, 7, 6, 6, // 40
                            6, 6, 6, 4, 4, 4, 4, 6, 8, 8, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, // 60
                            7, 7, 7, 7, 7, 8, 7, 6, 7, 7, 7, 8, 8, 6, 9, 5, 6, 7, 7, 10, // 80
                            3, 3, 4, 4, 3, 3, 2, 10, 5, 7, 7, 6, 7, 6, 9, 8, 2, 2, 2, 2, // 100
                            2, 4, 4, 3, 6, 3, 6, 7, 5, 6, 4, 6, 6, 6, 5, 6, 7, 6, 6, 7}; // 120
                    break;

                case 24:
                    chars = ("AÆBCDÐEFGHIJKLMNOØPQRSTUVWXYZÁÀÄÅÂÃÇČĎĚÉÈËÊÍÌÏÎĽŇÑÓÒÖÔÕÚÙÜÛŮÝŔŘŚŠŤŽß"
                            + "$£¥#&*@\\€®©™"
                            + "[({})]|%°<>+=÷~^"
                            + ".,:;'`“!?¡¿_-"
                            + "0123456789 ").toCharArray();

                    // The 24 and 32 pixel variants pass an extraSpacing of 1 to BitmapFont, while
                    // the smaller two pass 0.
                    extraSpacing = 1;
                    charWidths = new short[]{
                            11, 16, 10, 8, 9, 10, 9, 8, 9, 10, 5, 8, 10, 10, 14, 10, 8, 8, 9, 8, // 20
                            10, 10, 11, 9, 10, 14, 9, 9, 11, 12, 12, 12, 11, 13, 12, 8, 9, 9, 9, 9, // 40
                            9, 10, 9, 4, 5, 6, 6, 10, 9, 10, 9, 8, 8, 8, 8, 9, 10, 9, 10, 9, // 60
                            9, 10, 10, 9, 10, 11, 11, 8, 9, 10, 10, 10, 11, 7, 14, 7, 10, 10, 10, 13, // 80
                            4, 4, 4, 5, 4, 4, 3, 13, 6, 9, 8, 6, 8, 7, 10, 10, 3, 4, 3, 4, // 100
                            3, 5, 7, 4, 8, 4, 8, 11, 6, 8, 4, 9, 8, 9, 8, 8, 9, 8, 8, 11}; // 120
                    break;

                case 32:
                    chars = ("AÆBCDÐEFGHIJKLMNOØPQRSTUVWXYZÁÀÄÅÂÃÇČĎĚÉÈËÊÍÌÏÎĽŇÑÓÒÖÔÕÚÙÜÛŮÝŔŘŚŠŤŽß"
                            + "$£¥#&*@\\€®©™"
                            + "[({})]|%°<>+=÷~^"
                            + ".,:;'`“!?¡¿_-"
                            + "0123456789 ").toCharArray();

                    extraSpacing = 1;
                    charWidths = new short[]{
                            18, 23, 14, 12, 13, 15, 14, 13, 13, 15, 8, 12, 15, 14, 22, 15, 13, 13, 13, 13, // 20
                            15, 14, 16, 13, 14, 20, 15, 14, 16, 17, 17, 18, 17, 18, 18, 13, 13, 14, 13, 14, // 40
                            14, 14, 13, 9, 8, 10, 9, 13, 15, 15, 13, 13, 13, 13, 13, 14, 14, 14, 14, 14, // 60
                            14, 16, 15, 14, 14, 16, 15, 13, 14, 15, 14, 16, 17, 11, 20, 11, 15, 15, 15, 20, // 80
                            6, 6, 6, 7, 7, 7, 4, 19, 11, 13, 13, 11, 12, 12, 16, 15, 6, 6, 6, 6, // 100
                            5, 8, 11, 7, 11, 7, 12, 16, 10, 13, 8, 14, 12, 14, 12, 12, 14, 13, 12, 18}; // 120
                    break;
                }

                // As in createFont, the first glyph's width is passed as the final argument.
                fonts[id] = new BitmapFont(sourceImage, chars, charWidths, extraSpacing, charWidths[0]);
            }
            break;

        case 1: // Game font
            if ((sourceImage = loadImage(spritePath + "GamFnt.png")) != null) {
                char[] chars = null;
                short[] charWidths = null;
                int extraSpacing = 0;
                // The game font holds only numeric glyphs. Heights 8, 17 and 23 use
                // ".,0123456789%", a set of 13 glyphs. Height 9 adds ':' after the comma, so its
                // width table has 14 entries.
                switch (sourceImage.getHeight()) {
                case 8:
                    chars = ".,0123456789%".toCharArray();
                    // The smallest variant passes an extraSpacing of -1.
                    extraSpacing = -1;
                    charWidths = new short[]{2, 3, 6, 4, 6, 6, 6, 6, 6, 4, 6, 6, 6};
                    break;

                case 9:
                    chars = ".,:0123456789%".toCharArray();
                    extraSpacing = 0;
                    charWidths = new short[]{3, 3, 3, 8, 5, 7, 8, 7, 6, 7, 6, 8, 8, 7};
                    break;

                case 17:
                    chars = ".,0123456789%".toCharArray();
                    extraSpacing = 0;
                    charWidths = new short[]{5, 5, 14, 9, 12, 13, 12, 11, 12, 11, 14, 13, 12};
                    break;

                case 23:
                    chars = ".,0123456789%".toCharArray();
                    extraSpacing = 0;
                    charWidths = new short[]{7, 7, 18, 11, 16, 16, 16, 15, 17, 14, 18, 19, 17};
                    break;
                }

                fonts[id] = new BitmapFont(sourceImage, chars, charWidths, extraSpacing, charWidths[0]);
            }
            break;
        }
    }

    /**
     * Loads the fonts in the given order, skipping each one that is already cached.
     */
    public static void loadFonts(int[] assetIds) {
        for (int assetIx = 0; assetIx < assetIds.length; assetIx++) {
            loadFont(assetIds[assetIx]);
        }
    }

    /**
     * Ids must be within 0 to 3. The slots are nulled and collection is requested, so a later
     * loadFont rebuilds the font from its image.
     */
    public static void releaseFonts(int[] assetIds) {
        for (int assetIx = 0; assetIx < assetIds.length; assetIx++) {
            fonts[assetIds[assetIx]] = null;
        }
        System.gc();
    }
}
