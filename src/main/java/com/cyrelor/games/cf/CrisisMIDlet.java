package com.cyrelor.games.cf;

import com.cyrelor.midlet.region.BorderRegion;
import com.cyrelor.midlet.region.ImageRegion;
import com.cyrelor.midlet.region.StringRegion;
import com.cyrelor.midlet.util.ContainerCanvas;
import com.cyrelor.midlet.util.MIDletContext;
import com.cyrelor.midlet.util.MIDletContextImpl;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class CrisisMIDlet extends MIDlet implements CommandListener {
    // member variables -------------------------------------------------------
    Display display = Display.getDisplay(this);

    /**
     * Passed to each new game canvas through init, so every game shares this one context.
     */
    private final MIDletContext context = new MIDletContextImpl(this);
    private boolean justCreated = true;

    ContainerCanvas openScreen;
    /**
     * Shared by two paths: it sits on the opening canvas, and prepareGameScreen writes the loading
     * message into it.
     */
    StringRegion status = new StringRegion();
    /**
     * Page counts feed the titles and the Next/Prev choice, and must match the cases in
     * prepareHelpScreen and prepareAboutScreen.
     */
    private static final int HELP_PAGES = 2;
    private static final int ABOUT_PAGES = 2;

    /**
     * Pages are appended in order, first page 0, then idx + 1 on each Next, so the element at
     * index i is always page i.
     */
    private Vector helpScreens = new Vector();
    private Vector aboutScreens = new Vector();

    private CrisisCanvas gameScreen;

    /**
     * Commands are compared by identity with ==, so each must be this single static instance.
     */
    private static Command CMD_GAME = new Command("Start", Command.OK, 0);
    private static Command CMD_QUIT = new Command("Quit", Command.STOP, 1);
    private static Command CMD_HELP = new Command("Help", Command.HELP, 2);
    private static Command CMD_ABOUT = new Command("About", Command.HELP, 3);
    private static Command CMD_NEXT = new Command("Next", Command.OK, 101);
    private static Command CMD_MAIN = new Command("Home", Command.STOP, 102);
    private static Command CMD_PREV = new Command("Prev", Command.BACK, 103);

    /**
     * Package-visible and added to the game canvas in prepareGameScreen; the Return and Play
     * actions are handled in commandAction.
     */
    static Command CMD_RETURN = new Command("Return", Command.BACK, 20);
    static Command CMD_PLAY = new Command("Play", Command.OK, 10);

    /**
     * Also used by GunRegion to paint, so changing it affects the bullet display too.
     */
    static final Font SMALL_FONT = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public final static boolean DEBUG = false;

    // constructor ------------------------------------------------------------

    public CrisisMIDlet() { 
        // Makes the loading message small and centred within the status region.
        status.setFont(SMALL_FONT);
        status.setHorizontalAlignment(Graphics.HCENTER);
    }

    // implementation ---------------------------------------------------------

    private void commandAboutAction(Command c, int aboutIndex)
    throws IOException
    {
        if (c == CMD_MAIN) {
            display.setCurrent(openScreen);
        } else if (c == CMD_NEXT) {
            // Builds the next page if it is not cached yet, then shows it by index, which matches
            // because pages are appended in order.
            prepareAboutScreen(aboutIndex + 1);
            display.setCurrent((Displayable) aboutScreens.elementAt(aboutIndex + 1));
        } else if (c == CMD_PREV) {
            // No build step is needed here because the user can only have reached this page by
            // passing through the earlier one.
            display.setCurrent((Displayable) aboutScreens.elementAt(aboutIndex - 1));
        }
    }

    public void commandAction(Command c, Displayable d) {
        try {
            int idx;

            // Help and about Forms are checked first, so their Next/Prev/Home commands are routed
            // by page index; everything else comes from the opening or game canvas.
            if ((idx = helpScreens.indexOf(d)) >= 0) {
                commandHelpAction(c, idx);
            } else if ((idx = aboutScreens.indexOf(d)) >= 0) {
                commandAboutAction(c, idx);
            } else if (c == CMD_QUIT) {
                notifyDestroyed();
            } else if (c == CMD_ABOUT) {
                prepareAboutScreen(0);
                display.setCurrent((Displayable) aboutScreens.firstElement());
            } else if (c == CMD_HELP) {
                prepareHelpScreen(0);
                display.setCurrent((Displayable) helpScreens.firstElement());
            } else if (c == CMD_GAME) {
                // Creates a new canvas on every Start, replacing any earlier gameScreen reference.
                prepareGameScreen();
                display.setCurrent(gameScreen);
                gameScreen.repaint();
            } else if (c == CMD_RETURN) {
                display.setCurrent(openScreen);
            } else if (c == CMD_PLAY) {
                // Play exists only on the game canvas, so gameScreen is set by the time this runs.
                gameScreen.startGame();
            }
        } catch (IOException e) {
            // Covers image and resource loading in every prepare method; the error Form has no
            // commands.
            showError(e);
        }
    }

    private void commandHelpAction(Command c, int helpIndex)
    throws IOException
    {
        if (c == CMD_MAIN) {
            display.setCurrent(openScreen);
        } else if (c == CMD_NEXT) {
            prepareHelpScreen(helpIndex + 1);
            display.setCurrent((Displayable) helpScreens.elementAt(helpIndex + 1));
        } else if (c == CMD_PREV) {
            display.setCurrent((Displayable) helpScreens.elementAt(helpIndex - 1));
        }
    }

    protected void destroyApp(boolean unconditional) { 
        // The field is null if Start was never chosen.
        if (gameScreen != null) {
          gameScreen.destroy();
        }
    
        display.setCurrent(null);
    }

    protected void pauseApp() { }

    private void prepareAboutScreen(int idx) throws IOException {
        // Locks the Vector so two callbacks cannot both append the same page.
        synchronized (aboutScreens) {
            // Builds only when the page is not cached. For example, with size 1 and idx 1 page 2
            // is built; with idx 0 nothing happens.
            if (aboutScreens.size() <= idx) {
                Form screen;

                // For example, idx 1 gives the title "About Page 2/2".
                screen = new Form("About Page " + (idx + 1) + "/" + ABOUT_PAGES);
                switch (idx) {
                case 0:
                    screen.append(new StringItem("Family: ", "PlayTime"));
                    screen.append(new StringItem("Product: ", getAppProperty("MIDlet-Name")));
                    screen.append(new StringItem("Version: ", 
                                                    "v1.0-XA (Build " + 
                                                    getAppProperty("MIDlet-Version") + 
                                                    ")"));
                    screen.append(new StringItem("Created-by: ", "Example Games Ltd."));
                    break;
                case 1:
                    screen.append(new StringItem("Email: ", "enquiry@games.example"));
                    screen.append(new StringItem("URL: ", "www.games.example/play/CrisisForce/"));
                    screen.append(new StringItem("URL: ", "www.games.example"));
                    break;
                default:
                    break;
                }

                // With two pages, page 0 gets Next but no Prev, and page 1 gets Prev but no Next;
                // every page gets Home.
                if (idx < ABOUT_PAGES - 1) {
                    screen.addCommand(CMD_NEXT);
                }
                if (idx > 0) {
                    screen.addCommand(CMD_PREV);
                }
                screen.addCommand(CMD_MAIN);
                screen.setCommandListener(this);

                aboutScreens.addElement(screen);
            }
        }
    }

    private void prepareGameScreen() throws IOException {
        // Shows the loading text and forces a repaint of the opening canvas before the slow setup,
        // so the message is visible while init runs.
        status.setValue("Loading, please wait...");
        status.repaintRegion();
        openScreen.serviceRepaints();

        CrisisCanvas screen = new CrisisCanvas();

        screen.addCommand(CMD_PLAY);
        screen.addCommand(CMD_RETURN);
        screen.setCommandListener(this);        
        // gameScreen is assigned only after init returns, so if init throws, the previous screen
        // stays in place and the status line keeps its loading text.
        screen.init(context);
        gameScreen = screen;
        // Clears the status line for when the user returns with Return.
        status.setValue(null);
    }

    private void prepareHelpScreen(int idx) throws IOException { 
        synchronized (helpScreens) {
            if (helpScreens.size() <= idx) {
                Form screen;

                screen = new Form("Help Page " + (idx + 1) + "/" + HELP_PAGES);
                switch (idx) {
                case 0:
                    screen.append(new StringItem(null, "Criminals are all around !! Use your gun to shoot them once you saw them. " 
                                                        + "If you let them stay too long, they will shoot you back !!! So"
                                                        + " kill them once they appear !! "));
                    break;
                case 1:
                    // The bullet count in the text comes from GameModel.MAX_BULLETS, so it stays
                    // in step with the gun's capacity.
                    screen.append(new StringItem(null, "But remember, your gun can only hold " + GameModel.MAX_BULLETS 
                                                        + " bullets. Click RELOAD to refill it once your gun is out of bullet."));
                    break;
                default:
                    break;
                }

                if (idx < HELP_PAGES - 1) {
                    screen.addCommand(CMD_NEXT);
                }
                if (idx > 0) {
                    screen.addCommand(CMD_PREV);
                }
                screen.addCommand(CMD_MAIN);
                screen.setCommandListener(this);
        
                helpScreens.addElement(screen);
            }
        }
    }

    private void prepareOpenScreen() throws IOException
    {
        // The screen is built only once; later calls keep the existing canvas.
        if (openScreen != null) { return; }

        // Throws IOException if the resource is absent, which startApp turns into the error Form.
        Image logo = Image.createImage("/cf/cf-logo.png");
        ContainerCanvas screen;
        StringRegion titleRegion;
        ImageRegion logoRegion;
        BorderRegion titleBorder;
        BorderRegion statusBorder;
        StringRegion copyright1, copyright2;
        int w;

        screen = new ContainerCanvas();
        // Only the width adapts to the device; every vertical position below is a fixed pixel
        // value.
        w = screen.getWidth();
        // The layout below assumes fixed pixel rows down to y = 230.

        titleRegion = new StringRegion();
        titleRegion.setValue(getAppProperty("MIDlet-Name"));

        titleBorder = new BorderRegion(BorderRegion.DARKER_RAISED);
        titleBorder.setBackground(BorderRegion.LIGHT_GREY);
    
        logoRegion = new ImageRegion(logo, 0, 0);
        logoRegion.setHorizontalCentered(true);
        logoRegion.setVerticalCentered(true);

        copyright1 = new StringRegion();
        copyright2 = new StringRegion();

        copyright1.setValue("(c)2001 Example Games Ltd.");
        copyright2.setValue("All rights reserved.");

        copyright1.setFont(SMALL_FONT);
        copyright2.setFont(SMALL_FONT);

        statusBorder = new BorderRegion(BorderRegion.DARKER_RAISED);

        screen.addRegion(titleBorder, 0, 0, w, 28);
        screen.addRegion(titleRegion, 2, 2, w - 4, 24);
        screen.addRegion(logoRegion, 0, 30, w, 120);
        screen.addRegion(copyright1, 2, 152, w - 4, 24);
        screen.addRegion(copyright2, 2, 176, w - 4, 24);
        screen.addRegion(statusBorder, 2, 202, w - 4, 28);
        screen.addRegion(status, 4, 204, w - 8, 24);

        screen.addCommand(CMD_GAME);
        screen.addCommand(CMD_QUIT);
        screen.addCommand(CMD_HELP);
        screen.addCommand(CMD_ABOUT);
        screen.setCommandListener(this);

        openScreen = screen;
    }

    private void showError(Exception e) {
        Form form;

        form = new Form("Error");
        // The exception class name is the label and its message is the text.
        form.append(new StringItem(e.getClass().getName(), e.getMessage()));
        display.setCurrent(form);
    }

    protected void startApp() {
        // Builds the opening canvas if needed and makes it the current screen.
        if (justCreated) {
            try {
                prepareOpenScreen();
                display.setCurrent(openScreen);
            } catch (IOException e) {
                showError(e);
            }
        }
    }
}// end of CrisisMIDlet
