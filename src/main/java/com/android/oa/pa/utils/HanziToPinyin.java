package com.android.oa.pa.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Pinyin of Chinese characters through ICU's Han-Latin transliterator, without tone marks.
 */
public class HanziToPinyin {

    private static HanziToPinyin instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * One Token per character of input: a Han character gets its pinyin, any other character
     * stays as it is.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            String source = new String(Character.toChars(cp));
            Token token = new Token();
            token.target = source;
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                String pinyin = transliterator.transliterate(source).trim();
                if (!pinyin.isEmpty()) {
                    token.target = pinyin;
                }
            }
            tokens.add(token);
            i += Character.charCount(cp);
        }
        return tokens;
    }

    public static class Token {
        public String target;
    }
}
