// Stand-in for Minecraft's client Options.
package net.minecraft.client;

public class Options {
    /** The GUI is hidden (F1). */
    public boolean f_92062_;
}
