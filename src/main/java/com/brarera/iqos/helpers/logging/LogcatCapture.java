/*
 * Copies the device's logcat output into the FileLogger file from a background thread. The
 * singleton's startCapture launches a reader thread that runs the logcat command, writes a device
 * info header and then forwards each output line to FileLogger.logMessage. The thread handle is
 * static and startCapture replaces it only after the old thread has died, so at most one reader
 * started there is alive at a time. Interrupting the reader also kills the logcat process and
 * closes its stream to end a blocking read.
 */
package com.brarera.iqos.helpers.logging;

import android.os.Build;
import android.util.Log;

import com.obdefen.support.helpers.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LogcatCapture {
    private static final String tag = LogcatCapture.class.getSimpleName();
    private static LogcatReaderThread capturePThread = null;

    private static LogcatCapture instance = null;

    private LogcatCapture() {} // private constructor to prevent instantiation

    public static synchronized LogcatCapture getInstance() {
        if (instance == null) {
            instance = new LogcatCapture();
        }
        return instance;
    }

    /**
     * The isAlive check lets a capture that has ended, for example after an IOException or an
     * interrupt, be started again.
     */
    public synchronized void startCapture() {
        if (capturePThread == null || !capturePThread.isAlive()) {
            capturePThread = new LogcatReaderThread();
            capturePThread.start();
        }
    }

    /**
     * Header text: API level, manufacturer and model on separate lines, ending with a blank line.
     */
    private static String buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("OSVersion: ").append(Build.VERSION.SDK_INT).append("\n").append("Manufacturer: ").append(Build.MANUFACTURER)
                .append("\n").append("Model: ").append(Build.MODEL).append("\n\n");
        return sb.toString();
    }

    private static class LogcatReaderThread extends Thread {
        private Process logcatProcess;
        private InputStream logStream;

        @Override
        public void run() {
            Log.d(tag, "Starting");
            BufferedReader reader;
            logStream = null;
            try {
                android.os.Process.myPid();
                String command = "logcat";
                logcatProcess = Runtime.getRuntime().exec(new String[] { command });
                logStream = logcatProcess.getInputStream();
                reader = new BufferedReader(new InputStreamReader(logStream));
                String line;
                logLine(buildDeviceInfo());
                // When readLine reaches end of stream, the inner loop exits and the thread sleeps
                // one second before trying the same reader again. An interrupt during the sleep
                // throws InterruptedException and ends the thread.
                while (!isInterrupted()) {
                    while ((line = reader.readLine()) != null) {
                        logLine(line);
                    }
                    Thread.sleep(1000);
                }
                Log.d(tag, "Log read finished");
            } catch (IOException e) {
                Log.e(tag, "getLog failed", e);
            } catch (InterruptedException e) {
                Log.e(tag, "Interrupted", e);
            } finally {
                IoUtils.closeQuietly(logStream);
            }

        }

        /**
         * Destroying the process and closing the stream unblock a pending readLine, which a plain
         * thread interrupt does not do for stream reads.
         */
        @Override
        public void interrupt() {
            super.interrupt();
            Log.e(tag, "Interrupt");
            if (logcatProcess != null) {
                logcatProcess.destroy();
            }
            IoUtils.closeQuietly(logStream);
        }

        private void logLine(String line) {
            FileLogger.logMessage(line);
        }
    }
}
