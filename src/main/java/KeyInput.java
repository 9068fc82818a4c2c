/**
 * Held keys as a bit mask: 1 up, 2 down, 4 right, 8 left, 16 centre, 32 left soft, 64 right soft.
 * A bit is set on press and cleared on release or by clear().
 */
public class KeyInput {

    // key codes in bit order: bit 1 << i belongs to codes[i]
    public static int[] codes = {-1, -2, -4, -3, -5, -6, -7};
    public static int keys = 0;

    /**
     * An unknown key code gives 0, so pressing or releasing it leaves the mask as it was. Example:
     * -3 is codes[3], bit 8, left.
     */
    public static int bitOf(int keyCode) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == keyCode) {
                return 1 << i;
            }
        }
        return 0;
    }

    public static void pressKey(int keyCode) {
        keys |= bitOf(keyCode);
    }

    public static void releaseKey(int keyCode) {
        // Clears only that key's bit; other held keys stay set.
        keys &= ~bitOf(keyCode);
    }

    public static void clear() {
        keys = 0;
    }

    public static boolean isPressed(int bit) {
        return (keys & bit) != 0;
    }

    public static boolean anyPressed() {
        return keys != 0;
    }
}
