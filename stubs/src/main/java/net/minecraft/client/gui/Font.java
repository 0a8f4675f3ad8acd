// Stand-in for Minecraft's Font: measures and draws text with java.awt, 9 units a line.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Font {
    public final int f_92715_ = 9;
    private final java.awt.Font font = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);

    public int m_92895_(String text) { return metrics.stringWidth(text); }

    /** Draws text whose top left is (x, y). */
    public void draw(Graphics2D g, String text, int x, int y, int argb) {
        g.setFont(font);
        g.setColor(new Color(argb, true));
        g.drawString(text, x, y + metrics.getAscent());
    }
}
