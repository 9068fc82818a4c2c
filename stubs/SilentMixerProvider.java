import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound card, not part of the game. The machines here have none, so Java Sound
 * opens no line and the MIDI synthesizer behind MMAPI cannot start. This mixer hands out
 * SourceDataLines that take PCM and discard it at the pace it would play. Mixer and line are
 * proxies: only the calls Java Sound makes do anything, every other one answers zero or null.
 */
public class SilentMixerProvider extends MixerProvider {

    static final Mixer.Info INFO = new Mixer.Info("Silent mixer", "stubs", "Discards all sound", "1") {
    };

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        return (Mixer) proxy(Mixer.class, (p, m, a) -> {
            switch (m.getName()) {
                case "isLineSupported":
                    return ((Line.Info) a[0]).getLineClass() == SourceDataLine.class;
                case "getMaxLines":
                    return AudioSystem.NOT_SPECIFIED;
                case "getLine":
                    return proxy(SourceDataLine.class, new SilentLine());
                default:
                    return zero(m);
            }
        });
    }

    static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    static Object zero(Method m) {
        Class<?> t = m.getReturnType();
        if (t == boolean.class) {
            return false;
        } else if (t == int.class) {
            return 0;
        } else if (t == long.class) {
            return 0L;
        } else if (t == float.class) {
            return 0f;
        }
        return null;
    }

    /** One line: open, start, close, and a write that sleeps as long as the bytes would play. */
    static class SilentLine implements InvocationHandler {
        AudioFormat format;
        int bufferSize;
        boolean open;
        boolean running;

        public Object invoke(Object p, Method m, Object[] a) throws Exception {
            switch (m.getName()) {
                case "open":
                    format = (AudioFormat) a[0];
                    bufferSize = (Integer) a[1];
                    open = true;
                    return null;
                case "close":
                    open = false;
                    running = false;
                    return null;
                case "isOpen":
                    return open;
                case "start":
                    running = true;
                    return null;
                case "isActive":
                    return running;
                case "getBufferSize":
                    return bufferSize;
                case "write":
                    int length = (Integer) a[2];
                    // Sleeps the whole playing time of the bytes, where a real line's write
                    // returns once they fit in its buffer; e.g. 4410 bytes of 16-bit mono at 22050
                    // Hz take 100 ms.
                    long nanos = (long) (length / format.getFrameSize() / format.getFrameRate() * 1e9);
                    Thread.sleep(nanos / 1000000, (int) (nanos % 1000000));
                    return length;
                default:
                    return zero(m);
            }
        }
    }
}
