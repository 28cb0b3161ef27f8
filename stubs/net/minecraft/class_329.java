// Stand-in for the game's in-game HUD. Mixins are not applied here, so InGameHudMixin does not run.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    /** The HUD render: it ends by calling every HudRenderCallback, as the rendering API's hook does in the game. */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        HudRenderCallback.EVENT.listeners.forEach(listener -> listener.onHudRender(context, tickCounter));
    }
}
