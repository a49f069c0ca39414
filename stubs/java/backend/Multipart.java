/*
 * Part of the stand-in for the app's backend (see BackendServer): reads a multipart/form-data
 * body (the app's uploads: loopj RequestParams holding a file) into the request.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {

	/** Text parts go to req.params; file parts to req.files, keyed by file name (else part name). */
	static void parse(byte[] body, String contentType, BackendServer.Req req) {
		String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		for (int i = indexOf(body, sep, 0), next; i >= 0; i = next) {
			int start = i + sep.length;
			next = indexOf(body, sep, start);
			int head = indexOf(body, blank, start);
			if (next < 0 || head < 0 || head > next) break;
			String h = new String(body, start, head - start, StandardCharsets.UTF_8);
			// The part's data ends with the CRLF that comes before the next boundary.
			byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			String name = attr(h, "name"), file = attr(h, "filename");
			if (file != null) {
				req.files.put(file.isEmpty() ? name : file.replaceFirst(".*[/\\\\]", ""), data);
			} else if (name != null) {
				req.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		for (int i = from; i <= a.length - b.length; i++) {
			int j = 0;
			while (j < b.length && a[i + j] == b[j]) j++;
			if (j == b.length) return i;
		}
		return -1;
	}
}
