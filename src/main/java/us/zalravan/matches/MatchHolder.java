/*
 * Wraps a Match with spannable copies of its question's short description and body so that search
 * words can be highlighted in them. Each highlight call rebuilds the chosen text from plain
 * characters, which drops earlier highlights, and records in matchStrength how many search words
 * hit. compareTo orders holders by that count, ascending. A shallowClone shares the strings with
 * its original, but highlighting the clone replaces them before adding spans, so the original's
 * spans stay untouched.
 */
package us.zalravan.matches;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import us.zalravan.services.Match;
import us.zalravan.services.Question;

public class MatchHolder implements Cloneable, Comparable<MatchHolder> {
  public final Match match;

  private SpannableString shortDesc;
  private SpannableString fullBody;
  /**
   * Hit count from the last highlight call; it stays 0 until one runs, and compareTo reads it.
   */
  private int matchStrength = 0;
  @ColorInt
  private static int sHighlightColor;

  public CharSequence getShortDesc() { return shortDesc; }

  public CharSequence getFullBody() { return fullBody; }

  public MatchHolder(Match match) {
    this.match = match;
    Question q = match.getQuestion();
    this.shortDesc = SpannableString.valueOf(q.short_description);
    this.fullBody = SpannableString.valueOf(q.body);
  }

  public boolean highlightWords(String[] searchWords, boolean searchingShort) {
    // Highlight hits in either the short description or the full body, starting from a clean copy
    if (searchingShort) {
      // Rebuilding from toString drops spans from an earlier search; only the chosen field is
      // reset.
      this.shortDesc = new SpannableString(shortDesc.toString());
      return highlightWords(searchWords, shortDesc);
    }

    this.fullBody = new SpannableString(fullBody.toString());
    return highlightWords(searchWords, fullBody);
  }

  private boolean highlightWords(@NonNull String[] searchWords, @NonNull SpannableString ss) {
    String needle;
    int needleStart;
    int needleEnd;
    BackgroundColorSpan span;
    String matchStr = ss.toString();
    // Reset on each call, so the count covers only this text and these words.
    matchStrength = 0;

    for (String searchWord : searchWords) {
      needle = searchWord.toLowerCase();
      // Matching is case-insensitive and finds only the first occurrence. Words "tea" and "TEA" in
      // "Tea for two" both hit index 0, giving a strength of 2, and a later "tea" in the text
      // stays unmarked.
      needleStart = matchStr.toLowerCase().indexOf(needle);
      if (needleStart >= 0) {
        needleEnd = needleStart + searchWord.length();
        ++matchStrength;
        span = new BackgroundColorSpan(sHighlightColor);
        ss.setSpan(span, needleStart, needleEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
    return matchStrength > 0;
  }

  public static void setHighlightColor(@ColorInt int color) {
    sHighlightColor = color;
  }

  public static List<MatchHolder> wrapMatches(List<Match> matches) {
    ArrayList<MatchHolder> result = new ArrayList<>();
    for (Match m : matches) {
      result.add(new MatchHolder(m));
    }
    return result;
  }

  public MatchHolder shallowClone() {
    try {
      return (MatchHolder) clone();
    } catch (CloneNotSupportedException e) {
      // MatchHolder implements Cloneable, so this only wraps the checked exception that clone
      // declares.
      throw new RuntimeException("MatchHolder should implement Cloneable", e);
    }
  }

  @Override
  public int compareTo(@NonNull MatchHolder another) {
    int lhs = matchStrength;
    int rhs = another.matchStrength;
    // Sorting with this puts holders with fewer hits first.
    return (lhs < rhs ? -1 : (lhs == rhs ? 0 : 1));
  }
}
