// Stand-in for the host's net.minecraft.client.sounds.JOrbisAudioStream. The host decodes
// Ogg Vorbis with a library that is not served; this one decodes what the JDK's javax.sound reads (WAV, AIFF, AU)
// and fails with an IOException on anything else.
package net.minecraft.client.sounds;

import it.unimi.dsi.fastutil.floats.FloatConsumer;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class JOrbisAudioStream implements AutoCloseable {
    private static final int CHUNK_FRAMES = 4096;
    private final AudioInputStream pcm;
    private final AudioFormat format;

    public JOrbisAudioStream(InputStream input) throws IOException {
        AudioInputStream source;
        try {
            source = AudioSystem.getAudioInputStream(new BufferedInputStream(input));
        } catch (UnsupportedAudioFileException e) {
            throw new IOException("Unsupported audio stream: " + e.getMessage(), e);
        }
        AudioFormat in = source.getFormat();
        this.format = new AudioFormat(in.getSampleRate(), 16, in.getChannels(), true, false);
        this.pcm = AudioSystem.getAudioInputStream(this.format, source);
    }

    public AudioFormat getFormat() {
        return this.format;
    }

    /** Reads one chunk of samples into the consumer; false once the stream is exhausted. */
    public boolean readChunk(FloatConsumer output) throws IOException {
        byte[] buffer = new byte[CHUNK_FRAMES * this.format.getFrameSize()];
        int read = this.pcm.readNBytes(buffer, 0, buffer.length);
        for (int i = 0; i + 1 < read; i += 2) {
            short sample = (short) ((buffer[i] & 0xFF) | (buffer[i + 1] << 8));
            output.accept(sample / 32768.0F);
        }
        return read == buffer.length;
    }

    @Override
    public void close() throws IOException {
        this.pcm.close();
    }
}
