/*
 * Builds the mod's single network channel and registers five packet classes on it. Each side must
 * run register with the same call order, because that order alone fixes the numeric id of each
 * message.
 */
package com.renrolia.servernick.net;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Net {
    private Net() {}

    private static final String VERSION = "1";

    /**
     * Both version checks accept only the exact string "1", so a peer reporting any other version
     * for this channel fails the handshake check.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("servernick", "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
    );

    public static void register() {
        // Ids run 0 to 4 in call order. Reordering, removing or inserting a registration shifts
        // the ids and breaks traffic with a peer that uses the old order.
        int id = 0;
        CHANNEL.registerMessage(id++, SyncAllPacket.class,
                SyncAllPacket::encode, SyncAllPacket::decode, SyncAllPacket::handle);
        CHANNEL.registerMessage(id++, SyncOnePacket.class,
                SyncOnePacket::encode, SyncOnePacket::decode, SyncOnePacket::handle);
        CHANNEL.registerMessage(id++, SetNickC2SPacket.class,
                SetNickC2SPacket::encode, SetNickC2SPacket::decode, SetNickC2SPacket::handle);
        CHANNEL.registerMessage(id++, OpenAdminScreenPacket.class,
                OpenAdminScreenPacket::encode, OpenAdminScreenPacket::decode, OpenAdminScreenPacket::handle);
        CHANNEL.registerMessage(id++, AdminSetNickPacket.class,
                AdminSetNickPacket::encode, AdminSetNickPacket::decode, AdminSetNickPacket::handle);
    }
}
