package turtle.gui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

//******************************************************
//CLASS TGCanvas
//  - Canvas which takes care of double buffering
//    for realtime animation type operations
//******************************************************
public final class TGCanvas extends Canvas
{
    /**
     * An off-screen copy of everything drawn through getDoubleBufferedGraphics. paint() redraws
     * the window from it. paint (event thread) and getDoubleBufferedGraphics (program thread) are
     * synchronized, so the two never make it at once and the program draws into the image shown.
     */
    private Image m_image;

    //-------------------------------------
    // update()
    //  - just calls paint, no need for a fill
    //-------------------------------------
    public void update(Graphics g)
    {
        // The default clear is skipped, since paint covers the whole area with the image and a
        // clear would only flicker.
        paint(g);
    }
    
    //-------------------------------------
    // paint()
    //  - Draw this image to the screen, if need be,
    //      create one
    //-------------------------------------
    public synchronized void paint(Graphics g)
    {
        Dimension d = getSize();
        // The image is rebuilt whenever its size differs from the canvas, for example after a
        // resize.
        if( m_image==null ||
            m_image.getWidth(null) != d.width ||
            m_image.getHeight(null) != d.height)
            makeBufferImage();
        g.drawImage(m_image, 0, 0, null);
    }
    
    //-------------------------------------
    // getDoubleBufferedGraphics()
    //  - Returns a graphics context that is
    //      double buffered.  That makes it suitable
    //      for real time animation.
    //-------------------------------------
    public synchronized Graphics getDoubleBufferedGraphics()
    {
        Dimension d = getSize();

        // Create image if need be
        if( m_image==null ||
            m_image.getWidth(null) != d.width ||
            m_image.getHeight(null) != d.height)
            makeBufferImage();

        // Both contexts are new. The caller must dispose the returned graphics, which disposes
        // both.
        return(new DoubleBufferedGraphics(getGraphics(),
            m_image.getGraphics()));
    }
    
    
    private void makeBufferImage()
    {
        Dimension d = getSize();
        // The canvas must be displayable here, since Component.createImage returns null otherwise.
        Image image = createImage(d.width, d.height);
        // Copy old image to the new one
        if( m_image != null )
        {
            Graphics g = image.getGraphics();
            // Old contents are copied at the top-left. Shrinking crops the right and bottom edges,
            // and growing leaves the new area as createImage made it.
            g.drawImage(m_image, 0, 0, null);
            g.dispose();
        }
        m_image = image;
    }
}
