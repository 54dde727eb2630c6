/*
 * Helpers that turn byte arrays and input streams into byte arrays or text; bytesToString wraps
 * the bytes in a stream and reads them as UTF-8 through readText and readString.
 */
package com.misaza.global.http;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
    public static InputStream toInputStream(byte[] data) throws Exception {
        return new ByteArrayInputStream(data);
    }

    public static String readString(InputStream is, String encode) throws Exception {
        StringBuffer strBuff = new StringBuffer();
        String line;
        // Decodes as UTF-8. readLine drops line breaks and each line gets "\n" back, so "a\r\nb"
        // reads as "a\nb\n".
        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        while ((line = in.readLine()) != null) {
            strBuff.append(line);
            strBuff.append("\n");
        }

        in.close();
        return strBuff.toString();
    }

    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        // Reads up to 4096 bytes per pass until read returns -1; the stream is left open, unlike
        // readString, which closes its reader.
        while (true) {
            int n = is.read(buffer, 0, buffer.length);
            if (n == -1) {
                return output.toByteArray();
            }

            output.write(buffer, 0, n);
        }
    }

    public static String readText(InputStream is) throws Exception {
        return readString(is, "UTF-8");
    }

    public static String bytesToString(byte[] data) throws Exception {
        InputStream is = toInputStream(data);
        return readText(is);
    }
}
