// Stand-in for Minecraft's PlayerInfo: one TAB list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;

public class PlayerInfo {
    public final GameProfile profile;
    private Component tabListDisplayName;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public void m_105323_(Component name) {
        this.tabListDisplayName = name;
    }

    /**
     * Not in Minecraft's PlayerInfo; there the TAB overlay does this name fallback instead.
     */
    public String tabName() {
        return tabListDisplayName != null ? tabListDisplayName.getString() : profile.getName();
    }
}
