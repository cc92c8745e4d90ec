/*
 * Builds an operator-facing screen for one target player: a text field prefilled with the target's
 * current nick, three buttons, and a read-only list of history lines. The target's UUID, name,
 * nick and history are fixed in the constructor and never refreshed while the screen is open.
 * Confirm sends the trimmed text and reset sends an empty name, each as an AdminSetNickPacket
 * through Net.CHANNEL, and both then call m_7379_. Drawing repeats the layout constants of the
 * widget setup so the labels line up with the widgets.
 */
package com.renrolia.servernick.client;

import com.renrolia.servernick.net.AdminSetNickPacket;
import com.renrolia.servernick.net.Net;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AdminNickScreen extends Screen {

    private final UUID target;
    private final String targetName;
    @Nullable
    private final String currentNick;
    /**
     * Drawn in list order from index 0 under a header that labels it newest first; only as many
     * entries as fit above the bottom edge are shown.
     */
    private final List<String> history;
    private EditBox input;

    public AdminNickScreen(UUID target, String targetName, @Nullable String currentNick, List<String> history) {
        super(Component.m_237113_("表示名の管理: " + targetName));
        this.target = target;
        this.targetName = targetName;
        this.currentNick = currentNick;
        this.history = history;
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int top = 40;

        // With top at 40 the field sits at y 80, 300 pixels wide starting at cx-150; the
        // current-nick label is drawn at y 62, just above it.
        this.input = new EditBox(this.f_96547_, cx - 150, top + 40, 300, 20, Component.m_237113_("nickname"));
        this.input.m_94199_(64);
        // A null nick leaves the field empty, while drawing shows a placeholder label for the same
        // case.
        if (currentNick != null) this.input.m_94144_(currentNick);
        this.m_142416_(this.input);
        this.m_264313_(this.input);

        // Buttons sit at y 106: widths 95, 95 and 100 starting at cx-150, cx-50 and cx+50 leave
        // 5-pixel gaps and end at cx+150, matching the field's 300-pixel span.
        int by = top + 66;
        this.m_142416_(Button.m_253074_(Component.m_237113_("決定"), b -> confirm())
                .m_252987_(cx - 150, by, 95, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("リセット"), b -> reset())
                .m_252987_(cx - 50, by, 95, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("閉じる"), b -> this.m_7379_())
                .m_252987_(cx + 50, by, 100, 20).m_253136_());
    }

    private void confirm() {
        String name = this.input.m_94155_().trim();
        // Blank or all-space input does nothing and keeps the screen open; reset is the way to
        // clear a nick.
        if (name.isEmpty()) return;
        Net.CHANNEL.sendToServer(new AdminSetNickPacket(target, targetName, name, false));
        this.m_7379_();
    }

    private void reset() {
        // Reset ignores the field contents and sends an empty name with the flag true, where
        // confirm passes false.
        Net.CHANNEL.sendToServer(new AdminSetNickPacket(target, targetName, "", true));
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        int top = 40;

        g.m_280653_(this.f_96547_, this.f_96539_, cx, top - 20, 0xFFFFFF);

        String cur = currentNick == null ? "（未設定）" : currentNick;
        g.m_280614_(this.f_96547_, Component.m_237113_("現在の表示名: " + cur), cx - 150, top + 22, 0xC0C0C0, false);

        // 履歴
        int histTop = top + 96;
        g.m_280614_(this.f_96547_, Component.m_237113_("変更履歴（新しい順）").m_130940_(ChatFormatting.YELLOW), cx - 150, histTop, 0xFFFF55, false);
        if (history.isEmpty()) {
            g.m_280614_(this.f_96547_, Component.m_237113_("（履歴なし）"), cx - 150, histTop + 14, 0x808080, false);
        } else {
            int y = histTop + 14;
            // Rows are 11 pixels apart from y 150 with 20 pixels kept free at the bottom; for
            // height 240, (240-150-20)/11 = 6 rows. Below height 170 the quotient is zero or
            // negative and the loop draws nothing.
            int maxLines = Math.min(history.size(), (this.f_96544_ - y - 20) / 11);
            for (int i = 0; i < maxLines; i++) {
                g.m_280614_(this.f_96547_, Component.m_237113_(history.get(i)), cx - 150, y, 0xA0A0A0, false);
                y += 11;
            }
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
