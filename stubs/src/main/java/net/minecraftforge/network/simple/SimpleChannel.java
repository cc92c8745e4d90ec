// Stand-in for Forge's SimpleChannel: encodes each message, decodes it and hands it to the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        byClass.put(type, message);
        byId.put(id, message);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        FriendlyByteBuf buf = encode(message);
        // Nothing goes over a network here: the message is decoded and handled at once in this
        // process, only for the local player and with no sender, unlike Forge, which sends to each
        // targeted connection.
        if (client.m_91403_() != null && target.includes(client.localServerPlayer)) deliver(buf, null);
    }

    public <M> void sendToServer(M message) {
        deliver(encode(message), Minecraft.m_91087_().localServerPlayer);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Message<M> entry = (Message<M>) byClass.get(message.getClass());
        if (entry == null) throw new IllegalArgumentException("Unregistered message: " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(entry.id());
        entry.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(FriendlyByteBuf buf, ServerPlayer sender) {
        Message<M> entry = (Message<M>) byId.get(buf.m_130242_());
        M message = entry.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        entry.handler().accept(message, () -> context);
    }
}
