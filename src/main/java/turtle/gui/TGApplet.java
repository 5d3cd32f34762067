/*
 * Hosts the turtle panel in an applet, passing the optional InitialProgram parameter as the
 * panel's single argument, or none when it is absent; start() lets the panel run a program it
 * loaded.
 */
package turtle.gui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;

public final class TGApplet extends Applet
{
    TGPanel m_panel;
    
    public TGApplet()
    {
        super();
    }
    
    public void init()
    {
        String initialProgram;
        String[] args;
        
        if( (initialProgram=getParameter("InitialProgram"))==null )
            args = new String[0];
        else
        {
            args = new String[1];
            args[0] = initialProgram;
        }
        setBackground(Color.lightGray);
        setLayout( new BorderLayout() );
        add("Center", m_panel = new TGPanel(args) );
    }
    
    public void start()
    {
        m_panel.onSetVisible(true);
    }
}
