/*
 * Client-only overlay that draws one card per synced capture point in a centred row at the top of
 * the screen, after the hotbar overlay. It reads the point list and local team from
 * ClientPointData and the smoothed fill fraction from HudAnimState. Both are filled elsewhere
 * before a frame can show anything. Each card's look follows the point's state. A capture or loss
 * in progress shows a pulsing triangle, a fill bar in the attacker's colour and a pulsing white
 * border. Otherwise the card is plain, in the owner's colour. Below each card sits the point name,
 * and in the centre either a lock icon or a player count.
 */
package com.eldeza.capturepoint.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.eldeza.capturepoint.network.SyncPointsPacket;
import com.eldeza.capturepoint.point.CapturePoint.State;
import com.eldeza.capturepoint.team.Team;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class CapturePointHud {

    private static final ResourceLocation PLAYER_ICON =
            new ResourceLocation("capturepoint", "textures/hud/player.png");

    private static final ResourceLocation LOCK_ICON =
            new ResourceLocation("capturepoint", "textures/hud/lock.png");

    private static final int W       = 32;
    private static final int H       = 32;
    private static final int GAP     = 8;
    private static final int TOP_Y   = 12;
    private static final int TRI_H   = 7;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event fires once per overlay, so this check draws the cards only once per frame,
        // right after the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_) return;

        List<SyncPointsPacket.PointData> points = ClientPointData.POINTS;
        if (points.isEmpty()) return;

        GuiGraphics gfx = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();

        // Уменьшаем HUD на экране через масштабирование
        int count  = points.size();
        // Row width in unscaled units. For example, 3 cards give 3*32 + 2*8 = 112. The isEmpty
        // check above keeps count at least 1.
        int totalW = count * W + (count - 1) * GAP;

        float scale = 0.7F;
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, 1.0F);

        // Screen width is divided by the 0.7 scale so centring happens in the scaled space. A
        // 427-wide screen becomes 610, so with 3 cards startX = (610 - 112) / 2 = 249.
        int scaledScreenW = (int)(screenW / scale);
        int startX        = (scaledScreenW - totalW) / 2;

        for (int i = 0; i < count; i++) {
            drawCard(gfx, points.get(i), startX + i * (W + GAP), TOP_Y);
        }

        gfx.m_280168_().m_85849_();
    }

    private static void drawCard(GuiGraphics gfx,
                                 SyncPointsPacket.PointData p, int x, int y) {

        Team  owner    = ClientPointData.ownerOf(p);
        Team  capturer = ClientPointData.capturerOf(p);
        State state    = ClientPointData.stateOf(p);

        // While LOSING, the attacker is taken as the team opposite the owner: BLUE when the owner
        // is RED, RED otherwise, including a null owner. In other states it is the synced
        // capturer.
        Team attacker = (state == State.LOSING)
                ? (owner == Team.RED ? Team.BLUE : Team.RED)
                : capturer;

        // CAPTURING or LOSING with no attacker falls back to the plain card.
        boolean capturing = (state == State.CAPTURING || state == State.LOSING) && attacker != null;

        // ── Пульсирующий треугольник над точкой ──────────────────────
        if (capturing) {
            int triColor = attacker == Team.RED ? 0xFFDD3333 : 0xFF3366DD;
            // The sine maps to 0..1 with a period of about 1.57 seconds. The alpha then runs from
            // 0x99 (153) to 0xFF (255) and replaces the top byte of the colour.
            float pulse = (float)(Math.sin(System.currentTimeMillis() / 250.0) * 0.5 + 0.5);
            int alpha = (int)(0x99 + pulse * 0x66);
            triColor = (alpha << 24) | (triColor & 0x00FFFFFF);
            // Треугольник вершиной вниз над карточкой
            drawTriangleDown(gfx, x + W / 2, y - 2, TRI_H, triColor);
        }
        int bgColor = owner == Team.RED  ? 0xBBAA3333  // красный
                    : owner == Team.BLUE ? 0xBB4466AA  // синий
                    :                      0xBB556677;  // нейтральный серый
        // Only idle cards get this background. The capture branch below draws its own base in a
        // slightly different neutral colour.
        if (!capturing) drawRoundedRect(gfx, x, y, W, H, bgColor);

        // ── Шкала захвата (фон владельца + цветной fill) ─────────────
        if (capturing) {
            // Smoothed progress, 0 for an id never ticked. A value of 0.5 gives fillW = 16 of the
            // 32 pixels.
            float anim = HudAnimState.get(p.id());
            // Фон — цвет владельца
            int rightColor = owner == Team.RED ? 0xBBAA3333 : owner == Team.BLUE ? 0xBB4466AA : 0xBB8899BB;
            // Fill — яркий цвет захватывающего
            int fillColor = attacker == Team.RED ? 0xBBCC4444 : 0xBB4466BB;

            drawRoundedRect(gfx, x, y, W, H, rightColor);
            int fillW = (int)(W * anim);
            // Рисуем fill как маску формы точки
            if (fillW > 0) {
                for (int row = 0; row < H; row++) {
                    // Для каждой строки вычисляем ширину с учётом скруглённых углов
                    int minX = (row >= 2 && row < H - 2) ? x : x + 2;
                    int maxX = (row >= 2 && row < H - 2) ? x + W : x + W - 2;
                    // With fillW 1 on row 0, min(x+1, x+30) - (x+2) = -1, so that row is skipped.
                    // With fillW 32 on the same row, the width is 28.
                    int rowW = Math.min(x + fillW, maxX) - minX;
                    if (rowW > 0) {
                        gfx.m_280509_(minX, y + row, minX + rowW, y + row + 1, fillColor);
                    }
                }
            }
        }

        // ── Пульсирующий белый бордер ─────────────────────────────────
        int borderColor;
        if (capturing) {
            float pulse = (float)(Math.sin(System.currentTimeMillis() / 300.0) * 0.5 + 0.5);
            int alpha = (int)(0xBB + pulse * 0x44);  // от 0xBB до 0xFF
            borderColor = (alpha << 24) | 0x00FFFFFF;
        } else {
            // Idle cards get an amber border while contested and near-white otherwise.
            borderColor = state == State.CONTESTED ? 0xFFDDAA00 : 0xFFEEEEEE;
        }
        drawRoundedBorder(gfx, x, y, W, H, borderColor);

        // ── Имя точки под квадратом ───────────────────────────────────
        Font nameFont = Minecraft.m_91087_().f_91062_;
        String name  = p.displayName();
        int    nameW = nameFont.m_92895_(name);
        // A name wider than the card gives a negative offset, so it stays centred and overhangs
        // both sides.
        int    nameX = x + (W - nameW) / 2;
        int    nameY = y + H + 2;
        gfx.m_280056_(nameFont, name, nameX, nameY, 0xFFFFFFFF, true);

        // ── Центр квадрата ───────────────────────────────────────────
        boolean showLock = (ClientPointData.LOCAL_TEAM == Team.RED  && p.lockedForRed())
                        || (ClientPointData.LOCAL_TEAM == Team.BLUE && p.lockedForBlue())
                        || (ClientPointData.LOCAL_TEAM == null && (p.lockedForRed() || p.lockedForBlue()));

        if (showLock) {
            // Замок по центру квадрата
            int lw = 16, lh = 16;
            int lx = x + (W - lw) / 2;
            int ly = y + (H - lh) / 2;
            // The shader colour is global render state, so it is reset to opaque white right after
            // the icon to keep later draws untinted.
            RenderSystem.setShaderColor(1f, 1f, 1f, 0.9f);
            gfx.m_280163_(LOCK_ICON, lx, ly, 0, 0, lw, lh, lw, lh);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        } else {
            // Иконка игрока + количество — только если идёт захват или спор
            boolean isActive = state == State.CAPTURING || state == State.LOSING || state == State.CONTESTED;
            // The count shown is red plus blue players together, not split per team.
            int capTotal = p.redCount() + p.blueCount();
            if (isActive && capTotal > 0) {
                String capTxt   = "x" + capTotal;
                int    capIconW = 16, capIconH = 16;
                int    capTxtW  = nameFont.m_92895_(capTxt);
                int    capGap   = 2;
                int    capTotalW = capIconW + capGap + capTxtW;
                // The icon, a 2-pixel gap and the text are centred as one group inside the card.
                int    capStartX = x + (W - capTotalW) / 2;
                int    capStartY = y + (H - capIconH) / 2;

                RenderSystem.setShaderColor(0.75f, 0.75f, 0.75f, 1f);
                gfx.m_280163_(PLAYER_ICON, capStartX, capStartY, 0, 0, capIconW, capIconH, capIconW, capIconH);
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

                // Centres the text vertically against the 16-pixel icon.
                int capTxtY = capStartY + (capIconH - nameFont.f_92715_) / 2;
                gfx.m_280056_(nameFont, capTxt, capStartX + capIconW + capGap, capTxtY, 0xFFFFFFFF, true);
            }
        }
    }

    private static void drawRoundedRect(GuiGraphics gfx,
                                        int x, int y, int w, int h, int color) {
        // Passes three spans: the middle column at full height, and the two 2-pixel side strips
        // between y+2 and y+h-2. This leaves the 2x2 corners out.
        int c = 2;
        gfx.m_280509_(x + c, y,     x + w - c, y + h,     color);
        gfx.m_280509_(x,     y + c, x + c,     y + h - c, color);
        gfx.m_280509_(x+w-c, y + c, x + w,     y + h - c, color);
    }

    private static void drawRoundedBorder(GuiGraphics gfx,
                                          int x, int y, int w, int h, int color) {
        int c = 2;
        // Four 1-pixel edges shortened by 2 at each end, followed by four single-pixel corner dots
        // at (1,1)-style offsets, which round off the corners.
        gfx.m_280509_(x + c, y,     x + w - c, y + 1,     color);
        gfx.m_280509_(x + c, y+h-1, x + w - c, y + h,     color);
        gfx.m_280509_(x,     y + c, x + 1,     y + h - c, color);
        gfx.m_280509_(x+w-1, y + c, x + w,     y + h - c, color);
        gfx.m_280509_(x + 1, y + 1,   x + 2,     y + 2,     color);
        gfx.m_280509_(x+w-2, y + 1,   x + w - 1, y + 2,     color);
        gfx.m_280509_(x + 1,   y+h-2, x + 2,     y + h - 1, color);
        gfx.m_280509_(x+w-2, y+h-2, x + w - 1, y + h - 1, color);
    }

    private static void drawTriangleDown(GuiGraphics gfx,
                                         int cx, int tipY, int h, int color) {
        // Треугольник вершиной вниз: tipY — нижняя вершина
        for (int row = 0; row < h; row++) {
            // With h = 7, row 0 spans 14 pixels at tipY-6 and the last row spans 2 pixels at tipY.
            // The tip is therefore 2 pixels wide.
            int halfW = h - row;  // ширина уменьшается к вершине
            int rowY = tipY - (h - 1 - row);
            gfx.m_280509_(cx - halfW, rowY, cx + halfW, rowY + 1, color);
        }
    }
}
