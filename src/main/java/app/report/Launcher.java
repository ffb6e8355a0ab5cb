/*
 * Reads login settings from preferences, under a prefix chosen by the auto-login flag, and runs a
 * LoginTask on a new thread, optionally with a notice dialog. A stored credential is one string
 * joining user, a separator and password. A key kept in plain form is moved to an enciphered entry
 * when first read, then read back through DesCipher. Every string constant comes from the static
 * block, which decodes them when the class initialises.
 */
package app.report;

public class Launcher
{
    /**
     * The result equals whether the saved entry matches the joined user and password; a missing
     * entry gives false, whatever the shared title holds.
     */
    static boolean matchesStored(String user, String pass)
    {
        String cachedUser = BasePanel.getSharedTitle();
        String savedUser = Prefs.get(STRINGS[2], null);
        if(null != savedUser)
        {
            boolean valid = savedUser.equals(user + STRINGS[19] + pass);
            if(cachedUser != null)
                return valid;
            if(valid)
                return true;
        }
        return false;
    }

    static void saveCredential(String user, String pass)
    {
        Prefs.put(STRINGS[2], user + STRINGS[19] + pass);
    }

    public static void startSession(boolean autoLogin, boolean useHttps)
    {
        BasePanel.getSharedTitle();
        String prefix = (autoLogin ? STRINGS[0] : STRINGS[14]);
        String username = Prefs.get(prefix + STRINGS[10], "");
        String hostname = Prefs.get(prefix + STRINGS[17], "");
        String dbName = Prefs.get(prefix + STRINGS[22], "");
        String password = resolveKey(prefix);
        String savedKeyVal = Prefs.get(prefix + STRINGS[16], "");
        // Auto-save is on only when the stored value equals a decoded constant exactly; an absent
        // value reads as "" instead.
        boolean autoSave = savedKeyVal.equals(STRINGS[5]);
        // No dialog is passed here, so the task starts without one.
        LoginTask task = new LoginTask(null, username, password, hostname, dbName, useHttps, autoLogin, autoSave);
        new Thread(task).start();
    }

    /**
     * When the shared title is non-null, the plain entry is returned as stored, possibly null, and
     * no migration happens.
     */
    private static String resolveKey(String prefix)
    {
        String keyPrefName = prefix + STRINGS[21];
        String encKeyName = prefix + STRINGS[25];
        String sharedTitle = BasePanel.getSharedTitle();
        String encodedKey = Prefs.get(keyPrefName, null);
        String decodedKey = sharedTitle;
        
        // Re-encode a stored key if present, then return the decoded value of the encoded entry
        if(decodedKey == null)
        {
            if(encodedKey != null)
            {
                // The plain key gets a constant prefix, is enciphered, and replaces the plain
                // entry, so later calls skip this branch.
                String userKey = String.valueOf(Prefs.get(keyPrefName, "")).trim();
                String encodedVal = DesCipher.encryptToHex(STRINGS[24] + userKey, STRINGS[6]);
                Prefs.remove(keyPrefName);
                Prefs.put(encKeyName, encodedVal);
            }
            String encrypted = Prefs.get(encKeyName, "");
            String decoded = DesCipher.decryptHex(encrypted, STRINGS[6]);
            // Removing the prefix added during migration leaves the key itself.
            encodedKey = StringUtils2.removeAll(decoded, STRINGS[24]);
        }
        return encodedKey;
    }

    private static NoticeDialog createContext(String username, String password)
    {
        NoticeDialog dialog = new NoticeDialog(AppContext.getInstance(), Messages.getMessage(STRINGS[11]), "", Messages.getMessage(STRINGS[26]));
        return dialog;
    }

    public static void launchThread(String username, String password, String hostname, String dbName, boolean useHttps, boolean saveHash, boolean remember)
    {
        NoticeDialog dialog = createContext(username, password);
        // The same dialog is handed to the task, and the thread starts before showDialog is
        // called.
        LoginTask task = new LoginTask(dialog, username, password, hostname, dbName, useHttps, saveHash, remember);
        new Thread(task).start();
        dialog.showDialog();
    }

    public static String stripLeading(String input)
    {
        String cached = BasePanel.getSharedTitle();
        // Every string starts with "", so any non-empty input loses its first character while the
        // shared title is null, e.g. "abc" gives "bc".
        if(input != null && cached == null && input.length() > 0 && cached == null)
            if(input.startsWith(""))
                input = input.substring(1);
        return input;
    }

    public static String trimTrailing(String input)
    {
        String cached = BasePanel.getSharedTitle();
        // Likewise the last character goes whenever the shared title is null, e.g. "abc" gives
        // "ab"; an empty input would make the substring end -1.
        if(cached == null && input.endsWith(""))
            input = input.substring(0, input.length() - 1);
        return input;
    }

    // Pattern stripping logic
    public static String stripPattern(String input)
    {
        // STRINGS[7] is used as a regular expression, so every match is removed.
        return input.replaceAll(STRINGS[7], "");
    }

    private static final String[] LABEL_KEYS;
    
    static String[] getLabels()
    {
        // The array itself is returned, so a caller writing into it changes it for all callers.
        return LABEL_KEYS;
    }

    private static final String[] STRINGS;

    static
    {
        String[] decoded = new String[27];
        // The second chunk fills the slots after the first, starting at the count it returned.
        int count = decodeChunk("", 6, 21, decoded, 0);
        decodeChunk("", 13, 126, decoded, count);
        STRINGS = decoded;
        // Eleven decoded entries are picked in this fixed order.
        LABEL_KEYS = new String[] {
            decoded[1],
            decoded[20],
            decoded[9],
            decoded[3],
            decoded[8],
            decoded[13],
            decoded[4],
            decoded[18],
            decoded[12],
            decoded[23],
            decoded[15]
        };
    }

    // A chunk holds segments, each followed by the length of the next one;
    // every character is XORed with the key and a position-dependent mask
    private static int decodeChunk(String data, int firstLength, int key, String[] out, int index)
    {
        int[] mask = {16, 17, 236, 108, 163, 76, 74};
        int segmentLength = firstLength;
        int pos = -1;
        while(true)
        {
            pos++;
            // The increment steps past the length character; Math.min clips a final short segment.
            char[] chars = data.substring(pos, Math.min(pos + segmentLength, data.length())).toCharArray();
            for(int k = 0; k < chars.length; k++)
                chars[k] = (char)(chars[k] ^ (key ^ mask[k % 7]));
            out[index++] = new String(chars).intern();
            pos += segmentLength;
            if(pos >= data.length())
                return index;
            // The character at pos is read as a number, the length of the next segment.
            segmentLength = data.charAt(pos);
        }
    }

}
