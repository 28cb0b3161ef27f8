/*
 * Client entry point that wires the server-to-client leaderboard payload to LeaderboardRenderer.
 * The payload type is registered before its receiver, as Fabric requires. Each received payload
 * feeds update, and the HUD callback calls render.
 */
package dev.almetro.doggerlyboardclient;

import dev.almetro.doggerlyboardclient.networking.LeaderboardPayloads;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class Doggerlyboardclient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        PayloadTypeRegistry.playS2C().register(LeaderboardPayloads.UPDATE_ID, LeaderboardPayloads.UpdateDataPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(LeaderboardPayloads.UPDATE_ID, (payload, context) -> {
            // Posting to the client executor keeps update on the thread that renders, since the
            // board map has no locking.
            context.client().execute(() -> {
                LeaderboardRenderer.update(payload.id(), payload.data());
            });
        });

        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            LeaderboardRenderer.render(context, tickCounter.method_60637(false));
        });
    }
}
