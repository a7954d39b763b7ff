/*
 * Carries the result of one controller operation: a Status that names the operation and its
 * success or failure, an error code, and a response that neither constructor sets, so it stays
 * null until assigned. The no-argument form means OK with error code 0.
 */
package com.ralmezo.protocol;

public class ConStatus {
    enum Status {  
        OK,
        ADDR_ERROR,
        CONNECT_FAILED,
        SOCKET_TIME_OUT,
        OTHER_ERROR,
        PING_SUCC,
        PING_FAILED,
        SET_TIME_SUCC,
        SET_TIME_FAILED,
        TURN_ON_SUCC,
        TURN_ON_FAILED,
        TURN_OFF_SUCC,
        TURN_OFF_FAILED,
        LOCK_PRO_SUCC,
        LOCK_PRO_FAILED,
        UNLOCK_PRO_SUCC,
        UNLOCK_PRO_FAILED,
        LOCK_SCREEN_SUCC,
        LOCK_SCREEN_FAILED,
        OFS_DEL_ALL_SUCC,
        OFS_DEL_ALL_FAILED,
        OFS_START_WRITE_SUCC,
        OFS_START_WRITE_FAILED,
        OFS_WRITE_BLOCK_SUCC,
        OFS_WRITE_BLOCK_FAILED,
        DOWNLOAD_PRO_SUCC,
        SET_BRT_SUCC,
        SET_BRT_FAILED
    }
    
    public Status status;
    public ProResponse response;
    public int errCode;
    
    public ConStatus(){
        this.status = Status.OK;
        this.errCode = 0;
    }
    
    public ConStatus (Status status, int errCode){
        this.status  = status;
        this.errCode = errCode;
    }
}
