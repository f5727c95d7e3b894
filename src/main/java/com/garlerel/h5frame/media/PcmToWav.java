/*
 * Joins raw PCM recordings into one WAV file. It sums the input sizes, writes a 44-byte header
 * built from the fixed format constants, then appends each file's bytes in list order.
 */
package com.garlerel.h5frame.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import timber.log.Timber;

/**
 * 把录音的PCM（8000Hz、单声道、16位）拼接成一个WAV文件
 */
public class PcmToWav {
    /**
     * The header is built from these constants, not from the data. If the recorder's format
     * changes, these must change with it.
     */
    private static final int SAMPLE_RATE = 8000;
    private static final short CHANNELS = 1;
    private static final short BITS = 16;

    /**
     * @return 成功时为true
     */
    public static boolean mergePCMFilesToWAVFile(List<String> pcmPaths, String wavPath) {
        // The total length has to be known before any bytes are written, because the header stores
        // it. A missing file has length 0.
        long dataSize = 0;
        for (String path : pcmPaths) {
            dataSize += new File(path).length();
        }
        // Creates or overwrites wavPath.
        try (OutputStream os = new FileOutputStream(wavPath)) {
            os.write(header(dataSize));
            byte[] buf = new byte[4096];
            for (String path : pcmPaths) {
                try (InputStream is = new FileInputStream(path)) {
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Timber.e(e, "mergePCMFilesToWAVFile");
            // On any I/O error the method returns false, and a partly written file is left in
            // place.
            return false;
        }
    }

    private static byte[] header(long dataSize) {
        // Bytes per sample frame, 1 × 16 / 8 = 2. The byte rate below is 8000 × 2 = 16000 per
        // second.
        short blockAlign = (short) (CHANNELS * BITS / 8);
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8: 44 − 8 = 36 plus the data. For 16000 data
        // bytes it is 16036.
        b.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
        // The fmt chunk is 16 bytes long, and format 1 means uncompressed PCM. Little-endian order
        // is set on the buffer.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort(CHANNELS)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * blockAlign).putShort(blockAlign).putShort(BITS);
        // The data chunk length equals the summed PCM file sizes.
        b.put("data".getBytes()).putInt((int) dataSize);
        return b.array();
    }
}
