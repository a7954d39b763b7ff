package com.ralmezo.protocol;

/**
 * Protocol version.
 */
public enum ProVer {
    /**
     * Protocol generations a message may be built for.
     */
    V5,
    V6,
}
