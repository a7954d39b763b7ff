/*
 * Builds a clock area for an LED display, either an analog face (clockType 0) or a digital layout
 * of date, weekday and time blocks chosen by bits of clockUnit. Setters store option indices and
 * adjust the shared text paint. getPreview and build each regenerate a background bitmap; in
 * digital mode that step also clears and refills the units list with TimeUnit entries, so units
 * must only be read after it runs. build then writes header fields, the bitmap bytes from BmpTool
 * and either analog hand parameters or each unit's own bytes into the inherited array.
 */
package com.ralmezo.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ralmezo.ledshow.R;

import java.util.ArrayList;

public class TimeArea extends Area {
	
	/**
	 * Pixel gap between adjacent blocks in single-line layout; three blocks add 2 * 4 = 8 pixels
	 * to the preferred width.
	 */
	private static final int TIME_BLOCK_SPACE = 4;
	/**
	 * Hand lengths as fractions of the face radius, used by getPreview; build writes the same
	 * fractions as literals, so the two should be kept in step.
	 */
	private static final float HOUR_HAND_LEN = 0.7f;
	private static final float MINUTE_HAND_LEN = 0.8f;
	private static final float SECOND_HAND_LEN = 0.9f;
	
	/**
	 * Rows are chosen by clockWeek (Chinese, English full names, English short names), each
	 * ordered Monday first with seven entries, matching the 0..6 range measured in getBlockWidth.
	 */
	private String [][] weekFonts = new String [][]{
		{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"},
		{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"},
		{"Mon", "Tues", "Wed", "Thur", "Fri", "Sat", "Sun"}
	};
	
	/**
	 * Digit glyphs used to find one common digit cell width and handed to each numeric TimeUnit.
	 */
	private String [] numFonts = new String []{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
	
	/**
	 * 0 selects the analog face; every other value takes the digital path in getPreferedWidth,
	 * getPreview and build.
	 */
	private int clockType;
	private int clockFace;
	private int clockFaceColor;
	private int hourHandColor;
	private int minuteHandColor;
	private int secondHandColor;
	/**
	 * Format index: 0 yyyy-MM-dd, 1 dd-MM-yyyy, 2 yyyy年MM月dd日; other values give the date block
	 * zero width and no units.
	 */
	private int clockDate;
	private int clockColor;
	private int clockWeek;
	/**
	 * Bit mask: 0x01 date, 0x02 week, 0x04 time.
	 */
	private int clockUnit;
	private int clockTime;
	/**
	 * 1 stacks the selected blocks in equal-height rows; any other value puts them on one centred
	 * line.
	 */
	private int clockMultiline;

	private Context context;
	/**
	 * Draws digital text and separators and is shared with FontMaker and every TimeUnit, so size
	 * and typeface changes also change measurements; aPaint draws the analog face and hands.
	 */
	private Paint paint;
	private Paint aPaint;
	private FontMaker fontMaker;
	
	/**
	 * Filled only by getDigitalClockBackPic, in on-screen order.
	 */
	private ArrayList<TimeUnit> units;

	public TimeArea(Context context, int color, short x, short y, short w, short h) {
		super(Area.AREA_TYPE_TIME, color, x, y, w, h);
		this.context = context;
		paint = new Paint();
		paint.setColor(Color.RED);
		aPaint = new Paint();
		aPaint.setColor(Color.RED);
		array = new ByteArray();
		units = new ArrayList<>();
		fontMaker = new FontMaker(context, paint);
	}
	
	/**
	 * Analog mode returns a fixed 16. Digital mode takes the widest block when multiline,
	 * otherwise the sum plus gaps; widths 72, 56, 64 with all three blocks give 192 + 8 = 200.
	 * Unselected blocks have width 0.
	 */
	public int getPreferedWidth() {
		int pWidth = 16;
		if (clockType == 0) {
			pWidth = 16;
		} else {
			int [] bWidth = getBlockWidth();
			int blocks = getBlockNum();
			if (clockMultiline == 1) {
				pWidth = 0;
				for (int i = 0; i < 3; i ++) {
					pWidth = Math.max(bWidth[i], pWidth);
				}
			} else {
				pWidth = 0;
				for (int i = 0; i < 3; i ++) {
					pWidth += bWidth[i];
				}
				if (blocks > 1) {
					pWidth += (blocks - 1) * TIME_BLOCK_SPACE;
				}
			}
		}
		return pWidth;
	}
	
	/**
	 * Sample strings from resources, used only to measure heights and baselines; entries for
	 * unselected blocks stay null, and an out-of-range format index yields an empty string.
	 */
	private String [] getUnitDemo() {
		String [] demo = new String[3];
        if ((clockUnit & 0x01) != 0) {
            String [] items = context.getResources().getStringArray(R.array.clockDateItems);
        	if (clockDate < items.length) {
            	demo [0] = items[clockDate];
        	} else {
        		demo [0] = "";
        	}
        }
        if ((clockUnit & 0x02) != 0) {
            String [] items = context.getResources().getStringArray(R.array.clockWeekItems);
        	if (clockWeek < items.length) {
            	demo [1] = items[clockWeek];
        	} else {
        		demo [1] = "";
        	}        
        }
        if ((clockUnit & 0x04) != 0) {
            String [] items = context.getResources().getStringArray(R.array.clockTimeItems);
        	if (clockTime < items.length) {
            	demo [2] = items[clockTime];
        	} else {
        		demo [2] = "";
        	}
        }
        return demo;
    }
	
	/**
	 * Multiline gives each block its own baseline; single-line computes one baseline over all
	 * samples so every block sits on the same text line.
	 */
	private int [] getUnitBaseline() {
    	int [] baseline = new int [3];
        String [] demo = getUnitDemo();
    	if (clockMultiline == 1) {
    		for (int i = 0; i < 3; i ++) {
                baseline[i] = fontMaker.getStrBaseline(demo[i]);    
    		}
    	} else {
            int base = fontMaker.getStrBaseline(demo);
    		for (int i = 0; i < 3; i ++) {
                baseline[i] = base;
    		}
    	}
    	return baseline;
    }

	
	/**
	 * Widths are counted in digit cells of the widest digit plus separator widths. With a digit
	 * width of 8 and "-" width 4, yyyy-MM-dd gives 8 * 8 + 4 * 2 = 72. A time colon is given a
	 * full digit cell, so HH:mm:ss is 8 cells, which matches the layout advance in
	 * getDigitalClockBackPic.
	 */
	private int [] getBlockWidth() {
		int [] width = new int [3];
		for (int i = 0; i < 3; i ++) {
			width[i] = 0;
		}
		if ((clockUnit & 0x01) != 0) {
			String [] fonts = numFonts;
			int fontWidth =fontMaker.getFontWidth(0, 9, fonts);
			switch (clockDate) {
				case 0:		//yyyy-MM-dd
					width[0] = fontWidth * 8 + fontMaker.getStrWidth("-") * 2;
					break;
				case 1:		//dd-MM-yyyy
					width[0] = fontWidth * 8 + fontMaker.getStrWidth("-") * 2;
					break;
				case 2:		//yyyy年MM月dd日
					width[0] = fontWidth * 8 + fontMaker.getStrWidth("年") + fontMaker.getStrWidth("月") + fontMaker.getStrWidth("日");
					break;				
			}
		}
		if ((clockUnit & 0x02) != 0) {
			String [] fonts;
			switch (clockWeek) {
				case 0:		//汉字
					fonts = weekFonts[0];
					break;
				case 1:		//英文全拼
					fonts = weekFonts[1];
					break;
				case 2:		//英文简拼
					fonts = weekFonts[2];
					break;
				default:
					fonts = weekFonts[1];
					break;
			}
			width [1] = fontMaker.getFontWidth(0, 6, fonts);
		}
		if ((clockUnit & 0x04) != 0) {
			String [] fonts = numFonts;
			int fontWidth =fontMaker.getFontWidth(0, 9, fonts);
			switch (clockTime) {
				case 0:		//HH:mm:ss
					width[2] = fontWidth * 8;
					break;
				case 1:		//HH:mm
					width[2] = fontWidth * 5;
					break;				
			}
		}
		return width;
	}
	
	/**
	 * Single-line mode measures the concatenation of all samples, so every block gets the same
	 * height.
	 */
	private int [] getBlockHeight() {
		int [] height = new int [3];
		String [] demo = getUnitDemo();
		if (clockMultiline == 1) {
			for (int i = 0; i < 3; i ++) {
                height[i] = fontMaker.getStrHeight(demo[i]);
			}
		} else {
    		for (int i = 0; i < 3; i ++) {
                height[i] = fontMaker.getStrHeight(demo[0] + demo[1] + demo[2]);
    		}			
		}
		return height;
	}
	
	/**
	 * Counts the set bits among the low three bits of clockUnit: bit 0 is date, bit 1 is week, bit
	 * 2 is time. For example, 0x05 gives 2; none set gives 1.
	 */
	private int getBlockNum() {
		int blocks = 0;
		int cUnit = clockUnit;
		for (int i = 0; i < 3; i ++) {
			if ((cUnit & 0x01) != 0) {
				blocks ++;
			}
			cUnit = cUnit >> 1;
		}
		// At least 1, so h / blocks and (blocks - 1) * TIME_BLOCK_SPACE in the layout stay valid
		// with no unit selected.
		if (blocks < 1) blocks = 1;
		return blocks;
	}
	
	/**
	 * Lays out the selected blocks, drawing fixed separators straight into the bitmap and
	 * recording each changing field as a TimeUnit with its position, so the display only redraws
	 * the numbers.
	 */
	private Bitmap getDigitalClockBackPic() {
		boolean multiLine;
		if (clockMultiline == 1) {
			multiLine =true;
		} else {
			multiLine = false;
		}
		units.clear();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		
		// Measurements below depend on the paint's size and typeface, so FontMaker is pointed back
		// at the text paint first.
		fontMaker.setPaint(paint);
		int [] baseline = getUnitBaseline();
		int [] unitWidth = getBlockWidth();
		int [] unitHeight = getBlockHeight();
		int posY = 0;
		int blocks = getBlockNum();
		int unitX;
		int unitY;
		int hPerLine = h;
		if (multiLine) {
			hPerLine = h / blocks;
			unitX = 0;
			unitY = 0;
		} else {
			// Centres the single row: with w = 160, block widths 72 and 64 and two blocks, unitX =
			// (160 - 144) / 2 = 8. All heights are equal in this mode, so unitHeight[0] centres it
			// vertically.
			unitX = (w - (unitWidth[0] + unitWidth[1] + unitWidth[2] + (blocks -1) * TIME_BLOCK_SPACE)) / 2;
			unitY = (h - unitHeight[0]) / 2;
		}
		// Year, month and day share the digit width and baseline; the order they are added follows
		// the chosen format.
		if ((clockUnit & 0x01) != 0) {		//date
			int base = baseline[0];
			String [] fonts = numFonts;
			int fontWidth =fontMaker.getFontWidth(0, 9, fonts);
			TimeUnit year = new TimeUnit(context, paint);
			year.setType(0);
			year.setFonts(numFonts);
			year.setFontWidth(fontWidth);
			year.setBaseline(base);
			year.setColor(clockColor);
			
			TimeUnit month = new TimeUnit(context, paint);
			month.setType(1);
			month.setFonts(numFonts);
			month.setFontWidth(fontWidth);
			month.setBaseline(base);
			month.setColor(clockColor);
			
			TimeUnit day = new TimeUnit(context, paint);
			day.setType(2);
			day.setFonts(numFonts);
			day.setFontWidth(fontWidth);
			day.setBaseline(base);
			day.setColor(clockColor);
			// In multiline mode each block is centred horizontally and vertically within its own
			// row of hPerLine pixels starting at posY.
			if (multiLine) {
				unitX = (w - unitWidth[0]) / 2;
				unitY = posY + (hPerLine - unitHeight[0]) / 2;
			}
			switch (clockDate) {
			case 0:		//yyyy-MM-dd
				year.setX(unitX);
				year.setY(unitY);
				units.add(year);
				unitX += fontWidth * 4;
				// drawText takes a baseline y, hence unitY + base, which lines the separator up
				// with the TimeUnit digits.
				canvas.drawText("-", unitX, unitY + base, paint);
				unitX += fontMaker.getStrWidth("-");
				
				month.setX(unitX);
				month.setY(unitY);
				units.add(month);
				unitX += fontWidth * 2;
				canvas.drawText("-", unitX, unitY + base, paint);
				unitX += fontMaker.getStrWidth("-");
				
				day.setX(unitX);
				day.setY(unitY);
				units.add(day);
				unitX += fontWidth * 2;
				break;
			case 1:		//dd-MM-yyyy
				day.setX(unitX);
				day.setY(unitY);
				units.add(day);
				unitX += fontWidth * 2;
				canvas.drawText("-", unitX, unitY + base, paint);
				unitX += fontMaker.getStrWidth("-");
				
				month.setX(unitX);
				month.setY(unitY);
				units.add(month);
				unitX += fontWidth * 2;
				canvas.drawText("-", unitX, unitY + base, paint);
				unitX += fontMaker.getStrWidth("-");
				
				year.setX(unitX);
				year.setY(unitY);
				units.add(year);
				unitX += fontWidth * 4;
				break;
			case 2:		//yyyy年MM月dd日
				year.setX(unitX);
				year.setY(unitY);
				units.add(year);
				unitX += fontWidth * 4;
				canvas.drawText("年", unitX, unitY + base, paint);
				unitX += fontMaker.getStrWidth("年");
				
				month.setX(unitX);
				month.setY(unitY);
				units.add(month);
				unitX += fontWidth * 2;
				canvas.drawText("月", unitX, unitY + base, paint);
				unitX += fontMaker.getStrWidth("月");
				
				day.setX(unitX);
				day.setY(unitY);
				units.add(day);
				unitX += fontWidth * 2;
				canvas.drawText("日", unitX, unitY + base, paint);
				unitX += fontMaker.getStrWidth("日");
				break;				
			}
			// Moves on to the next row, or adds the gap before the next block on the same line.
			if (multiLine) {
				posY += hPerLine;
			} else {
				unitX += TIME_BLOCK_SPACE;
			}
		}
		if ((clockUnit & 0x02) != 0) {		//week
			String [] fonts;
			switch (clockWeek) {
				case 0:		//汉字
					fonts = weekFonts[0];
					break;
				case 1:		//英文全拼
					fonts = weekFonts[1];
					break;
				case 2:		//英文简拼
					fonts = weekFonts[2];
					break;
				default:
					fonts = weekFonts[1];
					break;
			}
			
			int base = baseline[1];
			int width = unitWidth[1];
			if (multiLine) {
				unitX = (w - unitWidth[1]) / 2;
				unitY = posY + (hPerLine - unitHeight[1]) / 2;
			}
			
			// Type 7 marks the weekday field; it gets no digit width, and its advance is the
			// widest name from getBlockWidth.
			TimeUnit week = new TimeUnit(context, paint);
			week.setX(unitX);
			week.setY(unitY);
			week.setBaseline(base);
			week.setType(7);
			week.setFonts(fonts);
			week.setColor(clockColor);
			units.add(week);
			unitX += width;
			if (multiLine) {
				posY += hPerLine;
			} else {
				unitX += TIME_BLOCK_SPACE;
			}
		}

		if ((clockUnit & 0x04) != 0) {		//time
			int base = baseline[2];
			int width = unitWidth[2];
			if (multiLine) {
				unitX = (w - width) / 2;
				unitY = posY + (hPerLine - unitHeight[2]) / 2;
			}
			
			String [] fonts = numFonts;
			// The colon advances one full digit cell rather than its own width, keeping the total
			// at the 8 or 5 cells counted in getBlockWidth.
			int fontWidth =fontMaker.getFontWidth(0, 9, fonts);
			TimeUnit hour = new TimeUnit(context, paint);
			hour.setType(3);
			hour.setFonts(numFonts);
			hour.setFontWidth(fontWidth);
			hour.setBaseline(base);
			hour.setColor(clockColor);
			
			TimeUnit min = new TimeUnit(context, paint);
			min.setType(4);
			min.setFonts(numFonts);
			min.setFontWidth(fontWidth);
			min.setBaseline(base);
			min.setColor(clockColor);
			
			TimeUnit second = new TimeUnit(context, paint);
			second.setType(5);
			second.setFonts(numFonts);
			second.setFontWidth(fontWidth);
			second.setBaseline(base);
			second.setColor(clockColor);
			
			// A clockTime other than 0 or 1 adds no time units.
			switch (clockTime) {
			case 0:		//HH:mm:ss
				hour.setX(unitX);
				hour.setY(unitY);
				units.add(hour);
				unitX += fontWidth * 2;
				canvas.drawText(":", unitX, unitY + base, paint);
				unitX += fontWidth;
				
				min.setX(unitX);
				min.setY(unitY);
				units.add(min);
				unitX += fontWidth * 2;
				canvas.drawText(":", unitX, unitY + base, paint);
				unitX += fontWidth;

				second.setX(unitX);
				second.setY(unitY);
				units.add(second);
				break;
			case 1:		//HH:mm
				hour.setX(unitX);
				hour.setY(unitY);
				units.add(hour);
				unitX += fontWidth * 2;
				canvas.drawText(":", unitX, unitY + base, paint);
				unitX += fontWidth;
				
				min.setX(unitX);
				min.setY(unitY);
				units.add(min);
				break;			
			}
		}
		return bmp;
	}
	
	/**
	 * Draws only the static face: twelve small plus marks, one every 30 degrees, just inside the
	 * radius. Rotating about the centre and then translating puts the origin at each mark; save
	 * and restore undo that per mark.
	 */
	private Bitmap getAnologClockBackPic() {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		
		Canvas canvas = new Canvas(bmp);
		
		aPaint.setStyle(Paint.Style.STROKE);
		aPaint.setAntiAlias(true);
		float x0 = w / 2;
		float y0 = h / 2;
		// w / 2 and h / 2 are integer divisions before widening; w = 65 and h = 64 give x0 = 32
		// and radius 32.
		float radius = Math.min(w, h) / 2;
    	aPaint.setColor(OnColor.getColorVal(clockFaceColor));
		for (int i = 0; i < 12; i ++) {
			canvas.save();
			canvas.rotate(i * 30, x0, y0);
			canvas.translate(x0 + radius - 1, y0);
			canvas.drawLine(0, -1, 0, 1, aPaint);
			canvas.drawLine(-1, 0, 1, 0, aPaint);
			canvas.restore();
		}

		return bmp;
	}
	
	/**
	 * Analog preview draws fixed sample hands: hour toward 3 o'clock, minute toward 12, and second
	 * rotated 135 degrees clockwise from 3 o'clock. Digital preview lets each unit draw its sample
	 * digits onto the laid-out background.
	 */
	@Override
	public Bitmap getPreview() {
		Bitmap bmp;
		switch (clockType) {
		case 0:
			bmp = getAnologClockBackPic();
			Canvas canvas = new Canvas(bmp);
			// The face routine sets STROKE each time it runs, so hands are switched to FILL only
			// after it returns.
			aPaint.setStyle(Paint.Style.FILL);
			float x0 = w / 2;
			float y0 = h / 2;
			float radius = Math.min(w, h) / 2;
			aPaint.setColor(OnColor.getColorVal(hourHandColor));
			aPaint.setStrokeWidth(2);
			canvas.drawLine(x0, y0, x0 + radius * HOUR_HAND_LEN, y0, aPaint);
			aPaint.setColor(OnColor.getColorVal(minuteHandColor));
			aPaint.setStrokeWidth(2);
			canvas.drawLine(x0, y0, x0, y0 - radius * MINUTE_HAND_LEN, aPaint);
			canvas.save();
			canvas.rotate(135, x0, y0);
			aPaint.setColor(OnColor.getColorVal(secondHandColor));
			aPaint.setStrokeWidth(1);
			canvas.drawLine(x0, y0, x0 + radius * SECOND_HAND_LEN, y0, aPaint);
			canvas.restore();
			break;
		default:
			bmp = getDigitalClockBackPic();
			for (TimeUnit unit : units) {
				unit.draw(bmp, paint);
			}
			break;
		}
		bmp = BmpTool.bmpRedraw(bmp);
		return bmp;
	}
	
    /**
     * Record layout: type byte, little-endian x, y, w, h, three zero bytes, then the background
     * bitmap from BmpTool, followed by either analog parameters or a unit count and each unit's
     * bytes.
     */
    @Override
    public void build() {
    	array.clear();
    	array.add(Area.AREA_TYPE_TIME);
    	array.add(x, ByteArray.Endian.LITTLE);
    	array.add(y, ByteArray.Endian.LITTLE);
    	array.add(w, ByteArray.Endian.LITTLE);
    	array.add(h, ByteArray.Endian.LITTLE);
    	array.add((byte)0);
    	array.add((byte)0);
    	array.add((byte)0);
    	if (clockType == 0) {
    		Bitmap bmp = getAnologClockBackPic();
    		BmpTool bmpTool = new BmpTool(color, x % 8);
    		array.add(bmpTool.toBytes(bmp));
    		array.add((byte)1);
    		array.add((short)0, ByteArray.Endian.LITTLE);	//clock data area x
    		array.add((short)0, ByteArray.Endian.LITTLE);	//clock data area y
    		array.add((byte)8);	//clock number
    		array.add((byte)1);  //更新数据时间
    		array.add((short)(w / 2), ByteArray.Endian.LITTLE);	//clock canvas x
    		array.add((short)(h / 2), ByteArray.Endian.LITTLE);	//clock canvas y
    		array.add((byte)0); //时钟类型
    		// Each hand record is width, length, colour. With w = 64 and h = 32, handBase is 16,
    		// so the hour length is (byte) 11.2 = 11.
    		int handBase = Math.min(w / 2, h / 2);
    		array.add((byte)2);
    		array.add((byte)(handBase * 0.7));
    		array.add(OnColor.getAreaColor(hourHandColor));
    		array.add((byte)2);
    		array.add((byte)(handBase * 0.8));
    		array.add(OnColor.getAreaColor(minuteHandColor));
    		array.add((byte)1);
    		array.add((byte)(handBase * 0.9));
    		array.add(OnColor.getAreaColor(secondHandColor));  
    	} else {
    		Bitmap bmp = getDigitalClockBackPic();
    		BmpTool bmpTool = new BmpTool(color, x % 8);
    		array.add(bmpTool.toBytes(bmp));
    		// At most 7 units (three date, one week, three time), so the count fits in a byte.
    		array.add((byte)units.size());
    		for (TimeUnit unit : units) {
    			array.add(unit.build());
    		}
    	}
    }
	
	public void setClockType(int clockType) {
		this.clockType = clockType;
	}
	
	/**
	 * Index 0 keeps the current typeface; any other index below the resource count loads
	 * font/<index>.ttf from assets. Anti-aliasing is on only for index 1.
	 */
	public void setFont(int txtFont) {
        String [] items = context.getResources().getStringArray(R.array.fontItems);
        if (txtFont != 0 && txtFont < items.length) {
	        Typeface face = Typeface.createFromAsset(context.getAssets(), "font/" + txtFont + ".ttf");
	        paint.setTypeface(face);
        }
        if (txtFont == 1) {
        	paint.setAntiAlias(true);
        } else {
        	paint.setAntiAlias(false);
        }
	}
	
	public void setClockWeek(int clockWeek) {
		this.clockWeek = clockWeek;
	}
	
	public void setClockUnit(int clockUnit) {
		this.clockUnit = clockUnit;
	}
	
	public void setClockTime(int clockTime) {
		this.clockTime = clockTime;
	}
	
	/**
	 * A nonzero size must index fontSizeItem and name an integer; otherwise the array access or
	 * Integer.parseInt throws.
	 */
	public void setClockSize(int clockSize) {
		if (clockSize == 0) {
			paint.setTextSize(16);
		} else {
        	String [] items = context.getResources().getStringArray(R.array.fontSizeItem);
        	paint.setTextSize(Integer.parseInt(items[clockSize]));
		}
	}
	
	public void setClockMultiline(int clockMultiline) {
		this.clockMultiline = clockMultiline; 
	}
	
	public void setClockDate(int clockDate) {
		this.clockDate = clockDate;
	}
	
	/**
	 * Indices 0 to 3 select black, red, green and yellow for both paints, and other values paint
	 * white. The stored index is what each TimeUnit receives via setColor.
	 */
	public void setClockColor(int clockColor) {
		switch (clockColor) {
		case 0:
			paint.setColor(Color.BLACK);
			aPaint.setColor(Color.BLACK);
			this.clockColor = 0;
			break;
		case 1:
			paint.setColor(Color.RED);
			aPaint.setColor(Color.RED);
			this.clockColor = 1;
			break;
		case 2:
			paint.setColor(Color.GREEN);
			aPaint.setColor(Color.GREEN);
			this.clockColor = 2;
			break;
		case 3:
			paint.setColor(Color.YELLOW);
			aPaint.setColor(Color.YELLOW);
			this.clockColor = 3;
			break;
		default:
			paint.setColor(Color.WHITE);
			aPaint.setColor(Color.WHITE);
			this.clockColor = 3;
			break;
		}
	}
	
	public void setClockFace(int clockFace) {
		this.clockFace = clockFace;
	}
	
	public void setClockFaceColor(int clockFaceColor) {
		this.clockFaceColor = clockFaceColor;
	}
	
	public void setHourHandColor(int hourHandColor) {
		this.hourHandColor = hourHandColor;
	}
	
	public void setMinuteHandColor(int minuteHandColor) {
		this.minuteHandColor = minuteHandColor;
	}

	public void setSecondHandColor(int secondHandColor) {
		this.secondHandColor = secondHandColor;
	}
}
