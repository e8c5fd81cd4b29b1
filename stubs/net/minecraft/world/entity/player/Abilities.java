// Stand-in for Minecraft (the game that hosts this mod): a player's abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
}
