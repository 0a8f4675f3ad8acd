// Stand-in for Minecraft's Level: a world, on either side.
package net.minecraft.world.level;

public class Level {
}
