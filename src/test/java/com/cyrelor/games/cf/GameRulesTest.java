/*
 * Checks game rules without the emulator: GameModel's bullet, life and score counts, and
 * PeopleRegion's state cycle, hit test and rate changes.
 */
package com.cyrelor.games.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameRulesTest {

    @Test
    public void gameModelCountsBulletsLivesAndScore() {
        GameModel model = new GameModel();
        // Fires MAX_BULLETS plus one times; the extra shot leaves the count at 0, not below.
        for (int i = 0; i <= GameModel.MAX_BULLETS; i++) {
            model.fireBullet();
        }
        assertEquals(0, model.getRemainBulletNo());
        model.addScore(10);
        // From 3 lives, two losses keep the game running and the third finishes it; reset then
        // restores 5 bullets, 3 lives and score 0.
        model.reduceLife();
        model.reduceLife();
        assertFalse(model.isFinished());
        model.reduceLife();
        assertTrue(model.isFinished());
        model.reset();
        assertEquals(5, model.getRemainBulletNo());
        assertEquals(3, model.getRemainLife());
        assertEquals(0, model.getScore());
    }

    @Test
    public void peopleRegionSkipsHitsAndLevelsUp() {
        PeopleRegion thief = new PeopleRegion(null, 9000, 3000, 5500, 1500);
        // After setSkipState, changeState goes to NOT_HERE and the next changeState to ARRIVE.
        thief.setSkipState();
        thief.changeState();
        assertEquals(PeopleRegion.NOT_HERE, thief.getState());
        thief.changeState();
        assertEquals(PeopleRegion.ARRIVE, thief.getState());

        thief.reshape(10, 10, 30, 30);
        // The hit box is half-open: at (10, 10) with size 30, x 40 misses while (10, 10) and (39,
        // 39) hit.
        assertFalse(thief.isHit(40, 10));
        assertTrue(thief.isHit(10, 10));
        assertEquals(3000, thief.getArrMinRate());
        // The arrival minimum reads 3000 after the first hit and 2500 after the second, when the
        // other rates read 7000, 1000 and 3500.
        assertTrue(thief.isHit(39, 39));
        assertEquals(2500, thief.getArrMinRate());
        assertEquals(7000, thief.getArrVarRate());
        assertEquals(1000, thief.getShootMinRate());
        assertEquals(3500, thief.getShootVarRate());

        // Five level-ups bring the arrival rates down to 1000 and 5000, while the shooting rates
        // stay at 1000 and 3500.
        for (int i = 0; i < 5; i++) {
            thief.levelUp();
        }
        assertEquals(1000, thief.getArrMinRate());
        assertEquals(5000, thief.getArrVarRate());
        assertEquals(1000, thief.getShootMinRate());
        assertEquals(3500, thief.getShootVarRate());
    }
}
