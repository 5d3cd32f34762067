/*
 * Drives a TGFrame through its panel's buttons and text areas, posting clicks and edits on the AWT
 * event queue, then polls the views, labels, error text and program thread that follow. A program
 * reaches the frame from a command-line argument, from standard input, from the Run button, or
 * through a Load file dialog. Endless programs check that each of Run, Change View and Clear stops
 * the running thread. Each test opens its own frame, and the @After method disposes it.
 */
package turtle.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static turtle.gui.Gui.onEventThread;
import static turtle.gui.Gui.press;
import static turtle.gui.Gui.startEndlessProgram;
import static turtle.gui.Gui.waitFor;
import static turtle.gui.Gui.waitForLineUp;
import static turtle.gui.Gui.waitForProgramEnd;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TGFrameTest
{
    /**
     * Draws one 50-unit line straight up from the centre with the turtle hidden; the trailing
     * newline matters because the loaded text is compared against this string exactly.
     */
    private static final String LINE_UP = "hidepen()\nforward(50)\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TGFrame frame;
    private TGPanel panel;

    private void open(String... args)
    {
        // The arguments play the part of the command line.
        frame = new TGFrame(args);
        panel = frame.m_panel;
    }

    @After
    public void close()
    {
        if (frame != null)
            frame.dispose();
    }

    @Test
    public void aProgramNamedAtTheStartRunsOnceTheFrameShows() throws Exception
    {
        File file = folder.newFile("line.tg");
        Files.writeString(file.toPath(), LINE_UP);
        // Standard input is swapped for LINE_UP on each pass so that the "-si" form can read it.
        // The finally block restores it even if the constructor throws, so later tests never see
        // the replaced stream.
        InputStream stdin = System.in;
        // Three forms of the same program: a plain path, a file: URI, and "-si" for standard
        // input.
        for (String arg : new String[] {file.getPath(), file.toURI().toString(), "-si"})
        {
            System.setIn(new ByteArrayInputStream(LINE_UP.getBytes()));
            try
            { open(arg); }
            finally
            { System.setIn(stdin); }
            // The argument is used as the assertion message, so a failure names the form that
            // broke.
            assertEquals(arg, LINE_UP, panel.m_ProgTextArea.getText());
            // The text is loaded in the constructor, but the program view stays until setVisible,
            // which is what starts the run.
            assertTrue("nothing runs before the frame shows", panel.m_bProgView);

            frame.setVisible(true);
            waitForLineUp(panel);
            // Each frame is disposed inside the loop before the next opens; the @After method
            // disposes the last one again.
            close();
        }
    }

    @Test
    public void runProgramRunsTheTextOnTheCanvas() throws Exception
    {
        open();
        frame.setVisible(true);
        onEventThread(() -> panel.m_ProgTextArea.setText(LINE_UP));
        press(panel.m_RunProgramBtn);
        waitForLineUp(panel);
        // Waiting for the drawing is not enough: the thread must also clear and the label reset
        // before the labels are checked.
        waitForProgramEnd(panel);
        // After a run the canvas shows, so the view button offers the program.
        assertEquals("Show Program", panel.m_ChangeViewBtn.getLabel());
        assertEquals("", panel.m_ErrorTextArea.getText());
    }

    @Test
    public void errorsLandInTheErrorArea() throws Exception
    {
        open();
        frame.setVisible(true);
        onEventThread(() -> panel.m_ProgTextArea.setText("forward(10)\nright("));
        press(panel.m_RunProgramBtn);
        waitFor("a parse error", () -> !panel.m_ErrorTextArea.getText().isEmpty());
        waitForProgramEnd(panel);
        assertEquals("Parse Error (line 2): Unexpected end of program; expected \")\".",
            panel.m_ErrorTextArea.getText());
        // A parse error keeps the program view instead of switching to the canvas.
        assertTrue("the program view stays", panel.m_bProgView);

        // "forward()" parses, but fails when executed, so its message is a runtime error.
        onEventThread(() -> panel.m_ProgTextArea.setText("forward()"));
        press(panel.m_RunProgramBtn);
        waitFor("a runtime error", () -> panel.m_ErrorTextArea.getText()
            .equals("Invalid number of parameters for standard procedure."));
        waitForProgramEnd(panel);
    }

    @Test
    public void aProgramThatEndsAtOnceLeavesTheButtonReadingRunProgram() throws Exception
    {
        open();
        frame.setVisible(true);
        onEventThread(() -> panel.m_ProgTextArea.setText("bogus(3)"));
        // Fifty presses of a program that fails at once give a race between the thread ending and
        // the label resetting many chances to show.
        for (int press = 1; press <= 50; press++)
        {
            press(panel.m_RunProgramBtn);
            // An empty invokeAndWait returns only after the click posted before it has been
            // handled, because the queue runs events in order.
            onEventThread(() -> {});
            // A thread that ends its run() clears m_progthread. Seldom, AWT's text area throws in
            // the off-thread setText and the thread dies still set; the next press then stops it.
            waitFor("press " + press + " to leave the button reading Run Program", () -> {
                // The field is read once, so the null check and isAlive test the same thread.
                Thread running = panel.m_progthread;
                return running == null ? "Run Program".equals(panel.m_RunProgramBtn.getLabel())
                    : !running.isAlive();
            });
        }
    }

    @Test
    public void runProgramPressedWhileRunningStopsIt() throws Exception
    {
        open();
        frame.setVisible(true);
        // startEndlessProgram returns once the program sleeps inside wait(5); the button now reads
        // "Stop Program", so this second press stops it.
        Thread running = startEndlessProgram(panel);
        press(panel.m_RunProgramBtn);
        waitForProgramEnd(panel);
        // The join is bounded at five seconds, so a thread that never stops fails the assertion
        // instead of hanging the test.
        running.join(5000);
        assertFalse(running.isAlive());
    }

    @Test
    public void changeViewSwitchesViewsAndStopsTheProgram() throws Exception
    {
        open();
        frame.setVisible(true);
        press(panel.m_ChangeViewBtn);
        waitFor("the canvas view", () -> !panel.m_bProgView
            && "Show Program".equals(panel.m_ChangeViewBtn.getLabel()));
        assertTrue(panel.m_CanvasComp.isShowing());
        press(panel.m_ChangeViewBtn);
        waitFor("the program view", () -> panel.m_bProgView
            && "Show Canvas".equals(panel.m_ChangeViewBtn.getLabel()));
        assertTrue(panel.m_ProgTextArea.isShowing());

        Thread running = startEndlessProgram(panel);
        assertFalse(panel.m_bProgView);
        // Pressing Change View while a program runs on the canvas returns to the program view and
        // ends the thread.
        press(panel.m_ChangeViewBtn);
        waitFor("the program view", () -> panel.m_bProgView);
        waitForProgramEnd(panel);
        running.join(5000);
        assertFalse(running.isAlive());
    }

    @Test
    public void clearProgramStopsAndEmptiesBothAreas() throws Exception
    {
        open();
        frame.setVisible(true);
        Thread running = startEndlessProgram(panel);
        assertFalse(panel.m_bProgView);
        // The error area is filled beforehand so the test can show that Clear empties it too.
        onEventThread(() -> panel.m_ErrorTextArea.setText("an earlier error"));
        press(panel.m_ClearProgramBtn);
        waitFor("the program view", () -> panel.m_bProgView);
        waitForProgramEnd(panel);
        assertEquals("", panel.m_ProgTextArea.getText());
        assertEquals("", panel.m_ErrorTextArea.getText());
        running.join(5000);
        assertFalse(running.isAlive());
    }

    /** The frame's own button with the label. */
    private Button button(String label)
    {
        // Takes the frame's second child as the button row and casts each of its children to
        // Button.
        for (Component c : ((Container)frame.getComponent(1)).getComponents())
            if (label.equals(((Button)c).getLabel()))
                return (Button)c;
        throw new AssertionError("no button " + label);
    }

    /** Waits for the file dialog to show, chooses the file in it, and closes it. */
    private static void choose(File file) throws Exception
    {
        // A one-element array lets the polling lambda hand the found dialog back out.
        FileDialog[] dialog = new FileDialog[1];
        waitFor("the file dialog", () -> {
            // Each poll scans every window; if several file dialogs show, the last one found is
            // kept.
            for (Window w : Window.getWindows())
                if (w instanceof FileDialog && w.isShowing())
                    dialog[0] = (FileDialog)w;
            return dialog[0] != null;
        });
        // Answered on the event thread, which runs this only once the dialog's show() has set it up.
        onEventThread(() -> {
            // The directory gets a trailing separator and the file name is set on its own. Hiding
            // the dialog then ends its modal show, as pressing OK would.
            dialog[0].setDirectory(file.getParent() + File.separator);
            dialog[0].setFile(file.getName());
            dialog[0].setVisible(false);
        });
    }

    @Test
    public void loadAndSaveGoThroughAFileDialog() throws Exception
    {
        open();
        frame.setVisible(true);
        File loaded = folder.newFile("loaded.tg");
        Files.writeString(loaded.toPath(), "forward(10)\nright(90)\n");
        press(button("Load"));
        choose(loaded);
        waitFor("the loaded text", () -> "forward(10)\nright(90)\n"
            .equals(panel.m_ProgTextArea.getText()));

        // saved.tg is not created here, so its length stays 0 until the frame writes to it.
        File saved = new File(folder.getRoot(), "saved.tg");
        onEventThread(() -> panel.m_ProgTextArea.setText("left(45)\nback(5)"));
        press(button("Save"));
        choose(saved);
        waitFor("the saved file", () -> saved.length() > 0);
        // The text had no final newline, but the saved file ends with one after "back(5)".
        assertEquals("left(45)\nback(5)\n", Files.readString(saved.toPath()));
    }
}
