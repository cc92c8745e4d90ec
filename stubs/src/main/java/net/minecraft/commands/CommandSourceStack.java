// Stand-in for Minecraft's CommandSourceStack: who runs a command, with its level and where its replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final String name;
    private final int level;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Consumer<Component> output;

    public CommandSourceStack(String name, int level, MinecraftServer server, ServerPlayer player, Consumer<Component> output) {
        this.name = name;
        this.level = level;
        this.server = server;
        this.player = player;
        this.output = output;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public boolean m_6761_(int level) {
        return this.level >= level;
    }

    public void m_81352_(Component message) {
        output.accept(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    /**
     * broadcastToAdmins is ignored here, while Minecraft also echoes the message to other
     * operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get());
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public String m_81368_() {
        return name;
    }
}
