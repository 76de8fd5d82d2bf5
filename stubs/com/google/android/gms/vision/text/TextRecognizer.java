// Stand-in for Google Play services' TextRecognizer, which needs Play services and is not served in
// working form: it hands the frame's bitmap on to Tesseract (the tesseract command, English), and
// returns blocks, lines and words as Tesseract reports them. Not operational without Tesseract.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextRecognizer {
    private final File workDir;

    private TextRecognizer(File workDir) { this.workDir = workDir; }

    public boolean isOperational() {
        try {
            Process p = new ProcessBuilder("tesseract", "--version").redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            return p.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** Each detect runs its own Tesseract process, so there is nothing held to release. */
    public void release() {}

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null) return blocks;
        File png = null;
        try {
            png = File.createTempFile("frame", ".png", workDir);
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process p = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Map<String, Line> lines = new LinkedHashMap<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String row;
                while ((row = r.readLine()) != null) {
                    // level page block par line word left top width height conf text
                    String[] f = row.split("\t", -1);
                    if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty()) continue;
                    int blockNum = Integer.parseInt(f[2]);
                    TextBlock block = blocks.get(blockNum);
                    if (block == null) {
                        block = new TextBlock();
                        blocks.put(blockNum, block);
                    }
                    String key = f[2] + "/" + f[3] + "/" + f[4];
                    Line line = lines.get(key);
                    if (line == null) {
                        line = new Line();
                        lines.put(key, line);
                        block.components.add(line);
                    }
                    line.components.add(new Element(f[11].trim()));
                }
            }
            p.waitFor();
        } catch (IOException | InterruptedException | NumberFormatException e) {
            blocks.clear();
        } finally {
            if (png != null) png.delete();
        }
        return blocks;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) { this.context = context; }

        public TextRecognizer build() { return new TextRecognizer(context.getCacheDir()); }
    }
}
