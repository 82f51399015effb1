package jacuzzi.util.security;

public final class ReadablePassword extends Password {

	/**
	 * Creates an empty password.
	 */
	public ReadablePassword() {
		super();
	}

	/**
	 * Creates a readable password.
	 * 
	 * @param psw
	 *            to keep in memory.
	 */
	public ReadablePassword(String psw) {
		super(psw);
	}

	/**
	 * Method call to get the password content.
	 * 
	 * @return the password value.
	 */
	public String getPsw() {
		// Only this subclass exposes the stored text; UnreadablePassword adds no getter.
		return psw;
	}
}
