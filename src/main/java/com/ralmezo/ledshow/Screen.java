package com.ralmezo.ledshow;

/**
 * One row of the screen table; the constructor gives a new screen's values.
 */
public class Screen {

    public int id;
    public String name;
    public String uid;
    public String ip;
    public int port;
    public int width;
    public int height;
    public int color;		//0-单色，1-双基色，2-全彩
    public int oe;			//0-high or 1-low
    public int data;		//0-high or 1-low
    public int scan;		//0-scanning or 1-decoding
    public int brightness;	//level 0-15
    public int locked;		//0-unlock or 1-lock
    public int off;			//0-on or 1-off
    public String description;
    public int freq;		//written to the screen file, not stored

    /**
     * A new screen is 64 by 32, single colour, at full brightness 15, unlocked and on.
     */
    public Screen() {
        name = "Screen";
        uid = "";
        // Loopback until a real address is set.
        ip = "127.0.0.1";
        port = 5005;
        width = 64;
        height = 32;
        color = 0;
        oe = 0;
        data = 0;
        scan = 0;
        brightness = 15;
        locked = 0;
        off = 0;
        description = "";
    }
}
