/*
 * One entry of the live menu: an icon resource, a label given either as a string resource or as a
 * literal string, and a type from the nested Type constants. isString records which label form is
 * filled, and setNameString keeps it in step.
 */
package com.gartera.bean;

public class LiveMenuBean {
    /**
     * type
     */
    private int type;
    /**
     * 菜单图标
     */
    private int iconRes;
    /**
     * 菜单文字
     */
    private int nameRes;
    /**
     * 菜单文字String
     */
    private boolean isString = false;
    private String nameString;

    /**
     * 没有id
     */
    public LiveMenuBean(int iconRes, int nameRes) {
        this.type = Type.TYPE_DEFAULT;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    /**
     * 给有id的
     */
    public LiveMenuBean(int iconRes, int nameRes, int id) {
        this.type = id;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    /**
     * 给代string的那个菜单项
     */
    public LiveMenuBean(int iconRes, String nameString, int id) {
        // nameRes stays 0 here, so when isString is true the label has to come from nameString.
        this.type = id;
        this.iconRes = iconRes;
        this.nameString = nameString;
        this.isString = true;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public String getNameString() {
        return nameString;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
        this.isString = true;
    }

    public boolean isString() {
        return isString;
    }

    /**
     * Unlike setNameString, this only flips the flag and leaves both labels as they are.
     */
    public void setString(boolean string) {
        isString = string;
    }

    public int getType() {
        return type;
    }

    public void setType(int id) {
        this.type = id;
    }

    @Override
    public String toString() {
        return "LiveMenuBean{" +
                "type=" + type +
                ", iconRes=" + iconRes +
                ", nameRes=" + nameRes +
                ", isString=" + isString +
                ", nameString='" + nameString + '\'' +
                '}';
    }

    /**
     * Values for the type field, from 0 to 10.
     */
    public interface Type {
        int TYPE_DEFAULT = 0;
        int TYPE_COLLECTION_ADD = 1;
        int TYPE_COLLECTION_DEL = 2;
        int TYPE_PERSONAL_CENTER = 3;
        int TYPE_BUY_PACKAGE = 4;
        int TYPE_ACTIVATION_PACKAGE = 5;
        int TYPE_LOCK = 6;
        int TYPE_NETWORK_SPEED = 7;
        int TYPE_FEEDBACK = 8;
        int TYPE_SOURCE_SELECTION = 9;// 信号源选择项
        int TYPE_UPGRADE = 10;// 升级项
    }

}
