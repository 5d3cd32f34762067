// Stand-in for an applet viewer, which JDK 17 no longer ships: it hosts turtle.gui.TGApplet in a
// Frame and hands it the first command-line argument as its InitialProgram parameter.
// Run against the built jar: java -cp target/turtle.jar stubs/AppletHost.java [program]

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import turtle.gui.TGApplet;

@SuppressWarnings("removal")
public class AppletHost
{
    public static void main(String[] args)
    {
        String initialProgram = args.length > 0 ? args[0] : null;
        TGApplet applet = new TGApplet();
        applet.setStub(new AppletStub()
        {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name)
            { return "InitialProgram".equals(name) ? initialProgram : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });

        Frame frame = new Frame("TGApplet");
        frame.setSize(608, 449);
        frame.add("Center", applet);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        applet.init();
        frame.setVisible(true);
        applet.start();
    }
}
