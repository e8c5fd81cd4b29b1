// Stand-in for Minecraft (the game that hosts this mod): a screen that holds widgets and hands them the mouse.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget dragging;
    protected Minecraft minecraft;
    public int width;
    public int height;

    public Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return this.title;
    }

    public List<AbstractWidget> children() {
        return this.children;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        this.rebuildWidgets();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.children.add(widget);
        return widget;
    }

    protected void rebuildWidgets() {
        this.children.clear();
        this.init();
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(this.children)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                this.dragging = widget;
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return this.dragging != null && this.dragging.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Ignores every scroll and returns false; the game's screen passes the scroll to the widget
     * under the mouse, so screens that scroll must override this.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public void onClose() {
        this.minecraft.setScreen(null);
    }
}
