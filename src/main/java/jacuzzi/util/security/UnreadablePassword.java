package jacuzzi.util.security;

/**
 *
 * Non readable password.
 */
public final class UnreadablePassword extends Password {

	/**
	 * Creates an empty password.
	 */
	public UnreadablePassword() {
		super();
	}

	/**
	 * Creates a unreadable password.
	 * 
	 * @param psw
	 *            to keep in memory.
	 */
	public UnreadablePassword(String psw) {
		// Stores the text in the parent but offers no way to read it.
		super(psw);
	}
}
