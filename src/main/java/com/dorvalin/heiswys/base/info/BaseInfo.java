/*
 * Holds an identifier and a word name as plain strings. They are read and written only through
 * unchecked getters and setters.
 */
package com.dorvalin.heiswys.base.info;

public class BaseInfo {
    private String Id;
    private String WordName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getWordName() {
        return WordName;
    }

    public void setWordName(String wordName) {
        WordName = wordName;
    }
}
