/*
 * One row of a selection list, holding a title, a content line, an enabled flag and an integer
 * kind, with plain accessors only.
 */
package com.selnevio.lib.contact;

/**
 * “选择清单”中的一项
 *
 * 包含项目标题、简要内容和是否选中三部分信息
 */
public final class SelectItem {

    /**
     * enabled is false until setEnabled is called.
     */
    private boolean enabled;
    private int kind;
    private String title, content;

    public final String getTitle() {
        return title;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final boolean isEnabled() {
        return enabled;
    }

}
