package Solmevex;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Painter implements Callback
{
    private static Font fontLarge = null;
    private static Font fontSmall = null;
    
    public static final int SIZE_SMALL = 1;
    public static final int SIZE_LARGE = 2;
    public static final int DIR_UP = 0;
    public static final int DIR_RIGHT = 1;
    public static final int DIR_DOWN = 2;
    public static final int ALIGN_TOP = 0;
    public static final int ALIGN_MIDDLE = 1;
    public static final int ALIGN_BOTTOM = 2;
    public static final int ALIGN_BASELINE = 3;
    public static final int NONE = 0;
    public static final int FRAME_STYLE_FULL = 4;
    public static final int TEXT_ALIGN_LEFT = 1;
    public static final int TEXT_ALIGN_RIGHT = 3;
    public static final int STYLE_SHADOW = 2;
    public static final int STYLE_PLAIN = 0;
    
    static
    {
        // 0x20 is Font.FACE_MONOSPACE; both sizes use the same font.
        fontLarge = Font.getFont(0x20, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        fontSmall = Font.getFont(0x20, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }
    
    public static int state;
    public static int score;
    public static int selectedRow;
    public static int selectedCol;
    public static Image frameImage;
    private static byte spinnerPhase[] = new byte[4];
    private static Image handImage;
    private static Random random;
    
    static
    {
        state = 0;
        score = 0;
        selectedRow = 0;
        selectedCol = 0;
        frameImage = null;
        // Each direction keeps its own phase, so up to four spinners animate independently.
        spinnerPhase = new byte[4];
        handImage = null;
        random = null;
    }
    
    public Painter()
    {
         System.out.println("init the std class ok");
    }

    // Tiles the 16-pixel frame image; frameStyle selects the layout.
    public static final void drawPanel(Graphics g, int x, int y, int width, int height, int frameStyle)
    {
        if(frameImage == null)
             frameImage = loadImage("Frame");
        // Centres width plus two tiles on the 176-pixel screen: width 8 gives (176 - 160) / 2 = 8.
        // Style 0 ignores x and height.
        int offset = (176 - (2 + width) * 16) / 2;
        int imgHeight = frameImage.getHeight();
        switch(frameStyle)
        {
             case 0:
                  g.setClip(offset, y, 16, imgHeight);
                  drawImageSafe(g, frameImage, offset, y, NONE);
                  for(int i = 0; i < width; i++)
                  {
                       offset += 16;
                       g.setClip(offset, y, 16, imgHeight);
                       // Drawing at offset - 16 shows image column 16-31 (middle tile); offset -
                       // 32 below shows the right edge.
                       drawImageSafe(g, frameImage, offset - 16, y, NONE);
                  }
                  offset += 16;
                  g.setClip(offset, y, 16, imgHeight);
                  drawImageSafe(g, frameImage, offset - 32, y, NONE);
                  break;
             case 1:
                  for(int l = 0; l < height; l++)
                  {
                       g.setClip(x, y + l * 16, 16, 16);
                       // The image is raised 6 pixels, so each row shows image rows 6-21. Width
                       // should be at least 2 so both edge columns appear.
                       drawImageSafe(g, frameImage, x, y + (l * 16 - 6), NONE);
                  }
                  for(int i = 0; i < width - 2; i++)
                  {
                       for(int l = 0; l < height; l++)
                       {
                            g.setClip(x + (i + 1) * 16, y + l * 16, 16, 16);
                            drawImageSafe(g, frameImage, x + i * 16, y + l * 16 - 6, NONE);
                       }
                  }
                  for(int l = 0; l < height; l++)
                  {
                       g.setClip(x + (width - 1) * 16, y + l * 16, 16, 16);
                       drawImageSafe(g, frameImage, x + (width - 3) * 16, y + l * 16 - 6, NONE);
                  }
                  break;
             case 2:
                  // 11 by 14 middle tiles cover 176 by 224; the three nested rectangles then frame
                  // the 176 by 204 area.
                  for(int i = 0; i < 11; i++)
                  {
                       for(int l = 0; l < 14; l++)
                       {
                            g.setClip(i * 16, l * 16, 16, 16);
                            drawImageSafe(g, frameImage, i * 16 - 16, l * 16 - 6, NONE);
                       }
                  }
                  g.setClip(0, 0, 176, 204);
                  g.setColor(107, 49, 8);
                  g.drawRect(0, 0, 175, 203);
                  g.setColor(173, 132, 82);
                  g.drawRect(1, 1, 173, 201);
                  g.setColor(206, 173, 132);
                  g.drawRect(2, 2, 171, 199);
                  break;
             case 3:
                  // Two bands fill y 162 to 202 across all 11 columns; the lower band repeats
                  // image rows 6-25.
                  g.setClip(0, 162, 16, 22);
                  drawImageSafe(g, frameImage, 0, 162, NONE);
                  g.setClip(0, 182, 16, 20);
                  drawImageSafe(g, frameImage, 0, 176, NONE);
                  for(int i = 0; i < 9; i++)
                  {
                       g.setClip((i + 1) * 16, 162, 16, 22);
                       drawImageSafe(g, frameImage, i * 16, 162, NONE);
                       g.setClip((i + 1) * 16, 182, 16, 20);
                       drawImageSafe(g, frameImage, i * 16, 176, NONE);
                  }
                  g.setClip(160, 162, 16, 22);
                  drawImageSafe(g, frameImage, 128, 162, NONE);
                  g.setClip(160, 182, 16, 20);
                  drawImageSafe(g, frameImage, 128, 176, NONE);
                  break;
             case FRAME_STYLE_FULL:
                  // Only middle tiles and a right edge; this style has no left edge.
                  for(int i = 0; i < width; i++)
                  {
                       g.setClip(x + i * 16, y, 16, 16);
                       drawImageSafe(g, frameImage, x + (i - 1) * 16, y - 6, NONE);
                  }
                  g.setClip(x + width * 16, y, 16, 16);
                  drawImageSafe(g, frameImage, x + (width - 2) * 16, y - 6, NONE);
                  break;
             default:
                  break;
        }
        // Every path resets the clip to the full 176 by 204 area so later drawing is not cut off.
        g.setClip(0, 0, 176, 204);
    }

    public static final void drawImageSafe(Graphics g, Image img, int x, int y, int anchor)
    {
		// A null image, from a failed loadImage, is logged and skipped instead of drawn.
		if(img == null)
		{
			try
			{
                throw new Exception();
			}
			catch(Exception e)
			{
				System.out.println("draw image error:null pointer0");
				e.printStackTrace();
			}
		}
		else
		{
			g.drawImage(img, x, y, anchor);
		}
    }

    public static void drawHand(Graphics g, int x, int y)
    {
        if(handImage == null)
             handImage = loadImage("Hand");
        g.setClip(0, 0, 176, 204);  
        drawImageSafe(g, handImage, x, y, NONE);
    }

    public static final void drawText(Graphics g, String text, int x, int y, int anchor, int fontSize, boolean textColor)
    {
        g.setClip(0, 0, 176, 204);  
        switch(fontSize)
        {  
        default:
             break;
        // Size 0 draws the text four times offset by one pixel as a dark outline, then the final
        // string in gold on top.
        case STYLE_PLAIN:
             g.setFont(fontLarge);
              g.setColor(44, 33, 58);
                       g.drawString(text, x-1, y, anchor);
                       g.drawString(text, x+1, y, anchor);
                       g.drawString(text, x, y-1, anchor);
                       g.drawString(text, x, y+1, anchor);
                       g.setColor(0xd1, 0xb7, 0x11);
                break;
                 
        case SIZE_SMALL:
             g.setFont(fontSmall);
             if(textColor)
                  g.setGrayScale(0);
             else
                  g.setGrayScale(100);
             break;

        case STYLE_SHADOW:
             g.setFont(fontLarge);
             g.setGrayScale(40);
             break;
        }
        // Sizes other than 0-2 draw with whatever font and colour are already set.
        g.drawString(text, x, y, anchor);
    }

    public static final void drawTextClipped(Graphics g, String text, int x, int y, int anchor, int fontSize, boolean textColor)
    {
        // Only rows strictly between y 10 and 180 are drawn; others are silently dropped.
        if(y > 10 && y < 180)
             drawText(g, text, x, y, anchor, fontSize, textColor);
    }

    public static final void drawMessageBox(Graphics g, String message, int type, int position, int placement)
    {
        // Placement 0 pins the box at y 3 and 1 at y 88; other placements keep the given position.
        switch(placement)
        {
        default:
             break;

        case ALIGN_TOP:
             position = 3;
             break;

        case ALIGN_MIDDLE:
             position = 88;
             break;

        }
       System.out.println("before drawFrame");
        drawPanel(g, 0, position, type, 0, 0);
       
        System.out.println(message);
        // x 88 is the centre of the 176-pixel screen.
        drawText(g, message, 88, position + 14 - 7, Graphics.HCENTER | Graphics.TOP, STYLE_PLAIN, true);
    }
       /**
        * Each call moves one step in a 12-pixel clipped box. The phase runs 12, 10, ..., 2, 0,
        * then back to 12, and the white line is phase pixels long. Example: up at phase 8 draws
        * from x + 2 to x + 10 at y + 8.
        */
       public static final void drawSpinner(Graphics g, int xPos, int yPos, int direction)
          {
               g.setColor(0, 120, 0);
               int xPos2 = 0;
               int yPos2 = 0;
               int lineY = 0;

               switch(direction)
               {
               default:
                    break;
               case DIR_UP:
                    g.setClip(xPos, yPos, 6 << 1, 6 << 1);
                    g.fillArc((xPos + 6) - 16, yPos - 16, 16 << 1, 16 << 1, 240, 60);
                    if(spinnerPhase[0] == 0)
                         spinnerPhase[0] = 6 << 1;
                    else
                         spinnerPhase[0] -= 2;
                    xPos2 = (xPos + 6) + (spinnerPhase[0] >> 1);
                    xPos = xPos + 6 - (spinnerPhase[0] >> 1);
                    lineY = yPos + spinnerPhase[0];
                    g.setGrayScale(255);
                    g.drawLine(xPos, lineY, xPos2, lineY);
                  break;
               case DIR_RIGHT:
                    g.setClip(xPos, yPos, 6 << 1, 6 << 1);
                    g.fillArc((xPos + 6) - 16, (yPos + (6 << 1)) - 16, 16 << 1, 16 << 1, 60, 60);
                    if(spinnerPhase[1] == 0)
                         spinnerPhase[1] = 6 << 1;
                    else
                         spinnerPhase[1] -= 2;
                    xPos2 = xPos + 6 + (spinnerPhase[1] >> 1);
                    xPos = xPos + 6 - (spinnerPhase[1] >> 1);
                    lineY = yPos + ((6 << 1) - spinnerPhase[1]);
                    g.setGrayScale(255);
                    g.drawLine(xPos, lineY, xPos2, lineY);
                         break;

               case DIR_DOWN:
                    g.setClip(xPos, yPos, 6 << 1, 6 << 1);
                    g.fillArc(xPos - 16, (yPos + 6) - 16, 16 << 1, 16 << 1, 330, 60);
                    if(spinnerPhase[2] == 0)
                         spinnerPhase[2] = 6 << 1;
                    else
                         spinnerPhase[2] -= 2;
                    xPos = xPos + spinnerPhase[2];
                    xPos2 = yPos + 6 - (spinnerPhase[2] >> 1);
                    yPos2 = yPos + 6 + (spinnerPhase[2] >> 1);
                    g.setGrayScale(255);
                    g.drawLine(xPos, xPos2, xPos, yPos2);
                    break;

               case 3:
                    g.setClip(xPos, yPos, 6 << 1, 6 << 1);
                    g.fillArc((xPos + (6 << 1)) - 16, (yPos + 6) - 16, 16 << 1, 16 << 1, 150, 60);
                    if(spinnerPhase[3] == 0)
                         spinnerPhase[3] = 6 << 1;
                    else
                         spinnerPhase[3] -= 2;
                    xPos = xPos + ((6 << 1) - spinnerPhase[3]);
                    xPos2 = yPos + 6 - (spinnerPhase[3] >> 1);
                    yPos2 = yPos + 6 + (spinnerPhase[3] >> 1);
                    g.setGrayScale(255);
                    g.drawLine(xPos, xPos2, xPos, yPos2);
                    break;
               }
               g.setClip(0, 0, 176, 204);
          }

    /**
     * limit must be nonzero; zero throws ArithmeticException. The result lies in 0 to |limit| - 1,
     * and the remainder never reaches Integer.MIN_VALUE, so abs stays non-negative.
     */
    public static int randomInt(int limit)
    {
        if(random == null)
        {
        	random = new Random();
        	System.out.println("create the random ok");
        }
        return Math.abs(random.nextInt() % limit);
    }

    /**
     * Reads /images/<filename>.png and returns null on any failure, which drawImageSafe tolerates.
     */
    public static final Image loadImage(String filename)
    {
        Image img = null;
        try
        {
            System.out.println("/images/"+filename+".png");
            img = Image.createImage("/images/"+filename+".png");
            System.out.println("load image of \" "+filename+" \"  ok");
        }		
        catch(Exception e)
        {
            System.out.println("load image error");
            e.printStackTrace();
        }

        return img;
    }
}
