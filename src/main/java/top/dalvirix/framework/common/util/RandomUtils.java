package top.dalvirix.framework.common.util;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * A random int from 0 to n - 1.
     */
    public static int randomIntNum(int n) {
        return random.nextInt(n);
    }
}
