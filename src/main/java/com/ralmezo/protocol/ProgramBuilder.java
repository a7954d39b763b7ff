/*
 * Serialises one Program into the byte layout of a program file and renders a preview bitmap of
 * it. Both build and getPreview first call areaParse, which sizes the frame and the text and clock
 * areas from the screen dimensions and the program's layout code. build then appends to the shared
 * ByteArray in a fixed order: header and schedule, the frame's bytes, the temporary-program flag,
 * the area count, and each length-prefixed area. getPreview draws every area at its own position
 * and then tiles the frame image around the border. The builder is meant to be used once per
 * program, because array is appended to and never cleared.
 */
package com.ralmezo.protocol;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ralmezo.ledshow.Program;
import com.ralmezo.ledshow.Screen;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import static com.ralmezo.protocol.ByteArray.Endian.LITTLE;

public class ProgramBuilder {
    /* program component*/
    private ArrayList<Area> areas ;
    /**
     * Null until areaParse runs, so build must reach the frame only after areaParse.
     */
    private Frame frame;
    private byte programPriority = 0;
    private byte proTFlag = 0;
    private Screen screen;
    private Program program;
    /**
     * Accumulates the program bytes; each build call appends to whatever is already here.
     */
    public ByteArray array = new ByteArray();
    private Context context;

    private static final byte FILE_PROGRAM = 0;
    private static final int AREA_SPACE = 2;

    public ProgramBuilder(Program program, Screen screen, Context context) {
        this.screen = screen;
        this.program = program;
        this.context = context;
        areas = new ArrayList<>();
    }

    /**
     * Builds the area first and then writes its byte count as a little-endian int ahead of its
     * bytes, so a reader can skip from one area to the next.
     */
    private void addArea(Area area) {
        area.build();
        byte[] area_buf = area.array.getBytes();
        array.add(area_buf.length, LITTLE);
        array.add(area_buf, 0, area_buf.length);
    }

    /**
     * Packs a two-digit decimal into one BCD byte: 59 becomes 5*16+9 = 0x59. Inputs are expected
     * in 0–99.
     */
    private byte toBCD(byte data)
    {
        byte ret;
        ret = (byte) (data%10);
        ret += (byte) (data/10*16);
        return ret;
    }

    /**
     * Packs the last four decimal digits into BCD nibbles, thousands first: 2024 becomes 0x2024,
     * which the little-endian write stores as 24 20. Only those four digits survive, so 12024 also
     * gives 0x2024.
     */
    private short toBCD(short data)
    {
        short ret = 0;
        ret = (short) (data%10);
        ret += (short) (data/10%10*16);
        ret += (short) (data/100%10*16*16);
        ret += (short) (data/1000%10*16*16*16);
        return ret;
    }

    /**
     * Appends the whole program file to array. The field order is fixed by the file layout, so
     * inserting or reordering a write shifts every later offset.
     */
    public void build() {
        array.add(FILE_PROGRAM);
        array.add((byte) 'P');
        array.add((byte) '0');
        // Two ASCII digits of seq modulo 100: seq 7 gives '0','7' and seq 123 gives '2','3'.
        array.add((byte)(program.seq/10%10+'0'));
        array.add((byte)(program.seq%10+'0'));
        array.add((byte) 0);  // reserved
        array.add(programPriority);

        array.add((byte) program.playTimes);

        // Play mode 0 writes a duration of zero; any other mode writes playDuration.
        if (program.playMode == 0)
            array.add((short) 0, LITTLE);
        else
            array.add((short) (program.playDuration), LITTLE);

        array.add((byte) (program.playWeek));

        // Dates are stored in BCD. The month gets +1 because the stored month is zero-based, so
        // playStartMonth 0 is written as 0x01.
        array.add(toBCD((short) program.playStartYear), LITTLE);
        array.add(toBCD((byte) (program.playStartMonth+1)));
        array.add(toBCD((byte) (program.playStartDay)));

        array.add(toBCD((short) program.playEndYear), LITTLE);
        array.add(toBCD((byte) (program.playEndMonth+1)));
        array.add(toBCD((byte) (program.playEndDay)));

        // 增加分时段控制功能启用标志
        array.add((byte) 0x01);

        // 时段1
        array.add(toBCD((byte) program.playStartHour));
        // Each time slot is written as hour, minute, then a zero byte in the seconds position.
        array.add(toBCD((byte) program.playStartMinute));
        array.add((byte) 0x00);

        array.add(toBCD((byte) program.playEndHour));
        array.add(toBCD((byte) program.playEndMinute));
        array.add((byte) 0x00);

        //area parse
        areaParse();

        // add frame
        byte[] frame_buf = frame.build();
        // frame is the one areaParse has just created; calling frame.build before areaParse would
        // throw a NullPointerException.
        array.add(frame_buf, 0, frame_buf.length);

        array.add(proTFlag); //临时节目标志

        // Areas
        array.add((byte) areas.size());
        // Areas are written in list order, which is the order areaParse added them, so in layout 3
        // the text comes before the clock.
        for(Area a: areas) {
            addArea(a);
        }

        // The closing four bytes are written as a zero int, not as a checksum over the buffer.
        int crc = 0;
        array.add(crc, LITTLE);
    }

    /**
     * Copies the program's text settings into a bitmap text area and fixes the clear mode at 0.
     */
    private void bmpAreaInit(BmpArea bmpArea, Program program)
    {
        bmpArea.setDispMode((byte)program.txtDispStyle);
        bmpArea.setClearMode((byte)0);
        bmpArea.setDispSpeed((byte)program.txtDispSpeed);
        bmpArea.setHoldTime((short)(program.txtHoldTime));

        bmpArea.setTxt(program.txt);
        bmpArea.setFont(program.txtFont);
        bmpArea.setTxtSize(program.txtSize);
        bmpArea.setTxtColor(program.txtColor);
        bmpArea.setHorAlign(program.txtHorAlign);
        bmpArea.setVerAlign(program.txtVerAlign);
    }

    /**
     * Copies the program's clock settings, including analog face and hand colours, into a clock
     * area.
     */
    private void timeAreaInit(TimeArea timeArea, Program program)
    {
        timeArea.setClockType(program.clockType);
        timeArea.setClockUnit(program.clockUnit);
        timeArea.setClockDate(program.clockDate);
        timeArea.setClockWeek(program.clockWeek);
        timeArea.setClockTime(program.clockTime);
        timeArea.setClockMultiline(program.clockMultiline);
        timeArea.setClockColor(program.clockColor);

        timeArea.setFont(program.clockFont);
        timeArea.setClockSize(program.clockSize);
        timeArea.setClockFace(program.clockFace);
        timeArea.setClockFaceColor(program.clockFaceColor);
        timeArea.setHourHandColor(program.hourHandColor);
        timeArea.setMinuteHandColor(program.minuteHandColor);
        timeArea.setSecondHandColor(program.secondHandColor);
    }

    /**
     * Rebuilds the frame and the area list from the program's current settings, so repeated calls
     * do not accumulate areas. Every layout insets its areas by the frame height on all four
     * sides; an unknown layout code leaves the list empty and build writes an area count of 0.
     */
    private void areaParse()
    {
        areas.clear();
        frame = new Frame(context, program.proFrameDispSpeed,
                program.proFrameDispStyle, program.proFrameMeta, screen.color);

        switch (program.layout) {
            case 0: { // text only
                // With a 64×32 screen and a frame height of 2 this gives x=2, y=2, w=60, h=28.
                short x = (short) (0 + frame.getHeight());
                short y = (short) (0 + frame.getHeight());
                short w = (short) (screen.width - frame.getHeight()*2);
                short h = (short) (screen.height - frame.getHeight()*2);
                // A very small screen or a thick frame would leave a tiny or negative text area,
                // so each dimension is raised to at least 8.
                w = w < 8 ? 8 : w; // Hard Code
                h = h < 8 ? 8 : h; // Hard Code
                BmpArea bmpArea = new BmpArea(x, y, w, h,
                        screen.color, context);
                bmpAreaInit(bmpArea, program); //Initialize text area
                areas.add(bmpArea);
            }
            break;
            case 1: { // clock only
                short x = (short) (0 + frame.getHeight());
                short y = (short) (0 + frame.getHeight());
                short w = (short) (screen.width - frame.getHeight()*2);
                short h = (short) (screen.height - frame.getHeight()*2);
                TimeArea timeArea = new TimeArea(context, screen.color, x, y, w, h);
                timeAreaInit(timeArea, program);
                areas.add(timeArea);
            }
            break;
            case 2: { // clock left, text right
                short x = (short) (0 + frame.getHeight());
                short y = (short) (0 + frame.getHeight());
                short w = (short) (screen.width - frame.getHeight()*2);
                short h = (short) (screen.height - frame.getHeight()*2);

                TimeArea timeArea = new TimeArea(context, screen.color, x, y, w, h);
                timeAreaInit(timeArea, program);

                // Starts as the full inner area and is then narrowed. An analog clock asks for a
                // square, min(w, h); a digital clock asks for the width its own text needs.
                int preferedW; //  preferred clock display area width
                if (program.clockType == Program.CLOCK_ANALOG)
                    preferedW = Math.min(w, h);
                else
                    preferedW = timeArea.getPreferedWidth();
                // The clock never takes more than half the inner width. With w=60 and h=28, an
                // analog clock keeps 28 because 28 is not above 30.
                if (preferedW > w/2) // Check clock width and Hard Coded
                    preferedW = w/2;

                timeArea.setW((short) preferedW);
                areas.add(timeArea);
                // The text starts after the clock plus a 2-pixel gap: x = 2+28+2 = 32 and w =
                // 60-30 = 30.
                x += preferedW + AREA_SPACE; // Hard Coded
                w -= preferedW + AREA_SPACE;

                BmpArea bmpArea = new BmpArea(x, y, w, h,
                        screen.color, context);
                bmpAreaInit(bmpArea, program);
                areas.add(bmpArea);
            }
            break;
            case 3: { // text left, clock right
                short x = (short) (0 + frame.getHeight());
                short y = (short) (0 + frame.getHeight());
                short w = (short) (screen.width - frame.getHeight()*2);
                short h = (short) (screen.height - frame.getHeight()*2);

                TimeArea timeArea = new TimeArea(context, screen.color, x, y, w, h);
                timeAreaInit(timeArea, program);

                int preferedW; //  preferred clock display area width
                if (program.clockType == Program.CLOCK_ANALOG)
                    preferedW = Math.min(w, h);
                else
                    preferedW = timeArea.getPreferedWidth();
                // Same clamp as in layout 2, with the clock placed on the right.
                if (preferedW > w/2) // Hard Coded,half of screen
                    preferedW = w/2;

                // The text keeps what remains after the clock and the gap. With w=60 and a
                // 28-pixel clock, the text gets width 30 at x=2.
                w -= preferedW + AREA_SPACE; //Hard Coded, AREA_SPACE
                BmpArea bmpArea = new BmpArea(x, y, w, h,
                        screen.color, context);
                bmpAreaInit(bmpArea, program);
                areas.add(bmpArea);

                // The clock starts after the text and the gap, at 2+30+2 = 34, and ends at 62,
                // which is the right-hand inset on a 64-pixel screen.
                timeArea.setX((short) (x + w + AREA_SPACE)); // Hard Coded
                timeArea.setW((short) preferedW);
                areas.add(timeArea);
            }
            break;
            default:
            break;
        }
    }

    /**
     * Returns a screen-sized RGB_565 bitmap. areaParse runs first, so the preview always reflects
     * the current program settings.
     */
    public Bitmap getPreview()
    {
        Bitmap bmp = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Parse the program, initialize areas and frame
        areaParse();
        // Draw areas
        for(Area a: areas)
        {
            // Areas that return no preview are skipped, so the bitmap stays unpainted there.
            if(a.getPreview() != null) {
                canvas.drawBitmap(a.getPreview(), a.x, a.y, paint);
            }
        }

        // Draw frame
        if(frame.meta != 0)
        {
            // A frame meta of 0 means no frame image is drawn. Otherwise the tile is loaded from
            // the app assets.
            String fName = Frame.getBmpDir(program.proFrameMeta);

            AssetManager am = context.getAssets();
            try {
                InputStream is = am.open(fName);
                Bitmap bmpFrame = BitmapFactory.decodeStream(is);
                is.close();

                // top cross
                Matrix mtx = new Matrix();

                // Enough copies to cover the width: a 64-pixel screen with a 16-pixel tile needs
                // ceil(64/16) = 4, and the last copy may run past the edge.
                int times = (int) Math.ceil((double)screen.width/bmpFrame.getWidth());
                for(int i=0; i<times; i++) {
                    canvas.drawBitmap(bmpFrame, bmpFrame.getWidth()*i, 0, paint);
                }
                // right cross
                mtx.setRotate(90, bmpFrame.getWidth()/2, bmpFrame.getHeight()/2);
                // The rotated tile is as tall as the original is wide, so the right edge steps
                // down by the tile width and sits tile-height pixels in from the right.
                Bitmap bmpR = Bitmap.createBitmap(bmpFrame, 0, 0, bmpFrame.getWidth(),
                        bmpFrame.getHeight(), mtx, true);
                times = (int) Math.ceil((double)screen.height/bmpFrame.getWidth());
                for (int i = 0; i < times; i++) {
                    canvas.drawBitmap(bmpR, screen.width - bmpFrame.getHeight(), bmpFrame.getWidth()*i, paint);
                }
                // bottom cross
                mtx.setRotate(180, bmpFrame.getWidth()/2, bmpFrame.getHeight()/2);
                Bitmap bmpB = Bitmap.createBitmap(bmpFrame, 0, 0, bmpFrame.getWidth(),
                        bmpFrame.getHeight(), mtx, true);
                times = (int) Math.ceil((double)screen.width/bmpFrame.getWidth());
                for(int i=0; i<times; i++) {
                    canvas.drawBitmap(bmpB, bmpFrame.getWidth() * i, screen.height - bmpFrame.getHeight(), paint);
                }
                // left cross
                mtx.setRotate(-90, bmpFrame.getWidth()/2, bmpFrame.getHeight()/2);
                Bitmap bmpL = Bitmap.createBitmap(bmpFrame, 0, 0, bmpFrame.getWidth(),
                        bmpFrame.getHeight(), mtx, true);
                times = (int) Math.ceil((double)screen.height/bmpFrame.getWidth());
                for (int i = 0; i < times; i++) {
                    canvas.drawBitmap(bmpL, 0, bmpFrame.getWidth() * i, paint);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }
}
