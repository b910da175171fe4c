/*
 * Starts the application: startApp builds the canvas, reads its size, starts its animation and
 * shows it, and quitApp lets the canvas end the application.
 */
package vis;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Vizual extends MIDlet {

static Vizual instance;
public Gcanvas gc;
Display dis = Display.getDisplay(this);


   public Vizual(){
       instance = this;
   }

   public void destroyApp(boolean unconditional) {
  }
  public void pauseApp() {

  }
   public static void quitApp(){
        instance.destroyApp(true);
        instance.notifyDestroyed();
   }
  public void startApp() {
      gc = new Gcanvas();
      gc.setFullScreenMode(true);
      gc.getsize();
      gc.start();
      dis.setCurrent(gc);
  }
}
