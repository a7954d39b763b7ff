/*
 * Writes a 16-bit or 32-bit integer into an existing byte array at a given index in a chosen byte
 * order. The index is passed by value, so the caller must advance its own position by 2 or 4 after
 * each call.
 */
package com.ralmezo.protocol;

public class ProTools {
    final static byte LITTLE_ENDIAN = 0;
    final static byte BIG_ENDIAN = 1;
    /**
     * Any endian value other than LITTLE_ENDIAN writes big-endian, so 0x1234 becomes 34 12 or 12
     * 34. The array needs two free slots from index, or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    static public void arrayAdd(byte[] array, int index, short data, byte endian)
    {
        if(endian == LITTLE_ENDIAN)
        {
            array[index++] = (byte) data;
            array[index++] = (byte) (data >> 8);
        }
        else {
            array[index++] = (byte) (data >> 8);
            array[index++] = (byte) data;
        }
    }

    static public void arrayAdd(byte[] array, int index, int data, byte endian)
    {
        if(endian == LITTLE_ENDIAN)
        {
            array[index++] = (byte) data;
            array[index++] = (byte) (data >> 8);
            array[index++] = (byte) (data >> 16);
            array[index++] = (byte) (data >> 24);
        }
        else {
            array[index++] = (byte) (data >> 24);
            array[index++] = (byte) (data >> 16);
            array[index++] = (byte) (data >> 8);
            array[index++] = (byte) data;
        }
    }
}
