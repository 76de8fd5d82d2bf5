// Stand-in for Google Play services' vision TextBlock: one block of lines.
package com.google.android.gms.vision.text;

public class TextBlock extends Text<Line> {
    TextBlock() { super("\n"); }
}
