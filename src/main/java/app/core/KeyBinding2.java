/*
 * Converts a name and key pair to a compact binary form and reads it back. write stores the name
 * as one byte holding its KeyNames.names index plus one, or as a zero byte followed by the name in
 * UTF. It then writes a tag byte from 0 to 7, chosen by matching the key against strings built by
 * the private helpers, followed by any payload. read reverses this and builds a new instance. The
 * helpers build their strings from long constants through decodeBytes. The constructor and most
 * methods poll the shared static errorFlag.
 */
package app.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class KeyBinding2 {
	private final String name;
	private final String key;

	/**
	 * The constructor spins until this is zero. The helpers retry or return null when it is -1 or
	 * nonzero, depending on the check.
	 */
	public static int errorFlag;

	public KeyBinding2(String name, String key) {
		this.name = name;
		// waits while the flag is set
		while (true) {
			int flag;
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				throw new IllegalStateException();
			}
			if (flag == 0) {
				break;
			}
		}
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	// Writes the name as an index into KeyNames.names (0 means inline), then a tagged value.
	public void write(DataOutputStream out) throws IOException {
		// indexOf gives -1 for an absent name, which selects the inline form with a leading zero.
		// A found index i is written as i + 1, so index 0 becomes byte 1. out.write keeps only the
		// low 8 bits, so indices up to 254 map one-to-one onto bytes 1 to 255.
		int old = KeyNames.names.indexOf(name);
		if (old == -1) {
			out.write(0);
			out.writeUTF(name);
			int flag;
			try {
				flag = errorFlag;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return;
			}
			try {
				// When errorFlag is -1 the method stops here, after the name and before any key
				// tag.
				if (flag + 1 == 0) {
					return;
				}
			} catch (InternalError e) {
				e.getCause().printStackTrace();
				return;
			}
		} else {
			out.write(old + 1);
		}
		// The tests run in order and the first match wins. Exact matches against the four helper
		// strings give tags 0 to 3, then come the integer pattern, the float pattern and the
		// prefix. Anything else is stored whole under tag 7.
		if (key.equals(keyTypeZero())) {
			out.write(0);
			int flag;
			try {
				flag = errorFlag;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return;
			}
			try {
				if (flag + 1 != 0) {
					return;
				}
				return;
			} catch (InternalError e) {
				e.getCause().printStackTrace();
				return;
			}
		} else if (key.equals(keyTypeOne())) {
			out.write(1);
		} else if (key.equals(keyTypeTwo())) {
			out.write(2);
			int flag;
			try {
				flag = errorFlag;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return;
			}
			try {
				if (flag + 1 != 0) {
					return;
				}
				return;
			} catch (InternalError e) {
				e.getCause().printStackTrace();
				return;
			}
		} else if (key.equals(keyTypeThree())) {
			out.write(3);
		} else if (key.matches(intPattern())) {
			out.write(4);
			// Stored as a 4-byte int, and read rebuilds the text with Integer.toString, so only
			// the numeric value survives, not the original spelling.
			out.writeInt(Integer.parseInt(key));
		} else if (key.matches(floatPattern())) {
			out.write(5);
			// Stored as a 4-byte float and read back through Float.toString, so extra precision is
			// lost; for example, Float.parseFloat("0.1000000001") comes back as "0.1".
			out.writeFloat(Float.parseFloat(key));
			int flag;
			try {
				flag = errorFlag;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return;
			}
			try {
				if (flag + 1 != 0) {
					return;
				}
				return;
			} catch (InternalError e) {
				e.getCause().printStackTrace();
				return;
			}
		} else if (key.startsWith(keyboardPrefix())) {
			out.write(6);
			// Only the text after the prefix is written. read prepends the literal "key.keyboard."
			// rather than calling keyboardPrefix.
			out.writeUTF(key.substring(keyboardPrefix().length()));
			int flag;
			try {
				flag = errorFlag;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return;
			}
			try {
				if (flag + 1 != 0) {
					return;
				}
				return;
			} catch (InternalError e) {
				e.getCause().printStackTrace();
				return;
			}
		} else {
			out.write(7);
			// writeUTF limits the key to 65535 encoded bytes and throws UTFDataFormatException
			// beyond that.
			out.writeUTF(key);
		}
	}

	public static KeyBinding2 read(DataInputStream in) throws IOException {
		// A selector of 0 means an inline UTF name follows. A selector n from 1 to 255 picks
		// KeyNames.names entry n - 1.
		int id = in.readUnsignedByte();
		String name;
		if (id == 0) {
			name = in.readUTF();
			int next;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			try {
				if (next == 0) {
					// Returns null instead of an instance when errorFlag is -1, so callers must
					// handle a null result.
					return null;
				}
			} catch (InternalError e) {
				e.getCause().printStackTrace();
				return null;
			}
		} else {
			name = KeyNames.names.get(id - 1);
		}
		String key;
		int next;
		// Tags 0 to 3 carry no payload, 4 and 5 read a 4-byte int or float, and 6 and 7 read a UTF
		// string.
		switch (in.readUnsignedByte()) {
			case 0: key = keyTypeZero(); break;
			case 1: key = keyTypeOne(); try { next = errorFlag + 1; } catch (VirtualMachineError e) { e.printStackTrace(); return null; } try { if (next != 0) break; return null; } catch (InternalError e) { e.getCause().printStackTrace(); return null; }
			case 2: key = keyTypeTwo(); try { next = errorFlag + 1; } catch (VirtualMachineError e) { e.printStackTrace(); return null; } try { if (next != 0) break; return null; } catch (InternalError e) { e.getCause().printStackTrace(); return null; }
			case 3: key = keyTypeThree(); break;
			case 4: key = Integer.toString(in.readInt()); break;
			case 5: key = Float.toString(in.readFloat()); break;
			case 6: key = "key.keyboard." + in.readUTF(); try { next = errorFlag + 1; } catch (VirtualMachineError e) { e.printStackTrace(); return null; } try { if (next != 0) break; return null; } catch (InternalError e) { e.getCause().printStackTrace(); return null; }
			case 7: key = in.readUTF(); try { next = errorFlag + 1; } catch (VirtualMachineError e) { e.printStackTrace(); return null; } try { if (next != 0) break; return null; } catch (InternalError e) { e.getCause().printStackTrace(); return null; }
			// Any tag outside 0 to 7 ends reading with an IOException whose message comes from
			// errorMessage.
			default: throw new IOException(errorMessage());
		}
		return new KeyBinding2(name, key);
	}

	// XORs each long with k and unpacks it into 8 bytes, lowest byte first.
	private static byte[] decodeBytes(long[] array, long k) {
		// Produces 8 bytes per long, and callers trim the result with Arrays.copyOf. For example,
		// {0x0201L} with k = 0 gives 01, 02 and then six zero bytes.
		byte[] b = new byte[array.length * 8];
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < 8; j++) {
				// The arithmetic shift copies the sign bit into high positions, but the 0xff mask
				// keeps only the selected byte, so negative longs unpack the same as positive
				// ones.
				b[i * 8 + j] = (byte) (((array[i] ^ k) >> (j * 8)) & 0xff);
				int next;
				try {
					next = errorFlag + 1;
				} catch (VirtualMachineError e) {
					e.printStackTrace();
					return null;
				}
				try {
					if (next == 0) {
						return null;
					}
				} catch (InternalError e) {
					e.getCause().printStackTrace();
					return null;
				}
			}
			int next;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			try {
				if (next == 0) {
					return null;
				}
			} catch (InternalError e) {
				e.getCause().printStackTrace();
				return null;
			}
		}
		return b;
	}

	/**
	 * Decodes one long into 8 bytes, keeps the first 4 and makes a String with the platform
	 * default charset. Both loops repeat while errorFlag is -1.
	 */
	private static String keyTypeZero() {
		long[] l = new long[1];
		int next;
		do {
			l[0] = -4384497156636527069L;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
		} while (next == 0);
		byte[] b = decodeBytes(l, -4384497158203816873L);
		do {
			b = Arrays.copyOf(b, 4);
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
		} while (next == 0);
		return new String(b, 0, 4);
	}

	/**
	 * Same scheme as keyTypeZero, keeping 5 bytes.
	 */
	private static String keyTypeOne() {
		long[] l = new long[1];
		int next;
		do {
			l[0] = 827215104713285894L;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
		} while (next == 0);
		byte[] b = decodeBytes(l, 827214979905716320L);
		do {
			b = Arrays.copyOf(b, 5);
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
		} while (next == 0);
		return new String(b, 0, 5);
	}

	/**
	 * Keeps 3 bytes; its loops repeat while errorFlag is nonzero rather than while it is -1.
	 */
	private static String keyTypeTwo() {
		long[] l = new long[1];
		int flag;
		do {
			l[0] = 3796495088648981979L;
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while (flag != 0);
		byte[] b = decodeBytes(l, 3796495088645841899L);
		do {
			b = Arrays.copyOf(b, 3);
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while (flag != 0);
		return new String(b, 0, 3);
	}

	/**
	 * Keeps one byte, giving a one-character string. The first loop waits on a nonzero flag, the
	 * second on -1.
	 */
	private static String keyTypeThree() {
		long[] l = new long[1];
		int flag;
		do {
			l[0] = -3785615458451468359L;
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while (flag != 0);
		byte[] b = decodeBytes(l, -3785615458451468407L);
		int next;
		do {
			b = Arrays.copyOf(b, 1);
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
		} while (next == 0);
		return new String(b, 0, 1);
	}

	/**
	 * Builds the regex passed to String.matches from two longs and cuts it to 9 bytes. A failed
	 * flag check restarts the loop from the first constant.
	 */
	private static String intPattern() {
		long[] l = new long[2];
		while (true) {
			l[0] = -8523628770779011888L;
			int next;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next == 0) {
				continue;
			}
			int flag;
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
			if (flag != 0) {
				continue;
			}
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
			if (flag != 0) {
				continue;
			}
			l[1] = -5721315693984031872L;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next == 0) {
				continue;
			}
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next != 0) {
				byte[] b = Arrays.copyOf(decodeBytes(l, -5721315693984031747L), 9);
				return new String(b, 0, 9);
			}
		}
	}

	/**
	 * Same construction as intPattern, cut to 10 bytes.
	 */
	private static String floatPattern() {
		long[] l = new long[2];
		while (true) {
			l[0] = -7834026549366971634L;
			int flag;
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
			if (flag != 0) {
				continue;
			}
			int next;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next == 0) {
				continue;
			}
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next == 0) {
				continue;
			}
			l[1] = -3501075407160166585L;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next == 0) {
				continue;
			}
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next != 0) {
				byte[] b = Arrays.copyOf(decodeBytes(l, -3501075407160173533L), 10);
				return new String(b, 0, 10);
			}
		}
	}

	/**
	 * Builds the 13-byte prefix that write strips before tag 6. Decoding happens only when
	 * errorFlag is zero at the last two checks.
	 */
	private static String keyboardPrefix() {
		long[] l = new long[2];
		while (true) {
			l[0] = -693546436687996846L;
			int next;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next == 0) {
				continue;
			}
			int flag;
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
			if (flag != 0) {
				continue;
			}
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
			if (flag != 0) {
				continue;
			}
			l[1] = -7775075022867899306L;
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
			if (flag == 0) {
				try {
					flag = errorFlag;
				} catch (InternalError e) {
					e.printStackTrace();
					return null;
				}
				if (flag == 0) {
					byte[] b = Arrays.copyOf(decodeBytes(l, -7775075136222249671L), 13);
					return new String(b, 0, 13);
				}
			}
		}
	}

	/**
	 * Builds the 23-byte message for an unknown tag from three longs, all set before decodeBytes
	 * runs.
	 */
	private static String errorMessage() {
		long[] l = new long[3];
		while (true) {
			l[0] = -8724339373762827398L;
			l[1] = -7495429585443708598L;
			int next;
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next == 0) {
				continue;
			}
			int flag;
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
			if (flag != 0) {
				continue;
			}
			l[2] = -937892707754073329L;
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
			if (flag != 0) {
				continue;
			}
			try {
				flag = errorFlag;
			} catch (InternalError e) {
				e.printStackTrace();
				return null;
			}
			if (flag != 0) {
				continue;
			}
			try {
				next = errorFlag + 1;
			} catch (VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if (next != 0) {
				byte[] b = Arrays.copyOf(decodeBytes(l, -968398300551264977L), 23);
				return new String(b, 0, 23);
			}
		}
	}
}
