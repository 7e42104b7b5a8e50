package com.zaltavia.nepalidictionary.converter;

import com.zaltavia.symbols.Transliterator;

/**
 * Converts typed romanized text to Devanagari for the variants without IPA data.
 */
public class InputConverter {
    private static final Transliterator transliterator = new Transliterator();

    public static String convert(String text) {
        return transliterator.transliterate(text);
    }
}
