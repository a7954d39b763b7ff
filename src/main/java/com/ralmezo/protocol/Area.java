/*
 * Holds the common state of a rectangular display region: pixel position and size, a colour mode,
 * a frame flag and the byte buffer that subclasses fill in build. wP8 depends only on x and w, so
 * the constructor, setX and setW recompute it, while setY and setH do not.
 */
package com.ralmezo.protocol;

import android.graphics.Bitmap;

public abstract class Area {
	public static final byte COLOR_RED    = 0x01;
	public static final byte COLOR_GREEN  = 0x02;
	public static final byte COLOR_YELLOW = 0x03;
	public static final byte COLOR_BLUE   = 0x04;
	
	public static final byte AREA_TYPE_BMP   = 0x00;
	public static final byte AREA_TYPE_TIME  = 0x02;
	
	protected int type;
	protected int color;
	
	protected short x;
	protected short y;
	protected short w;
	protected short h;
	protected boolean frameFlag;
	protected int wP8;
	
	public ByteArray array;
	
	public Area(int type, int color, short x, short y, short w, short h){
		this.type      = type;
		this.color     = color;
		this.x         = x;
		this.y         = y;
		this.w         = w;
		this.h         = h;
		this.frameFlag = false;
		this.wP8       = getAreaWidthP8();
		array = new ByteArray();
	}
	
	/**
	 * Number of bytes one row of the area spans, counting partial bytes
	 * at the left and right edges.
	 */
	private int getAreaWidthP8(){
		int w_p8 = 0;
		int temp = w;
		int valid_pixel;
		
		// 8-x%8 is the number of pixels left in x's first byte. E.g. x=5, w=10: 3 pixels fall in
		// byte 0, the remaining 7 end at bit (15)%8 of byte 1, so the result is 2.
		valid_pixel = 8-x%8;
		if(valid_pixel>= w){
			w_p8 = 1;
		}
		else{
			if(valid_pixel> 0){
				temp -= valid_pixel;
				w_p8++;
			}
			valid_pixel = (x+w)%8;
			if(valid_pixel> 0){
				temp -= valid_pixel;
				w_p8++;
			}
			w_p8 += temp/8;
		}
		return w_p8;
	}
	
	
	public void setX(short x) {
		this.x = x;
		wP8 = getAreaWidthP8();
	}

	public void setY(short y) {
		this.y = y;
	}
	
	public void setW(short w) {
		this.w = w;
		wP8 = getAreaWidthP8();
	}

	public void setH(short h) {
		this.h = h;
	}
	
	public abstract void build();
	public abstract Bitmap getPreview();
}
