/*
 * Drives the leaderboard mod end to end: start() fills the shared client with player Steve and an
 * 854 by 480 window, then starts every client entrypoint in fabric.mod.json. show() encodes an
 * update as the server would, passes it through the registered codec and receiver, renders one HUD
 * frame and returns its draw calls as text lines, so each assertion pins exact pixels, textures,
 * colours and text. The client, its world clock and any boards persist between tests; removeBoards
 * deletes boards a and b after each test, and the clock advances by one per frame, which job6
 * reads to predict the pulse.
 */
package dev.almetro.doggerlyboardclient;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import dev.almetro.doggerlyboardclient.networking.LeaderboardPayloads;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_9779;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;

/** Starts the mod as the host does, sends packets as the server does and reads what a HUD frame draws. */
class LeaderboardTest {
    /**
     * Alex's 30 sorts above Notch's 7, so Alex fills the first row and Notch the second.
     */
    static final String TWO = "'scores':{'Alex':30,'Notch':7}";

    @BeforeAll
    static void start() throws Exception {
        // Every expected x and y below is worked from this 854 by 480 window; for example, the
        // right anchor 704 is 854 − 140 − 10.
        Main.setUpClient("Steve", 854, 480);
        Main.loadClientEntrypoints();
    }

    @AfterEach
    void removeBoards() {
        // Exactly {} removes a board, so each test starts with no board drawn; only job2 creates
        // b.
        show("a", "{}");
        show("b", "{}");
    }

    /** Sends one update (' stands for ") and returns the next frame, a line per draw call. */
    static String show(String id, String json) {
        // The update takes the string codec, the payload registry and the mod's receiver, as a
        // real packet does.
        Main.send(id, json.replace('\'', '"'));
        // drawFrame runs queued client tasks first, so work the receiver hands to the client shows
        // in this same frame; an empty string means nothing was drawn.
        return String.join("\n", Main.drawFrame());
    }

    static JsonObject resource(String name) {
        // A missing resource makes getResourceAsStream give null, and InputStreamReader then
        // throws, so the test fails here.
        return JsonParser.parseReader(new InputStreamReader(LeaderboardTest.class.getResourceAsStream(name))).getAsJsonObject();
    }

    @Test
    void job1StartRegistersCodecReceiverAndHudListener() {
        // assertSame requires the mod's own CODEC object under UPDATE_ID.
        assertSame(LeaderboardPayloads.UpdateDataPayload.CODEC, PayloadTypeRegistry.playS2C().get(LeaderboardPayloads.UPDATE_ID));
        // header.png appears only if the receiver stored the board and the HUD listener drew it.
        assertTrue(show("a", "{" + TWO + "}").contains("header.png"));
    }

    @Test
    void job2BoardsAreCreatedSortedAndReplacedWithSettingsLeftOutAtDefaults() {
        String frame = show("a", "{'scores':{'Notch':7,'Alex':30,'Jeb':12},'settings':{'max_rows':2,'header_height':30,"
                + "'header_width':100,'header_offset_y':5,'position':'TOP_LEFT','texture_folder':'gold'}}");
        // The header sits at y 30 + header_offset_y 5 = 35, but rows start at 30 + header_height
        // 30 = 60, so the offset moves only the header. Rows take the header width of 100, and
        // max_rows 2 drops Notch, the lowest score.
        assertTrue(frame.matches("(?s).*gold/header.png 10 35 0.0 0.0 100 30 100 30\ntexture doggerlyboard:textures/gui/gold/row.png 10 60 "
                + "0.0 0.0 100 20 100 20.*Alex.*Jeb.*") && !frame.contains("Notch"), frame);
        frame = show("a", "{'scores':{'Notch':70,'Alex':3,'Jeb':1}}");
        // Replacing a without settings resets them all to their defaults: TOP_RIGHT at x 704, a
        // 140 by 25 header, a folder named after the id, and all three rows in score order.
        assertTrue(frame.matches("(?s).*a/header.png 704 30 0.0 0.0 140 25 140 25.*Notch.*Alex.*Jeb.*"), frame);
        frame = show("b", "{'scores':{'Jeb':1,'Alex':3},'settings':{'position':'TOP_LEFT'}}");
        // Board a keeps its place, while b, a separate board under its own id, is drawn top left.
        assertTrue(frame.contains("a/header.png 704 30") && frame.contains("b/header.png 10 30"), frame);
    }

    @Test
    void job3ExactlyEmptyObjectRemovesTheBoard() {
        show("a", "{'scores':{'Alex':7,'Notch':30}}");
        // With a space, '{ }' is not exactly {}, so the board stays, yet this frame is empty, with
        // no push or pop.
        assertEquals("", show("a", "{ }"));
        // The kept board remembers Alex on row 2 and moves him from there; a removed one forgets him
        assertTrue(show("a", "{'scores':{'Alex':70,'Notch':30}}").contains("row.png 704 73 "));
        assertEquals("", show("a", "{}"));
        // Nothing is remembered here, so Alex starts straight at his target, 55.
        assertTrue(show("a", "{'scores':{'Alex':70,'Notch':30}}").contains("row.png 704 55 "));
    }

    @Test
    void job4MalformedUpdatesLeaveTheBoardAsItWas() {
        // Scale 2 and max_rows 1 give a distinctive frame to compare against.
        String before = show("a", "{" + TWO + ",'settings':{'scale':2,'max_rows':1}}");
        for (String bad : List.of("not json", "{'scores':{'Alex':'many'}}", "{'settings':{'scale':'big'}}",
                "{'settings':{'texture_folder':'Bad Folder'}}")) {
            // Unparsable JSON, a text score, a text scale and a folder name with an uppercase
            // letter and a space must each leave the frame unchanged, so the board is neither
            // altered nor removed.
            assertEquals(before, show("a", bad), bad);
        }
        assertEquals(before, show("Bad", "{" + TWO + "}"));
    }

    @Test
    void job5DrawsHeaderAndRowsAtEachAnchor() {
        String frame = show("a", "{" + TWO + "}");
        // Scores end at 839 = 704 + 140 − 5: at 6 pixels per character, 30 starts at 827 and 7
        // starts at 833. Names start at 737, after the head at 727, and ranks at 709. Text sits 6
        // below each row top, so rows at 55 and 77 put text at 61 and 83.
        assertTrue(frame.matches("(?s)push\nscale 1.0 1.0 1.0\n.*a/header.png 704 30 .*\n.*a/row.png 704 55 .*\n.*"
                + "text 709 61 ffffff §f§l1° \n.*skins.*\ntext 737 61 ffffff §f§lAlex\ntext 827 61 ffffff §f§l30\n.*"
                + "text 737 83 ffffff §f§lNotch\ntext 833 83 ffffff §f§l7\npop"), frame);
        // Two rows and the player's extra row are 25 + 2 * 22 + 26 = 95 high in a 480 high window
        for (String anchor : List.of("TOP_LEFT 10 30", "TOP_RIGHT 704 30", "BOTTOM_LEFT 10 375", "BOTTOM_RIGHT 704 375",
                "CENTER_LEFT 10 193", "CENTER_RIGHT 704 193", "MIDDLE 10 30")) {
            String[] place = anchor.split(" ");
            // Steve's score of 1 falls outside max_rows 2, which adds his extra row to the height.
            frame = show("a", "{'scores':{'Alex':30,'Notch':7,'Steve':1},'settings':{'max_rows':2,'position':'" + place[0] + "'}}");
            // Bottom anchors give 480 − 95 − 10 = 375; center anchors turn the centred top of
            // 192.5 into 193; MIDDLE is drawn like TOP_LEFT.
            assertTrue(frame.contains("a/header.png " + place[1] + " " + place[2] + " "), anchor);
        }
        frame = show("a", "{" + TWO + ",'settings':{'scale':2,'position':'BOTTOM_RIGHT'}}");
        // Positions are worked in the window divided by the scale: 854 / 2 − 140 − 10 = 277 and
        // 480 / 2 − (25 + 2 × 22) − 10 = 161, with no player row, since Steve has no score here.
        assertTrue(frame.startsWith("push\nscale 2.0 2.0 1.0\ntexture doggerlyboard:textures/gui/a/header.png 277 161 "), frame);
        class_310.method_1551().field_1724 = null;
        assertEquals("", show("a", "{" + TWO + "}"));
        // The client is shared, so the player must be restored for later tests.
        Main.setUpClient("Steve", 854, 480);
    }

    @Test
    void job6PlayerRowPulsesAndShowsOutsideTheTopRows() {
        // Steve's 5 ranks fourth, outside max_rows 2. After the rows at 55 and 77 comes a
        // separator fill at y 101 running from 714 to 834, 10 in from each edge, and then his row
        // at 103, labelled 4°.
        String frame = show("a", "{'scores':{'Steve':5,'Alex':30,'Notch':7,'Jeb':9},'settings':{'max_rows':2}}");
        assertTrue(frame.contains("fill 714 101 834 102 44ffffff\ncolor 1.0 1.0 1.0 "), frame);
        // The colour is reset to opaque white before his row's text is drawn.
        assertTrue(frame.contains("row.png 704 103 0.0 0.0 140 20 140 20\ncolor 1.0 1.0 1.0 1.0\ntext 709 109 ffffff §f§l4° "), frame);
        // This is read after the previous frame advanced the clock; the next frame draws before it
        // advances it again.
        long time = class_310.method_1551().field_1687.time;
        frame = show("a", "{'scores':{'Steve':50,'Alex':30,'Notch':7},'settings':{'max_rows':2}}");
        // Built in float so that the printed value can match digit for digit; it always lies
        // between 0.4 and 1.0.
        float alpha = 0.7f + (float) Math.sin((time + 1) * 0.2f) * 0.3f;
        assertTrue(frame.contains("color 1.0 1.0 1.0 " + alpha + "\ntexture doggerlyboard:textures/gui/a/row.png "), frame);
        // Now first, Steve is inside the top rows: his row pulses in place, his name uses §b
        // instead of §f, there is no separator, and Notch, third, is cut.
        assertTrue(frame.contains("§b§lSteve") && frame.contains("§f§lAlex") && !frame.contains("fill") && !frame.contains("Notch"), frame);
    }

    @Test
    void job7HeadsComeFromTheTabListOrTheOfflineUuid() {
        UUID notch = UUID.randomUUID();
        // Notch has a tab list entry, so his head must use the skin of that profile's random UUID.
        class_310.method_1551().networkHandler.tabList.put("Notch", new class_640(new GameProfile(notch, "Notch")));
        // Alex has no entry, so his head uses the name-based UUID of "OfflinePlayer:Alex".
        UUID alex = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes());
        String frame = show("a", "{" + TWO + "}");
        // Each head is two 8 by 8 draws from the 64 by 64 skin at 727, 61: the face at u 8 and the
        // layer over it at u 40.
        assertTrue(frame.contains("skins/" + alex + " 727 61 8.0 8.0 8 8 64 64\ntexture minecraft:skins/" + alex + " 727 61 40.0 8.0 8 8 64 64"), frame);
        assertTrue(frame.contains("skins/" + notch + " 727 83 8.0 8.0 8 8 64 64\ntexture minecraft:skins/" + notch + " 727 83 40.0 "), frame);
    }

    @Test
    void job8RowsMoveFifteenPercentPerFrame() {
        // header_height 70 puts the rows at 100, 122 and 144.
        show("a", "{'scores':{'Alex':30,'Notch':7},'settings':{'header_height':70}}");
        String frame = show("a", "{'scores':{'Alex':3,'Notch':7,'Jeb':0},'settings':{'header_height':70}}");
        // Alex from 100 toward 122 reaches 103.3, Notch from 122 toward 100 reaches 118.7, Jeb starts at 144
        assertTrue(frame.contains("row.png 704 118 ") && frame.contains("row.png 704 103 ") && frame.contains("row.png 704 144 "), frame);
    }

    @Test
    void job9MixinDrawsBoardsAtTheEndOfTheHudRender() throws Exception {
        // The first mixins entry of fabric.mod.json names the mixin config, which is also read
        // from the classpath.
        JsonObject config = resource("/" + resource("/fabric.mod.json").getAsJsonArray("mixins").get(0).getAsString());
        assertEquals("InGameHudMixin", config.getAsJsonArray("client").get(0).getAsString());
        String mixin = config.get("package").getAsString() + ".InGameHudMixin";
        ClassNode node = new ClassNode();
        // Read with ASM because @Mixin has class retention, so reflection cannot see it.
        new ClassReader(getClass().getResourceAsStream("/" + mixin.replace('.', '/') + ".class")).accept(node, 0);
        AnnotationNode target = node.invisibleAnnotations.get(0);
        assertEquals(Type.getDescriptor(Mixin.class), target.desc);
        // values alternates names and values, so index 1 holds the value of the first element,
        // here the list of target classes.
        assertEquals(List.of(Type.getType(class_329.class)), target.values.get(1));
        // The handler is taken to be the first declared method.
        Method handler = Class.forName(mixin).getDeclaredMethods()[0];
        Inject inject = handler.getAnnotation(Inject.class);
        Class<?>[] parameters = handler.getParameterTypes();
        assertEquals("TAIL", inject.at()[0].value());
        // Throws NoSuchMethodException unless class_329 has a public method with the injected name
        // and the handler's parameters minus the last one, which the invoke below fills with null.
        class_329.class.getMethod(inject.method()[0], Arrays.copyOf(parameters, parameters.length - 1));
        // The HUD callback and the mixin in one frame draw the board once
        String frame = show("a", "{" + TWO + "}");
        class_332 context = new class_332();
        // The HUD render calls every registered listener on this context before the handler adds
        // its own lines to it.
        new class_329().method_1753(context, ignoreFreeze -> 1.0f);
        handler.setAccessible(true);
        handler.invoke(Class.forName(mixin).getConstructor().newInstance(), context, (class_9779) ignoreFreeze -> 1.0f, null);
        assertEquals(frame, String.join("\n", context.lines));
    }
}
