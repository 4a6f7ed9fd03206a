/*
 * Sends every log call through writeLogFile, which appends the text and a blank line to a file at
 * the root of external storage, and then also writes it to logcat (logException prints the stack
 * trace instead). Both outputs depend on debugEnabled; while it stays false, as set here, every
 * call does nothing.
 */
package com.app.promo;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class Logger
{

    /**
     * Gates both the file write and logcat output; no method here changes it.
     */
    private static boolean debugEnabled = false;
    private static String logTag = "Free mobile recharge";

    public static void logKeyValue(String key, String value)
    {
        writeLogFile(key + ":" + value);

        if (debugEnabled)
        {
            // The file copy uses "key:value" while logcat uses "key : value".
            Log.e(logTag, key + " : " + value);
        }
    }

    public static void log(String value)
    {
        writeLogFile(value);
        if (debugEnabled)
        {
            Log.e(logTag, value);
        }
    }

    public static void logInfoPair(String key, String value)
    {
        writeLogFile(key + ":" + value);
        if (debugEnabled)
        {
            Log.i(logTag, key + " :: " + value);
        }
    }

    public static void logException(Exception e)
    {
        writeLogFile(e.toString());
        if (debugEnabled)
        {
            e.printStackTrace();
        }
    }

    public static void writeLogFile(String text)
    {
        if (debugEnabled)
        {
            try
            {
                File logfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pokktlogs.txt");
                if (!logfile.exists())
                {
                    logfile.createNewFile();
                }

                // Opens in append mode so earlier entries survive; any I/O error is swallowed and
                // the entry is lost.
                BufferedWriter buf = new BufferedWriter(new FileWriter(logfile, true));

                buf.write(text);
                buf.newLine();
                buf.newLine();
                buf.flush();
                buf.close();
            }
            catch (Exception e)
            {

            }

        }

    }
}
