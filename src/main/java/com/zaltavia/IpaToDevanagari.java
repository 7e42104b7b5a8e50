/*
 * Converts an IPA transcription to Devanagari in two passes. First, tokenize splits the text
 * greedily into keys of devanagariMap. Then transliterate walks the tokens and holds back at most
 * one consonant until it sees what follows. A held consonant gets a virama before another
 * consonant or at the end, and stays bare before a vowel, whose dependent sign is then added. A
 * vowel with no held consonant takes its independent letter from independentVowelMap.
 */
package com.zaltavia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class IpaToDevanagari {

  public static String consonants = "bdf\u0261ghjklmnprstvwxyz\u02a4\u02a7";
  /**
   * Read only by the stress branch of transliterate as a substring search, so a two-character
   * token such as iː is not found here.
   */
  public static String vowels = "æəiʌɛeɪɒʊɑɜɔiu";
  public static String virama = "्";
  /**
   * Membership sends a token down the consonant path of transliterate; every other token, mapped
   * or not, takes the vowel path.
   */
  public static List<String> consonantSet = new ArrayList<>();
  static {
    for (char i : consonants.toCharArray()) {
      consonantSet.add(String.valueOf(i));
    }
    // Digraphs and symbols absent from the consonants string are added by hand, since the loop
    // above yields single characters only.
    consonantSet.add("dʒ");
    consonantSet.add("ŋ");
    consonantSet.add("ʒ");
    consonantSet.add("tʃ");
    consonantSet.add("ʃ");
    consonantSet.add("θ");
    consonantSet.add("ð");
  }

  // IPA token -> consonant letter or dependent vowel sign
  public static Map<String, String> devanagariMap;
  // IPA vowel -> independent vowel letter, used when no consonant precedes it
  public static Map<String, String> independentVowelMap;
  static {
    devanagariMap = new HashMap<>();
    independentVowelMap = new HashMap<>();
    devanagariMap.put("b", "ब");
    devanagariMap.put("d", "ड");
    devanagariMap.put("f", "फ");
    devanagariMap.put("h", "ह");
    devanagariMap.put("k", "क");
    devanagariMap.put("l", "ल");
    devanagariMap.put("m", "म");
    devanagariMap.put("n", "न");
    devanagariMap.put("p", "प");
    devanagariMap.put("r", "र");
    devanagariMap.put("s", "स");
    devanagariMap.put("t", "ट");
    devanagariMap.put("v", "भ");
    devanagariMap.put("w", "व");
    devanagariMap.put("z", "ज");
    devanagariMap.put("\u0261", "ग");
    devanagariMap.put("g", "ग");
    devanagariMap.put("dʒ", "ज");
    devanagariMap.put("ʤ", "ज");
    devanagariMap.put("ŋ", "ङ");
    devanagariMap.put("ð", "द");
    devanagariMap.put("ʒ", "ज");
    devanagariMap.put("tʃ", "च");
    devanagariMap.put("ʧ", "च");
    devanagariMap.put("x", "स");
    devanagariMap.put("θ", "थ");
    devanagariMap.put("ʃ", "श");
    devanagariMap.put("j", "य");
    // The sign begins with य and is joined to the preceding consonant through a virama, so kæt
    // gives क्याट्.
    devanagariMap.put("æ", "या");
    devanagariMap.put("ə", "ा");
    devanagariMap.put("i", "ि");
    devanagariMap.put("ʌ", "ा");
    devanagariMap.put("ɛ", "े");
    devanagariMap.put("e", "े");
    devanagariMap.put("ɪ", "ि");
    devanagariMap.put("ɒ", "ा");
    devanagariMap.put("ʊ", "ु");
    devanagariMap.put("ɑː", "ः");
    devanagariMap.put("ɑ", "ः");
    devanagariMap.put("ɜː", "ा");
    devanagariMap.put("ɔː", "ाः");
    devanagariMap.put("ɔ", "ाः");
    devanagariMap.put("iː", "ी");
    devanagariMap.put("uː", "ू");
    devanagariMap.put("u", "ू");
    // Multi-character keys keep diphthongs and long vowels whole in tokenize, which can reach a
    // key only if each of its prefixes longer than one character is also a key, as with aɪ and
    // aɪə.
    devanagariMap.put("aɪ", "ाइ");
    devanagariMap.put("eɪ", "ेअ");
    devanagariMap.put("ɪə", "िअ");
    devanagariMap.put("ʊə", "ुअ");
    devanagariMap.put("aʊə", "ोअ");
    devanagariMap.put("aʊ", "ाउ");
    devanagariMap.put("əʊ", "ोअ");
    devanagariMap.put("oʊ", "ोअ");
    devanagariMap.put("ɔɪ", "ोइ");
    devanagariMap.put("eə", "ेअ");
    devanagariMap.put("aɪə", "ाइ");
    // Stress marks map to empty text so tokenize splits them off as their own runs.
    devanagariMap.put("ˈ", "");
    // Makes a lookup with an empty pending consonant return an empty string instead of null.
    devanagariMap.put("", "");
    devanagariMap.put("ˌ", "");

    // Used when no consonant precedes the vowel. Unknown tokens fall back to an empty string.
    independentVowelMap.put("æ", "या");
    independentVowelMap.put("ə", "अ");
    independentVowelMap.put("i", "इ");
    independentVowelMap.put("ʌ", "अ");
    independentVowelMap.put("ɛ", "ए");
    independentVowelMap.put("ɪ", "इ");
    independentVowelMap.put("ɒ", "अ");
    independentVowelMap.put("ʊ", "ओ");
    independentVowelMap.put("ɔ", "अः");
    independentVowelMap.put("e", "ए");
    independentVowelMap.put("ɑ", "अ");
    independentVowelMap.put("u", "यु");
    independentVowelMap.put("ɑː", "आ");
    independentVowelMap.put("ɔː", "अः");
    independentVowelMap.put("iː", "ई");
    independentVowelMap.put("uː", "ऊ");
    independentVowelMap.put("ɜː", "अ");
    independentVowelMap.put("aɪ", "आइ");
    independentVowelMap.put("eɪ", "एअ");
    independentVowelMap.put("ɪə", "इअ");
    independentVowelMap.put("ʊə", "उअ");
    independentVowelMap.put("aʊə", "ओअ");
    independentVowelMap.put("aʊ", "आउ");
    independentVowelMap.put("əʊ", "ओ");
    independentVowelMap.put("ɔɪ", "ओइ");
    independentVowelMap.put("eə", "एअ");
    independentVowelMap.put("oʊ", "ओ");
    independentVowelMap.put("aɪə", "आइ");
  }

  /**
   * Example: ʃiːp tokenizes to ʃ, iː, p. Here ʃ is held, iː writes श then ी, and the final p
   * writes प्, giving शीप्.
   */
  public static String transliterate(String ipa) {
    String devanagari = "";
    List<String> ipaTokens = tokenize(ipa);
    // consonant waiting for a following vowel sign or virama
    String toAppend = "";
    for (int i = 0; i < ipaTokens.size(); i += 1) {
      String currentIPAToken = ipaTokens.get(i);
      if (currentIPAToken.equals("ˈ") || currentIPAToken.equals("ˌ")) {
        if (i < ipaTokens.size() - 1 && vowels.contains(ipaTokens.get(i + 1))) {
          continue;
        }
        devanagari += devanagariMap.get(toAppend);
        toAppend = "";
        devanagari += "ˈ";
        continue;
      }
      if (consonantSet.contains(currentIPAToken)) {
        // A final consonant cannot wait for a vowel, so it and any held one both take a virama and
        // the method returns. This means no consonant is left held after the loop.
        if (i == ipaTokens.size() - 1) {
          if (!toAppend.isEmpty()) {
            devanagari += devanagariMap.get(toAppend) + virama;
          }
          devanagari += devanagariMap.get(currentIPAToken) + virama;
          return devanagari;
        }
        if (toAppend.isEmpty()) {
          toAppend = currentIPAToken;
        } else {
          // In a consonant cluster the earlier consonant is closed with a virama, so st before a
          // vowel writes स् and holds ट.
          devanagari += devanagariMap.get(toAppend) + virama;
          toAppend = currentIPAToken;
        }
      } else {
        if (toAppend.isEmpty()) {
          // With no consonant to carry a sign, the vowel is written as an independent letter.
          devanagari += independentVowelMap.getOrDefault(currentIPAToken, "");
        } else {
          if(!toAppend.isEmpty()) {
            // Before r, ɔ is written as the consonant plus the o sign ो.
            if(currentIPAToken.equals("ɔ") && i < ipaTokens.size() - 1 && ipaTokens.get(i + 1).equals("r")) {
              devanagari += devanagariMap.get(toAppend) + "ो";
            } else if(currentIPAToken.equals("æ")) {
              devanagari += devanagariMap.get(toAppend) + virama;
            }else {
              // The bare consonant keeps its inherent vowel, which the sign appended below may
              // change.
              devanagari += devanagariMap.get(toAppend);
            }
            toAppend = "";
          }
          // The bare consonant's inherent vowel stands for ɒ, ə and ɔ, and ɔ before r has already
          // received ो.
          if (!currentIPAToken.equals("ɒ") && !currentIPAToken.equals("ə") && !currentIPAToken.equals("ɔ")) {
            devanagari += devanagariMap.getOrDefault(currentIPAToken, "");
          }
          if (i == ipaTokens.size() - 1) {
            return devanagari;
          }
        }
      }
    }
    return devanagari;
  }

  // Greedily splits the input into the longest runs that are keys of devanagariMap.
  private static List<String> tokenize(String stringToTokenize) {
    List<String> tokenized = new ArrayList<>();
    char[] ipaChar = stringToTokenize.toCharArray();
    String toTest = "";
    // A run grows while it stays a key. When an added character makes it unknown, the run without
    // that character is emitted and the character starts a new run. A lone unknown character emits
    // an empty run, which the filter removes.
    for (char character : ipaChar) {
      // A primary stress mark ends the current run, and the mark itself is emitted only when no
      // run is open.
      if (character == 'ˈ') {
        if (!toTest.isEmpty()) {
          tokenized.add(toTest);
        } else {
          tokenized.add("ˈ");
        }
        toTest = "";
        continue;
      }
      toTest += character;
      if (devanagariMap.get(toTest) == null) {
        tokenized.add(toTest.substring(0, toTest.length() - 1));
        toTest = lastChar(toTest);
      }
    }
    // The last run is flushed without any map check.
    tokenized.add(toTest);
    // Empty runs and both stress marks are dropped, so transliterate receives only sound tokens.
    tokenized = tokenized.stream().filter(x -> !x.isEmpty() && !x.equals("ˈ") && !x.equals("ˌ")).collect(Collectors.toList());
    return tokenized;
  }

  /**
   * The caller always passes a non-empty run, since a character was just appended.
   */
  private static String lastChar(String strToProcess) {
    return strToProcess.substring(strToProcess.length() - 1);
  }
}
