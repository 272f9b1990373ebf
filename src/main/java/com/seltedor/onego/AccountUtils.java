/*
 * Stores one account as two lines, username then password, in account.dat inside the xiongdibaye
 * folder of the app's internal files directory, and reads it back. Both methods rebuild the same
 * path from the Context, so readData returns null until writeData has succeeded at least once.
 */
package com.seltedor.onego;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

public class AccountUtils {
    private final static String FILE_PATH = "xiongdibaye";
    private final static String FILENAME = "account.dat";

    /**
     * Each call replaces the previous contents, because a PrintWriter opened on a File truncates
     * it. If the folder or file cannot be created, the error is printed and nothing is written.
     */
    public static void writeData(Context context, String username, String password) {
        String filesDir = context.getFilesDir().toString();
        String pathname = filesDir + "/" + FILE_PATH;
        String filename = pathname + File.separator + FILENAME;

        System.out.println(filename);
        File file = new File(filename);
        if (!file.exists()) {
            try {
                new File(pathname).mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            PrintWriter writer = new PrintWriter(file);
            writer.println(username);
            writer.println(password);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first two lines, or null when the file is missing, unreadable or empty. With
     * only one line present, the second nextLine throws NoSuchElementException, and the broad
     * catch also turns that into null.
     */
    public static String[] readData(Context context) {
        String filesDir = context.getFilesDir().toString();
        String pathname = filesDir + "/" + FILE_PATH;
        String filename = pathname + File.separator + FILENAME;
        String ret[] = new String[2];
        Scanner sc = null;
        try {
            sc = new Scanner(new File(filename));
            if (sc.hasNext()) {
                ret[0] = sc.nextLine();
                ret[1] = sc.nextLine();
                sc.close();
            }else{
                sc.close();
                ret = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }
}
