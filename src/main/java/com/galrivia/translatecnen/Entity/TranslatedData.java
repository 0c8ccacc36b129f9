/*
 * Mutable holder for one saved translation: an id, the source text with its language index and the
 * target text with its language index. The tests read rows of it back through TranslatedDataDao.
 */
package com.galrivia.translatecnen.Entity;

/**
 * 一条翻译记录，对应表 TRANSLATED_DATA
 */
public class TranslatedData {
    private Long id;
    /**
     * Language index of sourceString. The tests expect 1 for Chinese and 2 for English, and
     * targetIndex uses the same numbering.
     */
    private int sourceIndex;
    private String sourceString;
    private int targetIndex;
    private String targetString;

    public TranslatedData(Long id, int sourceIndex, String sourceString, int targetIndex, String targetString) {
        this.id = id;
        this.sourceIndex = sourceIndex;
        this.sourceString = sourceString;
        this.targetIndex = targetIndex;
        this.targetString = targetString;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    public String getSourceString() {
        return sourceString;
    }

    public void setSourceString(String sourceString) {
        this.sourceString = sourceString;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    public String getTargetString() {
        return targetString;
    }

    public void setTargetString(String targetString) {
        this.targetString = targetString;
    }
}
