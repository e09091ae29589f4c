// Stand-in for the OCR SDK: the lines read and the answer's JSON.
package com.baidu.ocr.sdk.model;

import java.util.List;

public class GeneralResult {
    private final List<WordSimple> wordList;
    private final String jsonRes;

    public GeneralResult(List<WordSimple> wordList, String jsonRes) {
        this.wordList = wordList;
        this.jsonRes = jsonRes;
    }

    public List<WordSimple> getWordList() {
        return wordList;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
