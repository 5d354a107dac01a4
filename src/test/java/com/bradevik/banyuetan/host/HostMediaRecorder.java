/*
 * After the shadow's own start, this writes one 13-byte ADTS frame 43 times to the output path the
 * app set, giving a 559-byte file that replaces anything already there. A write failure escapes
 * start as an unchecked exception.
 */
package com.bradevik.banyuetan.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's microphone, as its recorder writes it: recording puts a short audio file (a second of silent AAC frames,
 * ADTS) at the output path the app set.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void start() {
        super.start();
        // getOutputPath is null when the app set no file, and then recording only starts.
        if (getOutputPath() == null) return;
        // One ADTS frame: AAC-LC, 44.1 kHz, mono, 13 bytes (7 of header, 6 of a silent frame).
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x40, 0x01, (byte) 0xBF, (byte) 0xFC,
                0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            for (int i = 0; i < 43; i++) out.write(frame);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
