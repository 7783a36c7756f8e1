/*
 * One row of a settings list: an icon id, a label, an optional trailing text with a has-next flag,
 * header and balance flags, and a position. Each field has a plain getter and setter.
 */
package com.gartera.bean;

public class SettingListBean {
    public static final int DEFAULT_ICO_ID = -1;
    /**
     * icoId starts at DEFAULT_ICO_ID, which is -1 rather than 0, until setIcoId is called.
     */
    private int icoId = DEFAULT_ICO_ID;
    private String name;
    private String nextText;
    private boolean isHaveNext;
    private boolean isHaveHeader = false;
    /**
     * Only setPosition changes position; nothing else in this class sets it.
     */
    private int position;
    private boolean isBalance;
    public boolean isHaveHeader() {
        return isHaveHeader;
    }

    public void setHaveHeader(boolean haveHeader) {
        isHaveHeader = haveHeader;
    }

    public boolean isBalance() {
        return isBalance;
    }

    public void setBalance(boolean balance) {
        isBalance = balance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNextText() {
        return nextText;
    }

    public void setNextText(String nextText) {
        this.nextText = nextText;
    }

    public boolean isHaveNext() {
        return isHaveNext;
    }

    public void setHaveNext(boolean haveNext) {
        isHaveNext = haveNext;
    }

    public int getIcoId() {
        return icoId;
    }

    public void setIcoId(int icoId) {
        this.icoId = icoId;
    }

    @Override
    public String toString() {
        // toString leaves out isHaveHeader, position and isBalance.
        return "SettingListBean{" +
                "icoId=" + icoId +
                ", name='" + name + '\'' +
                ", nextText='" + nextText + '\'' +
                ", isHaveNext=" + isHaveNext +
                '}';
    }
}
