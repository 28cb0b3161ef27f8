// Stand-in for Fabric API's HUD render event.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface HudRenderCallback {
    Event EVENT = new Event();

    void onHudRender(class_332 drawContext, class_9779 tickCounter);

    /**
     * A plain list, unlike Fabric's Event with its invoker().
     */
    class Event {
        public final List<HudRenderCallback> listeners = new ArrayList<>();

        public void register(HudRenderCallback listener) {
            listeners.add(listener);
        }
    }
}
