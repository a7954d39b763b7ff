/*
 * Stores the app's screen settings and programs in a local SQLite database: it defines the Screen,
 * Program and Sequence schemas, creates them through SQLiteOpenHelper and converts Screen and
 * Program objects to and from rows. Writes go through proToContentValue and scrnToContentValue,
 * which never include the id, so inserts get an autoincrement key and updates leave the key alone.
 * Reads copy each column back by name and set the id separately. Every method takes the
 * SQLiteDatabase from the caller, so opening the database and wrapping multi-row calls in a
 * transaction are left to the caller. Schema changes drop and recreate tables, which discards the
 * stored rows.
 */
package com.ralmezo.ledshow;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 数据库助手类，提供简单的建表，数据访问方法
 *
 */
public class DbHelper extends SQLiteOpenHelper {

    /* 数据库常量 */
    public static final int  DB_VERSION = 39;		//数据库版本
    /**
     * File name handed to SQLiteOpenHelper by callers; the database file lives in the app's
     * private database directory under this name.
     */
    public static final String DB_NAME = "LedshowDb.db";

    /* ===================================================== */

    /* 屏参表 */
    public static final String TABLE_SCREEN = "Screen";		//表名
	/**
	 * Column order here does not matter to the code, because every read looks columns up by name
	 * with getColumnIndex; adding a column means also adding it to scrnToContentValue and
	 * scrnQuery.
	 */
	private static final String CREATE_TABLE_SCREEN
    = "create table " + TABLE_SCREEN + " (id integer primary key autoincrement, "
    + "name text, "		//screen name
	+ "uid text, "		//screen uid
    + "ip text, "			//screen ip
	+ "port integer, "		//screen port
    + "width integer, "	//screen width
    + "height integer, "	//screen height
	+ "color integer, "	//colors: 0-单色，1-双基色，2-全彩
    + "oe integer, "		//OE polarity: 0-high or 1-low
	+ "data integer, "		//data polarity: 0-high or 1-low
	+ "scan integer, "		//scan method: 0-scanning or 1-decoding
	+ "brightness integer, "//brightness: 0-100
    + "locked integer, "	//screen locked state: 0-unlock or 1-lock
    + "off integer, "		//screen switch state: 0-off or 1-on
    + "description text"	//screen description
    + ")";
	private static final String DEL_TABLE_SCREEN = "drop table if exists " + TABLE_SCREEN;	//screen table delete sql

    /* 节目表 */
	public  static final String TABLE_PROGRAM = "Program";		//表名
	/**
	 * Each column here must have a matching put in proToContentValue and a matching read in
	 * programInflate, or the value silently stays at the Program default; horizontalAlign and
	 * verticalAlign map to the fields txtHorAlign and txtVerAlign.
	 */
	private static final String CREATE_TABLE_PROGRAM
	= "create table " + TABLE_PROGRAM + " (id integer primary key autoincrement, "
    + "name text, "				//节目名称
	+ "txt text, "					//字幕内容
	+ "txtFont integer, "			//字体类型,保留
	+ "txtSize integer, "			//字体大小
	+ "txtColor integer, "			//字体颜色
	+ "horizontalAlign integer, "	//水平对齐 1: left, 2: center, 3: right
	+ "verticalAlign integer, "	//垂直对齐 1: top, 2: center, 3: bottom
	+ "txtDispStyle integer, "		//显示特效
	+ "txtDispSpeed integer, "		//显示速度 1-64
	+ "txtHoldTime integer, "		//停止时间 1-100
	+ "txtAreaFrame integer, "	//字幕边框 1-64
	+ "clockType integer, "		//时钟类型: 0:时间 1:日期
	+ "clockUnit integer, "		//时钟单位 0: hh:mm, 1: hh:mm:ss, 2: hh:mm:ss:fff
	+ "clockMultiline integer, "	//时钟多行显示: 0:单行 1:多行
	+ "clockDate integer, "		//时钟日期格式 0-yyyy-MM-dd 1-yy-MM-dd 2-yyyy-dd-MM 3-yy-dd-MM
	+ "clockWeek integer, "		//时钟周 0-不显示 1-显示 2-显示中文
	+ "clockTime integer, "		//时间制式 1-24小时 2-12小时
	+ "clockFont integer, "		//字体类型
	+ "clockSize integer, "		//字体大小
	+ "clockColor integer, "		//字体颜色
	+ "clockFace integer, "		//指针表显示 1-电子表 2-指针表
    + "clockFaceColor integer, "
    + "hourHandColor integer, "
    + "minuteHandColor integer, "
    + "secondHandColor integer, "
	+ "proFrameMeta integer, "		//边框类型
	+ "proFrameDispStyle integer, "//边框显示特效
	+ "proFrameDispSpeed integer, "//边框显示速度
	+ "layout integer, "			//区域布局 1-下 2-左 3-中 4-右 5-上
	+ "playMode integer, "			//播放模式 0:永远 1:按天 2:按周
	+ "playTimes integer, "		//播放次数 播放模式为0时有效
	+ "playDuration integer, "		//播放时长 播放模式为0时有效
	+ "playStartYear integer, "	//播放开始年份
	+ "playStartMonth integer, "	//播放开始月份
	+ "playStartDay integer, "		//播放开始日期
	+ "playEndYear integer, "		//播放结束年份
	+ "playEndMonth integer, "		//播放结束月份
	+ "playEndDay integer, "		//播放结束日期
	+ "playWeek integer, "			//播放日期 Bits: 0-6
	+ "playStartHour integer, "	//播放开始小时
	+ "playStartMinute integer, "	//播放开始分钟
	+ "playStartSecond integer, "	//播放开始秒
	+ "playEndHour integer, "
	+ "playEndMinute integer, "
	+ "playEndSecond integer, "
    + "seq integer, "
	+ "checked integer"
	+ ")";
	private static final String DEL_TABLE_PROGRAM = "drop table if exists " + TABLE_PROGRAM;
	
	/**
	 * 0xffff is 65535, the largest unsigned 16-bit value.
	 */
	public static final int PRO_ID_MAX = 0xffff;//program id max value

	/* 排班表 */
	private static final String CREATE_TABLE_SEQ
	= "create table Sequence (_id integer primary key autoincrement, "
	+ "proId integer, "
	+ "scrId integer"
	+ ")";
	/**
	 * The Sequence table is created and dropped only in onCreate and onUpgrade; dataClear, dbInit
	 * and the table init methods leave it as it is.
	 */
	private static final String DEL_TABLE_SEQ = "drop table if exists Sequence";
	
	/* ===================================================== */

    public static final int DEFAULT_SCREEN_ID = 1;
	
	/**
	 * SQLiteOpenHelper compares the version passed here with the one stored in the file: onCreate
	 * runs for a new file, onUpgrade when the passed version is higher, and its default
	 * onDowngrade throws when it is lower.
	 */
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    // The tables must exist before scrnInsert below, because the default screen row is written
	    // into the Screen table created here.
	    db.execSQL(CREATE_TABLE_SCREEN);
        db.execSQL(CREATE_TABLE_PROGRAM);
        db.execSQL(CREATE_TABLE_SEQ);
	    
        // On a freshly created table the first autoincrement id is 1, so this default screen gets
        // the same value as DEFAULT_SCREEN_ID.
        Screen scrn = new Screen();
        scrnInsert(db, scrn);
        
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All three tables are dropped whatever oldVersion and newVersion are, so moving from, for
        // example, version 38 to 39 loses every stored screen and program.
        db.execSQL(DEL_TABLE_SCREEN);
        db.execSQL(DEL_TABLE_PROGRAM);
        db.execSQL(DEL_TABLE_SEQ);
        
		// Recreating through onCreate also restores the default screen row, so the database after
		// an upgrade looks the same as a new install.
		onCreate(db);
	}
	
	/**
	 * Unlike dbInit, this inserts no default screen, so afterwards the Screen table is empty and
	 * scrnQuery returns an unfilled Screen for any id.
	 */
	public void dataClear(SQLiteDatabase db){
		db.execSQL(DEL_TABLE_SCREEN);
        db.execSQL(DEL_TABLE_PROGRAM);
        db.execSQL(CREATE_TABLE_SCREEN);
        db.execSQL(CREATE_TABLE_PROGRAM);		
	}
	
	/**
	 * Dropping and recreating, rather than deleting rows, also resets the autoincrement counter,
	 * so the next inserted program gets id 1 again.
	 */
	public void tableProInit(SQLiteDatabase db){
		db.execSQL(DEL_TABLE_PROGRAM);
		db.execSQL(CREATE_TABLE_PROGRAM);
	}
	
	/**
	 * Leaves the Screen table empty; a default row is only inserted by onCreate and dbInit.
	 */
	public void tableScreenInit(SQLiteDatabase db){
		db.execSQL(DEL_TABLE_SCREEN);
        db.execSQL(CREATE_TABLE_SCREEN);		
	}
	
	/**
	 * The id is left out so the same values serve both insert, where SQLite assigns the key, and
	 * update, where the key selects the row and must not change.
	 */
	public ContentValues proToContentValue(Program pro){
	    ContentValues pValues = new ContentValues();
	    pValues.put("name", pro.name);
	    pValues.put("txt", pro.txt);
	    pValues.put("txtFont", pro.txtFont);
	    pValues.put("txtSize", pro.txtSize);
	    pValues.put("txtColor", pro.txtColor);
	    pValues.put("horizontalAlign", pro.txtHorAlign);
	    pValues.put("verticalAlign", pro.txtVerAlign);
	    pValues.put("txtDispStyle", pro.txtDispStyle);
	    pValues.put("txtDispSpeed", pro.txtDispSpeed);
	    pValues.put("txtHoldTime", pro.txtHoldTime);
	    pValues.put("txtAreaFrame", pro.txtAreaFrame);
	    
	    pValues.put("clockType", pro.clockType);
	    pValues.put("clockUnit", pro.clockUnit);
	    pValues.put("clockMultiline", pro.clockMultiline);
	    pValues.put("clockDate", pro.clockDate);
	    pValues.put("clockWeek", pro.clockWeek);
	    pValues.put("clockTime", pro.clockTime);
	    pValues.put("clockFont", pro.clockFont);
	    pValues.put("clockSize", pro.clockSize);
	    pValues.put("clockColor", pro.clockColor);
	    pValues.put("clockFace", pro.clockFace);
        pValues.put("clockFaceColor", pro.clockFaceColor);
        pValues.put("hourHandColor", pro.hourHandColor);
        pValues.put("minuteHandColor", pro.minuteHandColor);
        pValues.put("secondHandColor", pro.secondHandColor);
	    
	    pValues.put("proFrameMeta", pro.proFrameMeta);
	    pValues.put("proFrameDispStyle", pro.proFrameDispStyle);
	    pValues.put("proFrameDispSpeed", pro.proFrameDispSpeed);

	    pValues.put("layout", pro.layout);
	    pValues.put("playMode", pro.playMode);
	    pValues.put("playTimes", pro.playTimes);
	    pValues.put("playDuration", pro.playDuration);
	    pValues.put("playStartYear", pro.playStartYear);
	    pValues.put("playStartMonth", pro.playStartMonth);
	    pValues.put("playStartDay", pro.playStartDay);
	    pValues.put("playEndYear", pro.playEndYear);
	    pValues.put("playEndMonth", pro.playEndMonth);
	    pValues.put("playEndDay", pro.playEndDay);
	    pValues.put("playWeek", pro.playWeek);
	    
		pValues.put("playStartHour", pro.playStartHour);
        pValues.put("playStartMinute", pro.playStartMinute);
        pValues.put("playStartSecond", pro.playStartSecond);
        pValues.put("playEndHour", pro.playEndHour);
        pValues.put("playEndMinute", pro.playEndMinute);
        pValues.put("playEndSecond", pro.playEndSecond);
        
        pValues.put("seq", pro.seq);
        pValues.put("checked", pro.checked);
        
        return pValues;
	}
	
	/**
	 * Same as dataClear followed by inserting a default Screen, giving an empty program list and
	 * one screen row with id 1.
	 */
	public void dbInit(SQLiteDatabase db){
		db.execSQL(DEL_TABLE_SCREEN);
        db.execSQL(DEL_TABLE_PROGRAM);
        db.execSQL(CREATE_TABLE_SCREEN);
        db.execSQL(CREATE_TABLE_PROGRAM);
        
        Screen scrn = new Screen();
        scrnInsert(db, scrn);
	}
	
    /**
     * Returns the id of the row just inserted, or 0 if the insert failed.
     */
    public int proInsert(SQLiteDatabase db, Program pro){   //not save id
        // The insert returns -1 on failure rather than throwing; the query below then finds no row
        // and 0 is returned.
        ContentValues pValues = proToContentValue(pro);
        long rowId = db.insert(TABLE_PROGRAM, null, pValues);
        
        // Because id is declared integer primary key it is the same value as rowid, so this read
        // returns the id of the new row.
        Cursor cursor = db.query(TABLE_PROGRAM, null, "rowid = ?", new String[] {Long.toString(rowId)}, null, null, null, null);
        int id = 0;
        if (cursor.moveToNext()){
        	id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }
    
    /**
     * When saveId is true, pro.id is written as the primary key. SQLiteDatabase.insert returns -1
     * instead of throwing when that id already exists, and then 0 is returned. A null saveId
     * throws on unboxing.
     */
    public int proInsert(SQLiteDatabase db, Program pro, Boolean saveId){   //save id or not
    	ContentValues pValues = proToContentValue(pro);
        // With saveId false this behaves like the two-argument proInsert and SQLite picks the next
        // id.
        if (saveId){
        	// An explicit id must not already be in the table; an id higher than any used so far
        	// also raises the autoincrement counter, so later automatic ids continue after it.
        	pValues.put("id", pro.id);
        }
        long rowId = db.insert(TABLE_PROGRAM, null, pValues);

        // A failed insert gives rowId -1, which matches no row, so id stays 0.
        Cursor cursor = db.query(TABLE_PROGRAM, null, "rowid = ?", new String[] {Long.toString(rowId)}, null, null, null, null);
        int id = 0;
        if (cursor.moveToNext()){
        	id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }
    
    /**
     * Matches on pro.id; if no row has that id nothing is written and no error is raised.
     */
    public void proUpdate(SQLiteDatabase db, Program pro){
        ContentValues pValues = proToContentValue(pro);
        db.update(TABLE_PROGRAM, pValues, "id = ?", new String[] {Integer.toString(pro.id)});
    }
    
    /**
     * Runs one update statement per element in list order; elements whose id matches no row are
     * skipped silently, and an empty list does nothing.
     */
    public void proUpdate(SQLiteDatabase db, List<Program> pros){
    	for (int j = 0; j < pros.size(); j++){
            Program pro = pros.get(j);
            ContentValues pValues = proToContentValue(pro);
            db.update(TABLE_PROGRAM, pValues, "id = ?", new String[] {Integer.toString(pro.id)});    		
    	}
    }

    public void proDelete(SQLiteDatabase db, int id) {
        db.delete(TABLE_PROGRAM, "id = ?", new String[] {Integer.toString(id)});
    }
    
    /**
     * Only elements with checked greater than 0 are deleted from the table; the list passed in is
     * not modified, so the caller must remove those entries itself.
     */
    public void proDelete(SQLiteDatabase db, List<Program> pros){
    	for (int j = 0; j < pros.size(); j++){
    		Program pro = pros.get(j);
    		if (pro.checked > 0){
    	        // Deleted ids are not reused by later automatic inserts, because the table uses
    	        // autoincrement.
    	        db.delete(TABLE_PROGRAM, "id = ?", new String[] {Integer.toString(pro.id)});
    		}
    	}
    }
    
    /**
     * Reads every Program column except id, leaving the caller to set id; the cursor must already
     * be positioned on a row.
     */
    private Program programInflate(Cursor cursor){
        Program pro = new Program();
        pro.name = cursor.getString(cursor.getColumnIndex("name"));
        pro.txt = cursor.getString(cursor.getColumnIndex("txt"));
        pro.txtFont = cursor.getInt(cursor.getColumnIndex("txtFont"));
        pro.txtSize = cursor.getInt(cursor.getColumnIndex("txtSize"));
        pro.txtColor = cursor.getInt(cursor.getColumnIndex("txtColor"));
        pro.txtHorAlign = cursor.getInt(cursor.getColumnIndex("horizontalAlign"));
        pro.txtVerAlign = cursor.getInt(cursor.getColumnIndex("verticalAlign"));
        pro.txtDispStyle = cursor.getInt(cursor.getColumnIndex("txtDispStyle"));
        pro.txtDispSpeed = cursor.getInt(cursor.getColumnIndex("txtDispSpeed"));
        pro.txtHoldTime = cursor.getInt(cursor.getColumnIndex("txtHoldTime"));
        pro.txtAreaFrame = cursor.getInt(cursor.getColumnIndex("txtAreaFrame"));
        pro.clockType = cursor.getInt(cursor.getColumnIndex("clockType"));
        pro.clockUnit = cursor.getInt(cursor.getColumnIndex("clockUnit"));
        pro.clockMultiline = cursor.getInt(cursor.getColumnIndex("clockMultiline"));
        pro.clockDate = cursor.getInt(cursor.getColumnIndex("clockDate"));
        pro.clockWeek = cursor.getInt(cursor.getColumnIndex("clockWeek"));
        pro.clockTime = cursor.getInt(cursor.getColumnIndex("clockTime"));
        pro.clockFont = cursor.getInt(cursor.getColumnIndex("clockFont"));
        pro.clockSize = cursor.getInt(cursor.getColumnIndex("clockSize"));
        pro.clockColor = cursor.getInt(cursor.getColumnIndex("clockColor"));
        pro.clockFace = cursor.getInt(cursor.getColumnIndex("clockFace"));
        pro.clockFaceColor = cursor.getInt(cursor.getColumnIndex("clockFaceColor"));
        pro.hourHandColor = cursor.getInt(cursor.getColumnIndex("hourHandColor"));
        pro.minuteHandColor = cursor.getInt(cursor.getColumnIndex("minuteHandColor"));
        pro.secondHandColor = cursor.getInt(cursor.getColumnIndex("secondHandColor"));
        pro.layout = cursor.getInt(cursor.getColumnIndex("layout"));
        pro.proFrameMeta = cursor.getInt(cursor.getColumnIndex("proFrameMeta"));
        pro.proFrameDispStyle = cursor.getInt(cursor.getColumnIndex("proFrameDispStyle"));
        pro.proFrameDispSpeed = cursor.getInt(cursor.getColumnIndex("proFrameDispSpeed"));
        pro.playMode = cursor.getInt(cursor.getColumnIndex("playMode"));
        pro.playTimes = cursor.getInt(cursor.getColumnIndex("playTimes"));
        pro.playDuration = cursor.getInt(cursor.getColumnIndex("playDuration"));
        pro.playStartYear = cursor.getInt(cursor.getColumnIndex("playStartYear"));
        pro.playStartMonth = cursor.getInt(cursor.getColumnIndex("playStartMonth"));
        pro.playStartDay = cursor.getInt(cursor.getColumnIndex("playStartDay"));
        pro.playEndYear = cursor.getInt(cursor.getColumnIndex("playEndYear"));
        pro.playEndMonth = cursor.getInt(cursor.getColumnIndex("playEndMonth"));
        pro.playEndDay = cursor.getInt(cursor.getColumnIndex("playEndDay"));
        pro.playWeek = cursor.getInt(cursor.getColumnIndex("playWeek"));
		pro.playStartHour = cursor.getInt(cursor.getColumnIndex("playStartHour"));
		pro.playStartMinute = cursor.getInt(cursor.getColumnIndex("playStartMinute"));
		pro.playStartSecond = cursor.getInt(cursor.getColumnIndex("playStartSecond"));
		pro.playEndHour = cursor.getInt(cursor.getColumnIndex("playEndHour"));
		pro.playEndMinute = cursor.getInt(cursor.getColumnIndex("playEndMinute"));
		pro.playEndSecond = cursor.getInt(cursor.getColumnIndex("playEndSecond"));
        pro.seq = cursor.getInt(cursor.getColumnIndex("seq"));
        pro.checked = cursor.getInt(cursor.getColumnIndex("checked"));
        
        return pro;
    }

    /**
     * When no row has this id, a fresh Program with its default field values is returned and its
     * id is not set to the requested value, so callers cannot tell a missing row only from the
     * return.
     */
    public Program proQuery(SQLiteDatabase db, int id) {
    	Program pro = new Program();
        Cursor cursor = db.query(TABLE_PROGRAM, null, "id = ?", new String[] { Integer.toString(id) }, null, null, null, null);
        // id is the primary key, so at most one row can match and a single moveToNext is enough.
        if (cursor.moveToNext()) {
            pro = programInflate(cursor);
            pro.id = id;
        }
        cursor.close();

        return pro;
    }

    /**
     * Fills the caller's list in place instead of returning a new one; anything already in the
     * list is discarded first.
     */
    public void proQueryAll(SQLiteDatabase db, List<Program> pros) {
        // Rows are ordered by seq ascending; rows with the same seq come back in an order SQLite
        // does not define.
        Cursor cursor = db.query(TABLE_PROGRAM, null, null, null, null, null, "seq", null);
        Program pro;
        
        pros.clear();
        // On an empty table moveToFirst is false, so the list stays empty after the clear above.
        if (cursor.moveToFirst()) {
            do {
                pro = programInflate(cursor);
                pro.id = cursor.getInt(cursor.getColumnIndex("id"));
                pros.add(pro);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    
    /**
     * As with proQuery, a missing row gives a default Screen whose fields stay unset, including
     * its id.
     */
    public Screen scrnQuery(SQLiteDatabase db, int id){
    	Screen scrn = new Screen();;
        Cursor cursor = db.query(TABLE_SCREEN, null, "id = ?", new String[] { Integer.toString(id) }, null, null, null, null);
        if (cursor.moveToNext()) {
        	// The id comes from the argument rather than the row, which is equivalent because the
        	// query matched on it.
        	scrn.id = id;
        	scrn.name = cursor.getString(cursor.getColumnIndex("name"));
        	scrn.uid = cursor.getString(cursor.getColumnIndex("uid"));
        	scrn.ip = cursor.getString(cursor.getColumnIndex("ip"));
        	scrn.port = cursor.getInt(cursor.getColumnIndex("port"));
        	scrn.width = cursor.getInt(cursor.getColumnIndex("width"));
        	scrn.height = cursor.getInt(cursor.getColumnIndex("height"));
        	scrn.color = cursor.getInt(cursor.getColumnIndex("color"));
        	scrn.oe = cursor.getInt(cursor.getColumnIndex("oe"));
        	scrn.data = cursor.getInt(cursor.getColumnIndex("data"));
        	scrn.scan = cursor.getInt(cursor.getColumnIndex("scan"));
        	scrn.brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
        	scrn.locked = cursor.getInt(cursor.getColumnIndex("locked"));
        	scrn.off = cursor.getInt(cursor.getColumnIndex("off"));
        	scrn.description = cursor.getString(cursor.getColumnIndex("description"));
        }
        cursor.close();
        
    	return scrn;
    }
    
    /**
     * The new row's id is assigned by autoincrement, and the result of insert, including -1 on
     * failure, is discarded, so the caller does not learn the id.
     */
    public void scrnInsert(SQLiteDatabase db, Screen scrn){
        ContentValues sValues = scrnToContentValue(scrn);
        db.insert(TABLE_SCREEN, null, sValues);
    }
    
    /**
     * Matches on scrn.id; a Screen whose id matches no row, such as one returned by scrnQuery for
     * a missing id, updates nothing.
     */
    public void scrnUpdate(SQLiteDatabase db, Screen scrn){
    	ContentValues sValues = scrnToContentValue(scrn);
        db.update(TABLE_SCREEN, sValues, "id = ?", new String[]{Integer.toString(scrn.id)});
    }

    /**
     * Like proToContentValue, this leaves out the id so the same values work for insert and for
     * update.
     */
    public ContentValues scrnToContentValue(Screen scrn){
        ContentValues sValues = new ContentValues();
        sValues.put("name", scrn.name);
        sValues.put("uid", scrn.uid);
        sValues.put("ip", scrn.ip);
        sValues.put("port", scrn.port);
        sValues.put("width", scrn.width);
        sValues.put("height", scrn.height);
        sValues.put("color", scrn.color);
        sValues.put("oe", scrn.oe);
        sValues.put("data", scrn.data);
        sValues.put("scan", scrn.scan);
        sValues.put("brightness", scrn.brightness);
        sValues.put("locked", scrn.locked);
        sValues.put("off", scrn.off);
        sValues.put("description", scrn.description);
        
        return sValues;
    }
}
