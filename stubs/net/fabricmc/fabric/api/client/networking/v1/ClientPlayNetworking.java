// Stand-in for Fabric API's client networking: the receiver of each payload id, and the host's delivery of a packet.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> receivers = new HashMap<>();

    /**
     * Returns nothing and replaces any earlier handler, where Fabric API returns false and keeps
     * the first one.
     */
    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        receivers.put(id, handler);
    }

    @SuppressWarnings("unchecked")
    public static void receive(class_2960 channel, class_9129 buf) {
        class_8710.class_9154<?> id = new class_8710.class_9154<>(channel);
        class_8710 payload = PayloadTypeRegistry.playS2C().get(id).decode(buf);
        ((PlayPayloadHandler<class_8710>) receivers.get(id)).receive(payload, class_310::method_1551);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
