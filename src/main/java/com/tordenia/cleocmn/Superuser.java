package com.tordenia.cleocmn;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Superuser specific utility class
 * <p/>
 * Utility class to execute commands that require Superuser permissions
 */
public class Superuser {

    public static boolean RenameFile(String fn_in, String fn_out) {

        File outFile = new File(fn_out);
        long d1 = outFile.lastModified();
        // The copy is only started; "NO_RW" returns before cat finishes, so the loop below detects
        // completion.
        Superuser.runAsSu("cat " + shellQuote(fn_in) + " > " + shellQuote(fn_out), "NO_RW");

        // Wait until the copy has updated the target file
        long d2;
        // This ends once fn_out's modification time passes d1, or fails after ten seconds or an
        // interrupt. A missing target starts at 0, so any write ends the wait.
        int tries = 0;
        do {
            try {Thread.sleep(1000);} catch (InterruptedException e) {Thread.currentThread().interrupt(); return false;}
            outFile = new File(fn_out);
            d2 = outFile.lastModified();
        } while (d2 <= d1 && ++tries < 10);
        if (d2 <= d1) return false;

        return DeleteFile(fn_in);
    }

    public static boolean DeleteFile(String fn) {

        // A regex instead of "NO_RW" makes runAsSu read until the shell exits, so rm has finished
        // before the check. lastModified is 0 once the file is gone.
        Superuser.runAsSu("rm " + shellQuote(fn), "");
        return (new File(fn).lastModified() == 0);
    }

    static String shellQuote(String s) {
        // Each embedded quote closes, escapes and reopens the quoting: it's becomes 'it'\''s'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    public static Vector<Vector<String>> runAsSu(String command, String regex) {
        // Returns the output of the command as a vector of vectors. The first vector contains strings representing
        // result values. Each of the result values is another vector containing the output of the command, line by
        // line, matching the given regex. If regex is supposed to return only one matching string, only check the
        // 0-index element of each vector inside the vector;
        // With "NO_RW" the command is only started and null is returned; the shell exits after it.
        String output = null;
        Process process;
        Vector<Vector<String>> result = new Vector<>();

        try {
            if (!regex.equals("NO_RW")) {
                // Initialize regex matching thing
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher;
                process = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 32 * 1024);

                // The trailing exit ends the su shell so readLine reaches end of stream instead of
                // blocking.
                os.writeBytes(command + "\nexit\n");

                os.flush();

                // Get all matching strings
                while ((output = reader.readLine()) != null) {
                    matcher = pattern.matcher(output);
                    // The whole line must match. Group 0 is skipped, so each vector holds groups 1
                    // to groupCount.
                    if (matcher.matches()) {
                        // Match found, add it to result
                        Vector<String> v = new Vector<>();
                        for (int i = 0; i < matcher.groupCount(); i++) {
                            v.addElement(matcher.group(i + 1));
                        }
                        result.addElement(v);
                    }
                }

                // Callers get null both for no match and for any exception.
                if (result.size() <= 0) {
                    // No match found, return null
                    result = null;
                }
            }
            else {
                process = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                // The trailing exit and the closed stream end the su shell once the command is done.
                os.writeBytes(command + "\nexit\n");
                os.close();
                result = null;
            }

        } catch (Exception e) {
            result = null;
        }

        return result;
    }
}
