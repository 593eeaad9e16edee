/*
 * Runs a holder firmware update as a chain of request and answer steps over the charger's GATT
 * connection. start reads and splits the file, registers for reader answers and sends
 * authentication. Each answer is replayed on the main thread and triggers the next request, ending
 * either in a reset and onFinished or in fail and onError. The running flag and MessageType's
 * update flag mark an update in progress, and finish clears both.
 */
package com.brarera.iqos.reader.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarera.iqos.reader.devicestatus.DeviceStatus;
import com.brarera.iqos.reader.holder.HolderStatus;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.time.WriteDeviceAuthenticationResponse;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.service.GattConnection;
import com.brarera.iqos.reader.session.ReaderController;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Updates the holder firmware through the charger. The firmware file holds a 24-byte
 * authentication request, a 24-byte start-programming request, the image, and a 24-byte
 * signature at its end. The image goes out in 22-byte blocks, each acknowledged before the next.
 */
public class DeviceUpdater implements ReaderController.ReaderListener {

    private static final String TAG = DeviceUpdater.class.getSimpleName();

    static final int REQUEST_SIZE = 24;
    static final int BLOCK_SIZE = 22;

    /**
     * Codes passed to onError: the file is unreadable or too short, the charger is not connected,
     * or the device refused or reported an error.
     */
    public static final int ERROR_FILE = 1;
    public static final int ERROR_NOT_CONNECTED = 2;
    public static final int ERROR_DEVICE = 3;

    public interface ProgressListener {
        void onProgress(int progress);

        void onError(String message, int code);

        void onStarted();

        void onFinished();
    }

    private final Context context;
    private final ChargerDevice charger;
    private final String fileName;
    private final boolean forceReset;
    /**
     * Main-looper handler: all answers are handled on the main thread one at a time, so the step
     * fields need no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressListener progressListener;
    private GattConnection connection;
    private byte[] authentication;
    private byte[] startRequest;
    private byte[] image;
    private byte[] signature;
    private int blockCount;
    private int nextBlock;
    private boolean running;

    /**
     * A relative file name is looked up in the app's files directory.
     */
    public DeviceUpdater(Context context, ChargerDevice charger, String fileName, boolean forceReset) {
        this.context = context;
        this.charger = charger;
        this.fileName = fileName;
        this.forceReset = forceReset;
    }

    /**
     * Must be set before start to receive onStarted and early errors; with a null listener the
     * callbacks are skipped.
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The file is read before Bluetooth is touched, so a bad file fails with no side effects; the
     * listener is registered before authentication is sent, so its answer cannot be missed.
     */
    public void start() {
        try {
            readFirmware();
        } catch (IOException e) {
            Log.e(TAG, "Can't read firmware file " + fileName, e);
            fail("Can't read firmware file", ERROR_FILE);
            return;
        }
        BluetoothLeService service = BluetoothLeService.getInstance();
        connection = service != null ? service.getConnection(charger) : null;
        // connection stays null when the service is missing, so this covers both a missing service
        // and a missing connection; a connection to a charger that is not connected also fails.
        if (connection == null || !service.isConnected(charger)) {
            fail("Charger is not connected", ERROR_NOT_CONNECTED);
            return;
        }
        running = true;
        MessageType.setFwUpdateStarted(true);
        ReaderController.getInstance(charger).addListener(this);
        connection.prepareFirmwareUpdate();
        if (progressListener != null) {
            progressListener.onStarted();
        }
        connection.writeDeviceAuthentication(authentication);
    }

    private void readFirmware() throws IOException {
        File file = new File(fileName);
        if (!file.isAbsolute()) {
            file = new File(context.getFilesDir(), fileName);
        }
        byte[] content = FileUtils.readFileToByteArray(file);
        // At least one image byte is needed beyond the three 24-byte records, so a 72-byte file is
        // rejected and a 73-byte file gives a one-byte image.
        if (content.length <= 3 * REQUEST_SIZE) {
            throw new IOException("Firmware file too short: " + content.length);
        }
        authentication = Arrays.copyOfRange(content, 0, REQUEST_SIZE);
        startRequest = Arrays.copyOfRange(content, REQUEST_SIZE, 2 * REQUEST_SIZE);
        // The image is everything between the second record and the final 24 bytes; a 1000-byte
        // file gives 1000 - 72 = 928 image bytes.
        image = Arrays.copyOfRange(content, 2 * REQUEST_SIZE, content.length - REQUEST_SIZE);
        signature = Arrays.copyOfRange(content, content.length - REQUEST_SIZE, content.length);
        // Rounds up: 928 bytes give (928 + 21) / 22 = 43 blocks, the last holding 928 - 42 * 22 =
        // 4 bytes.
        blockCount = (image.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
    }

    /**
     * The next step is sent once the connection has finished handling this answer, so the request
     * goes out on an idle queue.
     */
    @Override
    public void onItemChanged(final MessageFrame item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAnswer(item);
            }
        });
    }

    private void onAnswer(MessageFrame item) {
        if (!running) {
            return;
        }
        switch (item.getType()) {
            case WRITE_DEVICE_AUTHENTICATION_RESPONSE:
                // Null response data ends the update with ERROR_DEVICE; any non-null data moves on
                // to the start-programming request.
                if (((WriteDeviceAuthenticationResponse) item).getResponseData() != null) {
                    connection.startProgramming(startRequest);
                } else {
                    fail("Authentication failed", ERROR_DEVICE);
                }
                break;
            case WRITE_START_PROGRAMMING_RESPONSE:
                nextBlock = 0;
                sendNextBlock();
                break;
            case WRITE_PROGRAM_BLOCK_RESPONSE:
                // Each acknowledgement advances one block, and progress is an integer percent:
                // after 10 of 43 blocks it is 10 * 100 / 43 = 23, reaching 100 after the last.
                // blockCount is at least 1, so this never divides by zero.
                nextBlock++;
                if (progressListener != null) {
                    progressListener.onProgress(nextBlock * 100 / blockCount);
                }
                sendNextBlock();
                break;
            case WRITE_END_PROGRAMMING_RESPONSE:
                // The reset request is written before finish restores notifications and
                // unregisters, and onFinished comes after both.
                if (forceReset) {
                    connection.forceResetDevice();
                } else {
                    connection.resetDevice();
                }
                finish();
                if (progressListener != null) {
                    progressListener.onFinished();
                }
                break;
            case WRITE_DEVICE_AUTHENTICATION_ERROR:
            case WRITE_START_PROGRAMMING_ERROR:
            case WRITE_PROGRAM_BLOCK_ERROR:
            case WRITE_END_PROGRAMMING_ERROR:
                // An error answer at any stage ends the update with ERROR_DEVICE, naming the
                // message type.
                fail("Firmware update failed: " + item.getType(), ERROR_DEVICE);
                break;
            default:
                break;
        }
    }

    private void sendNextBlock() {
        // Once nextBlock equals blockCount, the signature is sent with endProgramming instead of
        // another block.
        if (nextBlock < blockCount) {
            int from = nextBlock * BLOCK_SIZE;
            // Block n covers bytes n * 22 up to 22 bytes later or the image end; with 928 bytes,
            // block 42 is bytes 924 to 928.
            connection.writeProgramBlock(nextBlock, Arrays.copyOfRange(image, from, Math.min(image.length, from + BLOCK_SIZE)));
        } else {
            connection.endProgramming(signature);
        }
    }

    private void fail(String message, int code) {
        // finish runs only for a started update: a failure in start before running is set has no
        // connection to restore and no listener to remove.
        if (running) {
            finish();
        }
        if (progressListener != null) {
            progressListener.onError(message, code);
        }
    }

    /**
     * Undoes what start set up; it needs a non-null connection, which holds whenever running was
     * true.
     */
    private void finish() {
        running = false;
        MessageType.setFwUpdateStarted(false);
        connection.restoreNotifications();
        ReaderController.getInstance(charger).removeListener(this);
    }

    @Override
    public void onNameChanged(String name) {
    }

    @Override
    public void onDataListenerChanged(HolderStatus newDataListener) {
    }

    @Override
    public void onSelectionListenerChanged(DeviceStatus newSelectionListener) {
    }
}
