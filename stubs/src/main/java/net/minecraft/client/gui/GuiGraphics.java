// Stand-in for Minecraft's GuiGraphics: paints a java.awt image through the pose stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage target) {
        g = target.createGraphics();
    }

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setTransform(pose.last());
        g.setColor(new Color(argb, true));
        // Reversed corners give a negative size and draw nothing here, whereas Minecraft's fill
        // swaps them.
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** Draws the (u, v, w, h) part of a texture of texW x texH, tinted by the shader colour. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        String path = "/assets/" + texture.getNamespace() + "/" + texture.getPath();
        BufferedImage image;
        // The image is loaded from resources on each call, and a missing one throws, where
        // Minecraft would draw its missing-texture pattern.
        try (InputStream in = GuiGraphics.class.getResourceAsStream(path)) {
            if (in == null) throw new IOException("Missing texture " + texture);
            BufferedImage read = ImageIO.read(in);
            image = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
            image.createGraphics().drawImage(read, 0, 0, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        image = new RescaleOp(RenderSystem.getShaderColor(), new float[4], null).filter(image, null);
        int sx = (int) (u * image.getWidth() / texW), sy = (int) (v * image.getHeight() / texH);
        g.setTransform(pose.last());
        g.drawImage(image, x, y, x + w, y + h, sx, sy,
                sx + w * image.getWidth() / texW, sy + h * image.getHeight() / texH, null);
    }

    /** Draws text, with a dark copy one unit down and right when shadow is set. */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        g.setTransform(pose.last());
        if (shadow) font.draw(g, text, x + 1, y + 1, (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2);
        font.draw(g, text, x, y, argb);
        return x + font.m_92895_(text);
    }
}
