package com.drabevo.vsuite.android.core.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Reads text sent as Base64 of gzip, such as the application menu.
 */
public class GzipUtil {

    /**
     * The UTF-8 text inside Base64 of gzip. Data that is not gzip throws an unchecked exception.
     */
    public static String decompressFromBase64(String compressed) {
        // Base64.DEFAULT is the same setting used to encode, so Base64 text with line breaks at 76
        // characters still decodes.
        byte[] bytes = Base64.decode(compressed, Base64.DEFAULT);

        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The text is copied in 8 KiB chunks into a growing buffer, so a menu of any size is
            // read in full.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded only once, at the end, so a multi-byte UTF-8 character split
            // across two reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A gzip stream that is cut short ends here too, because the reader throws an
            // IOException.
            throw new RuntimeException(e);
        }
    }
}
