/*
 * Builds a multipart/form-data body holding a single file part and streams it to an OutputStream.
 * Each instance draws one random boundary when it is created, and getContentType, getContentLength
 * and the written body all use that same boundary, so they agree. getContentLength measures the
 * header and trailer by running write into a memory buffer without file data, then adds the file
 * size. writeToStream runs write with the file's contents and closes both streams.
 */
package com.garlerel.h5frame.network.upload;

import com.garlerel.baseframe.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Random;

public class FileEntry {
    /**
     * The allowable values for multipart boundary.
     */
    private static final char[] MULTIPART_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private String name = "file";
    private File file;
    private String contentType;
    private String fileName = null;
    /**
     * The boundary is fixed for the life of the instance. generateBoundary already adds "--", so
     * delimiter lines in the body start with four dashes.
     */
    private String boundary = generateBoundary();

    public FileEntry(File file) {
        this.file = file;
    }

    public String getContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    public Long getContentLength() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Long headSize = 0l;
        try {
            // Passing null skips the file bytes, so the buffer holds only the part headers and the
            // closing boundary, encoded as UTF-8 exactly as in the real write. A non-ASCII file
            // name is therefore counted by its byte length.
            write(os, null);
            os.flush();
            headSize = Long.valueOf(os.toByteArray().length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If measuring failed, headSize stays 0 and only the file length is returned.
        return file.length() + headSize;
    }

    public void writeToStream(OutputStream outputStream) throws IOException {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            write(outputStream, inputStream);
            outputStream.flush();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            // The caller's stream is closed here too, so it cannot be written to after this call.
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    public void write(OutputStream os, InputStream inputStream) throws IOException {
        OutputStreamWriter writer = new OutputStreamWriter(os, Charset.forName("utf-8"));

        writer.write("--");
        writer.write(boundary);
        writer.write("\r\n");

        String fileName = this.fileName;
        if (StringUtils.isBlank(fileName)) {
            fileName = file.getName();
        }

        writer.write("Content-Disposition: form-data; name=\"" + this.name + "\"; filename=\"" + fileName + "\"\r\n");
        writer.write("Content-Type: application/octet-stream\r\n\r\n");

        // The writer buffers its text, so it must be flushed before raw bytes go to os; otherwise
        // the file data could land ahead of the part headers.
        writer.flush();

        if (inputStream != null) {
            byte[] tmp = new byte[1024 * 10];

            int l;

            while ((l = inputStream.read(tmp)) > 0) {
                os.write(tmp, 0, l);
            }
            os.flush();
        }

        writer.write("\r\n--");
        writer.write(boundary);
        writer.write("--");
        writer.write("\r\n");
        writer.flush();
    }

    protected String generateBoundary() {
        final StringBuilder buffer = new StringBuilder();
        final Random rand = new Random();
        final int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        for (int i = 0; i < count; i++) {
            buffer.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return "--" + buffer.toString();
    }
}
