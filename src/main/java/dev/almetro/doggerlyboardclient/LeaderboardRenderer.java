/*
 * Keeps leaderboards keyed by board id, built from JSON strings passed to update, and draws them
 * on the HUD through render. update creates, replaces or removes a BoardInstance, and processJson
 * turns the JSON into layout settings, texture paths and a score list sorted high to low. draw
 * lays out a header, the top maxRows rows and, when the local player has a score but ranks lower,
 * one extra row for them. Rows ease toward their target y between frames through
 * displayYPositions. The static map and lastContext are shared without locking, so update must run
 * on the thread that renders.
 */
package dev.almetro.doggerlyboardclient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_640;

public class LeaderboardRenderer {
    /**
     * HashMap iteration order decides which board is drawn first when several overlap.
     */
    private static final Map<String, BoardInstance> activeBoards = new HashMap<>();
    /**
     * Compared by identity only, never by contents.
     */
    private static class_332 lastContext;

    /**
     * Only the exact string {} removes a board; a spaced form such as { } is parsed instead and
     * yields a board with no scores, which draws nothing.
     */
    public static void update(String id, String json) {
        // An empty object removes the board
        if (json.equals("{}")) {
            activeBoards.remove(id);
        } else {
            try {
                // computeIfAbsent inserts the board before parsing, so a failed first update
                // leaves an empty board that stays invisible because its sortedList is empty.
                activeBoards.computeIfAbsent(id, k -> new BoardInstance(k)).processJson(json);
            } catch (RuntimeException e) {
                // Malformed updates are ignored; the board keeps its previous state
            }
        }
    }

    /** Called by both the HUD callback and InGameHudMixin: each frame is drawn once. */
    public static void render(class_332 context, float tickDelta) {
        // A second call with the very same context object returns here, which is how the HUD
        // callback and the mixin avoid a double draw.
        if (context == lastContext) return;
        lastContext = context;
        activeBoards.values().forEach(b -> b.draw(context, tickDelta));
    }

    /**
     * Layout settings and textures are replaced as a set by each processJson call, while
     * displayYPositions persists across updates so rows keep easing from where they were.
     */
    private static class BoardInstance {
        private final String boardId;
        private final Map<String, Integer> scores = new HashMap<>();
        /**
         * A name that drops off the board and later returns eases from its old stored y rather
         * than appearing in place.
         */
        private final Map<String, Float> displayYPositions = new HashMap<>();
        /**
         * Highest score first; index + 1 is the displayed rank.
         */
        private List<String> sortedList = new ArrayList<>();

        private float scale = 1.0f;
        private String position = "TOP_RIGHT";
        private int maxRows = 10;

        private float hHeight = 25.0f;
        private float hWidth = 140.0f;
        private float hOffsetY = 0.0f;

        private class_2960 headerTex;
        private class_2960 rowTex;

        public BoardInstance(String id) {
            this.boardId = id;
            // These match the paths processJson builds when no texture_folder is given.
            this.headerTex = class_2960.method_60655("doggerlyboard", "textures/gui/" + id + "/header.png");
            this.rowTex = class_2960.method_60655("doggerlyboard", "textures/gui/" + id + "/row.png");
        }

        public void processJson(String json) {
            // Every value is read into locals before any field is assigned, so an exception
            // anywhere in parsing leaves the previous state untouched.
            JsonObject data = JsonParser.parseString(json).getAsJsonObject();
            // A missing settings object, or any missing key in it, resets that setting to its
            // default rather than keeping the previous value.
            JsonObject settings = data.has("settings") ? data.getAsJsonObject("settings") : new JsonObject();

            float newScale = settings.has("scale") ? settings.get("scale").getAsFloat() : 1.0f;
            String newPosition = settings.has("position") ? settings.get("position").getAsString() : "TOP_RIGHT";
            int newMaxRows = settings.has("max_rows") ? settings.get("max_rows").getAsInt() : 10;

            float newHHeight = settings.has("header_height") ? settings.get("header_height").getAsFloat() : 25.0f;
            float newHWidth = settings.has("header_width") ? settings.get("header_width").getAsFloat() : 140.0f;
            float newHOffsetY = settings.has("header_offset_y") ? settings.get("header_offset_y").getAsFloat() : 0.0f;

            // Boards can point at another folder's textures; folder main gives
            // doggerlyboard:textures/gui/main/header.png.
            String folder = settings.has("texture_folder") ? settings.get("texture_folder").getAsString() : this.boardId;
            class_2960 newHeaderTex = class_2960.method_60655("doggerlyboard", "textures/gui/" + folder + "/header.png");
            class_2960 newRowTex = class_2960.method_60655("doggerlyboard", "textures/gui/" + folder + "/row.png");

            Map<String, Integer> newScores = new HashMap<>();
            if (data.has("scores")) {
                // A non-numeric score makes getAsInt throw, dropping the whole update.
                data.getAsJsonObject("scores").asMap().forEach((k, v) -> newScores.put(k, v.getAsInt()));
            }
            List<String> newSortedList = new ArrayList<>(newScores.keySet());
            // Sorts descending by comparing b to a: scores A 5, B 9, C 7 give B, C, A. List.sort
            // is stable, so ties keep the HashMap key order.
            newSortedList.sort((a, b) -> newScores.get(b).compareTo(newScores.get(a)));

            this.scale = newScale;
            this.position = newPosition;
            this.maxRows = newMaxRows;
            this.hHeight = newHHeight;
            this.hWidth = newHWidth;
            this.hOffsetY = newHOffsetY;
            this.headerTex = newHeaderTex;
            this.rowTex = newRowTex;

            scores.clear();
            scores.putAll(newScores);
            sortedList = newSortedList;
        }

        public void draw(class_332 context, float delta) {
            class_310 client = class_310.method_1551();
            // renderRow dereferences both client fields, so drawing stops here when either is
            // null.
            if (sortedList.isEmpty() || client.field_1724 == null || client.field_1687 == null) {
                return;
            }

            String playerName = client.field_1724.method_5477().getString();
            // Divided by scale because all drawing below is multiplied by scale: width 960 at
            // scale 2 gives 480, so a right-side board at x = 480 - 140 - 10 = 330 lands at 660 on
            // screen.
            int screenWidth = (int)(client.method_22683().method_4486() / scale);
            int screenHeight = (int)(client.method_22683().method_4502() / scale);

            int playerIndex = sortedList.indexOf(playerName);
            // playerIndex is -1 for a player without a score, so only a scored player outside the
            // top maxRows gets the extra row.
            boolean playerInTop = playerIndex >= 0 && playerIndex < maxRows;
            boolean hasScore = scores.containsKey(playerName);

            int rowsVisible = Math.min(sortedList.size(), maxRows);
            // Each row takes 22 units (20 tall plus a 2 gap) and the extra row 26: header 25, 10
            // rows and an extra row give 25 + 220 + 26 = 271.
            int boardHeight = (int)hHeight + (rowsVisible * 22) + (!playerInTop && hasScore ? 26 : 0);

            // Unknown positions fall back to the left edge and top placement.
            int x = switch (position) {
                case "TOP_LEFT", "BOTTOM_LEFT", "CENTER_LEFT" -> 10;
                case "TOP_RIGHT", "BOTTOM_RIGHT", "CENTER_RIGHT" -> screenWidth - (int)hWidth - 10;
                default -> 10;
            };
            // startY is the top of the first row, with the header drawn hHeight above it:
            // TOP_RIGHT with hHeight 25 puts rows from 55 and the header at 30.
            int startY = switch (position) {
                case "TOP_LEFT", "TOP_RIGHT" -> 30 + (int)hHeight;
                // Leaves 10 units under the board: height 480 and boardHeight 245 give rows from
                // 480 - 245 - 10 + 25 = 250.
                case "BOTTOM_LEFT", "BOTTOM_RIGHT" -> screenHeight - boardHeight - 10 + (int)hHeight;
                case "CENTER_LEFT", "CENTER_RIGHT" -> (screenHeight / 2) - (boardHeight / 2) + (int)hHeight;
                default -> 30 + (int)hHeight;
            };

            context.method_51448().method_22903();
            // This scale holds until the closing call at the end of draw, so every coordinate in
            // between is in scaled units.
            context.method_51448().method_22905(scale, scale, 1.0f);

            // The whole header texture is stretched to hWidth by hHeight; hOffsetY moves only the
            // header, not the rows.
            context.method_25290(headerTex, x, (int)(startY - hHeight + hOffsetY), 0, 0, (int)hWidth, (int)hHeight, (int)hWidth, (int)hHeight);

            for (int i = 0; i < rowsVisible; i++) {
                renderRow(context, client, x, startY + (i * 22), sortedList.get(i), i + 1, delta);
            }

            if (!playerInTop && hasScore) {
                // The 4-unit gap fits a one-pixel separator inset 10 from each side; the rank
                // shown is the real position in the full list, 15 when playerIndex is 14.
                int extraY = startY + (rowsVisible * 22) + 4;
                context.method_25294(x + 10, extraY - 2, x + (int)hWidth - 10, extraY - 1, 0x44FFFFFF);
                renderRow(context, client, x, extraY, playerName, playerIndex + 1, delta);
            }

            context.method_51448().method_22909();
        }

        private void renderRow(class_332 context, class_310 client, int x, float targetY, String name, int rank, float delta) {
            // A name with no stored y starts at its target, so new rows appear in place instead of
            // sliding in.
            float currentY = displayYPositions.getOrDefault(name, targetY);
            // Moves 15% of the remaining distance per unit of delta: from 100 toward 122 with
            // delta 1 gives 103.3.
            currentY += (targetY - currentY) * 0.15f * delta;
            displayYPositions.put(name, currentY);

            // Matched by display name, the same key the scores map uses.
            boolean isSelf = name.equals(client.field_1724.method_5477().getString());

            // Only the local player's row gets pulse as its fourth colour component; the reset
            // right after the texture keeps text and later rows unaffected.
            if (isSelf) {
                float pulse = 0.7f + class_3532.method_15374((client.field_1687.method_8510() + delta) * 0.2f) * 0.3f;
                context.method_51422(1.0f, 1.0f, 1.0f, pulse);
            }
            context.method_25290(rowTex, x, (int)currentY, 0, 0, (int)hWidth, 20, (int)hWidth, 20);
            context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);

            // White bold formatting codes, giving text such as §f§l3° for rank 3.
            String rankText = "§f§l" + rank + "° ";
            context.method_25303(client.field_1772, rankText, x + 5, (int)currentY + 6, 0xFFFFFF);
            // Measuring the rank shifts head and name right, so wider ranks such as 10° don't
            // overlap them.
            int rankWidth = client.field_1772.method_1727(rankText);

            renderPlayerHead(context, name, x + 5 + rankWidth, (int)currentY + 6);

            String namePrefix = isSelf ? "§b§l" : "§f§l";
            // The name starts 10 past the head's x: 8 for the head plus a 2-unit gap.
            context.method_25303(client.field_1772, namePrefix + name, x + 15 + rankWidth, (int)currentY + 6, 0xFFFFFF);

            // Never null here, since every drawn name comes from sortedList or passed the hasScore
            // check.
            String scoreStr = "§f§l" + scores.get(name);
            int scoreWidth = client.field_1772.method_1727(scoreStr);
            // Right-aligned so the score ends 5 units before the row's right edge.
            context.method_25303(client.field_1772, scoreStr, x + (int)hWidth - 5 - scoreWidth, (int)currentY + 6, 0xFFFFFF);
        }

        private void renderPlayerHead(class_332 context, String playerName, int x, int y) {
            class_310 client = class_310.method_1551();
            // Without a method_1562 result no head is drawn; rank, name and score still appear.
            if (client.method_1562() == null) return;

            class_640 entry = client.method_1562().method_2874(playerName);
            class_2960 skinTexture;

            if (entry != null) {
                skinTexture = entry.method_52810().comp_1626();
            } else {
                // Fall back to the offline-mode UUID for players not in the tab list
                UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8));
                // nameUUIDFromBytes is deterministic, so a given name yields the same UUID on
                // every frame.
                GameProfile profile = new GameProfile(uuid, playerName);
                skinTexture = client.method_1582().method_52862(profile).comp_1626();
            }

            // Draws the 8x8 face at (8,8) of the 64x64 skin, then the overlay layer at (40,8) on
            // top.
            context.method_25290(skinTexture, x, y, 8, 8, 8, 8, 64, 64);
            context.method_25290(skinTexture, x, y, 40, 8, 8, 8, 64, 64);
        }
    }
}
