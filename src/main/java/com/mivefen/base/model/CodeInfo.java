/*
 * Holds a title, a content text and a third string named empty, each stored and returned unchanged
 * by plain accessors.
 */
package com.mivefen.base.model;

public class CodeInfo extends FSNewsBaseBean {

    private String title;
    private String content;
    private String empty;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String  getEmpty() {
        return empty;
    }

    public void setEmpty(String  empty) {
        this.empty = empty;
    }

    /**
     * Prints only the empty field; title and content are left out of the text.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "empty='" + empty + '\'' +
                '}';
    }
}
