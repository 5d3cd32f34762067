/*
 * Runs the turtle panel as a standalone window: the panel fills the center, Load and Save buttons
 * above it send their clicks to the panel's action handler, and closing the window ends the
 * process. Showing the frame also tells the panel it is visible, and that is when a program loaded
 * from the arguments gets started.
 */
package turtle.gui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//**************************************************************
//CLASS TGFrame
//      Turtle Graphics, single frame version.
//**************************************************************
public final class TGFrame extends Frame
{
    TGPanel m_panel;
    
	public TGFrame(String[] args)
	{
                super();
                setBackground(Color.lightGray);
                setTitle("Examplesoft Easter Eggtooth");
                setSize(608,449);
                m_panel = new TGPanel(args);
		add("Center", m_panel);

                Container flowpanel = new Panel();
                Button loadButton = new Button("Load");
                loadButton.addActionListener( m_panel );
                flowpanel.add(loadButton);

                Button saveButton = new Button("Save");
                saveButton.addActionListener( m_panel );
                flowpanel.add(saveButton);

                add("North", flowpanel);

                // Add sensible window closing action
                addWindowListener(
                        new WindowAdapter()
                        {
                                public void windowClosing(WindowEvent e)
                                {
                                        TGFrame.this.dispose();
                                        System.exit(0);
                                }
                        }
                );
        }

        public void setVisible(boolean visible)
        {
        	super.setVisible(visible);
        	// The panel is told only after the frame is shown, so a pending program starts once
        	// the window exists.
        	m_panel.onSetVisible(visible);
	}
        
	public static final void main(String[] args)
	{
		(new TGFrame(args)).setVisible(true);
	}
}

//vi:aw:ts=8 aw:
