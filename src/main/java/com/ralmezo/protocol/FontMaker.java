/*
 * Builds bitmap font records from strings. Each string is drawn in white with the paint onto a
 * black RGB_565 bitmap and packed by BmpTool as one plane, behind a header of byte width, pixel
 * width and height. makeFontLib joins such records behind a table of offsets. It gives the strings
 * in start..end one common width with centred glyphs, and gives all strings a height and baseline
 * measured on their concatenation. setPaint swaps the paint without recolouring it.
 */
package com.ralmezo.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class FontMaker {
	private Context context;
	private Paint paint;
	private ByteArray array;
	
	public FontMaker(Context context, Paint paint){
		this.context = context;
		this.paint = paint;
		// White pushes the red channel above BmpTool's threshold, so drawn pixels pack as lit.
		this.paint.setColor(Color.WHITE);
		array = new ByteArray();
	}

	/**
	 * Size of one makeFont(String) record: ceil(width/8) bytes per row times height, plus the 3
	 * header bytes.
	 */
	private int getFontLength(String txt){
		Rect rect = new Rect();
		paint.getTextBounds(txt, 0, txt.length(), rect);
		int fontWidth = rect.width()/8;
		if(rect.width() % 8 >0){
			fontWidth += 1;
		}
		
		int fontHeight = rect.height();
		return fontWidth*fontHeight+3;
	}
	
	/**
	 * 返回txt[start..end]中最大的文字宽度
	 */
	public int getFontWidth(int start, int end, String... txt){
		int width = 0;
		Rect rect = new Rect();
		
		for (int i = start; i <= end; i++) {
			paint.getTextBounds(txt[i], 0, txt[i].length(), rect);
			if (rect.width() > width) {
				width = rect.width();
			}
		}

		return width;
	}
	
	/**
	 * Measures the joined strings, so the result is the ink height across all of them; empty input
	 * gives 0.
	 */
	public int getStrHeight(String... txt){
		String str = "";
		int height;
		
		for(String t: txt){
			str += t;
		}
		
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		height = rect.height();
		
		return height;
	}
	
	public int getStrWidth(String... txt){
		String str = "";
		int width;
		
		for(String t: txt){
			str += t;
		}
		
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		width = rect.width();
		
		return width;
	}
	
	public int getStrBaseline(String... txt){		
		int fontHeight = getStrHeight(txt);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// E.g. height 20, top -24 and bottom 6 give (20-6-24)/2+24 = 19, since the division
		// truncates toward zero.
		int baseline = (fontHeight - Math.abs(fm.bottom) - Math.abs(fm.top)) /2
				+ Math.abs(fm.top);

		return baseline;
	}
	
	
	/**
	 * 生成字库
	 * */
	public byte[] makeFont(String txt){
		ByteArray fontBytes = new ByteArray();
		Rect rect = new Rect();
		paint.getTextBounds(txt, 0, txt.length(), rect);
		
		// E.g. 13 px of ink gives 2 bytes per row on a 16 px bitmap. Header values above 255 wrap
		// when cast to byte.
		int fontWidth = rect.width()/8;
		if(rect.width() % 8 >0){
			fontWidth += 1;
		}
		fontBytes.add((byte) fontWidth);
		fontBytes.add((byte) rect.width());
		
		int fontHeight = rect.height();
		fontBytes.add((byte) fontHeight);
	
		//生成ANSI文字
		Bitmap bmp = Bitmap.createBitmap(fontWidth*8, fontHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		canvas.drawText(txt, 0, (fontHeight-Math.abs(fm.bottom)-Math.abs(fm.top))/2 +Math.abs(fm.top), paint);
		
		BmpTool bmpTool = new BmpTool(0, 0);
		byte[] fMatrix = bmpTool.toBytes(bmp);
		fontBytes.add(fMatrix,0, fMatrix.length);
		
		return fontBytes.getBytes();
	}

	public byte[] makeFont(String txt, int height, int baseline){
		ByteArray fontBytes = new ByteArray();
		Rect rect = new Rect();
		paint.getTextBounds(txt, 0, txt.length(), rect);
		
		int fontWidth = rect.width()/8;
		if(rect.width() % 8 >0){
			fontWidth += 1;
		}
		fontBytes.add((byte) fontWidth);
		fontBytes.add((byte) rect.width());
		
		int fontHeight = height;
		fontBytes.add((byte) fontHeight);
	
		//生成ANSI文字
		Bitmap bmp = Bitmap.createBitmap(fontWidth*8, fontHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		
		// The caller's height and baseline let glyphs from separate calls share the same rows.
		canvas.drawText(txt, 0, baseline, paint);
		
		BmpTool bmpTool = new BmpTool(0, 0);
		byte[] fMatrix = bmpTool.toBytes(bmp);
		fontBytes.add(fMatrix,0, fMatrix.length);
		
		return fontBytes.getBytes();
	}

	
	/**
	 * 生成字库
	 * 宽度/高度/基线
	 * */
	private byte[] makeFont(String txt, int width, int height, int baseline){
		ByteArray fontBytes = new ByteArray();
		Rect rect = new Rect();
		paint.getTextBounds(txt, 0, txt.length(), rect);
		
		int fontWidth = width/8;
		if(width % 8 >0){
			fontWidth += 1;
		}
		fontBytes.add((byte) fontWidth);
		fontBytes.add((byte) width);
		
		int fontHeight = height;
		fontBytes.add((byte) fontHeight);
	
		//生成ANSI文字
		Bitmap bmp = Bitmap.createBitmap(fontWidth*8, fontHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		
		int x;
		// A glyph narrower than the common width is centred: width 12 with 8 px of ink gives x =
		// 2.
		if(width > rect.width()){
			x = (width-rect.width())/2;
		}
		else{
			x = 0;
		}
		canvas.drawText(txt, x, baseline, paint);
		
		BmpTool bmpTool = new BmpTool(0, 0);
		byte[] fMatrix = bmpTool.toBytes(bmp);
		fontBytes.add(fMatrix,0, fMatrix.length);
		
		return fontBytes.getBytes();
	}
	
	/**
	 * 生成字库数据
	 * */
	public byte[] makeFontLib(int start, int end, String... txt){
		// The width covers only start..end, while the height and baseline come from all strings.
		int fontWidth = getFontWidth(start, end, txt);
		int fontHeight = getStrHeight(txt);
		int baseline = getStrBaseline(txt);
		
		ByteArray oArray = new ByteArray();
		ByteArray dArray = new ByteArray();
		
		int offset = 0;
		for(int i=0; i<txt.length; i++){
			// Offsets are relative to the start of the glyph data; e.g. records of 35 and 51 bytes
			// give offsets 0 and 35.
			oArray.add(offset, ByteArray.Endian.LITTLE);

			byte[] data;
			if(i>=start && i<=end){
				data = makeFont(txt[i], fontWidth, fontHeight, baseline);
			}
			else {
				data = makeFont(txt[i], fontHeight, baseline);
			}
			dArray.add(data, 0, data.length);

			offset += data.length;
		}

		array.clear();
		// The size counts the 2-byte string count, the offset table and the data, but not the size
		// field itself.
		int fontLibSize = 2; //size bytes
		fontLibSize += oArray.size();
		fontLibSize +=dArray.size();
		array.add(fontLibSize, ByteArray.Endian.LITTLE);
		array.add((short)txt.length, ByteArray.Endian.LITTLE);
		array.add(oArray.getBytes());
		array.add(dArray.getBytes());
		return array.getBytes();
	}

	/**
	 * Unlike the constructor, this leaves the new paint's colour unchanged.
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
	}
	
	
}
