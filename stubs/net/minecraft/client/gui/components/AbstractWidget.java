// Stand-in for Minecraft (the game that hosts this mod): a widget with bounds, a label and the mouse.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x;
    private final int y;
    protected final int width;
    protected final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public Component getMessage() {
        return this.message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Ignores the button and the active and visible flags and plays no sound, all of which the
        // game's widget checks or does.
        if (mouseX < this.x || mouseY < this.y || mouseX >= this.x + this.width || mouseY >= this.y + this.height) {
            return false;
        }
        this.onClick(mouseX, mouseY);
        return true;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        this.onDrag(mouseX, mouseY, dragX, dragY);
        return true;
    }

    protected abstract void onClick(double mouseX, double mouseY);

    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
    }
}
