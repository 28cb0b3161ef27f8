// Stand-in for the game's main class: it plays the host (the loader, the server and the game loop) to run the mod.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_9129;
import net.minecraft.class_9135;

public class Main {
    /**
     * Unlike the game's main, which parses launch options and starts the client, this reads one
     * packet per input line, the board id, a space and then the JSON, and prints each resulting
     * frame.
     */
    public static void main(String[] args) throws Exception {
        setUpClient(args.length > 0 ? args[0] : "Steve", args.length > 1 ? Integer.parseInt(args[1]) : 854,
                args.length > 2 ? Integer.parseInt(args[2]) : 480);
        loadClientEntrypoints();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int frame = 0;
        for (String line; (line = input.readLine()) != null; ) {
            String[] packet = line.split(" ", 2);
            send(packet[0], packet.length > 1 ? packet[1] : "");
            System.out.println("frame " + ++frame);
            drawFrame().forEach(System.out::println);
        }
    }

    public static void setUpClient(String playerName, int width, int height) {
        class_310 client = class_310.method_1551();
        client.field_1724 = new class_310.Player(new class_310.Text(playerName));
        client.field_1687 = new class_310.World();
        client.window = new class_310.Window(width, height);
        client.networkHandler = new class_310.NetworkHandler();
        client.networkHandler.tabList.put(playerName, new class_640(new GameProfile(UUID.randomUUID(), playerName)));
    }

    /** The loader's part: starts each entrypoints.client class of fabric.mod.json. */
    public static void loadClientEntrypoints() throws Exception {
        try (Reader modJson = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(modJson).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** The server's part. */
    public static void send(String boardId, String json) {
        class_9129 buf = new class_9129();
        class_9135.field_48554.encode(buf, boardId);
        class_9135.field_48554.encode(buf, json);
        ClientPlayNetworking.receive(class_2960.method_60655("doggerlyboard", "update_data"), buf);
    }

    /** The game loop's part: one frame, with tick delta 1. */
    public static List<String> drawFrame() {
        class_310 client = class_310.method_1551();
        client.runTasks();
        class_332 context = new class_332();
        new class_329().method_1753(context, ignoreFreeze -> 1.0f);
        // The clock advances once per frame here, while the game advances world time on its ticks,
        // independently of frames.
        client.field_1687.time++;
        return context.lines;
    }
}
