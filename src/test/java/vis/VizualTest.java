/*
 * Runs the Vizual MIDlet headlessly in MicroEmulator and checks its Gcanvas from outside. Each
 * test starts the MIDlet, renders frames into an offscreen image and searches screen regions for
 * exact ARGB colours. Key presses go through the display access, with a pause after each so the
 * canvas can react. The last test clears the static running flag, calls the grid methods directly
 * and checks which cells change, then restores the flag in a finally block so later tests run with
 * it set.
 */
package vis;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;

public class VizualTest {

    /**
     * Colours are full-alpha ARGB values, compared exactly against pixels from getRGB.
     */
    static final int GREEN = 0xff00ff00;
    static final int TEXT = 0xff00dcc8;

    Gcanvas c;
    DisplayAccess display;

    @Before
    public void startMidlet() throws Exception {
        Headless.main(new String[]{"--usesystemclassloader", "vis.Vizual"});
        c = Vizual.instance.gc;
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Gives the MIDlet time to start the rain and paint before a test reads the canvas.
        Thread.sleep(300);
    }

    int[] frame() {
        // Renders the current displayable into a fresh canvas-sized image and returns its pixels
        // row by row, so pixel (x, y) is at y * width + x.
        Image i = Image.createImage(c.width, c.height);
        display.paint(i.getGraphics());
        int[] px = new int[c.width * c.height];
        i.getRGB(px, 0, c.width, 0, 0, c.width, c.height);
        return px;
    }

    /**
     * Returns on the first matching pixel. The rectangle must lie inside the canvas, or the index
     * runs past the array.
     */
    boolean has(int[] px, int colour, int x, int y, int w, int h) {
        for (int j = y; j < y + h; j++)
            for (int i = x; i < x + w; i++)
                if (px[j * c.width + i] == colour)
                    return true;
        return false;
    }

    boolean timeShown(int[] px) {
        // The time area is 91 by 20 pixels and starts one pixel left of startpoint1. The date area
        // is 30 pixels lower and 111 pixels wide.
        return has(px, TEXT, c.startpoint1 - 1, c.startpoint3, 91, 20);
    }

    boolean dateShown(int[] px) {
        return has(px, TEXT, c.startpoint2 - 1, c.startpoint3 + 30, 111, 20);
    }

    Image[][] grid() {
        // Copies each row array so that later moves in c.img leave the snapshot as it was. The
        // images themselves stay shared.
        Image[][] copy = new Image[c.colh][];
        for (int j = 0; j < c.colh; j++)
            copy[j] = (Image[]) c.img[j].clone();
        return copy;
    }

    void press(int key) throws InterruptedException {
        display.keyPressed(key);
        Thread.sleep(300);
    }

    @Test
    public void rainFallsOverTheWholeScreen() throws Exception {
        DeviceDisplay device = DeviceFactory.getDevice().getDeviceDisplay();
        assertEquals(device.getFullWidth(), c.width);
        assertEquals(device.getFullHeight(), c.height);
        int symbols = 0;
        // Row 0 and column 0 are skipped.
        for (int j = 1; j < c.colh; j++)
            for (int i = 1; i < c.colw; i++) {
                assertNotNull("cell " + j + "," + i, c.img[j][i]);
                if (c.img[j][i] != c.zero)
                    symbols++;
            }
        assertTrue(symbols > 0);
        assertTrue(has(frame(), GREEN, 0, 0, c.width, c.height));
        Image[][] before = grid();
        Thread.sleep(500);
        assertFalse(Arrays.deepEquals(before, grid()));
    }

    @Test
    public void clockAndDateAreDrawnOverTheRain() {
        int[] px = frame();
        assertTrue(timeShown(px));
        assertTrue(dateShown(px));
    }

    @Test
    public void keysShowAndHideTimeAndDate() throws Exception {
        // The first KEY_NUM1 press hides the date and the second brings it back. KEY_NUM2 does the
        // same for the time, and KEY_POUND for both together.
        press(Canvas.KEY_NUM1);
        assertTrue(timeShown(frame()));
        assertFalse(dateShown(frame()));
        press(Canvas.KEY_NUM1);
        assertTrue(dateShown(frame()));
        press(Canvas.KEY_NUM2);
        assertFalse(timeShown(frame()));
        assertTrue(dateShown(frame()));
        press(Canvas.KEY_NUM2);
        assertTrue(timeShown(frame()));
        press(Canvas.KEY_POUND);
        int[] px = frame();
        assertFalse(timeShown(px));
        assertFalse(dateShown(px));
        press(Canvas.KEY_POUND);
        px = frame();
        assertTrue(timeShown(px));
        assertTrue(dateShown(px));
    }

    @Test
    public void key5QuitsTheMidlet() throws Exception {
        assertSame(Vizual.instance, MIDletBridge.getCurrentMIDlet());
        press(Canvas.KEY_NUM5);
        assertNotSame(Vizual.instance, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void rainRules() throws Exception {
        Gcanvas.running = false;
        try {
            // Waits for the rain thread to end so that nothing changes the grid while these checks
            // run.
            c.th.join();
            c.serviceRepaints();
            List first = Arrays.asList(new Image[]{c.img0, c.img0_1, c.img0_2, c.img0_3,
                c.img1, c.img1_1, c.img1_2, c.img1_3, c.img1_4, c.zero});
            List second = Arrays.asList(new Image[]{c.img2, c.img2_2, c.img2_3, c.img2_4,
                c.img3, c.img3_2, c.img3_3, c.img3_4, c.img3_5, c.zero});
            for (int j = 0; j < c.colh; j++)
                for (int i = 0; i < c.colw; i++)
                    c.img[j][i] = Image.createImage(1, 1);

            Image[][] before = grid();
            // Moves each column from 1 upward down one row. For example, img[5][3] becomes
            // before[4][3]. Rows 0 and 1 and column 0 stay as they were.
            c.movemassiv(0, 0, 0, 0);
            for (int j = 0; j < c.colh; j++)
                for (int i = 0; i < c.colw; i++)
                    assertSame(j > 1 && i > 0 ? before[j - 1][i] : before[j][i], c.img[j][i]);

            before = grid();
            // Here only the odd columns 3, 5, 7 and 9 move.
            c.movemassiv(3, 5, 7, 9);
            for (int j = 0; j < c.colh; j++)
                for (int i = 0; i < c.colw; i++)
                    assertSame(j > 1 && i % 2 == 1 && i >= 3 && i <= 9 ? before[j - 1][i] : before[j][i], c.img[j][i]);

            for (int round = 0; round < 20; round++) {
                for (int i = 0; i < c.colw; i++) {
                    c.img[1][i] = null;
                    // Even columns of row 2 hold zero and odd columns hold img1. The fill then
                    // puts a second-set image above each even column and a first-set image above
                    // each odd one, and leaves column 0 null.
                    c.img[2][i] = i % 2 == 0 ? c.zero : c.img1;
                }
                c.fillmassiv(0, 0, 0, 0);
                assertNull(c.img[1][0]);
                for (int i = 1; i < c.colw; i++)
                    assertTrue((i % 2 == 0 ? second : first).contains(c.img[1][i]));
                for (int i = 0; i < c.colw; i++)
                    c.img[1][i] = null;
                // With these arguments only columns 2 and 3 are filled.
                c.fillmassiv(2, 3, 2, 3);
                for (int i = 0; i < c.colw; i++)
                    if (i == 2)
                        assertTrue(second.contains(c.img[1][i]));
                    else if (i == 3)
                        assertTrue(first.contains(c.img[1][i]));
                    else
                        assertNull(c.img[1][i]);
            }

            for (int n = 0; n < 1000; n++)
                assertTrue(c.nextInte(5) <= 5);

            // Shrinks the canvas and paints 500 times. The test passes as long as no exception is
            // thrown.
            c.width = 60;
            c.height = 90;
            c.start();
            c.counter2 = 0;
            Image narrow = Image.createImage(60, 90);
            for (int n = 0; n < 500; n++)
                c.paint(narrow.getGraphics());
        } finally {
            Gcanvas.running = true;
        }
    }
}
