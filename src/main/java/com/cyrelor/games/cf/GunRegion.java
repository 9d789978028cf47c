/*
 * Draws the gun's ammunition from the shared GameModel. While bullets remain, paint reads the
 * count each time and draws one bullet image per round from the right edge leftward; at zero it
 * draws the empty image instead.
 */
package com.cyrelor.games.cf;

import com.cyrelor.midlet.util.Region;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GunRegion extends Region {

    // Member Variables ------------------------------------------------
    private GameModel model;
    private Image bulletImg, emptyImg;

    // Constructor -----------------------------------------------------
    /**
     * Constructor.
     */
    public GunRegion(Image empty, Image img, GameModel m) {
        model = m;

        bulletImg = img;
        emptyImg = empty;
    }

    // Private Methods -------------------------------------------------
    private void drawBullet(Graphics g, int x, int y) {
        // Saves the colour and restores it after drawing, leaving the Graphics colour as the
        // caller set it.
        int c = g.getColor();

        g.drawImage(bulletImg, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(c);
    }

    // Region implementations ------------------------------------------
    public void paint(Graphics g) {
        int i, remain = 0;

        remain = model.getRemainBulletNo();

        g.setFont(CrisisMIDlet.SMALL_FONT);

        if (remain > 0) {
            for (i = 0; i < remain; i ++) {
                // Bullets step 13 px leftward from 10 px inside the right edge; at width 80 with
                // five bullets, x is 70, 57, 44, 31 and 18.
                drawBullet(g, getWidth() - 10 - i * 13, 5);
            }
        } else {
            // Drawn at the region origin only when the count is zero or below.
            g.drawImage(emptyImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
