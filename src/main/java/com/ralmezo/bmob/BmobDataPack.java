package com.ralmezo.bmob;

import com.ralmezo.ledshow.Program;
import com.ralmezo.ledshow.Screen;

import java.util.List;

import cn.bmob.v3.BmobObject;

/**
 * One user's programs and screens as saved in the cloud; queries find a user's packs by userName.
 */
public class BmobDataPack extends BmobObject {

    /**
     * Packs are found by this field, so it must hold the name the queries use.
     */
    private String userName;
    private int dbVer;
    private List<Program> proList;
    /**
     * Bmob maps field names to cloud columns, so renaming any field here, sreenList included,
     * stops saved packs loading into it.
     */
    private List<Screen> sreenList;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDbVer(int dbVer) {
        this.dbVer = dbVer;
    }

    public List<Program> getProList() {
        return proList;
    }

    public void setProList(List<Program> proList) {
        this.proList = proList;
    }

    public List<Screen> getSreenList() {
        return sreenList;
    }

    public void setSreenList(List<Screen> sreenList) {
        this.sreenList = sreenList;
    }
}
