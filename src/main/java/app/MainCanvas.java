/*
 * Shows the game's help and about text on a canvas that scrolls eight lines per page, and opens
 * the other small screens the game switches to: a message log form, timed alerts, a network-error
 * form with exit and retry, and a sound on/off form. showLogForm, showAlert, showTextPage and
 * showSoundSettings record the screen to go back to in returnDisplayable, and commandAction
 * returns there through the static Display, which the constructor must have set first. Background
 * music uses one lazily created MIDI Player plus the musicOn flag: enableMusic creates the player
 * and sets the flag, resumeMusic and stopMusic act only while the flag is true, and disableMusic
 * stops the player and clears the flag.
 */
package app;

import Solmevex.TractorMIDlet;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MainCanvas extends Canvas implements CommandListener
{
    /**
     * Chooses whether paint and keyPressed use aboutLines (true) or helpLines (false); set by
     * showTextPage.
     */
    private boolean showAbout = false;
    /**
     * True from a successful enableMusic until disableMusic; stopMusic leaves it set, so a later
     * resumeMusic restarts playback.
     */
    public boolean musicOn;
    /**
     * Numbers log entries; clearLog does not reset it, so numbering keeps rising across clears.
     */
    public static int msgCount;
    /**
     * Pool that randomChatMessage draws from; the static block creates it empty.
     */
    public static Vector chatMessages;
    /**
     * Set by the constructor, so constructing directly replaces the instance getInstance returns.
     */
    public static MainCanvas instance;

    TractorMIDlet midlet;// 核心类
    /**
     * Screen that back, open and close return to; each call to a show method that sets it
     * overwrites the previous value.
     */
    private Displayable returnDisplayable;// 返回画面
    private static Display display;// 显示器

    private static Command backCommand = new Command("返回", Command.BACK, 1);
    private static Command exitCommand = new Command("退出", Command.SCREEN, 1);
    private static Command retryCommand = new Command("重试", Command.SCREEN, 1);

    private static Command openCommand = new Command("开", Command.SCREEN, 1);
    private static Command closeCommand = new Command("关", Command.SCREEN, 1);

    /**
     * Index of the first line of the current page, moved in steps of 8; static, so it is shared by
     * every instance and reset by showTextPage.
     */
    private static int pageStart = 0;// 菜单位置

    /**
     * Copied from pageStart after each page move; paint starts drawing from this index.
     */
    private int scrollIndex;// 帮助内容滚动起始项

    public String scrollHint;

    /**
     * The title records total memory at the moment the class was loaded.
     */
    public static Form logForm = new Form("T="
            + Runtime.getRuntime().totalMemory());

    static
    {
        chatMessages = new Vector();
    }

    /* 构造函数 */
    public MainCanvas(TractorMIDlet midlet)
    {
          this.midlet = midlet;
        MainCanvas.instance = this;
        addCommand(backCommand);
        setCommandListener(this);
        // Every show method calls setCurrent on this static Display, so it must be set before any
        // of them runs.
        MainCanvas.setDisplay(Display.getDisplay(midlet));
    }
    
    public void logMessage(String message)
    {
        // Drops the oldest entry once there are more than 100, so after the append the form holds
        // at most 101 items.
        if(logForm.size() > 100) logForm.delete(0);
        msgCount++;
        logForm.append(msgCount + ":" + message);
    }
    public void clearLog()
    {
        // Deletes from the end so the indices of the remaining items stay valid; the memory line
        // appended afterwards leaves one item in the form.
        for(int i = logForm.size() - 1; i >= 0 ; i--)
        {
            logForm.delete(i);
        }
        logForm.append("FreeMemory=" + Runtime.getRuntime().freeMemory());
    }
    public void commandAction(Command c, Displayable d)
    {
        // Back, open and close are separate ifs; only exit and retry form an else chain.
        if (c == backCommand)
        {
            MainCanvas.display.setCurrent(returnDisplayable);
        }
        if (c == exitCommand)
        {
            this.midlet.destroyApp(false);
            this.midlet.notifyDestroyed();
        } 
        else if (c == retryCommand)
        {
            // Retry only swaps in a waiting form whose sole command is exit; this method starts no
            // other work itself.
            Form form = new Form("掌上游戏");
            form.addCommand(exitCommand);
            form.setCommandListener(this);
            form.append("正在重发..请稍等...");
            MainCanvas.display.setCurrent(form);
        }
        if (c == openCommand)
        {
            // enableMusic creates the player and sets musicOn but does not call start; playback
            // begins when resumeMusic runs.
            enableMusic();
            MainCanvas.display.setCurrent(returnDisplayable);
        }
        if (c == closeCommand)
        {
            disableMusic();
            MainCanvas.display.setCurrent(returnDisplayable);
        }

    }

    /* 获得该画布的唯一实例 */
    public static MainCanvas getInstance(TractorMIDlet midlet)
    {
        // After the first call the midlet argument is ignored and the existing instance is
        // returned.
        if (instance == null)
        {
            instance = new MainCanvas(midlet);
        }
        return instance;
    }
    public static String randomChatMessage()
    {
        String chatMessage = "";
        if(chatMessages.size() > 0)
        {
            // nextInt can be negative and Java's % keeps the sign, so negating folds the index
            // into 0..size-1, e.g. nextInt -7 with 3 messages gives -1, then 1. An empty pool
            // returns "", otherwise the message comes back with two leading spaces.
            int i = new Random().nextInt() % chatMessages.size();
            if( i < 0) i = -i;
            chatMessage = "  ";
            chatMessage += (String) chatMessages.elementAt( i );
        }
        return chatMessage;
    } 

    /* 设置显示器 */
    public static void setDisplay(Display display)
    {
        MainCanvas.display = display;
    }

   
    public void keyPressed(int keyCode)
    {
        // getGameAction maps arrow keys and any device-specific alternates to UP and DOWN.
        int i = this.getGameAction(keyCode);
        if (i == Canvas.DOWN)
        {
            if (this.showAbout)
            {
                // Advances only if another page exists: aboutLines has 18 entries, so pages start
                // at 0, 8 and 16, and at 16 the check 24 < 18 fails.
                if (pageStart + 8 < aboutLines.length)
                {
                    System.out.println("this...");
                    pageStart += 8;
                    System.out.println("DOWN ABOUT " + pageStart);
                    this.scrollIndex = pageStart;
                    this.repaint();
                    this.serviceRepaints();
                }
            } 
            else
            {
                if (pageStart + 8 < helpLines.length)
                {
                    pageStart += 8;
                    System.out.println("DOWN help " + pageStart);
                    this.scrollIndex = pageStart;
                    this.repaint();
                    this.serviceRepaints();
                }
            }
        }
        if (i == Canvas.UP)
        {
            // Moving up stops at the first page, so pageStart never goes negative.
            if (pageStart - 8 >= 0)
            {
                pageStart -= 8;
                if (this.showAbout)
                {
                    System.out.println("UP ABOUT " + pageStart);
                    this.scrollIndex = pageStart;
                    this.repaint();
                    this.serviceRepaints();
                } 
                else
                {
                    if (pageStart >= 0)
                    {
                        System.out.println("UP help " + pageStart);
                        this.scrollIndex = pageStart;
                        this.repaint();
                        this.serviceRepaints();
                    }
                }
            }
        }
    }
    
    public void disableMusic()
    {
        try
        {
            // The player is stopped and the flag cleared, only when a player exists. While musicOn
            // is false, resumeMusic and stopMusic return without touching the player.
            if (bgPlayer != null && this.musicOn)
            {
                bgPlayer.stop();
                this.musicOn = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /* 开启音乐 */
    public void enableMusic()
    {
        try
        {
            // The player is created once from the JAR resource; a loop count of -1 repeats the
            // MIDI indefinitely once started.
            if (bgPlayer == null)
            {
                bgPlayer = Manager.createPlayer(getClass().getResourceAsStream(
                        "/bgmusic.mid"),
                            "audio/midi");
                
                bgPlayer.setLoopCount(-1);
            }
            // If createPlayer throws, control jumps to the catch before this point, so musicOn
            // stays false.
            if(musicOn == false)
            {
                musicOn = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /* 关于与帮助文字 */
    private static final String[] aboutLines =
        { "      游戏名称", "     网络拖拉机", "        容量", "        100K",
                "        版本", "       V1.0.1", "       提供商", "      某某科技",
                "      客服电话","  000 — 00000000", "       Email",
                " support@provider.example", "        网址", "   www.portal.example",
                 "       开发商","    样例开发组 ", "      更多游戏","    www.games.example" };

    /**
     * paint highlights indices 0, 13, 14, 23, 42, 43, 45 and 47 as headings, so inserting or
     * removing lines here means updating those numbers.
     */
    private static final String[] helpLines =
        { 
            "★游戏应用介绍：",
             "拖拉机是国内非常盛",
            "行的一种4人扑克牌",
            "游戏，也称为'80分'",
            "，也有叫'摔小二'、",
            "'升级'等。",
            "该游戏由4位游戏者",
            "参与，根据屏幕显示",
            "位置，分别为左、上",
            "、右、下四方，左右",
            "方合作与上下方对抗",
            "，最后看哪一方的级",
            "别升得最高。",
            
            "★游戏操作：",
            "☉登陆：",
            "  用户如已注册成功",
            "请用已注册用户名和",
            "密码登陆，否则请先","注册。",
            "  如用户登陆出现问", 
            "题，请使用其它上网",
            "功能检查你的手机是",
            "否处于可上网状态。",
            "开始游戏：",
            "  进入游戏开始界面",
            "按确认键向其他三方",
            "发送确认消息，等到",
            "全部确认后便可开始","游戏。",
            "网络中断后可重试，",
            "(记住)中断退出后在",
            "3分钟内可恢复连接，",
            "否则你将被认为强行",
            "退出游戏，如果间隔",
            "3分钟未出牌，也将",
            "被认为强行退出。",
            "左软键为服务菜单。",
            "可选择接发消息进行",
            "聊天，在游戏中如果",
            "有聊天信息时以小企",
            "鹅显示，玩家可进入",
            "接发消息框查看。",
            "★菜单说明：", 

            "接发消息：",
            "  用来与各玩家聊天",

            "强行离开：",
            "  用来强行离开游戏",

            "★按键说明：",
            "  按左右方向键或数",
            "字键4、6为移动选牌",
            "位置。按上下方向键",
            "或数字2、8为选牌或",
            "撤消选牌。按确认键",
            "或数字键 5 为出牌."
            };

    /* 画面绘图 */
    public void paint(Graphics g)
    {
        // Fills a fixed 176 by 183 area, not the size reported by getWidth or getHeight.
        g.setColor(11, 100, 200);
        g.fillRect(0, 0, 176, 183);
        if (this.showAbout)
        {
            g.setColor(255, 255, 255);
            g.drawString("关于",  72, 2, Graphics.TOP
                    | Graphics.LEFT);
            int length = aboutLines.length;
            // Draws up to eight lines (j runs 1 to 8) from scrollIndex, 19 pixels apart starting
            // at y = 23.
            for (int i = this.scrollIndex, j = 1; i < length
                    && j < 9; i++, j++)
            {
                // About lines come in label and value pairs, and pages start at multiples of 8, so
                // even indices are white labels and odd ones yellow values. getFont(0, 1, 0) is
                // the system face, bold, medium size.
                if (i % 2 == 0)
                {
                    g.setColor(255, 255, 255);
                     font = Font.getFont(0, 1, 0);
                    g.setFont(font);
                } 
                else
                {
                    g.setColor(255, 255, 0);
                    font =  Font.getFont(0, 1, 0);
                    g.setFont(font);
                }
                g.drawString(aboutLines[i], 4, 4 + 19 * j, Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(255, 255, 255);
            // System face, italic, small size, used for the page hint drawn last.
            font =  Font.getFont(0, 2, 8);
            g.setFont(font);
           
            // For 18 about lines: page 0 shows down, page 8 gives 15 > 18 false so both ways, page
            // 16 gives 23 > 18 so up only.
            if (this.scrollIndex == 0)
            {
                this.scrollHint = "(向下翻)";
            } else if (this.scrollIndex + 7 > length)
            {
                this.scrollHint = "(向上翻)";
            } else
            {
                this.scrollHint = "(上下翻)";
            }
        } 
        else
        {
            g.setColor(255, 255, 255);
            g.drawString("帮助", 72, 2, Graphics.TOP
                    | Graphics.LEFT );
            int length = helpLines.length;
            for (int i = this.scrollIndex, j = 1; i < length
                    && j < 9; i++, j++)
            {
                if (i == 0 || i == 13 || i == 14 || i == 23
                        || i == 42 || i == 43 || i == 45 || i == 47)
                {
                    g.setColor(255, 255, 0);
                } 
                else
                {
                    g.setColor(255, 255, 255);
                }
                g.drawString(helpLines[i], 4, 4 + 19 * j, Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(255, 255, 255);
            font = Font.getFont(0, 2, 8);
            g.setFont(font);
          
            // For 54 help lines: page 40 gives 47, not above 54, so both ways; page 48 gives 55 >
            // 54, so up only.
            if (this.scrollIndex == 0)
            {
                this.scrollHint = "(向下翻)";
            } else if (this.scrollIndex + 7 > length)
            {
                this.scrollHint = "(向上翻)";
            } else
            {
                this.scrollHint = "(上下翻)";
            }
        }
        // Drawn at the top left over the background, in the small italic font set just above.
        g.drawString(this.scrollHint , 2, 5,
                Graphics.TOP | Graphics.LEFT);
    }
    
    public void showLogForm(Displayable returnDi)
    {
        // Back from the log returns to returnDi through commandAction.
        logForm.addCommand(backCommand);
        logForm.setCommandListener(this);
        MainCanvas.display.setCurrent(logForm);
        this.returnDisplayable = returnDi;
    }

    /* 入口：获得警提示语 */
    public void showAlert(String alertString, Displayable returnDi,
            int alertTime)
    {
        Alert alert = new Alert("掌上游戏");
        // alertTime is passed straight to setTimeout, so Alert.FOREVER keeps the alert up until
        // back is chosen.
        alert.setTimeout(alertTime);
        alert.setString(alertString);
        alert.addCommand(backCommand);
        alert.setCommandListener(this);
        MainCanvas.display.setCurrent(alert);
        this.returnDisplayable = returnDi;
    }

    /* 入口：游戏信息展示 */
    public void showTextPage(String text, boolean isAbout, Displayable returnDi)
    {
        // The text argument is not read; showAbout picks the content, and both indices reset so
        // the page always opens at the top.
        this.returnDisplayable = returnDi;
        this.showAbout = isAbout;
        scrollIndex = 0;
        pageStart = 0;
        MainCanvas.display.setCurrent(this);
        this.repaint();
    }

    /* 入口：显示网络通讯错误信息 */
    public void showNetworkError()
    {
        // Leaves returnDisplayable unchanged; this form offers only exit and retry, so back is not
        // available here.
        Form form = new Form("掌上游戏");
        form.append(" 网 络 错 误...\n 是 否 重 试 ？...");
        form.addCommand(exitCommand);
        form.addCommand(retryCommand);
        form.setCommandListener(this);
        MainCanvas.display.setCurrent(form);
    }

    /* 入口：显示设置窗口，可开关音乐 */
    public void showSoundSettings(Displayable returnDi)
    {
        Form form = new Form("掌上游戏");
        String status = "关";
        // The status is read once when the form is built; open and close both return to returnDi
        // without redrawing this form.
        if(musicOn ) status = "开";
        form.append("声音设置：" + status);
        form.addCommand(openCommand);
        form.addCommand(closeCommand);
        form.setCommandListener(this);
        MainCanvas.display.setCurrent(form);
        this.returnDisplayable = returnDi;
    }
    

    public Font font;
    /**
     * Null until the first enableMusic; the other music methods check for null before using it.
     */
    public Player bgPlayer;

    /* 音乐恢复 */
    public void resumeMusic()
    {
        // Does nothing while music is switched off, so a paused game cannot restart sound the user
        // turned off.
        if (!this.musicOn) return;
        try
        {
            if (bgPlayer != null)
            {
                bgPlayer.start();
            }

        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /* 音乐停止 */
    public void stopMusic()
    {
        // Unlike disableMusic this stops playback but keeps musicOn, so resumeMusic can restart
        // it; the message prints even when nothing is stopped.
        System.out.println("stop music");
        if (!this.musicOn) return;
        try
        {
            if (bgPlayer != null)
                bgPlayer.stop();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
