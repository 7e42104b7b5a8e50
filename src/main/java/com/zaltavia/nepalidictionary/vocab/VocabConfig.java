/*
 * Shared names: the preference key for the copied database's version, and the database file name.
 */
package com.zaltavia.nepalidictionary.vocab;

public class VocabConfig {
    public static String DB_VERSION_KEY = "vocab_db_ver";
    public static String DB_FILE_NAME = "vocab.db";
}
