package com.cyrelor.games.cf;

import com.cyrelor.midlet.util.MIDletUtils;
import com.cyrelor.midlet.util.Region;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PeopleRegion extends Region {

    // Constants -------------------------------------------------------
    // The follow constants are for the state of test region:
    public final static int NOT_HERE = 0;
    public final static int ARRIVE = 1;
    public final static int READY_TO_SHOOT = 2;
    public final static int SHOOT = 3;

    // Member Variables ------------------------------------------------
    // The follow variables are for a 3 state test region:
    private int state = NOT_HERE;

    Image[] images = null;  // images for the arrive, ready to shoot and shoot states.
    /**
     * When set, the next changeState consumes the flag instead of advancing, so one state step is
     * skipped.
     */
    boolean needSkip = false;

    //For the increasing the difficulties
    int noOfHits;
    int arrMinRate;
    int arrVarRate;
    int shootMinRate;
    int shootVarRate;

    // Constructor -----------------------------------------------------
    /**
     * Constructor that delegates.
     */
    public PeopleRegion(Image[] img, int aVar, int aMin, int sVar, int sMin) {
        super();
        images = img;
        arrMinRate = aMin;
        arrVarRate = aVar;
        shootMinRate = sMin;
        shootVarRate = sVar;
        noOfHits = 0;
    }

    // Override Methods From Region ------------------------------------
    // The follow method is for a 3 state test region:
    public void changeState() {
        // state is not wrapped; it only goes back to NOT_HERE through setState. After SHOOT it
        // keeps increasing and paint draws nothing.
        if (needSkip) {
            needSkip = false;
        } else {
            state ++;
        }
    }

    // The follow method is to return the state of the objects.
    public synchronized int getArrMinRate() {
        return arrMinRate;
    }

    public synchronized int getArrVarRate() {
        return arrVarRate;
    }

    public synchronized int getShootMinRate() {
        return shootMinRate;
    }

    public synchronized int getShootVarRate() {
        return shootVarRate;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Check the people region is hit or not
     */
    public synchronized boolean isHit(int x, int y) {
        // Any point inside the region's bounds counts as a hit, whatever the current state.
        if (MIDletUtils.rectangleContains(getX(), getY(), getWidth(), getHeight(), x, y)) {
            noOfHits ++;
            
            // Every second hit raises the difficulty, so hits 2, 4, 6 and so on each call levelUp.
            if (noOfHits % 2 == 0) {
                levelUp();
            }

            return true;
        }

        return false;
    }

    /**
     * Increase the shooter activities to increase the difficulties level
     */
    public synchronized void levelUp() {
        // Each rate drops in fixed steps only while above its floor. For example, 3000 min goes to
        // 2500, 2000, 1500, then 1000 and stops. A var of 9000 goes to 7000, 5000, then stops.
        // Starting at 5500 it becomes 3500, below the 5000 threshold.
        if (arrMinRate > 1000) {
            arrMinRate -= 500;
        }

        if (arrVarRate > 5000) {
            arrVarRate -= 2000;
        }

        if (shootMinRate > 1000) {
            shootMinRate -= 500;
        }

        if (shootVarRate > 5000) {
            shootVarRate -= 2000;
        }
    }

    public void paint(Graphics g) {
        int c = g.getColor();

        switch (state) {
        case NOT_HERE:
            // An absent person draws nothing; the colour set here is overwritten by the restore
            // below.
            g.setColor(255, 255, 255);
            break;
        case ARRIVE:
            // images must hold at least 3 entries, in ARRIVE, READY_TO_SHOOT and SHOOT order.
            g.drawImage(images[0], 0, 0, Graphics.TOP | Graphics.LEFT);
            break;
        case READY_TO_SHOOT:
            g.drawImage(images[1], 0, 0, Graphics.TOP | Graphics.LEFT);
            break;
        case SHOOT:
            g.drawImage(images[2], 0, 0, Graphics.TOP | Graphics.LEFT);
            break;
        default:
            break;
        }

        g.setColor(c);
    }

    // Exposed Methods -------------------------------------------------
    // The follow methods are to change time rate of the objects
    public synchronized void setArrMinRate(int rate) {
        arrMinRate = rate;
    }

    public synchronized void setArrVarRate(int rate) {
        arrVarRate = rate;
    }

    public synchronized void setShootMinRate(int rate) {
        shootMinRate = rate;
    }

    public synchronized void setShootVarRate(int rate) {
        shootVarRate = rate;
    }

    public synchronized void setSkipState() {
        needSkip = true;
    }

    public synchronized void setState(int s) {
        state = s;
    }

}
