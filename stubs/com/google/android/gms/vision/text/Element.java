// Stand-in for Google Play services' vision Element: one word.
package com.google.android.gms.vision.text;

public class Element extends Text<Element> {
    private final String word;

    Element(String word) { super(""); this.word = word; }

    @Override
    public String getValue() { return word; }
}
