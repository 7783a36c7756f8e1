/*
 * Category tile for a home page: id, picture, name, path, an int lock flag, a page type and
 * explanatory text. The PAGE_TYPE constants give the values 1 to 4 for page_type, and isLock()
 * turns the int flag into a boolean.
 */
package com.gartera.bean.response.home;

public class HomeCategoryBean {
    public static final int PAGE_TYPE_VOD = 1;
    public static final int PAGE_TYPE_LIVE = 2;
    public static final int PAGE_TYPE_HISTORY = 3;
    public static final int PAGE_TYPE_LOCK = 4;

    private int categoryId;
    private String picture;
    private String name;
    private String catPath;
    private int isLock;
    /**
     * Has no annotation, so the JSON key is page_type with the underscore, even though the
     * accessors are named getPageType and setPageType.
     */
    private int page_type;
    private String categoryExplain;


    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatPath() {
        return catPath;
    }

    public void setCatPath(String catPath) {
        this.catPath = catPath;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getPageType() {
        return page_type;
    }

    public void setPageType(int page_type) {
        this.page_type = page_type;
    }

    public String getCategoryExplain() {
        return categoryExplain;
    }

    public void setCategoryExplain(String categoryExplain) {
        this.categoryExplain = categoryExplain;
    }

    /**
     * True only when the stored flag is exactly 1; a value of 0, 2 or any other number reads as
     * unlocked.
     */
    public boolean isLock() {
        return isLock == 1;
    }


    /**
     * Prints the raw int flag and page type rather than the boolean from isLock().
     */
    @Override
    public String toString() {
        return "HomeCategoryBean{" +
                "categoryId=" + categoryId +
                ", picture='" + picture + '\'' +
                ", name='" + name + '\'' +
                ", catPath='" + catPath + '\'' +
                ", isLock=" + isLock +
                ", page_type=" + page_type +
                ", categoryExplain='" + categoryExplain + '\'' +
                '}';
    }


}
