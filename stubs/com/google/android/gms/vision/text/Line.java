// Stand-in for Google Play services' vision Line: one line of words.
package com.google.android.gms.vision.text;

public class Line extends Text<Element> {
    Line() { super(" "); }
}
