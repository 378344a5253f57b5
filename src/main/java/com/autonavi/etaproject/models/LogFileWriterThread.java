/*
 * Runs on its own thread and asks the owning DriveRecordManager to turn three lists and a ratio
 * into JSON objects. It then writes those objects one per line to a .log file named after the
 * current time in the given directory. Nothing is written when the built list is null or empty. IO
 * errors are printed and not passed on.
 */
package com.autonavi.etaproject.models;

import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class LogFileWriterThread extends Thread {
    final DriveRecordManager owner;
    final ArrayList firstList;
    final ArrayList secondList;
    final ArrayList thirdList;
    final double ratio;
    final File logDir;

    LogFileWriterThread(DriveRecordManager owner, ArrayList firstList, ArrayList secondList, ArrayList thirdList, double ratio, File logDir) {
        this.owner = owner;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.ratio = ratio;
        this.logDir = logDir;
    }

    @Override
    public void run() {
        // The build step runs inside run(), so the passed lists are read on this thread and not on
        // the thread that started it.
        ArrayList jsonList = this.owner.buildUploadJson(this.firstList, this.secondList, this.thirdList, this.ratio);

        // Returning before the file is created means an empty result leaves no empty log file
        // behind.
        if ((jsonList == null) || (jsonList.isEmpty())) return;

        // The name has second precision and uses the 24-hour field kk. An existing file with the
        // same name is overwritten.
        CharSequence timeText = DateFormat.format("yyyy_MM_dd_kk_mm_ss", System.currentTimeMillis());
        String fileName = timeText.toString() + ".log";
        File logFile = new File(this.logDir, fileName);

        FileOutputStream outputStream = null;
        try {
            // createNewFile returns false when the file already exists. The exists check still
            // passes in that case, and FileOutputStream then truncates the old content.
            logFile.createNewFile();
            if ((logFile != null) && (logFile.exists())) {
                outputStream = new FileOutputStream(logFile);
                Iterator iterator = jsonList.iterator();
                while (iterator.hasNext()) {
                    JSONObject json = (JSONObject) iterator.next();
                    // A newline follows each object, so each line holds one JSON record. getBytes
                    // uses the platform default charset.
                    outputStream.write((json.toString() + "\n").getBytes());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether writing succeeded or threw.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
