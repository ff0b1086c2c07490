// Stand-in for Minecraft: the teleport coordinates that may be given relative to the entity.
package net.minecraft.world.entity;

public enum Relative {
    X, Y, Z, Y_ROT, X_ROT
}
