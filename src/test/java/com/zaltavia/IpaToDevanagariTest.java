/*
 * Checks the IPA-to-Devanagari transliteration on short English words: consonants joined or left
 * dead at the end, vowels written as signs after a consonant and as letters elsewhere, and stress
 * marks dropped.
 */
package com.zaltavia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IpaToDevanagariTest {

    private static void assertConverts(String expected, String ipa) {
        // The IPA input is passed as the failure message, so a failing case names its input.
        assertEquals(ipa, expected, IpaToDevanagari.transliterate(ipa));
    }

    @Test
    public void consonantClustersJoinWithAViramaAndFinalConsonantsEndDead() {
        assertConverts("ब्ल्याक्", "blæk");
        assertConverts("याक्ट्", "ækt");
        assertConverts("चाइल्ड्", "tʃaɪld");
    }

    @Test
    public void vowelsAfterAConsonantBecomeSignsAndOthersLetters() {
        assertConverts("बी", "biː");
        assertConverts("बडि", "ˈbɒdi");
        assertConverts("ब्लू", "bluː");
        assertConverts("बेअबि", "ˈbeɪbi");
        assertConverts("आफ्ट", "ˈɑːftə");
        assertConverts("ईट्", "iːt");
    }

    @Test
    public void stressMarksAddNothing() {
        assertConverts("अबाउट्", "əˈbaʊt");
        assertConverts("इन्", "ˌɪn");
        assertConverts("याङ्ग्रि", "ˈæŋɡri");
    }
}
