/*
 * Runnable that prepares and shows the shared installer dialog, titled with a message looked up by
 * a key that the static initializer builds once.
 */
package app.report;

/**
 * Packs, titles, centres and shows the installer dialog.
 */
final class MainWindowLauncher implements Runnable
{
	private static final String titleKey;

	// decodes the title key
	static
	{
		char[] chars = "".toCharArray();
		int key = 181;
		// Each character is XORed with the key combined with one of seven masks, chosen by the
		// character's position modulo seven.
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 29;
				break;
			case 1:
				mask = 210;
				break;
			case 2:
				mask = 108;
				break;
			case 3:
				mask = 195;
				break;
			case 4:
				mask = 106;
				break;
			case 5:
				mask = 253;
				break;
			default:
				mask = 146;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		titleKey = new String(chars).intern();
	}

	public void run()
	{
		// Packing first gives the dialog its size, which centring relative to the application
		// window then relies on.
		InstallerDialog.getDialog().pack();
		InstallerDialog.getDialog().setTitle(Messages.getMessage(titleKey));
		InstallerDialog.getDialog().setLocationRelativeTo(AppContext.getInstance());
		InstallerDialog.getDialog().setVisible(true);
	}
}
