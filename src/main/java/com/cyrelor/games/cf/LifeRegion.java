/*
 * Draws one life image per remaining life from the shared GameModel, left to right in 12 px steps,
 * reading the count on each paint.
 */
package com.cyrelor.games.cf;

import com.cyrelor.midlet.util.Region;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LifeRegion extends Region {
    // Member Variables ------------------------------------------------
    private GameModel model;
    private Image lifeImg;

    // Constructor -----------------------------------------------------
    /**
     * Constructor.
     */
    public LifeRegion(Image img, GameModel m) {
        model = m;
        lifeImg = img;
    }

    // Private Methods -------------------------------------------------
    private void drawLife(Graphics g, int x, int y) {
        g.drawImage(lifeImg, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // Region implementations ------------------------------------------
    public void paint(Graphics g) {
        int i;
        int life = model.getRemainLife();
        int c = g.getColor();

        // Sets grey for this paint and restores the caller's colour at the end.
        g.setColor(166, 166, 166);
        if (life > 0) {
            for (i = 0; i < life; i ++) {
                // Three lives are drawn at x 0, 12 and 24; a count of zero or below draws nothing.
                drawLife(g, i * 12, 0);
            }
        }

        g.setColor(c);
    }
}
