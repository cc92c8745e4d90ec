// Stand-in for Minecraft's ServerPlayer: a logged-in player, with the messages sent to it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int permissionLevel) {
        super(server.m_129783_(), profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /**
     * Collected in messages here instead of being sent to the player's client as Minecraft does.
     */
    public void m_213846_(Component message) {
        messages.add(message);
    }

    public CommandSourceStack commandSource() {
        return new CommandSourceStack(m_36316_().getName(), permissionLevel, server, this, this::m_213846_);
    }
}
