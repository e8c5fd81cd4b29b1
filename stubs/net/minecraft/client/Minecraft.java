// Stand-in for Minecraft (the game that hosts this mod): the client, its window and its open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public Screen screen;
    private final int width;
    private final int height;

    // The window's size in GUI units
    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, this.width, this.height);
        }
    }
}
