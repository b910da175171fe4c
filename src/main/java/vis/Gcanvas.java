/*
 * Animates a falling grid of small images with an optional clock and date overlay on a full-screen
 * canvas. start() sizes a grid of 6x9-pixel cells from the screen, loads the images and launches a
 * thread whose run() calls repaint() after each 90 ms sleep. Each paint() shifts rows down with
 * movemassiv(), refills row 1 with fillmassiv(), draws the grid, then overlays time and date.
 * keyPressed() flips the flags that paint() reads. getsize() must run before start(), since
 * start() derives every dimension from width and height.
 */
package vis;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class Gcanvas extends GameCanvas
                     implements Runnable {

    /**
     * Grid size in cells: colw columns of 6 px and colh rows of 9 px; index 0 in each direction is
     * never filled or drawn.
     */
    public int colw,colh;
    public int width;
    public int height;
    /**
     * Margins that centre the grid, e.g. a 320 px height gives colh 35 and skiph (320 - 315) / 2 =
     * 2.
     */
    public int skiph;
    public int skipw;
    int y;
    int x;
    public Thread th;
    /**
     * Overlay flags toggled by keys: seeall gates the whole overlay, seedate and seetime each gate
     * one part of it.
     */
    boolean seeall = true;
    boolean seedate = true;
    boolean seetime = true;
    Graphics g;
    public Random rnd = new Random();
    public Math math;
    /**
     * x1..x4 are the four columns that move on every frame; counter2 counts frames since they were
     * chosen.
     */
    public int x1,x2,x3,x4,counter2;
    /**
     * Alternates between 0 and 1 so the whole grid shifts only on every second frame.
     */
    int counter;
    public int ym;
    int symbol;
    /**
     * startpoint1 and startpoint2 are the left edges of the time and date text, startpoint3 the
     * top of the time; the date sits 30 px lower.
     */
    int startpoint1, startpoint2, startpoint3, startpoint4;
    /**
     * Indexed img[row][column]; row 1 is the newly generated top row.
     */
    Image[][] img;

    /**
     * The first group fills a new top cell when the cell below holds an image, the second when it
     * holds zero, the blank image.
     */
    public Image img0,img0_1,img0_2,img0_3,img1;
    public Image img1_1,img1_2,img1_3,img1_4,img2,img2_2,img2_3,img2_4,img3;
    public Image img3_2,img3_3,img3_4,img3_5,zero;


    /**
     * Loop condition for run().
     */
    static boolean running = true;

    public Gcanvas() {
        // Passing false keeps key events flowing to keyPressed().
        super(false);
        counter = 0;
    }

    /**
     * Fills row 1 with new cells, across columns 1..colw-1 when all four arguments are 0,
     * otherwise only in the four given columns. Each new cell depends on row 2 below it, which
     * movemassiv has just set to the old row 1: below an image it picks from img0..img1_4, below
     * zero from img2..img3_5. nextInte(11) yields 0..11, so 9 of 12 values give an image and 0, 10
     * or 11 give zero. If it ran before movemassiv, the fresh row 1 would be copied into row 2 as
     * well.
     */
    public void fillmassiv
                     (int col1
                     ,int col2
                     ,int col3
                     ,int col4
                     ){
        // An all-zero call means a full-row refill; & on booleans evaluates all four tests but
        // gives the same result as &&.
        if ((col1 == 0) & (col2 == 0) & (col3 == 0) & (col4 == 0)){
            for(int i = 1; i < colw; i++) {

                // Compares references, so the cell below counts as blank only if it holds the zero
                // image object itself.
                if (img[2][i] != zero) {
                // For example, symbol 8 puts img1_2 here and symbol 10 leaves the cell blank.
                symbol = nextInte(11);
                if (symbol == 1)
                    img[1][i] = img0;
                if (symbol == 2)
                    img[1][i] = img0_1;
                if (symbol == 3)
                    img[1][i] = img0_2;
                if (symbol == 4)
                    img[1][i] = img0_3;
                if (symbol == 5)
                    img[1][i] = img1;
                if (symbol == 6)
                    img[1][i] = img1_1;
                if (symbol == 8)
                    img[1][i] = img1_2;
                if (symbol == 7)
                    img[1][i] = img1_3;
                if (symbol == 9)
                    img[1][i] = img1_4;
                if ((symbol == 0)||(symbol == 10)||(symbol == 11)||(symbol == 12)||(symbol == 13))
                    img[1][i] = zero;
                } else{
                symbol = nextInte(11);
                if (symbol == 1)
                    img[1][i] = img2;
                if (symbol == 2)
                    img[1][i] = img2_2;
                if (symbol == 3)
                    img[1][i] = img2_3;
                if (symbol == 4)
                    img[1][i] = img3;
                if (symbol == 5)
                    img[1][i] = img3_2;
                if (symbol == 6)
                    img[1][i] = img3_3;
                if (symbol == 8)
                    img[1][i] = img2_4;
                if (symbol == 7)
                    img[1][i] = img3_4;
                if (symbol == 9)
                    img[1][i] = img3_5;
                if ((symbol == 0)||(symbol == 10)||(symbol == 11)||(symbol == 12)||(symbol == 13))
                    img[1][i] = zero;

                }
            }
            return;
        }
        // Runs the same selection for col1..col4 in turn, with ym holding the current column; a
        // column passed twice is regenerated twice and keeps the last pick.
        for (int i = 0; i < 4; i++){
            if (i == 0)
                ym = col1;
            if (i == 1)
                ym = col2;
            if (i == 2)
                ym = col3;
            if (i == 3)
                ym = col4;
                if (img[2][ym] != zero) {
                symbol = nextInte(11);
                if (symbol == 1)
                    img[1][ym] = img0;
                if (symbol == 2)
                    img[1][ym] = img0_1;
                if (symbol == 3)
                    img[1][ym] = img0_2;
                if (symbol == 4)
                    img[1][ym] = img0_3;
                if (symbol == 5)
                    img[1][ym] = img1;
                if (symbol == 6)
                    img[1][ym] = img1_1;
                if (symbol == 8)
                    img[1][ym] = img1_2;
                if (symbol == 7)
                    img[1][ym] = img1_3;
                if (symbol == 9)
                    img[1][ym] = img1_4;
                if ((symbol == 0)||(symbol == 10)||(symbol == 11)||(symbol == 12)||(symbol == 13))
                    img[1][ym] = zero;
                } else{
                symbol = nextInte(11);
                if (symbol == 1)
                    img[1][ym] = img2;
                if (symbol == 2)
                    img[1][ym] = img2_2;
                if (symbol == 3)
                    img[1][ym] = img2_3;
                if (symbol == 4)
                    img[1][ym] = img3;
                if (symbol == 5)
                    img[1][ym] = img3_2;
                if (symbol == 6)
                    img[1][ym] = img3_3;
                if (symbol == 8)
                    img[1][ym] = img2_4;
                if (symbol == 7)
                    img[1][ym] = img3_4;
                if (symbol == 9)
                    img[1][ym] = img3_5;
                if ((symbol == 0)||(symbol == 10)||(symbol == 11)||(symbol == 12)||(symbol == 13))
                    img[1][ym] = zero;
                }

        }

    }

    /**
     * Must run before start(), which derives the grid and text positions from these values.
     */
    public void getsize(){
        width = getWidth();
        height = getHeight();
    }

    /**
     * Key 5 exits through Vizual.quitApp(); keys 1 and 2 toggle date and time, which show only
     * while seeall is true.
     */
    public void keyPressed(int keycode){
        if (keycode == KEY_NUM5)
            Vizual.quitApp();

        if (keycode == KEY_NUM1) {
            if (seedate == false) {
                seedate = true;
            } else {
                seedate = false;
            }
        }

        if (keycode == KEY_NUM2) {
            if (seetime == false) {
                seetime = true;
            } else {
                seetime = false;
            }
        }
                // # sets all three flags together, so it also re-enables date and time hidden by
                // keys 1 and 2.
                if (keycode == KEY_POUND) {
            if (seeall == false) {
                seeall = true;
                seetime = true;
                seedate = true;
            } else {
                seeall = false;
                seetime = false;
                seedate = false;
            }
                }

        }

    /**
     * Shifts images down one row, from row colh-1 back to row 2, each row copied from the one
     * above; going bottom-up reads every row before it is overwritten. With all arguments 0 every
     * column 1..colw-1 moves, otherwise only the four given columns. Row 1 keeps its content and
     * the bottom row's old content is dropped.
     */
    public void movemassiv
                     (int col1
                     ,int col2
                     ,int col3
                     ,int col4
                     ){
        if ((col1 == 0) & (col2 == 0) & (col3 == 0) & (col4 == 0)){
            for (int j = colh - 1; j > 1; j-- ){
                for(int i = 1; i < colw; i++) {
                    img[j][i] = img[j - 1][i];
                }
            }

         return;
        }
        for (int j = colh - 1; j > 1; j-- ){
        img[j][col1] = img[j -1][col1];
        img[j][col2] = img[j -1][col2];
        img[j][col3] = img[j -1][col3];
        img[j][col4] = img[j -1][col4];
        }
    }

    /**
     * Returns a value from 0 to limit by dividing abs(nextInt()) by 100,000,000, giving at most
     * 21, and drawing again while it exceeds limit. For limit 11, a draw of 1,234,567,890 gives 12
     * and is rejected, while 987,654,321 gives 9 and is returned. With limit 21 or more no draw is
     * ever rejected.
     */
    public int nextInte(int limit){
       int aa = 0;
       do{
      aa = Math.abs(rnd.nextInt()) / 100000000;
    }
    while (aa > limit);

return aa;
    }




    /**
     * Draws one frame and also advances the grid state, so the repaint rate sets the animation
     * speed.
     */
    public void paint(Graphics g) {

        g.setColor(0,0,0);
        g.fillRect(0,0,width,height);

        // New columns are picked whenever counter2 is 0; it grows each frame and resets after
        // passing colh, so with colh 35 one set of columns lasts 36 frames. nextInte(colw - 1)
        // returns at most colw - 1, the last column.
        if (counter2 == 0){
           x1 = nextInte(colw - 1);
           x2 = nextInte(colw - 1);
           x3 = nextInte(colw - 1);
           x4 = nextInte(colw - 1);
           counter2++;
        }else{
            counter2++;
        }

        // Even frames shift and refill the whole grid, odd frames only the four chosen columns, so
        // those columns fall one row every frame and the rest every other frame.
        if (counter == 0){
        movemassiv(0,0,0,0);
        fillmassiv(0,0,0,0);
        counter++;
        }else{
        movemassiv(x1,x2,x3,x4);
        fillmassiv(x1,x2,x3,x4);

        counter--;
        }
        if (counter2 > colh)
            counter2 = 0;


        // Cells are drawn 6 px apart horizontally and 9 px vertically from the margins; row 0 and
        // column 0 are skipped.
        x = skipw;
        y = skiph;
        for (int j = 1; j < colh; j++ ){
            for(int i = 1; i < colw; i++){
                g.drawImage(img[j][i], x, y, Graphics.LEFT | Graphics.TOP);
                x += 6;
            }
            x = skipw;
            y += 9;
        }

        if (seeall == true) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.HOUR is the 12-hour field, 0 to 11.
            int hour = calendar.get(Calendar.HOUR); // Часы
            int min = calendar.get(Calendar.MINUTE); //Минуты
            int secs = calendar.get(Calendar.SECOND); //Секунды
            int year = calendar.get(Calendar.YEAR); //Год
            // MONTH counts from 0, so one is added.
            int month1 = calendar.get(Calendar.MONTH) + 1;//Месяц
            int day1 = calendar.get(Calendar.DATE);

            String years = Integer.toString(year);

            String month = Integer.toString(month1);
            // One-digit values get a leading 0, e.g. month 3 becomes "03".
            if (month.length() == 1)
                month = "0" + month;
            String day = Integer.toString(day1);
            if (day.length() == 1)
                day = "0" + day;
            String hours = Integer.toString(hour);
            String sec = Integer.toString(secs);
            if (hours.length() == 1)
                hours = "0" + hours;
            String mins = Integer.toString(min);
            if (mins.length() == 1)
                mins = "0" + mins;
            if (sec.length() == 1)
                sec = "0" + sec;
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                    Font.SIZE_LARGE);
            g.setFont(font);

            // Black boxes go behind each text part so the grid does not show through the digits;
            // the colour then switches to cyan for the text.
            g.setColor(0, 0, 0);

            if (seetime == true){
            // Boxes sit at the same offsets as the strings: hours at +0, colons at +25 and +60,
            // minutes at +35, seconds at +70.
            g.fillRect(startpoint1 - 1, startpoint3, 21, 20);
            g.fillRect(startpoint1 + 25, startpoint3 + 5, 7, 15);
            g.fillRect(startpoint1 + 34, startpoint3, 21, 20);
            g.fillRect(startpoint1 + 60, startpoint3 + 5, 7, 15);
            g.fillRect(startpoint1 + 69, startpoint3, 21, 20);
            g.setColor(0, 220, 200);
            g.drawString(hours, startpoint1, startpoint3, Graphics.LEFT | Graphics.TOP);
            g.drawString(":", startpoint1 + 25, startpoint3, Graphics.LEFT | Graphics.TOP);
            g.drawString(mins, startpoint1 + 35, startpoint3, Graphics.LEFT | Graphics.TOP);
            g.drawString(":", startpoint1 + 60, startpoint3, Graphics.LEFT | Graphics.TOP);
            g.drawString(sec, startpoint1 + 70, startpoint3, Graphics.LEFT | Graphics.TOP);
            }
            if (seedate == true){
            // Reset to black because the time block may have left the colour cyan.
            g.setColor(0, 0, 0);
            g.fillRect(startpoint2 - 1, startpoint3 + 30, 21, 20);
            g.fillRect(startpoint2 + 25, startpoint3 + 35, 7, 15);
            g.fillRect(startpoint2 + 34, startpoint3 + 30, 21, 20);
            g.fillRect(startpoint2 + 60, startpoint3 + 35, 7, 15);
            // The year gets a 41 px box, wider than the 21 px two-digit boxes, to fit four digits.
            g.fillRect(startpoint2 + 69, startpoint3 + 30, 41, 20);
            g.setColor(0, 220, 200);
            g.drawString(day, startpoint2, startpoint3 + 30, Graphics.LEFT | Graphics.TOP);
            g.drawString(":", startpoint2 + 25, startpoint3 + 30, Graphics.LEFT | Graphics.TOP);
            g.drawString(month, startpoint2 + 35, startpoint3 + 30, Graphics.LEFT | Graphics.TOP);
            g.drawString(":", startpoint2 + 60, startpoint3 + 30, Graphics.LEFT | Graphics.TOP);
            g.drawString(years, startpoint2 + 70, startpoint3 + 30, Graphics.LEFT | Graphics.TOP);
            }
        }

    }



/**
 * Requests a repaint after each 90 ms sleep while running is true; an interrupt only ends that
 * sleep early.
 */
public void run() {
    while(running) {
        try {
            // sleep is static and pauses the calling thread, which here is th itself.
            th.sleep(90);
        } catch(InterruptedException e) {
        }
        repaint();
    }
  }

/**
 * Sizes the grid from width and height, e.g. 240x320 gives colw 40, colh 35, skipw 0, skiph 2,
 * startpoint1 75, startpoint2 65, startpoint3 130.
 */
public void start() {
        colw = width / 6;
        colh = height / 9;
        skipw = (width - colw * 6) / 2;
        skiph =(height - colh * 9) / 2;
        startpoint1 = width  / 2 - 45;
        startpoint2 = width  / 2 - 55;
        startpoint3 = height  / 2 -30;

    // Allocation leaves every cell null.
    img = new Image[colh][colw];
    // If an image fails to load, the exception is caught and that image and the ones after it stay
    // null.
    try
            {
                img0 = Image.createImage("/vis/0.png");
                img0_1 = Image.createImage("/vis/0_1.png");
                img0_2 = Image.createImage("/vis/0_2.png");
                img0_3 = Image.createImage("/vis/0_3.png");
                img1 = Image.createImage("/vis/1.png");
                img1_1 = Image.createImage("/vis/1_1.png");
                img1_2 = Image.createImage("/vis/1_2.png");
                img1_3 = Image.createImage("/vis/1_3.png");
                img1_4 = Image.createImage("/vis/1_4.png");
                img2 = Image.createImage("/vis/2.png");
                img2_2 = Image.createImage("/vis/2_2.png");
                img2_3 = Image.createImage("/vis/2_3.png");
                img2_4 = Image.createImage("/vis/2_4.png");
                img3 = Image.createImage("/vis/3.png");
                img3_2 = Image.createImage("/vis/3_2.png");
                img3_3 = Image.createImage("/vis/3_3.png");
                img3_4 = Image.createImage("/vis/3_4.png");
                img3_5 = Image.createImage("/vis/3_5.png");
            zero = Image.createImage("/vis/zero.png");
            }
            catch (IOException e)
            {
            }

// Sets rows 1..colh-1 and columns 1..colw-1 to zero, so the first frame starts blank and
// fillmassiv treats these cells as empty; row 0 and column 0 stay null.
for (int j = 1; j < colw; j++){
        for (int i = 1; i < colh; i++){
        img[i][j] = zero;
        }
    }

    // The thread starts only after the grid exists, since every repaint reads img.
    th = new Thread (this);
    th.start();
}

}
