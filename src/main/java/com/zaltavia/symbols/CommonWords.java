/*
 * A fixed table from lowercase romanized words to whole Devanagari spellings, filled once when the
 * class loads. Transliterator.convertWord returns an entry unchanged when a word's normalized key
 * matches it exactly, so these words skip syllable-by-syllable conversion. Words written with a
 * leading slash never consult it.
 */
package com.zaltavia.symbols;

import java.util.HashMap;

class CommonWords {
	/**
	 * Static and mutable. Transliterator holds this same map object, so later entries are seen
	 * too. Keys are lowercase, but normalizeKey keeps capitals among t, y, d, r, the vowels and
	 * any non-initial n, so 'KATHMANDU' becomes 'kAThmANDU' and misses.
	 */
	static HashMap<String, String> words = new HashMap<String, String>();

	static {
		words.put("nepal", "नेपाल");
		words.put("lalitpur", "ललितपुर");
		words.put("lagankhel", "लगनखेल");
		words.put("nepali", "नेपाली");
		words.put("kathmandu", "काठमाडँ");
		words.put("pokhara", "पोखरा");
		words.put("shrestha", "श्रेष्ठ");
		words.put("chhetri", "क्षेत्री");
		words.put("bajracharya", "बज्राचार्य");
		words.put("tamang", "तामाङ");
		words.put("bhattarai", "भट्टराई");
		words.put("deuba", "देउवा");
		words.put("dahal", "दाहाल");
		words.put("", "");

		// Countries
		words.put("india", "इन्डिया");
		words.put("germany", "जर्मनी");
		words.put("mexico", "मेक्सिको");
		words.put("argentina", "अर्जेन्टिना");
		words.put("thailand", "थाइल्याण्ड");
		words.put("singapore", "सिङ्गापुर");
		words.put("korea", "कोरिया");
		words.put("australia", "अस्ट्रेलिया");
		words.put("norway", "नर्वे");

		words.put("office", "अफिस");
		words.put("school", "स्कूल");
		words.put("college", "कलेज");
		words.put("hospital", "हस्पिटल");
		words.put("mobile", "मोबाईल");

		words.put("skype", "स्काइप");
		words.put("messenger", "मेसेन्जर");
		words.put("iphone", "आइफोन");
		words.put("facebook", "फेसबुक");
		words.put("samsung", "\u0938\u093e\u092e\u094d\u0938\u0941\u0919\u094d\u0917");
		words.put("viber", "भाइबर");
		words.put("google", "गुगल");
		words.put("computer", "कम्प्युटर");

		words.put("doctor", "डाक्टर");
		words.put("engineer", "इन्जिनियर");
		words.put("police", "पुलिस");
		words.put("teacher", "टिचर");
		words.put("pilot", "पाइलट");

		words.put("love", "लभ");
		words.put("you", "यु");
	}
}
