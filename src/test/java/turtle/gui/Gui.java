package turtle.gui;

import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

/** Drives a TGPanel as a user does, and waits for the states that follow. */
final class Gui
{
    private Gui() {}

    /** Waits up to ten seconds for the state, polling. */
    static void waitFor(String state, BooleanSupplier reached) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10_000;
        while (!reached.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + state);
            Thread.sleep(20);
        }
    }

    /** Queues the button's action event, as a click does. */
    static void press(Button button)
    {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
    }

    static void onEventThread(Runnable action) throws Exception
    {
        EventQueue.invokeAndWait(action);
    }

    /**
     * Waits until a started program has shown the canvas and ended, then for the line that
     * "hidepen() forward(50)" draws.
     */
    static void waitForLineUp(TGPanel panel) throws InterruptedException
    {
        waitFor("the program to end on the canvas",
            () -> !panel.m_bProgView && panel.m_progthread == null);
        waitFor("the drawing", () -> showsLineUp(panel.m_CanvasComp));
    }

    /** Waits until no program thread runs and its button reads "Run Program" again. */
    static void waitForProgramEnd(TGPanel panel) throws InterruptedException
    {
        waitFor("the program to end", () -> panel.m_progthread == null
            && "Run Program".equals(panel.m_RunProgramBtn.getLabel()));
    }

    /**
     * Starts "while 1 wait(5) elihw" and waits until it sleeps in its loop: a stop that came
     * while it still drew its turtle could leave AWT's lock held.
     */
    static Thread startEndlessProgram(TGPanel panel) throws Exception
    {
        onEventThread(() -> panel.m_ProgTextArea.setText("while 1 wait(5) elihw"));
        press(panel.m_RunProgramBtn);
        waitFor("the program to run", () -> panel.m_progthread != null
            && "Stop Program".equals(panel.m_RunProgramBtn.getLabel()));
        Thread running = panel.m_progthread;
        waitFor("the program's loop", () -> running.getState() == Thread.State.TIMED_WAITING);
        return running;
    }

    /**
     * True when the canvas shows a line up from near its centre, as "hidepen() forward(50)" draws
     * it, and nothing at the quarter point. The window may settle its size after the drawing, and
     * the canvas keeps its drawing at the top left, so the line is looked for a little aside.
     */
    private static boolean showsLineUp(TGCanvas canvas)
    {
        Dimension d = canvas.getSize();
        BufferedImage shown = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        canvas.paint(shown.getGraphics());
        int background = shown.getRGB(d.width/4, d.height/4);
        for (int x = d.width/2 - 20; x <= d.width/2 + 20; x++)
            if (shown.getRGB(x, d.height/2 - 20) != background
                && shown.getRGB(x, d.height/2 - 30) != background)
                return background == 0xffffffff;
        return false;
    }
}
