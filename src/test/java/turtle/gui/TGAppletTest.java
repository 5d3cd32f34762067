/*
 * Hosts TGApplet in a plain Frame through a hand-built AppletStub, in the order a browser uses,
 * and checks the InitialProgram parameter. When the parameter names a file, its program runs and
 * its line appears on the canvas. Without the parameter, the panel stays on an empty program view.
 * Each test gets a fresh frame, which the @After method disposes.
 */
package turtle.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static turtle.gui.Gui.waitForLineUp;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

@SuppressWarnings("removal")
public class TGAppletTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so each test builds and disposes its own frame.
     */
    private final Frame frame = new Frame();

    @After
    public void close()
    {
        frame.dispose();
    }

    /** Hosts the applet as a browser does: stub, init, show, start. */
    private TGPanel host(String initialProgram) throws Exception
    {
        TGApplet applet = new TGApplet();
        // The stub is set before init so that any parameter the applet asks for during init is
        // answered here.
        applet.setStub(new AppletStub()
        {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            // Only InitialProgram is answered; any other name, or a null initialProgram, gives
            // null.
            public String getParameter(String name)
            { return "InitialProgram".equals(name) ? initialProgram : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });
        frame.setSize(608, 449);
        frame.add("Center", applet);
        applet.init();
        frame.setVisible(true);
        // start comes after the frame shows; the initial program's drawing is then awaited on the
        // visible canvas.
        applet.start();
        return applet.m_panel;
    }

    @Test
    public void theInitialProgramRunsOnTheCanvas() throws Exception
    {
        File file = folder.newFile("line.tg");
        Files.writeString(file.toPath(), "hidepen() forward(50)");
        // The temporary file's path is the parameter; waitForLineUp fails after ten seconds if the
        // line never appears.
        waitForLineUp(host(file.getPath()));
    }

    @Test
    public void withoutTheParameterNothingRuns() throws Exception
    {
        TGPanel panel = host(null);
        assertTrue(panel.m_bProgView);
        assertEquals("", panel.m_ProgTextArea.getText());
    }
}
