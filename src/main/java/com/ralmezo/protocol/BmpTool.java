/*
 * Packs a Bitmap into the controller's 1-bit-per-pixel rows, and thresholds bitmaps for preview.
 * toBytes sets the wP8 field, sizes the buffer with one plane for color 0 or two interleaved
 * planes otherwise, fills it with 0xFF and passes each pixel to fbPixSet. fbPixSet reads that wP8
 * value and shifts pixels by the starting bit offset.
 */
package com.ralmezo.protocol;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BmpTool {
	private int color;
	private int x;
	
	/**
	 * A channel value above this counts as lit in toBytes and as full intensity in bmpRedraw.
	 */
	private static final int CONVERT_THRESHHOLD = 0x2f;
	
	public BmpTool(int color, int x){
		this.color = color;
		//x%8: x starting position in fbuf row
		this.x = x;
	}
	
	/**
	 * 将bmp位图转换成控制器的屏幕显示字节格式
	 *
	 * */
	public byte[] toBytes(Bitmap bmp){
		
		//字节宽度
		int w = bmp.getWidth() + this.x % 8;
		wP8 = w/8;
		if(w%8 > 0){
			wP8 += 1;
		}
		
		//屏幕刷新缓存大小
		int fbSize;
		if(color == 0){
			fbSize = wP8 * bmp.getHeight();
		}
		else{
			fbSize = wP8 * bmp.getHeight() * 2;
		}
		byte[] fb = new byte[fbSize];
		
		for(int i=0; i<fbSize; i++){
			fb[i] = (byte) 0xFF;
		}
		
		int start = this.x % 8;
		for(int i=0; i<bmp.getHeight(); i++){
			for(int j=0; j<bmp.getWidth(); j++){
				int pix = bmp.getPixel(j, i);
				fbPixSet(start, j, i, fb, pix);
			}
		}
		
		return fb;
	}

	private int wP8;
	private void fbPixSet(int start, int x, int y, byte[] fbuf, int pixData){

		int xt = x+start;

		int xP8 = xt/8;
		int xP1 = xt%8;
		
		int offset = 0;
		if(color == 0){
			offset = xP8 + wP8*y;
			if((((pixData >> 16) & 0xff) > CONVERT_THRESHHOLD)){
				// Bits run most significant first; a lit pixel clears its bit and an unlit pixel
				// sets it.
				fbuf[offset] &= ~(0x80 >> xP1);
			} 
			else{
				fbuf[offset] |= 0x80 >> xP1;
			}
		}
		else if(color == 1){
			// Each column byte has a red byte followed by a green byte. E.g. wP8=2, y=1, xP8=1
			// puts red at offset 6 and green at 7. Color values other than 0 and 1 leave the
			// doubled buffer all 0xFF.
			offset = (wP8*y + xP8)*2;
			
			if((((pixData >> 16) & 0xff) > CONVERT_THRESHHOLD)){
				fbuf[offset] &= ~(0x80 >> xP1);
			} 
			else {
				fbuf[offset] |= 0x80 >> xP1;
			}

			offset = offset+1;
			if((((pixData >> 8) & 0xff) > CONVERT_THRESHHOLD)){
				fbuf[offset] &= ~(0x80 >> xP1);
			} 
			else{
				fbuf[offset] |= 0x80 >> xP1;
			}
		}
	}
	
	/**
	 * 将红、绿分量按阈值二值化，蓝色分量清零
	 * */
	public static Bitmap bmpRedraw(Bitmap bmp){
		int[] pixels = new int[bmp.getWidth()];
		for(int y=0; y<bmp.getHeight(); y++){
			bmp.getPixels(pixels, 0, bmp.getWidth(), 0, y, bmp.getWidth(), 1);
			
			for(int i=0; i<bmp.getWidth(); i++){
				int r = Color.red(pixels[i]);
				int g = Color.green(pixels[i]);
				
				r = r <= CONVERT_THRESHHOLD? 0: 255;
				g = g <= CONVERT_THRESHHOLD? 0: 255;
				pixels[i] = Color.argb(255, r, g, 0);
			}
			
			bmp.setPixels(pixels, 0, bmp.getWidth(), 0, y, bmp.getWidth(), 1);
		}
		
		return bmp;
	}
}
