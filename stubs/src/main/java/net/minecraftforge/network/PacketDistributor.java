// Stand-in for Forge's PacketDistributor: to every player, or to one.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    /**
     * noArg matches every player here, even on PLAYER, unlike Forge, where each distributor picks
     * its own targets.
     */
    public PacketTarget noArg() {
        return new PacketTarget(null);
    }

    public PacketTarget with(Supplier<ServerPlayer> player) {
        return new PacketTarget(player);
    }

    public record PacketTarget(Supplier<ServerPlayer> player) {
        public boolean includes(ServerPlayer candidate) {
            return player == null || player.get() == candidate;
        }
    }
}
