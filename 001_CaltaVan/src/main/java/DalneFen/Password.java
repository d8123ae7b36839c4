package DalneFen;

/**
 * Scrambles a password before it is sent to the RAID server (command 0xD1).
 */
public final class Password
{
	private static final byte KEY = (byte)0xFF;

	/**
	 * In place and length-preserving: every byte is XORed with 0xFF (its bits are inverted).
	 * Applying it again restores the password. Only a 0xFF byte encodes to 0, and 0xFF never
	 * occurs in UTF-8 text, so the server can still take the first 0 byte as the end.
	 */
	public static void Encrypt(byte[] pwd)
	{
		for (int i = 0; i < pwd.length; i++)
			pwd[i] ^= KEY;
	}
}
