/*
 * Draws the card game's menu screens into a 176-pixel-wide canvas: the bottom menu bar, the
 * settings panel, the rules and about pages, and the load and save slot lists. Every screen
 * follows the same pattern: paint a panel with Painter, set a clip rectangle, then lay out text,
 * spinners and a pointing hand. Coordinates are fixed literals, so only the arithmetic here ties
 * each label to its pointer. Which page, row, scroll offset and overlay to show is read from the
 * shared GameState on every call; nothing here writes it. drawMainMenu draws the bar and, when
 * game.scene matches, also draws the settings, rules or help screen on top. The only state kept
 * here is the cached settings image, which release() drops.
 */
package Solmevex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单绘制类——Consumer
 */
public class MenuPainter implements Callback
{
    /**
     * Shared state read on each draw: sceneSelection, scene, menuSelection, menuIndex, menuOffset,
     * resumeGame and soundOn. It is set only by the constructor and never reassigned, so a null
     * GameState fails at the first field read.
     */
    private GameState game = null;
    /**
     * Cached settings artwork: null until drawSettings first loads it, and null again after
     * release(), which makes the next drawSettings call load it again.
     */
    private Image settingImage = null;

    /**
     * Keeps the GameState passed in, which the draw methods read but never modify.
     */
    public MenuPainter(GameState g)
    {
        game = g;
        System.out.println("create class of \"consumer\" ok");
    }

   /**
    * 关于画面
    * @param g 游戏画布
    * @param selection 选项
    * @param index 索引
    */
    public void drawHelp(Graphics g, int selection, int index)
    {
        // Paints the panel background first so the page covers whatever was drawn before.
        // selection picks page 0 (the list) or detail pages 1 to 4, and index is the 1-based list
        // row the hand points at.
        Painter.drawPanel(g, 0, 0, 0, 0, 2);

        final int xCmd = 15;
        final int xInfo = 0;
        final int xHelp = 36;
        // The clip height is 204 - 36 - 4 = 164, so with its top at 36 the clip ends at y 200. The
        // width 176 - 2*15 = 146 leaves a 15-pixel margin on each side. xHelp (36) is used as a y
        // value: the top of the clip and of the first list row.
        final int hCmd = 204 - xHelp - 4;
        final int wCmd = xCmd;
        final int yCmd = 0;
        final int yInfo = 0;
        final int yHelp = 0;
        // The list rows use dy + 4 = 34 as their pitch, which puts them at y 36, 70, 104 and 138.
        final int dy = 30;

        // 剪辑区域
        g.setClip(xCmd, xHelp, (176 - 2 * wCmd), hCmd);

        // A selection outside 0 to 4 draws no page content, only the spinners and the back label
        // below.
        switch (selection)
        {
            case 0:
            {
                Painter.drawText(g, "关 于 游 戏", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                Painter.drawText(g, "游戏按键", xCmd + 35, xHelp + 0, 0, 1, true);
                Painter.drawText(g, "游戏说明", xCmd + 35, xHelp + (0 + 1 * (dy + 4)), 0, 1, true);
                Painter.drawText(g, "提供商", xCmd + 35, xHelp + (0 + 2 * (dy + 4)), 0, 1, true);
                Painter.drawText(g, "开发商", xCmd + 35, xHelp + (0 + 3 * (dy + 4)), 0, 1, true);

                // The hand's y is 36 + (index - 1) * 34, so index 1 lands on the first row at 36
                // and index 4 on the last at 138. Changing the row pitch above without changing
                // this formula would misalign the pointer.
                Painter.drawHand(g, 0 + wCmd, xHelp + (index - 1) * (dy + 4));
                break;
            }
            case 1:
            {
                Painter.drawText(g, "按 键 介 绍", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                // yInfo and yHelp are both zero here, so each detail line's y is just its literal
                // offset, spaced 20 apart. Help pages do not scroll.
                Painter.drawText(g, "左(<--),右(<--)方向", 176 / 2, yInfo + (yHelp + 26), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "键或数字", 176 / 2, yInfo + (yHelp + 46), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "键4,6移动选牌位置.上", 176 / 2, yInfo + (yHelp + 66), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, ",下方向键或数字键2,", 176 / 2, yInfo + (yHelp + 86), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "8为选牌数字键2或撤", 176 / 2, yInfo + (yHelp + 106), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "消选牌确认键或数字", 176 / 2, yInfo + (yHelp + 126), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "键5为出牌.　       ", 176 / 2, yInfo + (yHelp + 146), Graphics.HCENTER | Graphics.TOP, 1, true);
                break;
            }
            case 2:
            {
                Painter.drawText(g, "游 戏 说 明", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                Painter.drawText(g, "名称 : 拖拉机", 176 / 2, yInfo + (yHelp + 46), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "大小 : 100K   ", 176 / 2, yInfo + (yHelp + 86), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "版本 : V1.0.0  ", 176 / 2, yInfo + (yHelp + 126), Graphics.HCENTER | Graphics.TOP, 1, true);
                break;
            }
            case 3:
            {
                Painter.drawText(g, "提 供 商", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                Painter.drawText(g, "示例发行工作", 176 / 2, yInfo + (yHelp + 46), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "室", 176 / 2, yInfo + (yHelp + 66), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "客服电话", 176 / 2, yInfo + (yHelp + 86), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "000 -- 00000000", 176 / 2, yInfo + (yHelp + 106), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "客服Email", 176 / 2, yInfo + (yHelp + 126), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "service@provider.example", 176 / 2, yInfo + (yHelp + 146), Graphics.HCENTER | Graphics.TOP, 1, true);
                break;
            }
            case 4:
            {
                Painter.drawText(g, "开 发 商", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                Painter.drawText(g, "示例开发工作室", 176 / 2, yInfo + (yHelp + 46), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "更 多 游 戏", 176 / 2, yInfo + (yHelp + 86), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawText(g, "www.developer.example", 176 / 2, yInfo + (yHelp + 126), Graphics.HCENTER | Graphics.TOP, 1, true);
                break;
            }
        }

        // The spinners beside the title appear only on detail pages 1 to 4. The list page at
        // selection 0 has none.
        if (selection != 0)
        {
            Painter.drawSpinner(g, 8, yCmd + 6, 0);
            Painter.drawSpinner(g, 156, yCmd + 6, 1);
        }

        // The back label is drawn on every page at y 180, inside the clip, whose bottom is at 200.
        Painter.drawText(g, "返回  　　　　　　　", 83, 180, Graphics.HCENTER | Graphics.TOP, 1, true);
    }

    /**
     * 规则画面
     * @param g 游戏画面
     * @param selection 选择的索引
     * @param index 索引值
     */
    public void drawRules(Graphics g, int selection, int index)
    {
        // Uses the same layout as drawHelp: a 15-pixel margin, clip top 36, height 164, a list
        // page at selection 0 and four detail pages. Here the detail pages scroll vertically by
        // game.menuOffset.
        Painter.drawPanel(g, 0, 0, 0, 0, 2);

        final int xCmd = 15;
        final int xInfo = 0;
        final int xRules = 36;
        final int hCmd = 204 - xRules - 4;
        final int wCmd = xCmd;
        final int yCmd = 0;
        // Not final, unlike the others, because each detail page replaces it with game.menuOffset.
        int yInfo = 0;
        final int yRules = 0;
        final int dy = 30;

        g.setClip(xCmd, xRules, (176 - 2 * wCmd), hCmd);

        switch (selection)
        {
            case 0:
            {
                Painter.drawText(g, "拖 拉 机 游 戏", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                Painter.drawText(g, "游戏基本介绍", xCmd + 35, xRules + 0, 0, 1, true);
                Painter.drawText(g, "牌的大小规则", xCmd + 35, xRules + (0 + 1 * (dy + 4)), 0, 1, true);
                Painter.drawText(g, "出牌规则", xCmd + 35, xRules + (0 + 2 * (dy + 4)), 0, 1, true);
                Painter.drawText(g, "胜负判定", xCmd + 35, xRules + (0 + 3 * (dy + 4)), 0, 1, true);

                // As in drawHelp, index 1 to 4 puts the hand at y 36, 70, 104 or 138, level with
                // the four list rows.
                Painter.drawHand(g, 0 + wCmd, xRules + (index - 1) * (dy + 4));
                break;
            }
            case 1:
            {
                Painter.drawText(g, "游 戏 基 本 介 绍", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                // Each line sits at menuOffset + 20*k. For example, with menuOffset at -60 the
                // first line is at -40 and the line at +100 lands at 40, just inside the clip top
                // of 36. The offset persists in GameState across repaints. Scrolled lines go
                // through drawTextClipped, while titles use drawText.
                yInfo =game.menuOffset;
                Painter.drawTextClipped(g, "拖拉机是国内非常盛", 176 / 2, yInfo + (yRules + 20), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "行的一种4人扑克牌", 176 / 2, yInfo + (yRules + 40), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "游戏,可以选择一副牌,", 176 / 2, yInfo + (yRules + 60), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "两副牌或者三副牌进", 176 / 2, yInfo + (yRules + 80), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "行.打一副牌时,也称", 176 / 2, yInfo + (yRules + 100), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "为'40分'或'打百分';", 176 / 2, yInfo + (yRules + 120), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "打两两副牌时,也称", 176 / 2, yInfo + (yRules + 140), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "为80分';也有叫'摔小", 176 / 2, yInfo + (yRules + 160), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "二','升级'等。该游戏", 176 / 2, yInfo + (yRules + 180), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "由４位游戏者参与,根", 176 / 2, yInfo + (yRules + 200), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "据屏幕显示位置,分别", 176 / 2, yInfo + (yRules + 220), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "为左,上,右,下四方.左", 176 / 2, yInfo + (yRules + 240), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "右方合作与上下方对抗", 176 / 2, yInfo + (yRules + 260), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, ".最后看哪一方的级别", 176 / 2, yInfo + (yRules + 280), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "升得最高。　       ", 176 / 2, yInfo + (yRules + 300), Graphics.HCENTER | Graphics.TOP, 1, true);
                break;
            }
            case 2:
            {
                Painter.drawText(g, "牌 的 大 小 规 则", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                // Same scrolling rule as the introduction page. The blank strings at +200 to +260
                // still take part in the offset arithmetic.
                yInfo =game.menuOffset;
                Painter.drawTextClipped(g, "例:(当主为１０时):", 176 / 2, yInfo + (yRules + 20), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "主牌从大至小依此为", 176 / 2, yInfo + (yRules + 40), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "大王,小王,主10,副10,A,K,", 176 / 2, yInfo + (yRules + 60), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "Q,J,9,8,7,6,5,4,3,2,副牌从大", 176 / 2, yInfo + (yRules + 80), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "至小依次为:A,K,7,6,5,4,3,2", 176 / 2, yInfo + (yRules + 100), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "     ", 176 / 2, yInfo + (yRules + 200), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "　　　　　　", 176 / 2, yInfo + (yRules + 220), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "　　            ", 176 / 2, yInfo + (yRules + 240), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "　　            ", 176 / 2, yInfo + (yRules + 260), Graphics.HCENTER | Graphics.TOP, 1, true);
                break;
            }
            case 3:
            {
                Painter.drawText(g, "出 牌 规 则", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                // This is the longest page: its last line sits at menuOffset + 520, so the offset
                // must be -320 or lower to bring that line's top above the clip bottom at 200.
                yInfo =game.menuOffset;
                Painter.drawTextClipped(g, "出牌：第一轮牌由庄", 176 / 2, yInfo + (yRules + 20), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "方首先出牌，以后每", 176 / 2, yInfo + (yRules + 40), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "轮牌都由前轮获胜方", 176 / 2, yInfo + (yRules + 60), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "首先出牌。首家可以", 176 / 2, yInfo + (yRules + 80), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "单独出拖拉机、对和", 176 / 2, yInfo + (yRules + 100), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "单牌；首家可以出同", 176 / 2, yInfo + (yRules + 120), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "花色中的拖拉机、对", 176 / 2, yInfo + (yRules + 140), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "和单牌的任意组合，", 176 / 2, yInfo + (yRules + 160), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "但必须保证最大性跟", 176 / 2, yInfo + (yRules + 180), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "牌：如果不是首先出", 176 / 2, yInfo + (yRules + 200), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "牌方，则在出牌时副", 176 / 2, yInfo + (yRules + 220), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "牌时双方不升级，轮", 176 / 2, yInfo + (yRules + 240), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "换庄家；两副牌时，", 176 / 2, yInfo + (yRules + 260), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "可以用主牌杀掉；如", 176 / 2, yInfo + (yRules + 280), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "果首家出牌中包含拖", 176 / 2, yInfo + (yRules + 300), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "拉机，如果您有同花", 176 / 2, yInfo + (yRules + 320), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "花色的拖拉机，则必", 176 / 2, yInfo + (yRules + 340), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "须出拖拉机；如果首", 176 / 2, yInfo + (yRules + 360), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "家出牌中包含对，如", 176 / 2, yInfo + (yRules + 380), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "果您有同花色的对，", 176 / 2, yInfo + (yRules + 400), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "则必须出对；如果首", 176 / 2, yInfo + (yRules + 420), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "家出牌中包含了拖拉", 176 / 2, yInfo + (yRules + 440), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "机或对时，其它方试", 176 / 2, yInfo + (yRules + 460), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "用主牌时必须也要出", 176 / 2, yInfo + (yRules + 480), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "相应数量的拖拉机和", 176 / 2, yInfo + (yRules + 500), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "对。　　　　　　　", 176 / 2, yInfo + (yRules + 520), Graphics.HCENTER | Graphics.TOP, 1, true);
                break;
            }
            case 4:
            {
                Painter.drawText(g, "胜 负 判 定", 176 / 2, yCmd + 6, Graphics.HCENTER | Graphics.TOP, 0, true);

                // Same scrolling rule. The empty string at +280 leaves a gap of one line between
                // +260 and +300.
                yInfo =game.menuOffset;
                Painter.drawTextClipped(g, "  仅以两副牌为例：", 176 / 2, yInfo + (yRules + 20), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "根据抓分方最后的得", 176 / 2, yInfo + (yRules + 40), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "分,确定了升级的结果", 176 / 2, yInfo + (yRules + 60), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, ";如果得分为0,庄家方", 176 / 2, yInfo + (yRules + 80), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "连升３级；如果得分不", 176 / 2, yInfo + (yRules + 100), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "满４０，庄家方连升２级；", 176 / 2, yInfo + (yRules + 120), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "如果得分大于等于４０", 176 / 2, yInfo + (yRules + 140), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "小于８０，庄家方升１级；", 176 / 2, yInfo + (yRules + 160), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "如果得分大于等于８０小", 176 / 2, yInfo + (yRules + 180), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "１２０，两副牌时抓分方升１", 176 / 2, yInfo + (yRules + 200), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "级。如果得分大于１２０，", 176 / 2, yInfo + (yRules + 220), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "小于１６０，两副牌时抓分", 176 / 2, yInfo + (yRules + 240), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "方连升２级；以后依次", 176 / 2, yInfo + (yRules + 260), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "", 176 / 2, yInfo + (yRules + 280), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "类推，两副牌时每增加", 176 / 2, yInfo + (yRules + 300), Graphics.HCENTER | Graphics.TOP, 1, true);
                Painter.drawTextClipped(g, "４０分，则多升一级。   　", 176 / 2, yInfo + (yRules + 320), Graphics.HCENTER | Graphics.TOP, 1, true);
                break;
            }
        }

        // The spinners appear only on detail pages, matching drawHelp.
        if (selection != 0)
        {
            Painter.drawSpinner(g, 8, yCmd + 6, 0);
            Painter.drawSpinner(g, 156, yCmd + 6, 1);
        }

        Painter.drawText(g, "返回  　　　　　　　", 83, 180, Graphics.HCENTER | Graphics.TOP, 1, true);
    }

    /**
     * 绘制加载进度
     * @param g 游戏画布
     * @param selection 选择项
     */
    public void drawLoading(Graphics g, int selection)
    {
        // Draws two slots under the title. selection is the 1-based slot number the hand points
        // at.
        Painter.drawPanel(g, 0, 0, 0, 0, 2);

        Painter.drawText(g, "加 载 进 度", 176 / 2, 6, Graphics.HCENTER | Graphics.TOP, 0, true);
       
        final int xLoading = 6;
        final int yLoading = 32;
        // The clip is x 6, y 32, width 176 - 12 = 164 and height 204 - 32 - 4 = 168, so it ends at
        // y 200.
        final int hLoading = 204 - yLoading - 4;
        final int wLoading = xLoading;
        final int dy = 30;

        // 剪辑区域
        g.setClip(xLoading, yLoading, (176 - 2 * wLoading), hLoading);

        Painter.drawText(g, "游戏进度一", xLoading + 16, yLoading + (dy * (0 + 0)), 0, 1, true);
        // The second slot is placed 90 pixels below the first, at y 122. The dy * (0 + 0) term
        // adds nothing.
        Painter.drawText(g, "游戏进度二", xLoading + 16, yLoading + (90 + dy * (0 + 0)), 0, 1, true);

        // The hand's y is 32 + (selection - 1) * 90: selection 1 gives 32 and selection 2 gives
        // 122, matching the two labels. dy * 3 must stay equal to the 90-pixel gap on the line
        // above.
        Painter.drawHand(g, 0 + wLoading, yLoading + (selection - 1) * dy * 3);
        
    }

    /**
     * 绘制保存进度
     * @param g 游戏画布
     * @param selection 选择项
     */
    public void drawSaving(Graphics g, int selection)
    {
        // Uses the same geometry as drawLoading and differs only in its title, so any layout
        // change to one screen needs the same change in the other.
        Painter.drawPanel(g, 0, 0, 0, 0, 2);

        Painter.drawText(g, "保 存 进 度", 176 / 2, 6, Graphics.HCENTER | Graphics.TOP, 0, true);

        final int xLoading = 6;
        final int yLoading = 32;
        final int hLoading = 204 - yLoading - 4;
        final int wLoading = xLoading;
        final int dy = 30;

        // Clip area
        g.setClip(xLoading, yLoading, (176 - 2 * wLoading), hLoading);

        Painter.drawText(g, "游戏进度一", xLoading + 16, yLoading + (dy * (0 + 0)), 0, 1, true);
        Painter.drawText(g, "游戏进度二", xLoading + 16, yLoading + (90 + dy * (0 + 0)), 0, 1, true);

        // Same formula as drawLoading: selection 1 puts the hand at y 32 and selection 2 at y 122.
        Painter.drawHand(g, 0 + wLoading, yLoading + (selection - 1) * dy * 3);

    }

    /**
     * 绘制主菜单的界面
     * @param g 游戏画布
     */
    public void drawMainMenu(Graphics g)
    {
        // Shows one menu item at a time in a bottom bar, chosen by game.sceneSelection from 1 to
        // 6, with a spinner on each side.
        final int charWidth = 16;
        final int maxChars = 4;
        // frameY = 45 + 4*32 = 173, the top of the bar.
        final int frameY = 45 + 4 * 32;

        // 画框架
        Painter.drawPanel(g, 0, frameY, 5, 0, 0);
             
        // The left spinner's x is (176 - 6*16) / 2 = 40 and its y is 173 + 16 - 8 = 181.
        Painter.drawSpinner(g, ((176 - (maxChars + 2) * charWidth) / 2), frameY + charWidth - 4 - 4, 2);
        // The right spinner's x is 40 + 5*16 - 4 + 8 = 124 and its y is also 181. The two spinners
        // frame the label centered at x 88.
        Painter.drawSpinner(g, ((176 - (maxChars + 2) * charWidth) / 2) + ((maxChars + 1) * charWidth) - 4 + 8, frameY + 16 - 8, 3);
        // Every label is drawn at y 173 + 7 = 180. A sceneSelection outside 1 to 6 draws only the
        // frame and the spinners.
        switch (game.sceneSelection)
        {
        case 1:
        {
           
            Painter.drawText(g, "开始游戏", 176 / 2, frameY + 14 - 7, Graphics.HCENTER | Graphics.TOP, 0, true);
            break;
        }
        case 2:
        {
            // resumeGame picks between two renderings of the same label. True uses the title style
            // arguments (0, true) and false uses (1, false).
            if (game.resumeGame)
            {
                System.out.println("game.resumeGame is " + game.resumeGame);
                Painter.drawText(g, "继续游戏", 176 / 2, frameY + 14 - 7, Graphics.HCENTER | Graphics.TOP, 0, true);
            }
            else
            {
                System.out.println("game.resumeGame is " + game.resumeGame);
                Painter.drawText(g, "继续游戏", 176 / 2, frameY + 14 - 7, Graphics.HCENTER | Graphics.TOP, 1, false);
            }
            break;
        }
        case 3:
        {
            Painter.drawText(g, "设  置", 176 / 2, frameY + 14 - 7, Graphics.HCENTER | Graphics.TOP, 0, true);
            System.out.println(game.scene + "  equals  " + 2500);
            // The settings screen is drawn only when game.scene is 2500. It is drawn after the
            // bar, so its panel paints over it, and it receives sceneSelection, which is 3 in this
            // branch.
            if (game.scene == 2500)
            {
                System.out.println("will drawSettings(g, game.sceneSelection, true);");
                drawSettings(g, game.sceneSelection, true);
            }
            break;
        }
        case 4:
        {
            Painter.drawText(g, "游戏介绍", 176 / 2, frameY + 14 - 7, Graphics.HCENTER | Graphics.TOP, 0, true);
            // The rules screen is drawn only when game.scene is 2600.
            if (game.scene == 2600)
            {
                System.out.println("now menuOffset is:  " + game.menuOffset);
                // menuSelection chooses the page and menuIndex the hand row. These are the same
                // GameState fields that drive the help screen at scene 2700.
                drawRules(g, game.menuSelection, game.menuIndex);
            }
            break;
        }
        case 5:
        {
            Painter.drawText(g, "关  于", 176 / 2, frameY + 14 - 7, Graphics.HCENTER | Graphics.TOP, 0, true);
            // The help screen is drawn only when game.scene is 2700.
            if (game.scene == 2700)
            {
                System.out.println(game.menuIndex);
                // Help reads menuSelection as its page and menuIndex as its row, just as rules
                // does.
                drawHelp(g, game.menuSelection, game.menuIndex);
            }
            break;
        }
        case 6:
        {
            Painter.drawText(g, "退  出", 176 / 2, frameY + 14 - 7, Graphics.HCENTER | Graphics.TOP, 0, true);
            break;
        }
        }
    }

    /**
     * 设置面板（声音开关）
     * @param g 游戏面板
     * @param index 索引值
     * @param sel 是否选中
     */
    public void drawSettings(Graphics g, int index, boolean sel)
    {
        // Lazy load: loadImage runs on the first call after construction or after release(), and
        // later frames reuse the cached image.
        if (settingImage == null)
        {
            settingImage = Painter.loadImage("Setting");           
        }

        // 画框架
        Painter.drawPanel(g, 0, 0, 0, 0, 2);

        Painter.drawText(g, "游 戏 设 置", 176 / 2, 6, Graphics.HCENTER | Graphics.TOP, 0, true);
       
        final int xCmd = 6;
        final int yCmd = 28;
        // The clip is x 6, y 28, width 164 and height 204 - 28 - 4 = 172, so it ends at y 200.
        final int hCmd = 204 - yCmd - 4;
        final int wCmd = xCmd;
        final int dy = 30;

        // 剪辑窗口
        g.setClip(xCmd, yCmd, (176 - 2 * wCmd), hCmd);

        // This first value is always overwritten below. soundOn equal to 1 shows 开启, and any other
        // value, including 0 or negative, shows 关闭.
        String info = "开启";

        if (game.soundOn == 1)
        {
            info = "开启";
        }
        else
        {
            info = "关闭";
        }

        // Draws the sound label at x 6 + 16 = 22, y 28. The 0 * dy terms keep row 0's y at 28.
        Painter.drawText(g, "游戏音乐: " + info, xCmd + 16, yCmd + (0 * dy), 0, 1, true);       
        
        // Draws the image centered at x 88 with its top at 28 + 30 = 58.
        Painter.drawImageSafe(g, settingImage, 176 / 2, yCmd + 30 + (0 * dy), Graphics.HCENTER | Graphics.TOP);

        // The spinner marks the current choice at y 28 + 36 = 64. soundOn 1 puts it at x 6 + 22 =
        // 28, and any other value at 176 - 6 - 40 + 6 = 136.
        if (game.soundOn == 1)
        {
            Painter.drawSpinner(g, wCmd + 22, yCmd + 30 + 6 + (2 * 0), 0);
        }
        else
        {
            Painter.drawSpinner(g, (176 - wCmd) - 40 + 6, yCmd + 30 + 6 + (2 * 0), 0);
        }

        // Sets the current color to white (gray level 255) for the two marks below. The color
        // stays on this Graphics for any later drawing that does not set its own.
        g.setGrayScale(255);
        // The 2x4 mark is at x 6 + 28 = 34 and y 59, one pixel below the image top at 58.
        g.fillRect(xCmd + 28, yCmd + 30 + 1, 2, 4);
        // The matching mark is at x 176 - 6 - 34 + 6 = 142, which mirrors the left mark around the
        // image area.
        g.fillRect((176 - wCmd) - 34 + 6, yCmd + 30 + 1, 2, 4);
    }

    /**
     * Drops the cached settings image so its memory can be reclaimed. The painter stays usable,
     * because drawSettings loads the image again when needed.
     */
    public void release()
    {
        settingImage = null;
        // Only a request to the runtime. Whether memory is actually reclaimed at this point is up
        // to the VM.
        System.gc();
        System.out.println("realse the consumer class res ok");
    }
}
