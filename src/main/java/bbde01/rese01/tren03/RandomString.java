package bbde01.rese01.tren03;

import java.util.Random;

/**
 * Random strings drawn from the kinds of characters named: i digits, l lower-case letters,
 * u upper-case letters.
 */
public class RandomString {
	private static final String DIGITS = "0123456789";
	private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
	private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final Random random = new Random();

	public String getRandomString(int length, String kinds) {
		StringBuilder chars = new StringBuilder();
		if (kinds.indexOf('i') >= 0)
			chars.append(DIGITS);
		if (kinds.indexOf('l') >= 0)
			chars.append(LOWER);
		if (kinds.indexOf('u') >= 0)
			chars.append(UPPER);
		StringBuilder result = new StringBuilder(length);
		for (int n = 0; n < length; n++) {
			result.append(chars.charAt(random.nextInt(chars.length())));
		}
		return result.toString();
	}
}
