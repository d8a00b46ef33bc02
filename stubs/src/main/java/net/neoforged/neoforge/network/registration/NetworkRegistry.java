// Stand-in for NeoForge: the registered payloads and the loopback that carries them: each payload is written to a buffer with its codec and read back before its handler runs.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    private record Entry(StreamCodec<? super ByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toClient) {}

    private static final Map<ResourceLocation, Entry> PAYLOADS = new HashMap<>();

    /** The client's own player, set by the client stand-in; null when no client runs. */
    public static Supplier<Player> clientPlayer = () -> null;

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super ByteBuf, ?> codec,
                         IPayloadHandler<?> handler, boolean toClient) {
        PAYLOADS.put(type.id(), new Entry(codec, handler, toClient));
    }

    /** Sends a payload to the handler of the given side; the receiving player is handed to the handler. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Entry entry = PAYLOADS.get(payload.type().id());
        if (entry == null || entry.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
                    + (toClient ? "client" : "server"));
        }
        ByteBuf buf = Unpooled.buffer();
        ((StreamCodec) entry.codec()).encode(buf, payload);
        Object decoded = ((StreamCodec) entry.codec()).decode(buf);
        buf.release();
        ((IPayloadHandler) entry.handler()).handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs at once on the calling thread; NeoForge queues the task onto the main
                // thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
