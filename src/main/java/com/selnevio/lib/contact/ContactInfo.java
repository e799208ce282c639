/*
 * Serializable holder for one member's profile values, with plain getters and setters and no other
 * logic.
 */
package com.selnevio.lib.contact;

import java.io.Serializable;

/**
 * 成员信息
 *
 * 包含一个用户的基本信息和标签
 */
public final class ContactInfo implements Serializable {

    /**
     * level2 backs getLevel and setLevel, while the String field level backs getUserName and
     * setUserName, so the two level fields hold different things.
     */
    private int level2;
    private int count;
    private String mark;
    private String level;
    private String nickName;
    private String remark;
    private String tag;
    private String note;

    public final int getLevel() {
        return level2;
    }

    public final void setLevel(int level2) {
        this.level2 = level2;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public void setUserName(String name) {
        level = name;
    }

    public String getUserName() {
        return level;
    }

    public void setNickName(String name) {
        nickName = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return tag;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNote() {
        return note;
    }

}
