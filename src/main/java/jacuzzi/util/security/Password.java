package jacuzzi.util.security;

/**
 * A password kept in memory.
 */
public abstract class Password {

	protected String psw;

	/**
	 * Creates an empty password.
	 */
	public Password() {
		// Starts as an empty string rather than null.
		this("");
	}

	/**
	 * Creates a password.
	 * 
	 * @param psw
	 *            to keep in memory.
	 */
	public Password(String psw) {
		this.psw = psw;
	}
}
