/*
 * One topic row: its title, its description, and the code passed to onTopicSelected when the row
 * is tapped.
 */
package com.zaltavia.nepalidictionary.vocab;

public class TopicItem {
    public String meaning;
    public String title;
    public String code;

    public TopicItem(String title, String meaning, String code) {
        this.title = title;
        this.meaning = meaning;
        this.code = code;
    }
}
