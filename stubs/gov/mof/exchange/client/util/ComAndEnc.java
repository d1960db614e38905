// Stand-in for the exchange client's compression and encryption of exchanged files. The real algorithms can't be
// had, so both directions are a plain copy of the stream (the two codes name the methods and are not used).
package gov.mof.exchange.client.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ComAndEnc {

	public static InputStream comAndEnc(InputStream in, String compressCode, String encryptCode) throws IOException {
		return copy(in);
	}

	public static InputStream notComAndEnc(InputStream in, String compressCode, String encryptCode) throws IOException {
		return copy(in);
	}

	private static InputStream copy(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;)
			out.write(b, 0, n);
		in.close();
		return new ByteArrayInputStream(out.toByteArray());
	}
}
