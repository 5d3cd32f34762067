package turtle.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import turtle.parse.ParseException;
import turtle.parse.ProgramParser1;
import turtle.program.Program;
import turtle.program.ProgramException;

public final class TGPanel
extends Panel
    implements ActionListener, TextListener, Runnable, KeyListener
{
    // Fields
    Program		m_program;
    /**
     * true while m_ProgramComp is in the center, false while the canvas is. Only changeView
     * changes it, together with the swap.
     */
    boolean		m_bProgView;
    
    Panel		m_ProgramComp;
    TextArea	m_ProgTextArea;
    TextArea	m_ErrorTextArea;
    
    TGCanvas	m_CanvasComp;

    Button		m_ClearProgramBtn;
    Button		m_ChangeViewBtn;
    Button		m_RunProgramBtn;
    
    /**
     * Non-null while a program thread runs. Both Stop and a normal end of run() set it back to
     * null.
     */
    Thread		m_progthread;
    /**
     * Set only when a program was loaded from args. The first onSetVisible(true) consumes it.
     */
    boolean		m_pendingStart = false;
    
    public TGPanel(String[] args)
    {
        super();
        setBackground(Color.lightGray);
        m_ProgramComp = makeProgramComponent();
        m_CanvasComp = makeCanvasComponent();
        m_CanvasComp.addComponentListener( new ComponentAdapter() {
            public void componentShown(ComponentEvent e)
            { onCanvasShow(); }
        });

        setLayout(new BorderLayout());

        // Begin with program view active
        add("Center", m_ProgramComp);
        m_bProgView = true;
        
        Container pFlow = new Panel();
        m_ClearProgramBtn = new Button("Clear Program");
        m_ClearProgramBtn.addActionListener(this);
        m_ChangeViewBtn = new Button("Show Canvas");
        // Commands differ from labels because the labels change at runtime. actionPerformed
        // matches the commands, so both must stay in sync.
        m_ChangeViewBtn.setActionCommand("Change View");
        m_ChangeViewBtn.addActionListener(this);
        m_RunProgramBtn = new Button("Run Program");
        m_RunProgramBtn.setActionCommand("Run/Stop Program");
        m_RunProgramBtn.addActionListener(this);
        pFlow.add(m_ClearProgramBtn);
        pFlow.add(m_ChangeViewBtn);
        pFlow.add(m_RunProgramBtn);
        add("South", pFlow);

        if( args.length>0 )
        {
            Reader input = null;
            // "-si" reads the program from standard input.
            if( "-si".equalsIgnoreCase(args[0]) )
            { input = new InputStreamReader(System.in); }
            else
            {
                // Try to load from the args
                URL url = null;

                try
                {
                    url = new URL(args[0]);
                    input = new InputStreamReader(url.openStream());
                }
                catch(MalformedURLException mue)
                {
                    // Do nothing, we may be dealing with a filename
                }
                catch(IOException ioe)
                {
                    // Do nothing, we didn't get a url
                }
                
                // url is assigned before openStream. A name that parses as a URL but cannot be
                // opened therefore leaves url non-null, and no file is tried.
                if( url==null && input==null )
                {
                    // Try a FileReader
                    try
                    { input = new FileReader(args[0]); }
                    catch(FileNotFoundException x)
                    {
                        // Do nothing, we didn't get a valid file
                    }
                }
            }
            
            if( input!=null )
            { handleInitialProgram(input); }
        }
    }
    
    private void handleInitialProgram(Reader input)
    {
        BufferedReader bufin = new BufferedReader(input);
        StringWriter	buffer = new StringWriter();
        PrintWriter		out = new PrintWriter(buffer);
        
        String line;
        
        try
        {
            // Lines are rejoined with println. Line separators become the platform's, and the last
            // line always ends with one.
            while((line=bufin.readLine()) != null)
            { out.println(line); }

            // If reading fails part way, the text area is left as it was and no run is pending.
            m_ProgTextArea.setText(buffer.toString());
            // The run waits for onSetVisible(true), so the canvas has a size when the program
            // draws.
            m_pendingStart = true;
        }
        catch(IOException e)
        {
            // Do nothing
        }
        finally
        {
            // Close the file or stream, whether or not reading worked
            try
            { bufin.close(); }
            catch(IOException e)
            { }
        }
    }
    
    public void onSetVisible(boolean bVisible)
    {
        if( m_pendingStart && bVisible )
        {
            // We will only honor the run request once.  After that
            //  it is the users call.
            m_pendingStart = false;
            m_progthread = new Thread(this);
            m_RunProgramBtn.setLabel("Stop Program");
            m_progthread.start();
        }
    }
    
    synchronized void onCanvasShow()
    {
    }
    
    //-------------------------------------------------
    // makeProgramComponent()
    //      Makes the program viewing component  Switches back
    //              in forth with the canvas
    //-------------------------------------------------
    private Panel makeProgramComponent()
    {
        // Create the text area for entering the program
        // Perhaps this should be made to auto-indent things?
        m_ProgTextArea = new TextArea();
        m_ProgTextArea.setFont(new Font("Courier", Font.PLAIN, 12));
        m_ProgTextArea.addTextListener(this);
        
        // Create the error text area for reporting problems to the user
        // Perhaps this should be a TextField instead?  Make it two lines
        // for now?
        m_ErrorTextArea = new TextArea(2,1);
        // We cannot edit this text field
        m_ErrorTextArea.addKeyListener(this);
        // Together with the key listener, this swallows input so the error area cannot be edited.
        m_ErrorTextArea.addMouseListener(new ConsumeMouseListener(this));
        
        Panel comp = new Panel();
        comp.setLayout(new BorderLayout());
        comp.add("Center", m_ProgTextArea);
        comp.add("South", m_ErrorTextArea);
        
        return(comp);
    }
    
    //-------------------------------------------------
    // makeCanvasComponent()
    //      Makes the canvas that the turtle is displayed on
    //-------------------------------------------------
    private TGCanvas makeCanvasComponent()
    {
        TGCanvas comp = new TGCanvas();
        comp.setBackground(Color.white);
        return(comp);
    }
    
    //-------------------------------------------------
    // setProgramView()
    //      Changes to program view
    //-------------------------------------------------
    private void setProgramView()
    { changeView(true); }

    //-------------------------------------------------
    // setCanvasView()
    //      Changes to canvas view
    //-------------------------------------------------
    private void setCanvasView()
    { changeView(false); }

    //-------------------------------------------------
    // changeView()
    //      Switches between program view and canvas view
    //-------------------------------------------------
    private void changeView(boolean bProgView)
    {
        if( bProgView!=m_bProgView )
        {
            if( bProgView )
            {
                // Show program view
                m_bProgView = true;
                remove(m_CanvasComp);
                add("Center", m_ProgramComp);
                m_ChangeViewBtn.setLabel("Show Canvas");
                // Lays the swapped component out at once, instead of waiting for the next
                // validation.
                doLayout();
            }
            else
            {
                // Show canvas view
                m_bProgView = false;
                remove(m_ProgramComp);
                add("Center", m_CanvasComp);
                m_ChangeViewBtn.setLabel("Show Program");
                doLayout();
            }
        }
    }
    
    
    //-------------------------------------------------
    // textValueChanged()
    //-------------------------------------------------
    public void textValueChanged(TextEvent e)
    {
        if( e.getSource() == m_ProgTextArea )
        {
            // If this text field was never validated,
            // it won't hurt to do it again.
            m_program = null;
        }
    }

    //-------------------------------------------------
    // actionPerformed()
    //      Actions that the panel handles are:
    //              clear prog - Stop the program, clear the error and program
    //              change view - Switch views
    //              run/stop - Run the current program or stop the running one
    //              save - Save the program to a file
    //              load - Load a program from a file
    //-------------------------------------------------
    public synchronized void actionPerformed(ActionEvent e)
    {
        String action = e.getActionCommand();
        
        if( action.equals("Clear Program") )
        {
            // Stop the thread if it was running
            if( m_progthread != null )
            {
                // The stopped thread does not reach the cleanup at the end of run(), so the field
                // and label are reset here.
                m_progthread.stop();
                m_progthread = null;
                m_RunProgramBtn.setLabel("Run Program");
            }
            m_ProgTextArea.setText(null);
            m_ErrorTextArea.setText(null);
            m_program = null;
            changeView(true);
        }
        else if( action.equals("Change View") )
        {
            if( m_bProgView )
            {
                // If we are in program view, switch to canvas
                changeView(false);
            }
            else
            {
                // If we are in canvas view, stop the thread running and switch
                if( m_progthread != null )
                {
                    m_progthread.stop();
                    m_progthread = null;
                    m_RunProgramBtn.setLabel("Run Program");
                }
                // Then do the view change
                changeView(true);
            }
        }
        else if( action.equals("Run/Stop Program") )
        {
            // Only one program thread at a time; the button toggles between starting and stopping
            // it.
            if( m_progthread == null )
            {
                // Run the current program
                m_progthread = new Thread(this);
                m_RunProgramBtn.setLabel("Stop Program");
                m_progthread.start();
            }
            else
            {
                // Stop the currently running program
                m_progthread.stop();
                m_progthread = null;
                m_RunProgramBtn.setLabel("Run Program");
            }
        }
        else if( action.equals("Save") )
        {
            // Saves the current program by showing a file-save dialog
            handleSaveCommand();
        }
        else if( action.equals("Load") )
        {
            // Loads a program by showing a file-open dialog
            // and doing file oppenning
            handleLoadCommand();
        }
    }

    private synchronized void waitForCanvasToShow()
    {
    }

    //-------------------------------------------------
    // run()
    //-------------------------------------------------
    public void run()
    {
        // Clear the error field
        m_ErrorTextArea.setText(null);

        // Parse and run the program in a try/catch
        try
        {
            // Parse the current program
            parseProgram();
            // Make sure canvas is showing
            changeView(false);
            waitForCanvasToShow();
            // Execute the program
            executeProgram();
        }
        catch(ParseException pe)
        {
            String msg = pe.getMessage();
            // A parse error arrives before the view switch, so the program view stays. A runtime
            // error leaves the canvas showing.
            m_ErrorTextArea.setText(msg);
        }
        catch(ProgramException pe)
        {
            String msg = pe.getMessage();
            m_ErrorTextArea.setText(msg);
        }

        // The canvas's first paint, on the event thread, can cross the drawing and leave the
        // window showing an earlier state of the image; paint it again from the finished image.
        m_CanvasComp.repaint();

        // Change the run program button label back to "Run Program".
        m_progthread = null;
        m_RunProgramBtn.setLabel("Run Program");
    }
    
    //-------------------------------------------------
    // parseProgram()
    //-------------------------------------------------
    private void parseProgram()
        throws ParseException
    {
        // If the program is already parsed, just return
        if( m_program != null )
            return;

        // Parse the string
        StringReader sreader = new StringReader(m_ProgTextArea.getText());
        BufferedReader reader = new BufferedReader(sreader);

        try
        {
            ProgramParser1 parser = new ProgramParser1();
            m_program = parser.parseProgram(reader);
        }
        catch(IOException ioe)
        {
            // Report error
            String msg = ioe.toString();
            // m_program stays null, so executeProgram returns without drawing.
            m_ErrorTextArea.setText(msg);
            return;
        }
    }
    
    private void executeProgram()
        throws ProgramException
    {
        // Clear the canvas and set it up for double buffering
        if( m_program==null )
            return;

        // The turtle starts at the canvas center, by integer division: 601x400 gives (300, 200).
        Dimension dim = m_CanvasComp.getSize();
        // The returned context must be disposed. The finally below does so even when execute
        // throws.
        Graphics g = m_CanvasComp.getDoubleBufferedGraphics();

        // Clears both the window and the buffer, so an earlier drawing does not remain.
        g.clearRect(0, 0, dim.width, dim.height);

        // Call execute
        try
        { m_program.execute(g, dim.width/2, dim.height/2); }
        finally
        { g.dispose(); }
    }
    
    //-------------------------------------------------
    // handleLoadCommand()
    //-------------------------------------------------
    private void handleLoadCommand()
    {
        // Show modal file-open dialog box
        FileDialog fb = new FileDialog((Frame)getParent(),
            "Load Turtle Program", FileDialog.LOAD);
        // show() blocks until the modal dialog closes. The owner is the parent cast to Frame, so
        // this panel must sit directly in a Frame.
        fb.show();
        
        // null when the user cancels, and then nothing changes.
        String filename = fb.getFile();
        if( filename!=null )
        {
            // The full path is the directory and file name exactly as the dialog returns them.
            String fullname = new StringBuffer()
                .append(fb.getDirectory())
                .append(filename)
                .toString();
            
            // Load file
            // Just read it, see if it is parsable later
            m_ErrorTextArea.setText(null);
            try
            {
                StringWriter programBuffer = new StringWriter();
                PrintWriter programPrinter = new PrintWriter(programBuffer);

                InputStreamReader rawin = new FileReader(fullname);
                BufferedReader bufin = new BufferedReader(rawin);
                
                String line;
                
                while((line=bufin.readLine()) != null)
                { programPrinter.println(line); }
                
                rawin.close();
                
                m_ProgTextArea.setText(programBuffer.toString());
                // Loaded text must be parsed again before the next run.
                m_program = null;
            }
            catch(Exception e)
            {
                String msg = e.toString();
                // Any failure is shown in the error area. If it happens before setText, the text
                // area keeps its old program.
                m_ErrorTextArea.setText(msg);
            }
        }
    }
    
    //-------------------------------------------------
    // handleSaveCommand()
    //-------------------------------------------------
    private void handleSaveCommand()
    {
        // Show modal file save dialog
        FileDialog fs = new FileDialog((Frame)getParent(),
            "Save Turtle Program", FileDialog.SAVE);
        fs.show();
        
        String filename = fs.getFile();
        if( filename!=null )
        {
            String fullname = new StringBuffer()
                .append(fs.getDirectory())
                .append(filename)
                .toString();
            
            // Save program to the file specified
            try
            {
                String output_program = m_ProgTextArea.getText();
                StringReader programReader = new StringReader(output_program);
                BufferedReader programInput = new BufferedReader(programReader);
                String line;
                
                OutputStreamWriter rawout = new FileWriter(fullname);
                PrintWriter out = new PrintWriter(rawout);
                
                // Written with println, so the file gets platform line separators and a final one.
                while( (line=programInput.readLine()) != null )
                { out.println(line); }
                
                // Closing the FileWriter flushes the written lines to the file.
                rawout.close();
            }
            catch(Exception e)
            {
                String msg = e.toString();
                m_ErrorTextArea.setText(msg);
            }
        }
    }
    
    //-------------------------------------------------
    // reportError()
    //-------------------------------------------------
    private void reportError(String title, String message)
    {
        m_ErrorTextArea.setText(message);
    }
    
    //-------------------------------------------------
    // keyPressed()
    //      The only thing this method does is prevent changes to
    //              m_ErrorTextArea
    //-------------------------------------------------
    public void keyPressed(KeyEvent e)
    {
        // Consumed so keystrokes cannot change the error area. keyTyped below covers typed
        // characters.
        if( e.getSource() == m_ErrorTextArea )
            e.consume();
    }

    public void keyReleased(KeyEvent e)
    {
        if( e.getSource() == m_ErrorTextArea )
            e.consume();
    }

    //-------------------------------------------------
    // keyTyped()
    //      The only thing this method does is prevent changes to
    //              m_ErrorTextArea
    //-------------------------------------------------
    public void keyTyped(KeyEvent e)
    {
        if( e.getSource() == m_ErrorTextArea )
            e.consume();
    }
    
    /**
     * Swallows presses, releases and clicks on the error area, so the mouse cannot be used to
     * change it.
     */
    static class ConsumeMouseListener extends MouseAdapter
    {
        private TGPanel panel;
        public void mousePressed(MouseEvent e) { e.consume(); }
        public void mouseReleased(MouseEvent e) { e.consume(); }
        public void mouseClicked(MouseEvent e) { e.consume(); }
        ConsumeMouseListener(TGPanel panel)
        { super(); this.panel = panel; }
    }
}

//vi:aw:ts=8 aw:
