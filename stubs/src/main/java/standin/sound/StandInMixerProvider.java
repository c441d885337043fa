// Stand-in for the machine's audio device: javax.sound's own provider hook (META-INF/services) lists one mixer, StandInMixer.
package standin.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/** Lists the stand-in device to {@code AudioSystem.getMixerInfo()}; the host machines have no sound card. */
public final class StandInMixerProvider extends MixerProvider {
    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[]{StandInMixer.INSTANCE.getMixerInfo()};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info.equals(StandInMixer.INSTANCE.getMixerInfo())) return StandInMixer.INSTANCE;
        throw new IllegalArgumentException("Not the stand-in mixer: " + info);
    }
}
