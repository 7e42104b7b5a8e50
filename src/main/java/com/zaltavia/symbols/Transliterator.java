/*
 * Converts romanized Latin text into Devanagari. tokenize splits a phrase into words, symbols,
 * digits, newlines and bracketed spans, and transliterate maps each token. Word tokens go through
 * normalizeKey and then convertWord, which uses a CommonWords entry when one matches. Otherwise
 * splitSyllables cuts the key into consonant-plus-vowel chunks, and convertVowel or
 * convertSyllable converts each chunk. convertSyllable calls convertConsonants, which leaves the
 * final cluster in the instance field lastConsonant for combineSign to read, so those calls must
 * stay in that order.
 */
package com.zaltavia.symbols;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

public class Transliterator {

	/**
	 * Same map object as CommonWords.words, not a copy.
	 */
	private static HashMap<String, String> commonWords = CommonWords.words;

	/**
	 * A bare key gives the consonant with a virama, as 'k'; the key plus 'a' gives the full
	 * letter, as 'ka'. convertSyllable relies on each letter in consonantLetters having such an
	 * 'a' entry.
	 */
	private static HashMap<String, String> consonants = new HashMap<String, String>();

	/**
	 * Dependent signs keyed by the vowel run after a consonant; combineSign uses them when the
	 * syllable has no capital vowel.
	 */
	private static HashMap<String, String> vowelSigns = new HashMap<String, String>();

	private static String consonantLetters = "bcdfghjklmnpqrstvwxyz";

	/**
	 * Each key is emitted by tokenize as its own token and mapped directly; the space entry is
	 * what separates words.
	 */
	private static HashMap<String, String> symbols = new HashMap<String, String>();

	private static HashMap<String, String> digits = new HashMap<String, String>();

	private static String vowelLetters = "aeiou";

	/**
	 * Letters whose case normalizeKey keeps, because a capital picks a different entry, as 'T'
	 * against 't'.
	 */
	private static String keepLetters = "tydnriaeou";

	private static String upperVowels = "AEIOU";

	/**
	 * Vowels written as letters of their own: for word-initial runs, for chunks with no consonant,
	 * and after a consonant when the syllable holds a capital vowel.
	 */
	private static HashMap<String, String> independentVowels = new HashMap<String, String>();

	private static HashMap<String, String> vowelCombos = new HashMap<String, String>();

	/**
	 * Used as a set; values are ignored. Each key is a prefix that convertConsonants may extend
	 * even without a consonant entry of its own, such as 'Y' on the way to 'Yn'.
	 */
	private static HashMap<String, String> skipSequences = new HashMap<String, String>();

	static {
		skipSequences.put("ksh", "");
		skipSequences.put("ks", "");
		skipSequences.put("Yn", "");
		skipSequences.put("Y", "");
		skipSequences.put("hR", "");
		skipSequences.put("R", "");
	}

	static {
		independentVowels.put("a", "अ");
		independentVowels.put("A", "अ");
		independentVowels.put("aa", "आ");
		independentVowels.put("i", "इ");
		independentVowels.put("ii", "ई");
		independentVowels.put("u", "उ");
		independentVowels.put("U", "उ");
		independentVowels.put("aU", "उ");
		independentVowels.put("uu", "ऊ");
		independentVowels.put("Uu", "ऊ");
		independentVowels.put("aUu", "ऊ");
		independentVowels.put("UU", "ऊ");
		independentVowels.put("aUU", "ऊ");
		independentVowels.put("e", "ए");
		independentVowels.put("E", "ए");
		independentVowels.put("aE", "ए");
		independentVowels.put("ai", "ऐ");
		independentVowels.put("o", "ओ");
		independentVowels.put("O", "ओ");
		independentVowels.put("au", "औ");
		independentVowels.put("hRi", "ऋ");
		independentVowels.put("I", "इ");
		independentVowels.put("Ii", "ई");
		independentVowels.put("aaI", "ाइ");
		independentVowels.put("aaIi", "ाई");
		independentVowels.put("aaII", "ाई");
		independentVowels.put("aI", "इ");
		independentVowels.put("aIi", "ई");
		independentVowels.put("aII", "ई");
	}

	static {
		consonants.put("hR", "ह्र");
		consonants.put("ksh", "क्श");
		consonants.put("ksha", "क्श");
		consonants.put("ks", "क्स");
		consonants.put("ksa", "क्स");
		consonants.put("k", "क्");
		consonants.put("ka", "क");
		consonants.put("kh", "ख्");
		consonants.put("kha", "ख");
		consonants.put("g", "ग्");
		consonants.put("ga", "ग");
		consonants.put("gh", "घ्");
		consonants.put("gha", "घ");
		consonants.put("ch", "च्");
		consonants.put("cha", "च");
		consonants.put("chh", "छ्");
		consonants.put("chha", "छ");
		consonants.put("j", "ज्");
		consonants.put("ja", "ज");
		consonants.put("jh", "झ्");
		consonants.put("jha", "झ");
		consonants.put("t", "त्");
		consonants.put("ta", "त");
		consonants.put("th", "थ्");
		consonants.put("tha", "थ");
		consonants.put("d", "द्");
		consonants.put("da", "द");
		consonants.put("dh", "ध्");
		consonants.put("dha", "ध");
		consonants.put("T", "ट्");
		consonants.put("Ta", "ट");
		consonants.put("Th", "ठ्");
		consonants.put("Tha", "ठ");
		consonants.put("D", "ड्");
		consonants.put("Da", "ड");
		consonants.put("Dh", "ढ्");
		consonants.put("Dha", "ढ");
		consonants.put("n", "न्");
		consonants.put("na", "न");
		consonants.put("ng", "ङ्");
		consonants.put("nga", "ङ");
		consonants.put("N", "ण्");
		consonants.put("Na", "ण");
		consonants.put("Yn", "ञ्");
		consonants.put("Yna", "ञ");
		consonants.put("p", "प्");
		consonants.put("pa", "प");
		consonants.put("ph", "फ्");
		consonants.put("pha", "फ");
		consonants.put("b", "ब्");
		consonants.put("ba", "ब");
		consonants.put("bh", "भ्");
		consonants.put("bha", "भ");
		consonants.put("m", "म्");
		consonants.put("ma", "म");
		consonants.put("y", "य्");
		consonants.put("ya", "य");
		consonants.put("r", "र्");
		consonants.put("ra", "र");
		consonants.put("Ri", "ृ");
		consonants.put("rr", "\u200d");
		consonants.put("l", "ल्");
		consonants.put("la", "ल");
		consonants.put("v", "व्");
		consonants.put("va", "व");
		consonants.put("s", "स्");
		consonants.put("sa", "स");
		consonants.put("sh", "श्");
		consonants.put("sha", "श");
		consonants.put("shh", "ष्");
		consonants.put("shha", "ष");
		consonants.put("h", "ह्");
		consonants.put("ha", "ह");
		consonants.put("c", "क्");
		consonants.put("ca", "क");
		consonants.put("f", "फ्");
		consonants.put("fa", "फ");
		consonants.put("q", "क्");
		consonants.put("qa", "क");
		consonants.put("w", "व्");
		consonants.put("wa", "व");
		consonants.put("x", "ज्");
		consonants.put("xa", "ज");
		consonants.put("z", "ज्");
		consonants.put("za", "ज");
		consonants.put("kshy", "क्ष्");
		consonants.put("kshya", "क्ष");
		consonants.put("gY", "ज्ञ्");
		consonants.put("gYa", "ज्ञ");
	}

	static {
		vowelSigns.put("a", "ा");
		vowelSigns.put("aa", "ा");
		vowelSigns.put("i", "ि");
		vowelSigns.put("ii", "ी");
		vowelSigns.put("u", "ु");
		vowelSigns.put("uu", "ू");
		vowelSigns.put("e", "े");
		vowelSigns.put("ai", "ै");
		vowelSigns.put("o", "ो");
		vowelSigns.put("au", "ौ");
		vowelSigns.put("aau", "ाउ");
		vowelSigns.put("aauu", "ाऊ");
		vowelSigns.put("aai", "ाइ");
		vowelSigns.put("aaI", "ाइ");
		vowelSigns.put("aaii", "ाई");
		vowelSigns.put("ie", "िए");
		vowelSigns.put("oi", "ोइ");
		vowelSigns.put("oii", "ोई");
		vowelSigns.put("aae", "ाए");
	}

	static {
		vowelCombos.put("aau", "आउ");
		vowelCombos.put("aai", "आइ");
		vowelCombos.put("aaii", "आई");
		vowelCombos.put("ie", "िए");
		vowelCombos.put("aui", "औइ");
		vowelCombos.put("oi", "ओइ");
	}

	static {
		symbols.put("?", "?");
		symbols.put(".", "।");
		symbols.put(",", ",");
		symbols.put(" ", " ");
		symbols.put(SpecialSymbols.asterisk, "ँ");
		symbols.put(SpecialSymbols.caret, "ं");
		symbols.put(SpecialSymbols.colon, "ः");
		symbols.put(SpecialSymbols.ampersand, "ॐ");
		symbols.put(SpecialSymbols.backslash, "्");
	}

	static {
		digits.put("0", "०");
		digits.put("1", "१");
		digits.put("2", "२");
		digits.put("3", "३");
		digits.put("4", "४");
		digits.put("5", "५");
		digits.put("6", "६");
		digits.put("7", "७");
		digits.put("8", "८");
		digits.put("9", "९");
	}

	/**
	 * 'KaThA' becomes 'kaThA' and 'Namaste' becomes 'namaste'.
	 */
	private String normalizeKey(String key) {
		String keyLowerCase = key.toLowerCase();
		StringBuilder sanitizedKey = new StringBuilder();
		int len = key.length();

		for (int i = 0; i < len; i++) {
			char lowerChar = keyLowerCase.charAt(i);

			// A first N is lowercased even though N is a kept letter, so 'Nepal' uses the 'n'
			// entries.
			if (i == 0 && lowerChar == 'n') {
				sanitizedKey.append("n");
			} else if (keepLetters.contains(Character.toString(lowerChar))) {
				sanitizedKey.append(key.charAt(i));
			} else {
				sanitizedKey.append(lowerChar);
			}
		}

		return sanitizedKey.toString();
	}

	private String[] toCharStrings(String word) {
		String[] cArray = new String[word.length()];
		char[] ca = word.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			cArray[i] = String.valueOf(ca[i]);
		}
		return cArray;
	}

	/**
	 * Converts romanized text to Devanagari. Text in parentheses is kept as
	 * it is.
	 */
	public String transliterate(String phrase) {
		String devnagriString = "";

		if (phrase.length() <= 0) {
			return "";
		}

		for (String token : tokenize(phrase)) {
			if (token.equals("\n")) {
				devnagriString += "\n";
				continue;

			} else if (token.equals("")) {
				;

			} else if (token.startsWith("(")) {

				// Only a span whose '(' was never closed lacks ')'; both forms copy the inner text
				// unconverted, so '(abc' gives 'abc'.
				if (token.endsWith(")")) {
					devnagriString += token.substring(1, token.length() - 1);
				} else {
					devnagriString += token.substring(1, token.length());
				}
			} else if (symbols.containsKey(token)) {
				devnagriString += symbols.get(token);

			} else if (token.matches("[0-9]")) {
				devnagriString += digits.get(token);

			} else if (token.startsWith(SpecialSymbols.slash) || token.matches("[a-zA-Z]+")) {
				String key = normalizeKey(token);

				// A key that is itself a consonant entry, as 'k', is written straight from the
				// table with its virama, bypassing CommonWords and splitting.
				if (consonants.containsKey(key)) {
					devnagriString += consonants.get(key);

				} else if (key.startsWith(SpecialSymbols.slash)) {
					// a leading slash skips the common word lookup
					devnagriString += convertWord(key.trim().substring(1), false);

				} else {
					devnagriString += convertWord(key.trim(), true);
				}
			} else {
				devnagriString += token;
			}
		}

		return devnagriString;
	}

	/**
	 * Builds a word from characters matching regex (ASCII letters and the slash prefix) and emits
	 * other characters as single tokens. Text from '(' to ')' becomes one '(...)' token. For 'ram
	 * 5(x)' the tokens are 'ram', ' ', '5', '(x)'.
	 */
	private List<String> tokenize(String phrase) {
		List<String> tokens = new ArrayList<String>();

		String currentToken = "";
		String regex = "^" + SpecialSymbols.slash + "?[a-zA-Z]?";
		int startBracket = -1;
		boolean inBrackets = false;

		Queue<Integer> sepPosQueue = new ArrayDeque<Integer>();
		char currentCharacter;
		String currentCharacterStr;

		for (int i = 0; i < phrase.length(); i++) {
			currentCharacter = phrase.charAt(i);
			currentCharacterStr = String.valueOf(currentCharacter);

			// Anything that does not extend the word ends it first, so the word keeps its place.
			if (!currentToken.isEmpty() && !currentCharacterStr.matches(regex)) {
				tokens.add(currentToken);
				currentToken = "";
			}

			// A second '(' inside brackets restarts the span, so '(a(b)' keeps only 'b'.
			if (currentCharacter == '(') {
				inBrackets = true;
				startBracket = i + 1;
				continue;

			} else if (inBrackets) {

				if (currentCharacter == ')') {
					tokens.add("(" + phrase.substring(startBracket, i) + ")");
					inBrackets = false;
				}
			} else if (symbols.containsKey(currentCharacterStr)) {

				if (!currentToken.isEmpty()) {
					tokens.add(currentToken);
				}

				tokens.add(currentCharacterStr);

				currentToken = "";

			} else if (currentCharacterStr.matches("\\d")) {
				tokens.add(currentCharacterStr);

			} else if (currentCharacterStr.matches(regex)) {
				currentToken += phrase.charAt(i);

			} else {
				tokens.add(currentCharacterStr);
			}
		}

		// an unclosed bracket keeps the rest of the phrase as it is
		if (inBrackets) {
			tokens.add("(" + phrase.substring(startBracket));
		}

		if (!currentToken.equals("")) {
			tokens.add(currentToken);
		}

		return tokens;
	}

	/**
	 * Returns a CommonWords entry when allowed and matched. Otherwise the first chunk is converted
	 * as a vowel run if it starts with a lowercase vowel, and every later chunk as a syllable. For
	 * 'aama' the chunks are 'aa' and 'ma'.
	 */
	private String convertWord(String key, boolean searchInWords) {
		String devnagriWord = "";
		if (key.length() == 0) {
			return "";

		} else if (searchInWords && commonWords.containsKey(key)) {
			return commonWords.get(key);
		}

		List<String> syllables = splitSyllables(key);

		String first = syllables.get(0);

		syllables.remove(0);

		// Later chunks always begin with a consonant letter, so only the first can be a vowel run.
		if (vowelLetters.contains(String.valueOf(first.charAt(0)))) {
			devnagriWord += convertVowel(first);
		} else {
			devnagriWord += convertSyllable(first);
		}

		StringBuilder sb = new StringBuilder();

		for (String syl : syllables) {
			sb.append(convertSyllable(syl));
		}

		devnagriWord += sb.toString();

		return devnagriWord;
	}

	/**
	 * A consonant that follows a vowel opens the next chunk. Letters are lowercased before each
	 * test, so 'T' counts as a consonant. 'namaste' gives 'na', 'ma', 'ste'; 'ram' gives 'ra',
	 * 'm'.
	 */
	private List<String> splitSyllables(String key) {
		String[] cArray = toCharStrings(key);

		String first = cArray[0];
		List<String> syllables = new ArrayList<String>();

		int k = 0;
		boolean consonantFound = false;

		// leading vowels form their own syllable
		if (vowelLetters.contains(first)) {
			// If no consonant appears, nothing is added and k stays 0, so the whole key becomes
			// one chunk below.
			for (int i = 0; i < cArray.length; i++) {
				if (consonantLetters.contains(cArray[i].toLowerCase())) {
					consonantFound = true;
				}
				if (consonantFound) {
					syllables.add(key.substring(0, i));
					k = i;
					break;
				}
			}
		}

		String str = "";
		consonantFound = false;
		for (int i = k; i < cArray.length; i++) {
			if (vowelLetters.contains(cArray[i].toLowerCase())) {
				consonantFound = true;
			}
			if (consonantFound &&
					consonantLetters.contains(cArray[i].toLowerCase())) {
				syllables.add(str);
				str = cArray[i];
				consonantFound = false;
			} else {
				str += cArray[i];
			}
		}
		syllables.add(str);
		return syllables;
	}

	/**
	 * Tries vowelCombos, then independentVowels, then splits at the first capital vowel, a half
	 * with no entry adding nothing. 'aaO' gives the letters for 'aa' and 'O'; 'ea' gives an empty
	 * string.
	 */
	private String convertVowel(String vowels) {
		String devnagriVowels = "";
		int pos = -1;

		if (vowelCombos.containsKey(vowels)) {
			devnagriVowels += vowelCombos.get(vowels);

		} else if (independentVowels.containsKey(vowels)) {
			devnagriVowels += independentVowels.get(vowels);

		} else {
			pos = findUpperVowel(vowels);

			if (pos != -1) {
				devnagriVowels +=
						orEmpty(independentVowels.get(vowels.substring(0, pos))) +
								orEmpty(independentVowels.get(vowels.substring(pos)));
			}
		}

		return devnagriVowels;
	}

	/**
	 * Written by convertConsonants and read right after by convertSyllable; it persists between
	 * calls on this instance.
	 */
	private String lastConsonant = "";

	/**
	 * First match wins: an independent vowel; a lone lowercase consonant, as 'm', written as its
	 * 'ma' letter; a full key ending in 'a'; a 'Ri' ending; else a consonant cluster plus vowel.
	 */
	private String convertSyllable(String syllable) {
		String devnagriSyllable = "";

		if (independentVowels.containsKey(syllable)) {
			return independentVowels.get(syllable);
		}

		if (syllable.length() == 1 &&
				consonantLetters.contains(syllable)) {
			return consonants.get(syllable + "a");

		} else if (syllable.endsWith("a") &&
				consonants.containsKey(syllable)) {
			return consonants.get(syllable);

		} else if (syllable.endsWith("Ri")) {
			// Text before the first 'R'; with no 'a' entry for it, as for a bare 'Ri', only the
			// sign is written.
			String syllableWithoutR = syllable.substring(0, syllable.indexOf("R"));
			devnagriSyllable += orEmpty(consonants.get(syllableWithoutR + "a"));
			devnagriSyllable += consonants.get("Ri");

			return devnagriSyllable;

		} else {
			String[] cArray = toCharStrings(syllable);
			String syllableWithoutBorrowedVowel = "";

			int vowelIndex;
			for (vowelIndex = 0;
					vowelIndex < syllable.length();
					vowelIndex++) {
				// Any vowel, lowercase or capital, ends the consonant run.
				if (vowelLetters.contains(cArray[vowelIndex].toLowerCase())) {
					break;
				}
				syllableWithoutBorrowedVowel += cArray[vowelIndex];
			}
			// without a vowel the whole syllable is taken as the sign
			if (vowelIndex >= syllable.length()) {
				// For 'Th' the sign is then 'Th', which matches no vowel sign, so only the 'Tha'
				// letter is written.
				vowelIndex = 0;
			}

			// For 'ste' this returns the 's' entry and leaves 't', and combineSign adds the 'ta'
			// letter and the 'e' sign.
			devnagriSyllable = convertConsonants(syllableWithoutBorrowedVowel);
			String vSign = syllable.substring(vowelIndex);

			devnagriSyllable += combineSign(syllable, lastConsonant, vSign);
			return devnagriSyllable;
		}
	}

	/**
	 * Converts all but the last consonant cluster; the last one is left in
	 * lastConsonant.
	 */
	private String convertConsonants(String incompleteSyllable) {
		String devnagriConsonants = "";
		int passes = 0;

		// Each pass takes the longest prefix that is a consonant or skip key. When nothing
		// matches, nothing is consumed and only the pass cap ends the loop.
		while (true) {
			int k = 0;
			passes++;
			String str = "";

			// longest known prefix
			while (true) {
				// Holds the prefix from before this step, so on exit it is the longest accepted
				// one.
				lastConsonant = str;
				k++;
				if (k > incompleteSyllable.length()) {
					break;
				}
				str = incompleteSyllable.substring(0, k);

				if (!(consonants.containsKey(str) || skipSequences.containsKey(str))) {
					break;
				}
			}
			incompleteSyllable = incompleteSyllable.substring(lastConsonant.length());

			if (incompleteSyllable.length() == 0) {
				break;
			} else {
				devnagriConsonants += orEmpty(consonants.get(lastConsonant));
			}

			// Stops after sixteen passes; a leading character outside the tables would otherwise
			// loop forever, and the rest is dropped with lastConsonant empty.
			if (passes > 15) {
				break;
			}
		}
		return devnagriConsonants;
	}

	/**
	 * A bare 'a' gives the cluster's full letter, or an empty string when it has no 'a' entry, as
	 * for 'Y'. A capital vowel routes to joinVowelSign, so 'kaI' gives the 'ka' letter plus the
	 * 'aI' letter. Otherwise a sign follows: 'kii' gives the 'ka' letter plus the 'ii' sign.
	 */
	private String combineSign(String syllable, String lastConsonant, String vowelSign) {
		String devnagriSyllable = "";

		if (vowelSign.equals("a")) {
			devnagriSyllable = consonants.get(lastConsonant + "a");

			if (devnagriSyllable == null) {
				return "";
			}

		} else if (findUpperVowel(syllable) != -1) {
			devnagriSyllable = joinVowelSign(lastConsonant, vowelSign);

		} else {
			devnagriSyllable = orEmpty(consonants.get(lastConsonant + "a"))
					+ orEmpty(vowelSigns.get(vowelSign));
		}

		return devnagriSyllable;
	}

	/**
	 * A vowel run with no independentVowels entry adds nothing.
	 */
	private String joinVowelSign(String lastConsonant, String vowelSign) {

		if (vowelSign.equals("a")) {
			return consonants.get(lastConsonant + "a");

		} else {
			return orEmpty(consonants.get(lastConsonant + "a"))
					+ orEmpty(independentVowels.get(vowelSign));
		}
	}

	/**
	 * Keeps a missing entry from adding the text 'null' through string concatenation.
	 */
	private String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * convertVowel splits at this index and combineSign uses it to choose vowel letters over
	 * signs.
	 */
	private int findUpperVowel(String vowels) {
		for (int i = 0; i < vowels.length(); i++) {
			if (upperVowels.contains(String.valueOf(vowels.charAt(i)))) {
				return i;
			}
		}
		return -1;
	}
}
