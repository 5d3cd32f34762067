package turtle.program;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import turtle.parse.ProgramParser1;

/**
 * Runs program text as TGPanel does: parsed by ProgramParser1, then executed from the centre of a
 * white image drawn on in black, with what print writes to standard output kept.
 */
public final class ProgramRun
{
    public static final int SIZE = 200;
    public final BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
    public final String output;

    public ProgramRun(String text) throws Exception
    {
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, SIZE, SIZE);
        g.setColor(Color.black);
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            Program program = new ProgramParser1().parseProgram(new StringReader(text));
            program.execute(g, SIZE/2, SIZE/2);
        }
        finally
        {
            System.setOut(stdout);
            g.dispose();
        }
        output = out.toString();
    }

    /** The values printed, in order. */
    public double[] values()
    {
        String[] lines = output.isEmpty() ? new String[0] : output.split("\n");
        double[] values = new double[lines.length];
        for (int i = 0; i < lines.length; i++)
            values[i] = Double.parseDouble(lines[i].substring("PRINT: ".length()));
        return values;
    }

    public int rgb(int x, int y)
    {
        return image.getRGB(x, y) & 0xffffff;
    }

    public boolean isBlack(int x, int y)
    {
        return rgb(x, y) == 0;
    }
}
