// Stand-in for Minecraft (the game that hosts this mod): where the game's draws go; the stand-in draws nothing.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
