/*
 * Holds the recognition reply as Gson fills it: a list of result entries, each with one recognised
 * line in words.
 */
package com.example.autoese.SQL;

import java.util.List;

/**
 * Gson bean of the text recognition answer: {"words_result":[{"words":"..."}]}.
 */
public class CharactersBean {
    /**
     * Gson leaves this null when the reply has no words_result key.
     */
    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
