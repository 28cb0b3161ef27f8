// Stand-in for the game's client: its player, world, text renderer, window, tab list, skins and task queue.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public Player field_1724;
    public World field_1687;
    public final TextRenderer field_1772 = new TextRenderer();
    public Window window;
    public NetworkHandler networkHandler;
    private final SkinProvider skinProvider = new SkinProvider();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public Window method_22683() {
        return window;
    }

    public NetworkHandler method_1562() {
        return networkHandler;
    }

    public SkinProvider method_1582() {
        return skinProvider;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public record Player(Text method_5477) {
    }

    public record Text(String getString) {
    }

    public record Window(int method_4486, int method_4502) {
    }

    public static class World {
        public long time;

        public long method_8510() {
            return time;
        }
    }

    public static class TextRenderer {
        /** 6 per character; a § code and the character after it take none. */
        public int method_1727(String text) {
            // The game's font instead gives each glyph its own advance and adds one for bold.
            return text.replaceAll("§.", "").length() * 6;
        }
    }

    public static class NetworkHandler {
        public final Map<String, class_640> tabList = new HashMap<>();

        public class_640 method_2874(String name) {
            return tabList.get(name);
        }
    }

    public static class SkinProvider {
        /** The default skin, named after the profile's UUID. */
        public class_8685 method_52862(GameProfile profile) {
            // In the game, the default skin is instead one of the built-in player skins, picked by
            // UUID.
            return new class_8685(class_2960.method_60655("minecraft", "skins/" + profile.id()));
        }
    }
}
