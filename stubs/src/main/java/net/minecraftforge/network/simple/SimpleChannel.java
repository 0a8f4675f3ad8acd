// Stand-in for Forge's SimpleChannel: a message goes out as its id and its encoded bytes. The
// local client's bytes are read back and handled on its side; the other players' are dropped.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Integer> idByType = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byId.put(id, new Message<>(encoder, decoder, handler));
        idByType.put(type, id);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Integer id = idByType.get(message.getClass());
        if (id == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        ByteBuf bytes = Unpooled.buffer();
        bytes.writeByte(id);
        ((Message<M>) byId.get(id)).encoder().accept(message, new FriendlyByteBuf(bytes));
        // Only a message to the local client is decoded and handled, right away on the sending
        // thread; in Forge a packet to any player crosses the network and its handler runs later
        // on the receiver's network thread.
        if (target.player().local) receive(bytes);
    }

    @SuppressWarnings("unchecked")
    private void receive(ByteBuf bytes) {
        Message<Object> message = (Message<Object>) byId.get((int) bytes.readUnsignedByte());
        Object decoded = message.decoder().apply(new FriendlyByteBuf(bytes));
        NetworkEvent.Context context = new NetworkEvent.Context();
        message.handler().accept(decoded, () -> context);
    }
}
