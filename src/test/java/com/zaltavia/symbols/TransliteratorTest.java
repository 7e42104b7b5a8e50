/*
 * Plain JUnit tests of Transliterator.transliterate, which turns romanised typing into Devanagari.
 * Each case passes the typed text as the assertion message, so a failure names its input.
 */
package com.zaltavia.symbols;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransliteratorTest {
    private final Transliterator transliterator = new Transliterator();

    private void assertConverts(String expected, String typed) {
        assertEquals(typed, expected, transliterator.transliterate(typed));
    }

    @Test
    public void syllablesTakeVowelSignsAndFormConjuncts() {
        assertConverts("कमल", "kamal");
        assertConverts("नमस्ते", "namaste");
        assertConverts("किताब", "kitaab");
        assertConverts("ज्ञान", "gYaan");
        assertConverts("क्षमा", "kshyamaa");
        assertConverts("कृश्न", "kRishna");
    }

    /**
     * Known words map to fixed spellings, and a leading slash switches that lookup off so the word
     * is spelt letter by letter.
     */
    @Test
    public void commonWordsAreLookedUpUnlessASlashLeadsTheWord() {
        assertConverts("काठमाडँ", "kathmandu");
        assertConverts("पोखरा", "Pokhara");
        assertConverts("कथ्मन्दु", "/kathmandu");
        assertConverts("लभ यु", "love you");
    }

    /**
     * A consonant with no vowel after it keeps the halant, and capitals select different letters
     * from their lower-case forms.
     */
    @Test
    public void capitalsPickOtherLettersAndLoneConsonantsStayDead() {
        assertConverts("कइ", "kaI");
        assertConverts("काइ", "kaaI");
        assertConverts("ढोक", "Dhoka");
        assertConverts("ट", "Ta");
        assertConverts("ट्", "T");
        assertConverts("क्", "k");
        assertConverts("नएपअल", "NEPAL");
        assertConverts("ृशि", "Rishi");
    }

    /**
     * Text in parentheses is copied unchanged even when no closing bracket follows, and empty
     * input gives empty output.
     */
    @Test
    public void bracketsKeepTextAndDigitsAndSymbolsAreMapped() {
        assertConverts("Nepal घर", "(Nepal) ghar");
        assertConverts("abc", "(abc");
        assertConverts("घर२\nघरNepal", "ghar2\nghar(Nepal)");
        assertConverts("२०८१", "2081");
        assertConverts("क्।", "k.");
        assertConverts("मं", "ma^");
        assertConverts("", "");
    }
}
