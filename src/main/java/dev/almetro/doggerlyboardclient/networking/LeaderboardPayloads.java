/*
 * Defines the one server-to-client packet, doggerlyboard:update_data, carrying a board id and a
 * JSON string for LeaderboardRenderer.update.
 */
package dev.almetro.doggerlyboardclient.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class LeaderboardPayloads {
    public static final class_8710.class_9154<UpdateDataPayload> UPDATE_ID =
            new class_8710.class_9154<>(class_2960.method_60655("doggerlyboard", "update_data"));

    public record UpdateDataPayload(String id, String data) implements class_8710 {
        /**
         * Both fields use the same string codec, written and read in the order id then data, and
         * decoding rebuilds the record through its constructor.
         */
        public static final class_9139<class_9129, UpdateDataPayload> CODEC = class_9139.method_56435(
                class_9135.field_48554, UpdateDataPayload::id,
                class_9135.field_48554, UpdateDataPayload::data,
                UpdateDataPayload::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            // Ties every instance to UPDATE_ID so Fabric routes it to the registered receiver.
            return UPDATE_ID;
        }
    }
}
