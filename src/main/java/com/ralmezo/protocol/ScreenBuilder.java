/*
 * Serialises the screen's parameters into a fixed-layout screen configuration file and appends a
 * CRC16 over everything written before it. The layout is a header with file type, an
 * eight-character version and an address, then width and height, a colour code, host and data
 * settings, refresh frequency, fixed reserved bytes, and finally the checksum.
 */
package com.ralmezo.protocol;

import com.ralmezo.ledshow.Screen;

import static com.ralmezo.protocol.ByteArray.Endian.LITTLE;

public class ScreenBuilder {
    private Screen screen;
    private static final byte FILE_TYPE = 1;
    private static final short address = 1;
    public ByteArray array;
    public ScreenBuilder(Screen screen) {
        this.screen = screen;
        array = new ByteArray();
    }

    public void build() {
        // Header
        // File Type, Hard Coded
        array.add(FILE_TYPE);
        // Version, Hard Coded
        for(int i=0; i<8; i++)
            array.add((byte) '0');
        // Address
        array.add(address, LITTLE);
        // Control Block
        // Parameter block length, Hard Coded
        array.add((byte) 2);


        // Width and height are truncated to 16 bits.
        array.add((short) screen.width, LITTLE);
        array.add((short) screen.height, LITTLE);


        byte color;
        // Maps screen colour 0 to code 1, 1 to 3, and any other value to 7.
        switch(screen.color) {
            case 0:
                color = 1;
                break;
            case 1:
                color = 3;
                break;
            default:
                color = 7;
                break;
        }

        array.add(color);

        // Host R,G,B Proportion, Hard Coded
        array.add((byte) 0);
        array.add((byte) screen.oe);
        array.add((byte) screen.data);
        // Host Color, Hard Coded
        array.add((byte) 0);

        array.add((byte) screen.freq);

        // Reserve extend parameters, Hard Coded
        array.add((byte) 7);
        array.add((byte) 7);
        array.add((byte) 0);
        array.add((byte) 2);
        array.add((byte) 0);
        array.add((byte) 0);
        array.add((byte) 0);
        array.add((byte) 0);
        for(int i=0; i<6; i++)
            array.add((byte) 0);

        byte[] buf = array.getBytes();
        // The CRC covers every byte written so far, so the checksum must be the last write.
        // Calling build again would append a second copy after the first checksum.
        short crc = ProCrc.CRC16(buf, 0, array.size());
        array.add(crc, LITTLE);
    }
}
