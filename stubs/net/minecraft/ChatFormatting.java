// Stand-in for Minecraft: the text colours that the mod's messages use.
package net.minecraft;

public enum ChatFormatting {
    RED, GOLD, GREEN
}
