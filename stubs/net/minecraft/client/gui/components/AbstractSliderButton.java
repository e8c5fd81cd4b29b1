// Stand-in for Minecraft (the game that hosts this mod): a slider whose value, 0 to 1, follows the mouse's x.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        this.setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        this.setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        // Uses the whole width; the game's slider leaves 4 units at each end for its handle.
        this.value = Math.max(0.0, Math.min(1.0, (mouseX - this.getX()) / this.width));
        this.applyValue();
        this.updateMessage();
    }
}
