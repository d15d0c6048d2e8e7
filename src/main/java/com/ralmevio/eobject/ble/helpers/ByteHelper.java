package com.ralmevio.eobject.ble.helpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p> This class provides static methods which are the helpers to manage bytes. </p>
 * 
 * 
 */
public abstract class ByteHelper {

	// ----------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------
	/** format for hexadecimal value. */
	private static final String HEXA_FORMAT = "^[A-Fa-f0-9]*$";

	// ----------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------
	/**
	 * converts a byte array to hexadecimal literal.
	 * 
	 * @param bytes
	 *            - The byte array to convert.
	 * @return the String which represent hexadecimal values of the provided byte array. If the size of bytes is 0
	 *         then the result is an empty string.
	 */
	public static String toHexString(final byte[] bytes) {
		// Empty input gives "" with no "0x" prefix. Non-empty input gives lowercase hex, e.g.
		// {0x0A, (byte) 0xFF} gives "0x0aff".
		String result = "";
		if (bytes.length > 0) {
			result = "0x";
			for (int i = 0; i < bytes.length; i++) {
				// The mask makes the byte unsigned (0–255). Without it, negative bytes would print
				// as eight hex digits.
				int n = bytes[i] & 0xFF;
				// Pads values 0–15 to two digits so every byte takes exactly two characters.
				result += (n <= 0x0f ? "0" : "") + Integer.toHexString(n);
			}
		}
		return result;
	}

	/**
	 * converts a string to byte array.
	 * 
	 * @param hexString
	 *            - The String to convert.
	 * @return the byte array corresponding to the String.
	 */
	public static byte[] fromString(final String hexString) {
		// Only a lowercase "0x" prefix is stripped. "0X12" fails the format check below.
		String str = hexString.startsWith("0x") ? hexString.substring(2) : hexString;
		// The length is checked before the pattern, so an odd-length input reports the length
		// error even if it also holds non-hex characters.
		if (str.length() % 2 != 0) {
			throw new IllegalArgumentException("length of " + hexString
					+ " is invalid : an even number of characters is expected");
		}
		if (!str.matches(HEXA_FORMAT)) {
			throw new IllegalArgumentException(hexString + " does not match with format " + HEXA_FORMAT);
		}
		int len = str.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			// High digit shifted by 4 plus low digit. "1f" gives (1 << 4) + 15 = 31, and "ff"
			// gives 255, which the cast stores as -1.
			data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * reverse big/little endian string data to little/big endian string data.
	 * 
	 * @param bytes
	 *            - The data to reverse.
	 * @return the reversed data to the original data.
	 */
	public static byte[] reverse(final byte[] bytes) {
		// Returns a new array; the input is left untouched.
		byte[] result = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			result[i] = bytes[bytes.length - 1 - i];
		}
		return result;
	}

	/**
	 * redivide bytes into blocks of the same size.
	 * 
	 * @param bytes
	 *            - The byte array to split into.
	 * @param blockSize
	 *            - The number of bytes for each block index.
	 * @return a {@link List} of {@link byte[]} in which each of them is a block maximum of the blockSize. The last one
	 *         can be less than BlockSize when the bytes count is not a multiple from BlockSize.
	 * @throws IOException
	 *             when the function can not read the input data bytes.
	 */
	public static List<byte[]> split(final byte[] bytes, final int blockSize) throws IOException {
		List<byte[]> result = new ArrayList<byte[]>();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		// The buffer is reused on every read, so copyOf is needed to keep blocks independent. A
		// zero blockSize yields an empty list, and a negative one throws.
		byte[] buff = new byte[blockSize];
		int read = 0;
		while ((read = bais.read(buff)) > 0) {
			// read can return fewer bytes than blockSize only for the last block. For example, 5
			// bytes with blockSize 2 give blocks of 2, 2 and 1.
			result.add(Arrays.copyOf(buff, read));
		}
		return result;
	}

}
