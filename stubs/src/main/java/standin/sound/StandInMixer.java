// Stand-in for a sound card: its microphone hears a sound file (-Dstandin.mic=FILE), its speaker prints what it plays.
package standin.sound;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

import net.minecraft.client.Minecraft;

/**
 * One device with a capture line and playback lines, in any PCM format asked for. The capture line (only when the
 * JVM property {@code standin.mic} names a sound file) hears that file in a loop, in real time from its start: a read
 * waits until its bytes have been "captured", a flush skips to now, and what its buffer can't hold is lost, as on a
 * real line. A playback line plays at once: each write prints {@code [PLAYER hears voice on speaker line N] B bytes,
 * peak P} (PLAYER: the client's local user; P: the loudest 16-bit sample).
 */
public final class StandInMixer implements Mixer {
    static final StandInMixer INSTANCE = new StandInMixer();
    private static final AudioFormat DEFAULT_FORMAT = new AudioFormat(48000f, 16, 1, true, false);

    private final Mixer.Info info = new Mixer.Info("Stand-in audio device", "stand-in", "A sound file as microphone, the console as speaker", "1") {
    };
    private final List<StandInLine> openLines = new CopyOnWriteArrayList<>();
    private final AtomicInteger speakers = new AtomicInteger();

    private StandInMixer() {
    }

    private static String micFile() {
        return System.getProperty("standin.mic", "");
    }

    @Override
    public Mixer.Info getMixerInfo() {
        return this.info;
    }

    @Override
    public Line.Info[] getSourceLineInfo() {
        return new Line.Info[]{new Line.Info(SourceDataLine.class)};
    }

    @Override
    public Line.Info[] getTargetLineInfo() {
        return micFile().isEmpty() ? new Line.Info[0] : new Line.Info[]{new Line.Info(TargetDataLine.class)};
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info info) {
        return info.getLineClass() == SourceDataLine.class ? new Line.Info[]{info} : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info info) {
        return this.isLineSupported(info) && info.getLineClass() == TargetDataLine.class ? new Line.Info[]{info} : new Line.Info[0];
    }

    @Override
    public boolean isLineSupported(Line.Info info) {
        return info.getLineClass() == SourceDataLine.class || info.getLineClass() == TargetDataLine.class && !micFile().isEmpty();
    }

    @Override
    public Line getLine(Line.Info info) throws LineUnavailableException {
        if (!this.isLineSupported(info)) throw new IllegalArgumentException("Not supported: " + info);
        return info.getLineClass() == SourceDataLine.class ? new Speaker(info, this.speakers.incrementAndGet()) : new Microphone(info, new File(micFile()));
    }

    @Override
    public int getMaxLines(Line.Info info) {
        return this.isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    @Override
    public Line[] getSourceLines() {
        return this.openLines.stream().filter(line -> line instanceof Speaker).toArray(Line[]::new);
    }

    @Override
    public Line[] getTargetLines() {
        return this.openLines.stream().filter(line -> line instanceof Microphone).toArray(Line[]::new);
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("No line synchronization");
    }

    @Override
    public void unsynchronize(Line[] lines) {
        throw new IllegalArgumentException("No line synchronization");
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    /** The device itself is always there: opening and closing it changes nothing. */
    @Override
    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public Control[] getControls() {
        return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control) {
        return false;
    }

    @Override
    public Control getControl(Control.Type control) {
        throw new IllegalArgumentException("No controls");
    }

    @Override
    public void addLineListener(LineListener listener) {
    }

    @Override
    public void removeLineListener(LineListener listener) {
    }

    /** What both kinds of line share: format, buffer, open and running state, no controls. */
    private abstract static class StandInLine implements DataLine {
        private final Line.Info lineInfo;
        protected AudioFormat format = DEFAULT_FORMAT;
        protected int bufferSize = 15360;
        protected volatile boolean open;
        protected volatile boolean running;
        protected volatile long bytesDone;

        StandInLine(Line.Info lineInfo) {
            this.lineInfo = lineInfo;
        }

        public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
            this.format = format;
            this.bufferSize = bufferSize - bufferSize % format.getFrameSize();
            this.onOpen();
            this.open = true;
            INSTANCE.openLines.add(this);
        }

        public void open(AudioFormat format) throws LineUnavailableException {
            this.open(format, (int) format.getFrameRate() * format.getFrameSize() / 5);
        }

        @Override
        public void open() throws LineUnavailableException {
            this.open(this.format, this.bufferSize);
        }

        protected void onOpen() throws LineUnavailableException {
        }

        @Override
        public void close() {
            this.open = false;
            this.running = false;
            INSTANCE.openLines.remove(this);
        }

        @Override
        public boolean isOpen() {
            return this.open;
        }

        @Override
        public void start() {
            this.running = this.open;
        }

        @Override
        public void stop() {
            this.running = false;
        }

        @Override
        public boolean isRunning() {
            return this.running;
        }

        @Override
        public boolean isActive() {
            return this.running;
        }

        @Override
        public void drain() {
        }

        @Override
        public AudioFormat getFormat() {
            return this.format;
        }

        @Override
        public int getBufferSize() {
            return this.bufferSize;
        }

        @Override
        public int getFramePosition() {
            return (int) this.getLongFramePosition();
        }

        @Override
        public long getLongFramePosition() {
            return this.bytesDone / this.format.getFrameSize();
        }

        @Override
        public long getMicrosecondPosition() {
            return (long) (this.getLongFramePosition() * 1_000_000L / this.format.getFrameRate());
        }

        @Override
        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        @Override
        public Line.Info getLineInfo() {
            return this.lineInfo;
        }

        @Override
        public Control[] getControls() {
            return new Control[0];
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        @Override
        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("No controls");
        }

        @Override
        public void addLineListener(LineListener listener) {
        }

        @Override
        public void removeLineListener(LineListener listener) {
        }
    }

    /** The capture line: the sound file, converted to the line's format, heard in a loop from the line's start. */
    private static final class Microphone extends StandInLine implements TargetDataLine {
        private final File file;
        private byte[] sound = new byte[0];
        private long startNanos;
        /** Bytes of the loop read or skipped so far. */
        private long position;

        Microphone(Line.Info lineInfo, File file) {
            super(lineInfo);
            this.file = file;
        }

        @Override
        protected void onOpen() throws LineUnavailableException {
            try (AudioInputStream in = AudioSystem.getAudioInputStream(this.file)) {
                this.sound = AudioSystem.getAudioInputStream(this.format, in).readAllBytes();
            } catch (IOException | UnsupportedAudioFileException | IllegalArgumentException e) {
                System.err.println("Stand-in microphone: cannot read " + this.file + ": " + e.getMessage());
                throw new LineUnavailableException(e.getMessage());
            }
            this.sound = Arrays.copyOf(this.sound, this.sound.length - this.sound.length % this.format.getFrameSize());
        }

        @Override
        public synchronized void start() {
            if (!this.running) {
                this.startNanos = System.nanoTime();
                this.position = 0;
            }
            super.start();
        }

        /** The bytes captured since the start, in whole frames. */
        private long captured() {
            long bytes = (long) ((System.nanoTime() - this.startNanos) / 1e9 * this.format.getFrameRate()) * this.format.getFrameSize();
            return Math.max(0, bytes);
        }

        @Override
        public int read(byte[] b, int off, int len) {
            len -= len % this.format.getFrameSize();
            if (!this.running || len <= 0) return 0;
            long from;
            synchronized (this) {
                // What the buffer could not hold while nobody read is gone.
                this.position = Math.max(this.position, this.captured() - this.bufferSize);
                from = this.position;
                this.position += len;
            }
            long waitBytes = from + len - this.captured();
            if (waitBytes > 0) {
                try {
                    Thread.sleep((long) (waitBytes / this.format.getFrameSize() * 1000 / this.format.getFrameRate()) + 1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
            }
            for (int i = 0; i < len; i++) {
                b[off + i] = this.sound.length == 0 ? 0 : this.sound[(int) ((from + i) % this.sound.length)];
            }
            this.bytesDone += len;
            return len;
        }

        @Override
        public synchronized void flush() {
            this.position = Math.max(this.position, this.captured());
        }

        @Override
        public synchronized int available() {
            return (int) Math.max(0, Math.min(this.bufferSize, this.captured() - this.position));
        }
    }

    /** A playback line: plays each write at once, printing it. */
    private static final class Speaker extends StandInLine implements SourceDataLine {
        private final int number;

        Speaker(Line.Info lineInfo, int number) {
            super(lineInfo);
            this.number = number;
        }

        @Override
        public int write(byte[] b, int off, int len) {
            len -= len % this.format.getFrameSize();
            if (!this.open || len <= 0) return 0;
            int peak = 0;
            if (this.format.getSampleSizeInBits() == 16) {
                boolean big = this.format.isBigEndian();
                for (int i = off; i + 1 < off + len; i += 2) {
                    int sample = big ? (short) (b[i] << 8 | b[i + 1] & 0xFF) : (short) (b[i + 1] << 8 | b[i] & 0xFF);
                    peak = Math.max(peak, Math.abs(sample));
                }
            }
            Minecraft minecraft = Minecraft.getInstance();
            String listener = minecraft != null && minecraft.getUser() != null ? minecraft.getUser().getName() : "speaker";
            System.out.println("[" + listener + " hears voice on speaker line " + this.number + "] " + len + " bytes, peak " + peak);
            this.bytesDone += len;
            return len;
        }

        @Override
        public void flush() {
        }

        /** The speaker plays at once: its whole buffer is always free. */
        @Override
        public int available() {
            return this.open ? this.bufferSize : 0;
        }
    }
}
