/*
 * Names four sections in a nested enum; the outer class only holds it.
 */
package com.zaltavia.nepalidictionary.data;

public final class Sections {
    public enum Section {
        WORDS_OF_THE_DAY,
        SAVED_WORDS,
        HISTORY,
        SIMPLE_MEANING
    }
}
