/*
 * Calls LeaderboardRenderer.render at the end of class_329's method_1753, alongside the HUD
 * callback; render's context identity check keeps the two from drawing a frame twice.
 */
package dev.almetro.doggerlyboardclient.mixin;

import dev.almetro.doggerlyboardclient.LeaderboardRenderer;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudMixin {
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void onRender(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        LeaderboardRenderer.render(context, tickCounter.method_60637(false));
    }
}
