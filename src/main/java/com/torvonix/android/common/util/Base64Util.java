package com.torvonix.android.common.util;

public class Base64Util {
	private Base64Util() {}

	/**
	 * Decode the string into bytes data
	 * 
	 * @param base64 the encoded string
	 *
	 * @throws IllegalArgumentException if the input includes something not valid
	 *  in BASE-64
	 *
	 */
	public static byte[] decode(String base64) {
		byte[] base64bytes = base64.getBytes();
		// The byte count sets the buffer size. For example, 8 characters allocate 8*3/4 = 6 bytes.
		int len = base64bytes.length;

		/* Allocate space for the most data the input could represent.
		 * (This could be up to 2 bytes smaller than the actual data,
		 * because of padding.) */
		Base64Decoder decoder = new Base64Decoder(new byte[len*3/4]);
		if (!decoder.process(base64bytes, len))
			throw new IllegalArgumentException("bad base-64");
		/* Maybe we got lucky and allocated exactly enough output space. */
		if (decoder.outputLength == decoder.output.length)
			return decoder.output;
		/* Need to shorten the array, so allocate a new one of the
		 * right size and copy. */
		byte [] temp = new byte[decoder.outputLength];
		// For example, "QUI=" allocates 3 bytes but decodes 2, so a 2-byte copy is returned.
		System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
		return temp;
	}
}
