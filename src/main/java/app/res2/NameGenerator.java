/*
 * Builds random names from random double-byte values decoded as GBK characters, with an optional
 * numeric suffix added to longer names.
 */
package app.res2;

import com.netease.gameforums.baselib.utils.RandomUtil;

import java.io.UnsupportedEncodingException;
import java.util.Random;


public class NameGenerator {

    public static String randomName() {
        return randomNameUpTo(6);
    }

    public static int randomUpTo(int max) {
        return RandomUtil.randomInt(1, max);
    }

    public static String buildName(int nameLength) {
        String returnStr = "";
        Random random = new Random();
        for (int i = 0; i < nameLength; i++) {
            String str = null;
            int highPos, lowPos;
            // nextInt(39) yields 0 to 38, so the first byte falls between 176 and 214 and the
            // second between 161 and 253. Math.abs changes nothing, since both values are already
            // non-negative.
            highPos = (176 + Math.abs(random.nextInt(39)));
            lowPos = (161 + Math.abs(random.nextInt(93)));
            byte[] b = new byte[2];
            b[0] = Integer.valueOf(highPos).byteValue();
            b[1] = Integer.valueOf(lowPos).byteValue();
            try {
                str = new String(b, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            returnStr += str;
        }
        // The suffix is added only when the decoded text is longer than six characters, for
        // example buildName(7) when each byte pair decodes to one character.
        if (returnStr.length() > 6) {
            int numSize = RandomUtil.randomInt(0, 6);
            for (int i = 0; i < numSize; i++) {
                int num = RandomUtil.randomInt(1, 42);
                returnStr += "#" + num;
            }
        }
        return returnStr;
    }

    public static String randomNameUpTo(int max) {
        return buildName(randomUpTo(max));
    }
}
