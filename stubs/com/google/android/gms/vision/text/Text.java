// Stand-in for Google Play services' vision Text: a piece of recognised text and its parts.
package com.google.android.gms.vision.text;

import java.util.ArrayList;
import java.util.List;

public abstract class Text<C extends Text<?>> {
    final List<C> components = new ArrayList<>();
    private final String separator;

    Text(String separator) { this.separator = separator; }

    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (C c : components) sb.append(sb.length() == 0 ? "" : separator).append(c.getValue());
        return sb.toString();
    }

    public List<C> getComponents() { return components; }
}
