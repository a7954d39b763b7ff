/*
 * Turns a text string into controller page data for one area. build draws the text with the
 * configured paint onto a bitmap whose width is a whole multiple of w, and saves each w-wide slice
 * as a PNG in the app's files directory. It then decodes each slice, packs it with BmpTool and
 * appends a page record after the area header in array. getPreview draws the same text into one
 * w×h bitmap and thresholds it like the output. The font, size, colour and alignment setters act
 * on the shared paint and fields, so they must run before build or getPreview, and txt must be
 * non-null.
 */
package com.ralmezo.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.ralmezo.ledshow.Program;
import com.ralmezo.ledshow.R;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class BmpArea extends Area {
	static final String TAG = "BmpArea";
	private Context context;
	
	private String txt;
	private byte dispMode;
	private byte clearMode;
	private byte dispSpeed;
	/**
	 * Holds the given value times 100, both from the constructor and from setHoldTime.
	 */
	private short holdTime;
	private byte repeatTime;
	private short pageNum;
	
	private ArrayList<Page> pageList;
	
	private static final int FONT_SIZE_MAX = 128;

	private Paint paint;
	/**
	 * Zero makes addPage count one byte plane per pixel row, and any other value counts two; the
	 * same value is passed to the base colour that BmpTool uses.
	 */
	private int screenColor;
	private int txtSize;
	private int txtColor;
	/**
	 * horAlign 1 centres, 2 right-aligns and anything else left-aligns; verAlign 0 is top, 2 is
	 * bottom and anything else is middle.
	 */
	private int horAlign;
	private int verAlign;
		
	static private final String BMP_PREFIX = "bmp_page_";
	
	public Bitmap bitmap;
	public float strPixWidth;
	public float strPixHeight;
	
	public enum TxtMode {
		MULTI_PAGE,SINGLE_PAGE
	};
	
	public BmpArea(short x, short y, short w, short h, int srceenColor, Paint paint, Program progObj, Context context) {
		super(Area.AREA_TYPE_BMP, srceenColor, x, y, w, h);

		this.context = context;
		this.screenColor = srceenColor;
		this.txt         = progObj.txt;
		this.dispMode    = (byte) progObj.txtDispStyle;
		this.dispSpeed   = (byte) progObj.txtDispSpeed;
		this.holdTime    = (short)(progObj.txtHoldTime*100);

		pageList = new ArrayList<Page>();
		
		
		// The caller's paint, already set up for font, size and colour, draws the text.
		this.paint = paint;
	}
	
	public BmpArea(short x, short y, short w, short h, int color, Context context) {
		super(Area.AREA_TYPE_BMP, color, x, y, w, h);

		this.context = context;
		pageList = new ArrayList<Page>();
		array = new ByteArray();
		paint = new Paint();
		this.screenColor = color;
	}

	/**
	 * Leaves paint's text size at the last size tried, so the caller must set the real size
	 * afterwards, as setTxtSize does.
	 */
	public int getMaxFontSize(int height, Paint paint){
		int fontSize = 1;
		int fontHeight;
		
		for(fontSize=1; fontSize<=FONT_SIZE_MAX; fontSize++){
			paint.setTextSize(fontSize);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			fontHeight = Math.abs(fm.top)+Math.abs(fm.bottom);
			// Stops at the first size whose top-to-bottom height exceeds height; the size before
			// it is the largest that fits, 128 if none exceeds it.
			if(fontHeight>height){
				break;
			}
		}

		return fontSize-1;
	}

	/**
	 * Exceptions are printed and not rethrown, so build carries on and later decodes whatever file
	 * is at that path.
	 */
	private void saveBitmapToFile(Bitmap bmp, String strFileName) {
		try (FileOutputStream fos = new FileOutputStream(strFileName)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 生成bmp文件
	 * txtMode == SINGLE_PAGE，单独一页显示，txt长度大于表面宽度W则分多页滚动显示
	 * txtMode == MULTI_PAGE， 不生成文件，返回0
	 * @param paint
	 * @param txtMode
	 * */
	private int txtToBitmap(Paint paint, TxtMode txtMode, String txt, String path, String prefix) {
		int pageNum = 0;
		
		if (txtMode == TxtMode.SINGLE_PAGE) {
			Rect rect = new Rect();
			paint.getTextBounds(txt, 0, txt.length(), rect);

			int totalWidth = rect.width();
			// Width is rounded up to whole pages of w pixels. E.g. 250 px of text with w=64 gives
			// 4 pages and a 256 px canvas; empty text still gives one blank page.
			pageNum = totalWidth / w;
			if (totalWidth % w > 0 || pageNum == 0) {
				pageNum++;
			}
			totalWidth = pageNum * w;

			Bitmap aBitmap = Bitmap.createBitmap(totalWidth, h,
					Bitmap.Config.RGB_565);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();

			Canvas c = new Canvas(aBitmap);

			int dx = 0; // 水平位置
			// Horizontal alignment applies only to text that fits one page; text spanning several
			// pages starts at x 0 so its slices join edge to edge.
			if (pageNum == 1){
				if(horAlign==1){//水平居中对齐
					dx = (totalWidth - rect.width())/2;
				}
				else if(horAlign==2){//水平右对齐
					dx = totalWidth - rect.width() - 1;
				}
			}
			
			int dy = 0; // 垂直位置
			// E.g. h=32 with top=-24 and bottom=6: top alignment puts the baseline at 24, bottom
			// at 26, and middle at (32-6-24)/2+24 = 25.
			if(verAlign==0){
				dy = Math.abs(fm.top);
			}
			else if(verAlign==2){
				dy = h - Math.abs(fm.bottom);
			}
			else{
				dy = (h - Math.abs(fm.bottom) - Math.abs(fm.top))/2 + Math.abs(fm.top);
			}
			
			c.drawText(txt, dx, dy, paint);
			for (int i = 0; i < pageNum; i++) {
				// Files are named by page index, so each build overwrites the earlier files that
				// have the same index.
				String fName = path + "/" + prefix + Integer.toString(i)
						+ ".png";
				Bitmap bBitmap = Bitmap.createBitmap(aBitmap, w * i, 0, w, h);
				saveBitmapToFile(bBitmap, fName);
			}
		}

		return pageNum;
	}

	/**
	 * Uses x%8 as the bit offset, so packed rows start at the area's bit position in its first
	 * byte, which is the layout wP8 counts.
	 */
	private byte[] bmpToBytes(String fName) {
		Bitmap bitmap = BitmapFactory.decodeFile(fName);
		BmpTool tool = new BmpTool(this.color, this.x % 8);
		return tool.toBytes(bitmap);
	}

	private void addPage(Page page){
		// 13 counts the bytes written after the length field: style, mode, clear, speed, hold (2),
		// repeat, width (2) and four zero bytes. E.g. w=64 at x=0 with h=32 gives 13+256 = 269, or
		// 525 with two planes.
		int pageLen = 13;
		if (screenColor == 0) {
			pageLen += wP8*h;
		} else {
			pageLen += wP8*h*2;
		}
		array.add(pageLen, ByteArray.Endian.LITTLE);
		
		array.add(page.pageStyle);
		array.add(page.dispMode);
		array.add(page.clearMode);
		array.add(page.dispSpeed);
		array.add(page.dispHoldTime, ByteArray.Endian.LITTLE);
		array.add(page.dispRepeatTime);
		array.add(w, ByteArray.Endian.LITTLE);
		
		for(int i=0; i<4; i++){
			array.add((byte)0x00);
		}
		
		byte[] buffer = bmpToBytes(page.bmpFilePath);
		array.add(buffer, 0, buffer.length);
	}
	
	@Override
	public Bitmap getPreview() {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Rect rect = new Rect();
		int i;
		boolean singleFrame = true;
		
		// Finds the first prefix wider than w. If none is wider, the whole text is drawn;
		// otherwise the prefix up to and including the overflowing character is drawn and the
		// canvas clips it.
		for(i=1; i<=txt.length(); i++){
			paint.getTextBounds(txt, 0, i, rect);
			Log.d(TAG, "i="+i+", width="+rect.width());
			if(rect.width()>w){
				singleFrame = false;
				break;
			}
		}
		int strLen = singleFrame?(i-1):i;
		
		Canvas c = new Canvas(bmp);
		int dx = 0;
		//分多页或水平居中对齐或右对齐
		if(singleFrame ){
			//居中对齐
			if(horAlign==1){
				// rect still holds the full text's bounds here; for empty text it stays
				// zero-sized, so centring puts dx at w/2.
				dx = (w - rect.width())/2;
			}
			//右对齐
			else if(horAlign==2){
				dx = w - rect.width() - 1;
			}
		}
		
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int baseline = 0;
		//顶对齐
		if(verAlign==0){
			baseline = Math.abs(fm.top);
		}
		//底对齐
		else if(verAlign==2){
			baseline = h - Math.abs(fm.bottom);
		}
		//中对齐
		else{
			baseline = (h - Math.abs(fm.bottom) - Math.abs(fm.top))/2 + Math.abs(fm.top);
		}
		c.drawText(txt.substring(0, strLen), dx, baseline, paint);	
		
		// Applies the same threshold to red and green that BmpTool uses when packing, so the
		// preview shows the pixels that will be lit.
		bmp = BmpTool.bmpRedraw(bmp);
		return bmp;
	}
	
	
	@Override
	public void build() {
		// The buffer and the page list are rebuilt from scratch, so build can be called again.
		array.clear();
		// The header is the type byte, then x, y, w and h as little-endian shorts, then the frame
		// flag byte, the page count and each page record from addPage.
		pageList.clear();
		
		//Area type
		array.add(Area.AREA_TYPE_BMP);
		//x
		array.add(x, ByteArray.Endian.LITTLE);
		//y
		array.add(y, ByteArray.Endian.LITTLE);
		//w
		array.add(w, ByteArray.Endian.LITTLE);
		//h
		array.add(h, ByteArray.Endian.LITTLE);
		//frame flag
		if(frameFlag==false){
			array.add((byte)0x00);
		}
		else{
			array.add((byte)0x01);
		}
		
		// The slices are read back in addPage, so they must stay in this directory until build
		// returns.
		String path = context.getFilesDir().getAbsolutePath();
		//生成bmp文件
		int pNum = txtToBitmap(paint, TxtMode.SINGLE_PAGE, 
				txt, path, BMP_PREFIX);
		
		for(int i=0; i<pNum; i++){
			Page page = new Page();
			page.pageStyle = 0x00;
			page.dispMode = dispMode;
			page.clearMode = clearMode;
			page.dispSpeed = dispSpeed;
			page.dispHoldTime = holdTime;
			page.dispRepeatTime = repeatTime;
			page.validLen = w;
			
			page.bmpFilePath = path + "/" + BMP_PREFIX + Integer.toString(i)
					+".png";
			
			pageList.add(page);
		}
		
		//pages
		pageNum = (short)pageList.size();
		array.add(pageNum, ByteArray.Endian.LITTLE);
		for(int i=0; i<pageNum; i++){
			addPage(pageList.get(i));
		}
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public byte getDispMode() {
		return dispMode;
	}

	public void setDispMode(byte dispMode) {
		this.dispMode = dispMode;
	}

	public byte getClearMode() {
		return clearMode;
	}

	public void setClearMode(byte clearMode) {
		this.clearMode = clearMode;
	}

	public byte getDispSpeed() {
		return dispSpeed;
	}

	public void setDispSpeed(byte dispSpeed) {
		this.dispSpeed = dispSpeed;
	}

	public void setHoldTime(short holdTime) {
		// Inputs above 327 overflow the short after the scaling and wrap.
		this.holdTime = (short) (holdTime*100);
	}
	
	/**
	 * Index 0 selects the built-in monospace face, and indices below the length of fontItems load
	 * font/<index>.ttf from assets. Larger indices leave the typeface unchanged. Anti-aliasing is
	 * always switched on.
	 */
	public void setFont(int txtFont){
		String[] items = context.getResources().getStringArray(R.array.fontItems);
		
		paint.setAntiAlias(true);
		if(txtFont==0){
			Typeface typ = Typeface.MONOSPACE;
			paint.setTypeface(typ);
		}
		else if(txtFont<items.length){
			Typeface typ = Typeface.createFromAsset(context.getAssets(),
					"font/" + txtFont +".ttf");
			paint.setTypeface(typ);
		}
	}
	
	/**
	 * Index 0, or any index at or past the end of fontSizeItem, fits the text to the area height
	 * using the current typeface, so call setFont first.
	 */
	public void setTxtSize(int txtSize){
		String[] items = context.getResources().getStringArray(R.array.fontSizeItem);
		if(txtSize>=items.length){
			txtSize = 0;
		}
		
		if(txtSize==0){
			txtSize = getMaxFontSize(h, paint);
			paint.setTextSize(txtSize);
		}
		else{
			paint.setTextSize(Integer.parseInt(items[txtSize]));
		}
	}
	
	/**
	 * Black's red channel stays under BmpTool's threshold, so color 0 packs as unlit.
	 */
	public void setTxtColor(int txtColor){
		switch(txtColor){
			case 0: 
				paint.setColor(Color.BLACK);
				break;
			case 1: 
				paint.setColor(Color.RED);
				break;
			case 2: 
				paint.setColor(Color.GREEN);
				break;
			case 3: 
				paint.setColor(Color.YELLOW);
				break;
			default: 
				paint.setColor(Color.WHITE);
				break;
		}
	}

	
	void clearBuffer(byte[] buffer){
		for(int i=0; i<buffer.length; i++){
			buffer[i] = (byte)0xFF;
		}
	}

	public int getHorAlign() {
		return horAlign;
	}

	public void setHorAlign(int horAlign) {
		this.horAlign = horAlign;
	}

	public int getVerAlign() {
		return verAlign;
	}

	public void setVerAlign(int verAlign) {
		this.verAlign = verAlign;
	}

}
