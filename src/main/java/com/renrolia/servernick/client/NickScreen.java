/*
 * Lets the local player pick their own nick through a centred text field prefilled from the
 * ClientNicks cache, with confirm, reset and cancel buttons. Confirm sends the trimmed text and
 * reset sends an empty name as a SetNickC2SPacket through Net.CHANNEL, and both then call m_7379_
 * without waiting for a reply from the server. Drawing reuses the setup's baseline of height/2 -
 * 10 so the three text lines sit above the field.
 */
package com.renrolia.servernick.client;

import com.renrolia.servernick.net.Net;
import com.renrolia.servernick.net.SetNickC2SPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class NickScreen extends Screen {

    private EditBox input;

    public NickScreen() {
        super(Component.m_237113_("表示名の変更"));
    }

    /**
     * Builds a fresh screen on each call, so the field is prefilled from the cache as it stands at
     * that moment.
     */
    public static void open() {
        Minecraft.m_91087_().m_91152_(new NickScreen());
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int y = this.f_96544_ / 2 - 10;

        this.input = new EditBox(this.f_96547_, cx - 110, y, 220, 20, Component.m_237113_("nickname"));
        this.input.m_94199_(64);

        // 現在のニックを初期値に
        Minecraft mc = Minecraft.m_91087_();
        // Prefill is skipped when there is no local player, and a player with no cached nick also
        // gets an empty field.
        if (mc.f_91074_ != null) {
            String cur = ClientNicks.get(mc.f_91074_.m_20148_());
            if (cur != null) this.input.m_94144_(cur);
        }
        this.m_142416_(this.input);
        this.m_264313_(this.input);

        // Buttons 70 pixels wide at cx-110, cx-35 and cx+40 leave 5-pixel gaps and span cx-110 to
        // cx+110, the same 220 pixels as the field, 36 pixels below it.
        int by = y + 36;
        this.m_142416_(Button.m_253074_(Component.m_237113_("決定"), b -> confirm())
                .m_252987_(cx - 110, by, 70, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("リセット"), b -> reset())
                .m_252987_(cx - 35, by, 70, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("キャンセル"), b -> this.m_7379_())
                .m_252987_(cx + 40, by, 70, 20).m_253136_());
    }

    private void confirm() {
        String name = this.input.m_94155_().trim();
        // Blank input does nothing and leaves the screen open.
        if (name.isEmpty()) return;
        Net.CHANNEL.sendToServer(new SetNickC2SPacket(name, false));
        this.m_7379_();
    }

    private void reset() {
        // Field contents are ignored: reset sends an empty name with the flag true, where confirm
        // passes false.
        Net.CHANNEL.sendToServer(new SetNickC2SPacket("", true));
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        int y = this.f_96544_ / 2 - 10;

        // Title, prompt and color-code hint are centred 60, 40 and 26 pixels above the field.
        g.m_280653_(this.f_96547_, this.f_96539_, cx, y - 60, 0xFFFFFF);
        g.m_280653_(this.f_96547_, Component.m_237113_("新しい表示名を入力してください"), cx, y - 40, 0xC0C0C0);
        g.m_280653_(this.f_96547_, Component.m_237113_("& でカラー/装飾コードが使えます（例: &c, &l）"), cx, y - 26, 0x909090);

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
