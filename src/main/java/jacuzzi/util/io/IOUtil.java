package jacuzzi.util.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Input and output helpers.
 */
public class IOUtil {

	/**
	 * Prints the text and waits for a line on the standard input (or its end).
	 */
	public static void pauseEnter(String text) {
		System.out.print(text);
		try {
			// The reader is left open, since closing it would close standard input.
			new BufferedReader(new InputStreamReader(System.in)).readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
