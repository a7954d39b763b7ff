package com.ralmezo.ledshow;

/**
 * Holds the settings of one display program as plain public fields. The defaults are set in the
 * constructor.
 */
public class Program {

	/* Program layout */
	public static final int LAYOUT_TXT = 0;
	public static final int LAYOUT_CLOCK = 1;
	public static final int LAYOUT_CLOCK_TXT = 2;
	public static final int LAYOUT_TXT_CLOCK = 3;
	
	/* Text horizontal alignment type */
	public static final int TXT_H_ALIGN_LEFT = 0;
	public static final int TXT_H_ALIGN_CENTER = 1;
	public static final int TXT_H_ALIGN_RIGHT = 2;
	
	/* Text vertical alignment type */
	public static final int TXT_V_ALIGN_TOP = 0;
	public static final int TXT_V_ALIGN_CENTER = 1;
	public static final int TXT_V_ALIGN_BOTTOM = 2;
	
	/* Clock type */
	public static final int CLOCK_ANALOG = 0;
	public static final int CLOCK_DIGITAL = 1;
	
	/* Play mode type */
	public static final int PLAY_MODE_SEQUENCIAL = 0;
	public static final int PLAY_MODE_DURATION = 1;
	
	/* Program */
	public String name; //name
	/**
	 * 0 means no program frame. In that case the style and speed settings are ignored by the
	 * settings screen.
	 */
	public int proFrameMeta; //program frame meta
	public int proFrameDispStyle; //program frame display style
	/**
	 * This is a 0-based index into sixteen speeds, and the UI shows it plus one.
	 */
	public int proFrameDispSpeed; //program frame display speed
	
	/* Text area */
	public String txt; //text content
	public int txtFont; //text font type
	public int txtSize; //text font size
	public int txtColor; //text color
	public int txtDispStyle; //text display style
	public int txtDispSpeed; //text display speed
	public int txtHoldTime; //text hold time
	public int txtAreaFrame; //text area frame
	public int txtHorAlign; //text horizontal alignment
	public int txtVerAlign; //text vertical alignment
	
	/* Clock area */
	public int clockType; //clock type
	public int clockUnit; //clock unit
	public int clockMultiline; //date and time in multi-line display
	public int clockDate; //date type
	public int clockWeek; //week type
	public int clockTime; //time type
	public int clockFont; //clock used font
	public int clockSize; //clock used size
	public int clockColor; //clock text color
	public int clockFace; //clock face type
	public int clockFaceColor; //clock face color
	public int hourHandColor; //hour hand color
	public int minuteHandColor; //minute hand color
	public int secondHandColor; //second hand color
	
	/* Play settings */
	public int layout; //program layout
	public int playMode; //play mode
	/**
	 * In sequential mode this is set to 1 whenever the mode is confirmed.
	 */
	public int playTimes; //play times when selected sequencial mode
	public int playDuration; //play duration when selected duration mode
	public int playStartYear; //play start year
	/**
	 * Month fields use the 0-based numbering of the Android date picker.
	 */
	public int playStartMonth; //play start month
	public int playStartDay; //play start day
	public int playEndYear; //play end year
	public int playEndMonth; //play end month
	public int playEndDay; //play end day
	public int playStartHour; //play start hour
	public int playStartMinute; //play start minute
	public int playStartSecond; //play start second
	public int playEndHour; //play end hour
	public int playEndMinute; //play end minute
	public int playEndSecond; //play end second
	/**
	 * This is a bit mask in which bit i+1 marks weekday i of the weekItem list. Bit 0 is not a
	 * weekday.
	 */
	public int playWeek; //play week days

	/* Other */
	public int id;
	public int seq;
	public int locked;
	public int checked;
	public int test;
	
	public Program() {
		name = ""; //use empty name
		proFrameMeta = 0; //disable program frame
		proFrameDispStyle = 1; //program frame display style 1
		// The speed index 3 is shown in the list as 4.
		proFrameDispSpeed = 3; //program frame display speed, shown as 4
		
		txt = "WWW.LEDSIGN.EXAMPLE"; //default text for a new program
		txtFont = 0; //text font type
		txtSize = 0; //text font size
		txtColor = 1; //text color
		txtDispStyle = 4; //text display style
		txtDispSpeed = 1; //text display speed
		txtHoldTime = 0; //text hold time
		txtAreaFrame = 0; //text area frame
		txtHorAlign = TXT_H_ALIGN_CENTER; //horizontal alignment is center
		txtVerAlign = TXT_V_ALIGN_CENTER; //vertical alignment is center
		
		clockType = CLOCK_ANALOG; //analog clock
		clockUnit = 4; //clock unit
		clockMultiline = 1; //show date and time in multi-line
		clockDate = 0; //date type
		clockWeek = 0; //week type
		clockTime = 1; //time type
		clockFont = 0; //font type clock used
		clockSize = 0; //font size clock used
		clockColor = 1; //clock text font color
		clockFace = 0; //clock face type
		clockFaceColor = 1; //clock face color
		hourHandColor = 1; //hour hand color
		minuteHandColor = 1; //minute hand color
		secondHandColor = 1; //second hand color
		
		layout = LAYOUT_TXT; //set program layout 0 as default
		playMode = PLAY_MODE_SEQUENCIAL; //sequencial play mode is default
		playTimes = 1; //set play times as 1 
		playDuration = 5; //set play duration 5 as default
		// The default date range runs from 2000/01/01 to 2050/01/01.
		playStartYear = 2000; //set start year as 2000
		/*
		 * Month starts with 0
		 * 0 Jan; 1 Feb; 2 Mar; 3 Apr; 4 May; 5 Jun;
		 * 6 Jul; 7 Aug; 8 Sep; 9 Oct; 10 Nov; 11 Dec
		 */
		playStartMonth = 0; //set start month as January(0)
		playStartDay = 1; //set start day as 1
		playEndYear = 2050; //set end year as 2050
		playEndMonth = 0; //set end month as January(0)
		playEndDay = 1; //set end day as 1
		playStartHour = 0; //set start hour as 0 by default
		playStartMinute = 0; //set start minute as 0 by default
		playStartSecond = 0; //set start second as 0 by default
		playEndHour = 23; //set end hour as 23 by default
		playEndMinute = 59; //set end minute as 59 by default
		playEndSecond = 0; //set end second as 0 by default
		// 0xFFFF sets bits 1 to 7, so all seven days start checked. It also sets bit 0, which the
		// week dialog's buttons clear, and higher bits that the screen never reads.
		playWeek = 0xFFFF; //play on all week days by default
		
		locked = 0; //program not locked
		checked = 0; //program not checked
		test = 1; //program test flag
	}

}
