import java.util.Random;

public class RandomUtil {

    public static Random random = new Random();

    /** A random int from min to max - 1. */
    public static int range(int min, int max) {
        // max must exceed min, or nextInt throws; range(12, 228) gives 12..227.
        return min + random.nextInt(max - min);
    }
}
