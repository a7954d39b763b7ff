/*
 * Checks the bytes of built program files and the preview bitmaps for text, clock and framed
 * layouts. areas rebuilds a program with ProgramBuilder, skips the header, frame and flag, and
 * splits out each area record by its 4-byte length, so every test reads areas through the same
 * walk. The helpers read little-endian fields and look for lit bytes or pixels of one colour.
 * Within an area record the tests read the type at 0 and x, y, width and height as 16-bit fields
 * at 1, 3, 5 and 7.
 */
package com.ralmezo.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralmezo.ledshow.Program;
import com.ralmezo.ledshow.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgramBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Little-endian: bytes 0x34 then 0x12 give 0x1234.
     */
    private static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    /**
     * Two little-endian halves, low half first; shifting the high half by 16 puts its top bit in
     * the int's sign bit.
     */
    private static int s32(byte[] b, int i) {
        return u16(b, i) | u16(b, i + 2) << 16;
    }

    /**
     * A byte other than 0xFF counts as lit, so an all-ones byte is eight dark pixels.
     */
    private static boolean lit(byte[] b, int from, int to) {
        for (int i = from; i < to; i++)
            if (b[i] != (byte) 0xFF) return true;
        return false;
    }

    private static boolean lit(Bitmap bmp, int from, int to, int color) {
        for (int x = from; x < to; x++)
            for (int y = 0; y < bmp.getHeight(); y++)
                if (bmp.getPixel(x, y) == color) return true;
        return false;
    }

    /** Builds the program file as TaskDownloadPro does and splits out its areas. */
    private List<byte[]> areas(Program p, Screen s) {
        ProgramBuilder builder = new ProgramBuilder(p, s, context);
        builder.build();
        byte[] file = builder.array.getBytes();
        // 26 bytes of header and schedule, the frame, the temporary flag, the area count.
        int i = 26 + new Frame(context, p.proFrameDispSpeed, p.proFrameDispStyle,
                p.proFrameMeta, s.color).build().length + 1;
        // The area count is one signed byte; each area then follows as a 4-byte length and that
        // many bytes, so an area of 100 bytes moves i on by 104.
        int n = file[i++];
        List<byte[]> list = new ArrayList<>();
        for (int a = 0; a < n; a++) {
            int len = s32(file, i);
            list.add(Arrays.copyOfRange(file, i + 4, i + 4 + len));
            i += 4 + len;
        }
        assertEquals("only the CRC field follows the areas", file.length, i + 4);
        return list;
    }

    @Test
    public void eachLayoutHoldsItsAreasSideBySideWithTextLit() {
        // Expected area types per layout, left to right; layout 3 is given the digital clock and
        // the others the analog one.
        int[][] types = {{0}, {2}, {2, 0}, {0, 2}};
        for (int layout = 0; layout < 4; layout++) {
            Program p = new Program();
            p.layout = layout;
            p.txtFont = 1;
            p.clockType = layout == 3 ? Program.CLOCK_DIGITAL : Program.CLOCK_ANALOG;
            Screen s = new Screen();
            List<byte[]> areas = areas(p, s);
            assertEquals("layout " + layout, types[layout].length, areas.size());
            int right = 0;
            for (int k = 0; k < areas.size(); k++) {
                byte[] a = areas.get(k);
                assertEquals("layout " + layout, types[layout][k], a[0]);
                // Each area must start at or after the previous one's right edge, x plus width,
                // and the last must end exactly at the screen's width.
                assertTrue("layout " + layout, u16(a, 1) >= right);
                right = u16(a, 1) + u16(a, 5);
                // First page: count at 10, length at 12, 13 bytes of settings, then pixels.
                if (a[0] == Area.AREA_TYPE_BMP)
                    assertTrue("text lit in layout " + layout, lit(a, 29, 16 + s32(a, 12)));
            }
            assertEquals("layout " + layout, s.width, right);
        }
    }

    @Test
    public void frameKeepsItsHeightFreeOnEverySide() throws Exception {
        Screen s = new Screen();
        Program p = new Program();
        p.layout = Program.LAYOUT_TXT_CLOCK;
        p.proFrameMeta = 1;
        // The frame's thickness is the height of its bitmap asset, and each area must keep that
        // much free at every edge.
        int fh = BitmapFactory.decodeStream(context.getAssets().open(Frame.getBmpDir(1))).getHeight();
        assertTrue(fh > 0);
        int left = s.width, right = 0;
        for (byte[] a : areas(p, s)) {
            assertEquals(fh, u16(a, 3));
            assertEquals(s.height - 2 * fh, u16(a, 7));
            left = Math.min(left, u16(a, 1));
            right = Math.max(right, u16(a, 1) + u16(a, 5));
        }
        assertEquals(fh, left);
        assertEquals(s.width - fh, right);

        // The red pattern is tiled round the preview's edges; without a frame they stay dark.
        Bitmap framed = new ProgramBuilder(p, s, context).getPreview();
        assertEquals(Color.RED, framed.getPixel(s.width / 2, 0));
        assertEquals(Color.RED, framed.getPixel(s.width / 2, s.height - 1));
        assertEquals(Color.RED, framed.getPixel(0, s.height / 2));
        assertEquals(Color.RED, framed.getPixel(s.width - 1, s.height / 2));
        p.proFrameMeta = 0;
        assertEquals(Color.BLACK, new ProgramBuilder(p, s, context).getPreview().getPixel(s.width / 2, 0));
    }

    @Test
    public void analogAndDigitalClocksBuildAndPreview() {
        Screen s = new Screen();
        s.color = 1; // two colours
        Program p = new Program();
        p.layout = Program.LAYOUT_CLOCK;
        p.hourHandColor = 2;
        p.minuteHandColor = 3;
        p.secondHandColor = 1;
        byte[] a = areas(p, s).get(0);
        // The record ends with width, length and colour of the hour, minute and second hands.
        assertEquals(Area.COLOR_GREEN, a[a.length - 7]);
        assertEquals(Area.COLOR_YELLOW, a[a.length - 4]);
        assertEquals(Area.COLOR_RED, a[a.length - 1]);
        // Centre (32, 16), radius 16: the hour hand points to 3, the minute hand to 12.
        Bitmap analog = new ProgramBuilder(p, s, context).getPreview();
        // (40, 16) lies 8 pixels right of the centre and (32, 8) 8 pixels above it.
        assertEquals(Color.GREEN, analog.getPixel(40, 16));
        assertEquals(Color.YELLOW, analog.getPixel(32, 8));

        s.width = 256;
        p.clockType = Program.CLOCK_DIGITAL;
        p.clockUnit = 7;
        p.clockMultiline = 0;
        p.clockWeek = 1;
        p.clockTime = 0;
        p.clockColor = 2;
        byte[] d = areas(p, s).get(0);
        // Skips the area's pixel block: bytes per row times height, doubled for the two colours; x
        // 0 and width 256 give (256 + 0 + 7) / 8 = 32 bytes a row, while x 3 and width 10 would
        // give 2.
        int i = 12 + (u16(d, 5) + u16(d, 1) % 8 + 7) / 8 * u16(d, 7) * 2;
        int[] types = {0, 1, 2, 7, 3, 4, 5};
        // A unit count byte, then one record per unit in this order: type, x at 1, colour at 5, a
        // 4-byte length at 6 and a glyph count at 10; unit 7 holds 7 glyphs and the others 10.
        assertEquals(types.length, d[i++]);
        int[] xs = new int[8];
        for (int t : types) {
            assertEquals(t, d[i]);
            xs[t] = u16(d, i + 1);
            assertEquals(Area.COLOR_GREEN, d[i + 5]);
            int glyphs = u16(d, i + 10);
            assertEquals(t == 7 ? 7 : 10, glyphs);
            // The first glyph: bytes per row, width, height, then its pixels.
            int g = i + 12 + 4 * glyphs;
            assertTrue("glyph of unit " + t, lit(d, g + 3, g + 3 + d[g] * d[g + 2]));
            // The length at i + 6 counts what follows the 10 fixed bytes, so the walk must end
            // exactly at the area's last byte.
            i += 10 + s32(d, i + 6);
        }
        assertEquals(d.length, i);

        // Nothing but the units draws the weekday and the hour's digits.
        Bitmap digital = new ProgramBuilder(p, s, context).getPreview();
        // A third of the gap between units 3 and 4 is taken as one glyph's width, so the second
        // check covers about the first two glyphs of unit 3.
        int fw = (xs[4] - xs[3]) / 3;
        assertTrue(lit(digital, xs[7], xs[3] - 4, Color.GREEN));
        assertTrue(lit(digital, xs[3], xs[3] + 2 * fw, Color.GREEN));
    }

    @Test
    public void textAreaFromAProgramBuildsAgainAlikeAndFits() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // A 64 by 16 area at the origin from a default Program; its preview must show red.
        BmpArea a = new BmpArea((short) 0, (short) 0, (short) 64, (short) 16, 1, paint, new Program(), context);
        assertTrue(lit(a.getPreview(), 0, 64, Color.RED));
        a.build();
        byte[] once = a.array.getBytes();
        // Two colours: each page's length covers both bytes of every byte column.
        assertEquals(once.length, 12 + u16(once, 10) * (4 + s32(once, 12)));
        // Building again must start the buffer afresh rather than append, giving identical bytes.
        a.build();
        assertArrayEquals(once, a.array.getBytes());
        a.setTxt("");
        a.build();
        // Even empty text yields one page.
        assertEquals(1, u16(a.array.getBytes(), 10));

        // The chosen size must exceed 1 and keep the font's top-to-bottom extent within the
        // 16-pixel height.
        int size = a.getMaxFontSize(16, paint);
        paint.setTextSize(size);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        assertTrue(size > 1 && Math.abs(fm.top) + Math.abs(fm.bottom) <= 16);

        // An offset of 8 or more starts the row at the same bit as its remainder.
        Bitmap b = Bitmap.createBitmap(10, 2, Bitmap.Config.RGB_565);
        // A single white pixel at (9, 1), the far end of the last row, is enough for any shift by
        // the offset to show in the bytes.
        b.setPixel(9, 1, Color.WHITE);
        assertArrayEquals(new BmpTool(0, 3).toBytes(b), new BmpTool(0, 11).toBytes(b));
    }

    @Test
    public void digitalClockWithNoUnitsBuildsAndPreviews() {
        Program p = new Program();
        p.layout = Program.LAYOUT_CLOCK;
        p.clockType = Program.CLOCK_DIGITAL;
        p.clockUnit = 0;
        p.clockMultiline = 1;
        // With no units and multiline on, the area must end in a unit count of 0; the preview call
        // only has to finish without throwing.
        byte[] d = areas(p, new Screen()).get(0);
        assertEquals(0, d[d.length - 1]);
        new ProgramBuilder(p, new Screen(), context).getPreview();
    }
}
