package com.cyrelor.games.cf;

public class GameModel {

    // Constants -------------------------------------------------------
    public static final int MAX_BULLETS = 5;
    /**
     * Also the value reset restores; isFinished turns true once lives fall to 0 or below.
     */
    public static final int MAX_LIFES = 3;

    // Member Variables ------------------------------------------------
    private CrisisCanvas listener;

    private int remainBulletNo = 0;
    private int remainLife = 0;
    private int score = 0;

    // Package Methods -------------------------------------------------
    public GameModel() {
        reset();
    }

    /**
     * Add score.
     */
    public synchronized void addScore(int s) {
        score += s;
    }

    /**
     * Count down the number of bullets you have.
     */
    public synchronized void fireBullet() {
        // Keeps the count from going negative, so an empty gun stays at 0.
        if (remainBulletNo > 0) { 
            remainBulletNo--; 
        }
    }

    /**
     * Returns the number of bullets you have left.
     */
    public synchronized int getRemainBulletNo() {
        return remainBulletNo;
    }

    /**
     * Returns how many lifes you have left.
     */
    public synchronized int getRemainLife() {
        return remainLife;
    }

    /**
     * Returns the score you have gotten.
     */
    public synchronized int getScore() {
        return score;
    }

    /**
     * Returns whether the game is ended.
     */
    public synchronized boolean isFinished() {
        if (remainLife <= 0) {
            return true;
        }

        return false;
    }

    /**
     * One life less. 
     */
    public synchronized void reduceLife() {
        // There is no lower bound here; isFinished uses <= 0 so overshooting below zero still ends
        // the game.
        remainLife--;
    }

    /**
     * Reload your gun.
     */
    public synchronized void reloadBullet() {
        remainBulletNo = MAX_BULLETS;
    }

    /**
     * Reset the game.
     */
    public synchronized void reset() {
        // Restores a full gun (5), three lives and score 0. The constructor calls it, so a new
        // model is playable at once.
        reloadBullet();
        resetLife();
        resetScore();
    }

    /**
     * Reset the life.
     */
    public synchronized void resetLife() {
        remainLife = MAX_LIFES;
    }

    /**
     * Reset the score.
     */
    public synchronized void resetScore() {
        score = 0;
    }

    /**
     * Save the listener of this CrisisCanvas.
     */
    public void setCrisisListener(CrisisCanvas l) {
        listener = l;
    }

    /**
     * Reset the remain number of bullets.
     */
    public synchronized void setRemainBulletNo(int no) {
        remainBulletNo = no;
    }

    /**
     * Reset the remain life.
     */
    public synchronized void setRemainLife(int no) {
        remainLife = no;
    }

    /**
     * Reset the score.
     */
    public synchronized void setScore(int no) {
        score = no;
    }

}
