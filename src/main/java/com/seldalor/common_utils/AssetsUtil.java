/*
 * Reads a packaged asset fully into memory and decodes it as UTF-8 text.
 */
package com.seldalor.common_utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtil {

    /**
     * The whole asset as UTF-8 text; a missing asset throws.
     */
    public static String readAssetsFile(Context context, String fileName) throws IOException {
        // try-with-resources closes the asset stream even when a read throws midway.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream; a
            // 10000-byte asset needs at least three reads.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
