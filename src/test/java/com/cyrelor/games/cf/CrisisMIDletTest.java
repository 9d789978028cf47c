/*
 * Drives the game end to end inside one headless emulator launched once for the class. Tests reach
 * each screen by firing commands through the emulator's display access, and they call the canvas's
 * pointer and thief handlers directly. Private fields such as the model, the thief array, the
 * timer and non-public commands are read or replaced by reflection. Methods run in name order, so
 * the job number in each name sets the sequence, and the after hook returns each job to the open
 * screen for the next one.
 */
package com.cyrelor.games.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyrelor.midlet.util.ContainerCanvas;
import com.cyrelor.midlet.util.Region;

import java.lang.reflect.Field;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless mode and works each job through the MIDlet's commands
 * and the canvas's taps. Quit runs last, as it ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CrisisMIDletTest {

    /**
     * The one MIDlet shared by all tests; set in launch and compared with the emulator's current
     * MIDlet to tell whether it has quit.
     */
    private static CrisisMIDlet midlet;

    @BeforeClass
    public static void launch() {
        // Starts the emulator with the large device and the manifest as the JAD properties; the
        // last argument names the MIDlet class to run.
        Headless.main(new String[] {"--usesystemclassloader", "--device",
                "org/microemu/device/large/device.xml", "--propertiesjad",
                "src/main/resources/META-INF/MANIFEST.MF", CrisisMIDlet.class.getName()});
        // Nothing waits here for a screen to appear, so tests that need one call await first.
        midlet = (CrisisMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Leaves a round or page that a test left open, so the next test starts on the open screen. */
    @After
    public void backToOpenScreen() throws Exception {
        // After quit the MIDlet is no longer current and there is nothing to navigate away from.
        if (MIDletBridge.getCurrentMIDlet() != midlet) {
            return;
        }
        // A game canvas is left with its End command and a help or about form with the main
        // command; the open screen needs nothing.
        if (current() instanceof CrisisCanvas) {
            press(CrisisCanvas.class, "CMD_END");
        } else if (current() instanceof Form) {
            press(CrisisMIDlet.class, "CMD_MAIN");
        }
    }

    private static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits for setCurrent to take effect: screen is a Displayable, the class of one or its title. */
    private static Displayable await(Object screen) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, so a screen gets about five seconds to appear before
        // the test fails.
        for (int i = 0; i < 100; i++) {
            Displayable d = current();
            // Matches on the same object, an instance of the given class, or a title equal to the
            // given string; the null check keeps getTitle from being called when nothing is shown.
            if (d == screen || (screen instanceof Class && ((Class) screen).isInstance(d))
                    || (d != null && screen.equals(d.getTitle()))) {
                return d;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("not shown: " + screen + "; current: " + current());
        return null;
    }

    /**
     * Pass null as owner for a static field; type must be the declaring class, since
     * getDeclaredField does not search superclasses.
     */
    private static Object get(Object owner, Class type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void press(Command c) {
        // Delivers the command as if chosen on whatever is shown now, through the emulator's
        // display access rather than a key press.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, current());
    }

    /**
     * Looks up a static Command by field name, which reaches commands that are not public.
     */
    private static void press(Class owner, String command) throws Exception {
        press((Command) get(null, owner, command));
    }

    private static String text(Displayable form, int item) {
        // The item at that index must be a StringItem, or the cast throws ClassCastException.
        return ((StringItem) ((Form) form).get(item)).getText();
    }

    private static CrisisCanvas play() throws Exception {
        // Opens the game canvas from the open screen, then Play starts a round; playing must be
        // true as soon as the command returns.
        press(CrisisMIDlet.class, "CMD_GAME");
        CrisisCanvas game = (CrisisCanvas) await(CrisisCanvas.class);
        press(CrisisMIDlet.CMD_PLAY);
        assertTrue(game.playing);
        return game;
    }

    private static GameModel model(CrisisCanvas game) throws Exception {
        return (GameModel) get(game, CrisisCanvas.class, "model");
    }

    private static PeopleRegion thief(CrisisCanvas game, int i) throws Exception {
        return ((PeopleRegion[]) get(game, CrisisCanvas.class, "thiefs"))[i];
    }

    @Test
    public void job1LaunchShowsOpenScreen() throws Exception {
        // Launch leaves the MIDlet on its open screen with an empty status value.
        assertSame(midlet.openScreen, await(ContainerCanvas.class));
        assertEquals("", midlet.status.getValue());
    }

    @Test
    public void job2HelpPages() throws Exception {
        await(midlet.openScreen);
        press(CrisisMIDlet.class, "CMD_HELP");
        await("Help Page 1/2");
        press(CrisisMIDlet.class, "CMD_NEXT");
        Displayable page2 = await("Help Page 2/2");
        // The page text must carry the limit from GameModel, and indexOf above 0 also means the
        // phrase is not at the very start.
        assertTrue(text(page2, 0).indexOf("hold " + GameModel.MAX_BULLETS + " bullets") > 0);
        press(CrisisMIDlet.class, "CMD_PREV");
        await("Help Page 1/2");
        press(CrisisMIDlet.class, "CMD_MAIN");
        await(midlet.openScreen);
    }

    @Test
    public void job3AboutPages() throws Exception {
        await(midlet.openScreen);
        press(CrisisMIDlet.class, "CMD_ABOUT");
        Displayable about = await("About Page 1/2");
        // Items 1 and 2 of the first about page hold the game name and the version string.
        assertEquals("CrisisForce", text(about, 1));
        assertEquals("v1.0-XA (Build 1.0)", text(about, 2));
        press(CrisisMIDlet.class, "CMD_NEXT");
        await("About Page 2/2");
        press(CrisisMIDlet.class, "CMD_MAIN");
        await(midlet.openScreen);
    }

    @Test
    public void job4StartAndReturn() throws Exception {
        press(CrisisMIDlet.class, "CMD_GAME");
        await(CrisisCanvas.class);
        assertEquals("", midlet.status.getValue());
        // Return leaves the game canvas without starting a round.
        press(CrisisMIDlet.CMD_RETURN);
        await(midlet.openScreen);
    }

    @Test
    public void job5PlayAndShoot() throws Exception {
        CrisisCanvas game = play();
        GameModel model = model(game);
        // A fresh round starts with 3 lives, 5 bullets and a score of 0.
        assertEquals(3, model.getRemainLife());
        assertEquals(5, model.getRemainBulletNo());
        assertEquals(0, model.getScore());
        PeopleRegion thief = thief(game, 0);
        // Forces the first thief into view; the tap at (35, 24) hits it, so the score goes 0 to
        // 10, bullets 5 to 4, and the thief leaves.
        thief.setState(PeopleRegion.ARRIVE);
        game.pointerPressed(35, 24);
        assertEquals(10, model.getScore());
        assertEquals(4, model.getRemainBulletNo());
        assertEquals(PeopleRegion.NOT_HERE, thief.getState());
        // A tap at (20, 200) leaves the bullet count at 4.
        game.pointerPressed(20, 200);
        assertEquals(4, model.getRemainBulletNo());
        // With no bullets, a tap on a visible thief neither scores nor sends it away.
        model.setRemainBulletNo(0);
        thief.setState(PeopleRegion.ARRIVE);
        game.pointerPressed(35, 24);
        assertEquals(10, model.getScore());
        assertEquals(PeopleRegion.ARRIVE, thief.getState());
    }

    @Test
    public void job6Reload() throws Exception {
        CrisisCanvas game = play();
        model(game).setRemainBulletNo(0);
        // With an empty magazine, a tap at (100, 200) refills it to MAX_BULLETS.
        game.pointerPressed(100, 200);
        assertEquals(GameModel.MAX_BULLETS, model(game).getRemainBulletNo());
    }

    @Test
    public void job7ShotAtAndGameOver() throws Exception {
        CrisisCanvas game = play();
        GameModel model = model(game);
        PeopleRegion thief = thief(game, 1);
        // Each thief shot costs one life, 3 to 2, 1 and 0, and the thief leaves every time; the
        // third shot ends the game.
        for (int lives = 2; lives >= 0; lives--) {
            thief.setState(PeopleRegion.SHOOT);
            game.thiefAction(1);
            assertEquals(lives, model.getRemainLife());
            assertEquals(PeopleRegion.NOT_HERE, thief.getState());
        }
        Region end = (Region) get(game, CrisisCanvas.class, "endRegion");
        assertFalse(game.playing);
        assertTrue(end.isVisible());
        // Play after game over restarts with the end region hidden and lives back at 3.
        press(CrisisMIDlet.CMD_PLAY);
        assertTrue(game.playing);
        assertFalse(end.isVisible());
        assertEquals(3, model.getRemainLife());
    }

    @Test
    public void job8End() throws Exception {
        CrisisCanvas game = play();
        press(CrisisCanvas.class, "CMD_END");
        await(midlet.openScreen);
        // A thief task still pending after End must not schedule another: a canceled timer throws.
        Timer stopped = new Timer();
        stopped.cancel();
        // The private timer is replaced by reflection, so thiefAction below runs against the
        // canceled timer; the test passes only if it returns without throwing.
        Field thiefTimer = CrisisCanvas.class.getDeclaredField("thiefTimer");
        thiefTimer.setAccessible(true);
        thiefTimer.set(game, stopped);
        game.thiefAction(0);
    }

    @Test
    public void job9Quit() throws Exception {
        await(midlet.openScreen);
        press(CrisisMIDlet.class, "CMD_QUIT");
        // Waits up to about five seconds for the emulator to stop reporting this MIDlet as
        // current.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(50);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
