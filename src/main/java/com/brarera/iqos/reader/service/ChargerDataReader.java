/*
 * Runs a command and response exchange with a charger over one GATT characteristic and turns the
 * replies into stored device, holder, experience and statistics records. Commands wait in
 * pendingCommands, which starts with the CharacteristicReadPlan's readers. buildWriteMessages
 * takes the head command and splits it into write fragments. The head stays queued until
 * ReaderController calls onItemChanged with the matching response. Response handlers push
 * follow-up requests to chain steps: time read, then epoch read, then time write; or life data,
 * then capabilities, then a loop of experience reads and acknowledgement writes for each index.
 * The constructor registers this object as a listener, and unregisterListener removes it.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.device.ElapsedTimer;
import com.brarera.iqos.reader.session.ReaderController;
import com.brarera.iqos.reader.devicestatus.DeviceStatus;
import com.brarera.iqos.reader.protocol.framing.GattFragment;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.protocol.framing.ReaderFeedInfo;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.protocol.framing.message.ScpErrorMessage;
import com.brarera.iqos.reader.charger.message.ChargerCapabilitiesMessage;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataMessage;
import com.brarera.iqos.reader.charger.message.ExtendedHolderErrorMessage;
import com.brarera.iqos.reader.charger.message.ExtendedHolderUsageDataMessage;
import com.brarera.iqos.reader.charger.message.HolderChargedVibrationProfileMessage;
import com.brarera.iqos.reader.charger.message.HolderUsageDataResponse;
import com.brarera.iqos.reader.command.HapticProfileCommand;
import com.brarera.iqos.reader.command.HolderLifeDataCommand;
import com.brarera.iqos.reader.command.HolderStatusCommand;
import com.brarera.iqos.reader.message.time.EpochReadResponse;
import com.brarera.iqos.reader.message.time.SerialNumberResponse;
import com.brarera.iqos.reader.message.time.SoftwareIdentificationResponse;
import com.brarera.iqos.reader.message.time.TimeCommand;
import com.brarera.iqos.reader.holder.HolderStatus;
import com.brarera.iqos.reader.storage.SyncFlags;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.DailyStats;
import com.brarera.iqos.reader.storage.device.ExperienceIndexRange;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;
import com.brarera.iqos.reader.storage.records.ChargerLifeDataStorage;
import com.brarera.iqos.reader.storage.records.DailyStatsManager;
import com.brarera.iqos.reader.storage.records.ErrorManager;
import com.brarera.iqos.reader.storage.records.ExperienceIndexRangeDao;
import com.brarera.iqos.reader.storage.records.ExperienceRepository;
import com.brarera.iqos.reader.storage.records.HolderDeviceDao;
import com.brarera.iqos.reader.storage.records.HolderLifeDataStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which is responsible for processing and interpreting of data received from Charger.
 */
class ChargerDataReader implements ReaderController.ReaderListener {

    // Commands attempted more often than this are dropped from the queue
    private static final int SKIP_THRESHOLD = 3;
    /**
     * Every fragment produced by buildWriteMessages is written to this characteristic.
     */
    private final BluetoothGattCharacteristic characteristic;
    /**
     * Bound to the main looper, so the posted DeviceManager and repository work runs on the main
     * thread instead of the caller's thread.
     */
    private final Handler handler;
    final String tag;
    /**
     * Tracks indices in the experience range being read. It is created when capabilities arrive
     * and replaced by advanceReadRange. The experience handlers read it without a null check.
     */
    RecordIndexTracker experienceReader;
    /**
     * The head is the command in flight. It stays here until its response is matched in
     * onItemChanged, so a command counts as done only once it is answered.
     */
    LinkedList<MessageFrame> pendingCommands = new LinkedList<>();
    final ChargerDevice device;
    private final CharacteristicReadPlan syncMode;
    /**
     * Holds the first part of an experience record while its second part (record type 0x17) is
     * read. It is set back to null once the record is processed.
     */
    private ExtendedHolderUsageDataMessage lastExperience;
    /**
     * The time value from the last READ_TIME_RESPONSE. The next epoch response compares its
     * computed seconds against it.
     */
    private long lastChargerTime;
    /**
     * Set by the life-data response. The capabilities handler reads it, and the life-data handler
     * is what queues the capabilities request.
     */
    private ChargerLifeDataMessage lifeData;

    ChargerDataReader(@NonNull CharacteristicReadPlan syncMode, BluetoothGattCharacteristic forCharacteristic, ChargerDevice device) {
        tag = ChargerDataReader.class.getSimpleName() + " " + device.getAddress();
        this.syncMode = syncMode;
        handler = new Handler(Looper.getMainLooper());
        characteristic = forCharacteristic;
        this.device = device;
        // Replaces the empty list from the field initializer with the plan's first batch of
        // readers.
        pendingCommands = syncMode.getReaders();
        // From here on, ReaderController delivers responses to onItemChanged. The registration
        // stays in place until unregisterListener is called.
        ReaderController.getInstance(device).addListener(this);
    }

    void addCommandFirst(MessageFrame frame) {
        // Puts the frame ahead of everything else, so the next nextCommand call sends it first,
        // provided the current feed is complete.
        pendingCommands.addFirst(frame);
    }

    void queueCommands() {
        // Appends a fresh batch of the plan's readers behind any commands still pending.
        pendingCommands.addAll(syncMode.getReaders());
    }

    /**
     * Returns next command that should be executed by reader. For that it checks if there are
     * pending commands and if previous requests have been processed. Commands that don't apply
     * to the device or were attempted too often are dropped and the next one is used.
     * @return next command or null if no commands are pending or current command hasn't finished yet.
     */
    @Nullable
    private MessageFrame nextCommand() {
        MessageFrame result = null;
        GattFragment feed = ReaderController.getInstance(device).getFeed();
        // Hands out nothing while the previous GATT feed is still incomplete, so only one command
        // is in flight at a time.
        if (!pendingCommands.isEmpty()
                && (feed == null || feed.isComplete())) {
            result = pendingCommands.getFirst();
            int attempts = result.getAttempts();
            // Skips the head if it does not accept this device, or if its attempt count already
            // exceeds SKIP_THRESHOLD while the queue is not empty. For example, a head with count
            // 3 is returned and bumped to 4; on the next call the count of 4 is above 3, so it is
            // removed. If the list empties, result becomes null and the loop ends.
            while (result != null && !result.accepts(device) || (attempts > SKIP_THRESHOLD && pendingCommands != null && !pendingCommands.isEmpty())) {
                pendingCommands.removeFirst();
                if (!pendingCommands.isEmpty()) {
                    result = pendingCommands.getFirst();
                    attempts = result.getAttempts();
                } else {
                    result = null;
                }
            }
            if (result != null) {
                // Only the returned command is counted. Each call that returns the same unanswered
                // head adds one more attempt.
                result.incrementAttempts();
            }
        }
        return result;
    }

    /**
     * Returns next command that should be executed by reader.
     *
     * @return list of GattCommands that should be executed, or null if there is no command to execute.
     */
    @Nullable
    List<GattCommand> buildWriteMessages() {
        // May return null because a feed is still in progress, not only because the queue is
        // empty.
        MessageFrame nextCommand = nextCommand();
        List<GattCommand> result = null;
        if (nextCommand == null) {
            return result;
        }
        result = new ArrayList<>();

        // The frame's own sequence number goes into the feed info, so the response can be paired
        // with this request.
        ReaderFeedInfo feedInfo = new ReaderFeedInfo.Builder()
                .setFrame(nextCommand)
                .setSequence(nextCommand.getSequence())
                .build();
        ReaderController.getInstance(device).filterVisibleItems(nextCommand);
        GattFragment fragment = new GattFragment(feedInfo);
        // A message longer than one GATT write is split into several byte arrays. They are
        // returned in order and must be written in that order.
        List<byte[]> fragments = fragment.toFragments();
        Log.d(tag, "Preparing write messages for SCP Control Point: " + nextCommand.getType());

        for (byte[] array : fragments) {
            Log.d(tag, ByteUtils.toHexString(array));
            // Every fragment becomes a WRITE command on the same characteristic.
            result.add(new GattCommand(characteristic, GattCommand.CommandType.WRITE, array));
        }
        return result;
    }


    void unregisterListener() {
        ReaderController.getInstance(device).removeListener(this);
    }

    @Override
    public void onDataListenerChanged(HolderStatus holderStatus) {
        Integer batteryLevel = holderStatus.getBatteryLevel();
        if (batteryLevel != null) {
            // A null battery level leaves the device, the stats and DeviceManager untouched.
            device.setBatteryLevel(batteryLevel);
            DailyStatsManager.getInstance().updateBatteryLevels(device.getDeviceSerialNumber(), batteryLevel);
            // Posted so that the DeviceManager call runs on the main looper.
            handler.post(() -> DeviceManager.getInstance().removeCharger(device));
        }
    }

    @Override
    public void onSelectionListenerChanged(DeviceStatus status) {

    }

    @Override
    public void onItemChanged(MessageFrame oldOne) {
        // Maps the response type back to its request type, so the matching pending request can be
        // found and removed.
        MessageType responseType = oldOne.getType().toRequestType();
        com.annimon.stream.Stream.of(pendingCommands)
                .filter((e) -> e.getType().equals(responseType) || oldOne instanceof ScpErrorMessage)
                .findFirst()
                .ifPresent(current -> {
                    // Rebuilds the queue without that exact instance, comparing by identity. Other
                    // commands of the same type stay queued.
                    pendingCommands =
                            com.annimon.stream.Stream.of(pendingCommands)
                                    .filter(i -> i != current)
                                    .collect(com.annimon.stream.Collectors.toCollection(() -> new LinkedList<>()));
                });

        MessageType type = oldOne.getType();
        final HolderDevice holderDevice = device.getHolderDevice();
        switch (type) {
            case READ_EPOCH_RESPONSE:
                ElapsedTimer timer = new ElapsedTimer();
                EpochReadResponse epoch = (EpochReadResponse) oldOne;
                Log.d(tag, "Epoch year: " + epoch.getEpochCounter() + ", month: " + (epoch.getEpochMajor()) + ", day: " + epoch.getEpochMinor());
                // Builds midnight UTC from the epoch fields. The counter is the year, major is the
                // month (so a major of 1 becomes Calendar month 0), and minor is the day.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.clear();
                cal.set(epoch.getEpochCounter(), epoch.getEpochMajor() - 1, epoch.getEpochMinor(), 0, 0, 0);

                Log.d(tag, "Epoch (s): " + cal.getTimeInMillis() / 1000L);
                Long epochLong = device.getEpoch();
                // Compares the new epoch with the stored epoch in milliseconds. A null stored
                // epoch also counts as a change.
                if (!Long.valueOf(cal.getTimeInMillis()).equals(epochLong)) {
                    Log.i(tag, "Epoch has changed");
                    device.setEpoch(cal.getTimeInMillis());
                    handler.post(() -> {
                        DeviceManager.getInstance().deleteCharger(device);
                        // When the epoch moves, stored experience start times are recalculated
                        // from it, and flag 3 is raised only if any of them changed.
                        boolean startsChanged = ExperienceRepository.getInstance().recalculateStartTimes(device);
                        if (startsChanged) {
                            Log.i(tag, "Experiences start time recalculated");
                            SyncFlags.setFlag3(true);
                        }
                    });
                }
                long deltaSeconds;
                // If the timer reports fresh for 1000, the current wall time is rebuilt from its
                // wall-clock base plus realtime elapsed since its realtime base; otherwise
                // System.currentTimeMillis is used. Either way, the epoch millis are subtracted
                // and the result is converted to seconds.
                if (timer.isFresh(1000)) {
                    long timeElapsed = (timer.getWallClockBase() + SystemClock.elapsedRealtime() - timer.getRealtimeBase() - cal.getTimeInMillis()) / 1000L;
                    deltaSeconds = timeElapsed;
                } else {
                    deltaSeconds = (System.currentTimeMillis() - cal.getTimeInMillis())/1000L;
                }
                // The gap between the time just computed and the time the charger last reported,
                // in seconds.
                long difference = deltaSeconds - lastChargerTime;
                Log.d(tag, "Time difference, s: "+ difference);
                // The limit is 3600 seconds. For example, if lastChargerTime is 10000 and
                // deltaSeconds is 14000, the difference of 4000 is stored; a difference of 3000
                // stores 0.
                if (difference > DateUtils.HOUR_IN_MILLIS / DateUtils.SECOND_IN_MILLIS) {
                    device.setLastUpdateTime(difference);
                } else {
                    device.setLastUpdateTime(0);
                }
                Log.d(tag, "Preparing to set device time(s): " + deltaSeconds);
                // Goes to the front so the charger clock is written right away, as seconds since
                // its own epoch.
                pendingCommands.addFirst(TimeCommand.writeRequest(deltaSeconds));
                device.setLastSeenTime(deltaSeconds);
                break;
            case READ_TIME_RESPONSE:
                // Must be stored before the epoch read it queues next, because the epoch handler
                // computes its difference from this value.
                lastChargerTime = ((TimeCommand) oldOne).getTime();
                EpochReadResponse readCommand = EpochReadResponse.createReadRequest();
                pendingCommands.addFirst(readCommand);
                break;
            case READ_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                if (BluetoothLeService.getState().holderUsageEnabled) {
                    markHolderWasPaired(holderDevice);
                    HolderUsageDataResponse command = HolderUsageDataResponse.createWriteRequest();
                    // Queued at the front, so this write request is sent before any other pending
                    // command.
                    pendingCommands.addFirst(command);
                }
                break;
            case READ_SOFTWARE_IDENTIFICATION_RESPONSE:
                final SoftwareIdentificationResponse response = (SoftwareIdentificationResponse) oldOne;
                // Only sequence 1 updates the holder's software revision; other sequences are
                // ignored here.
                if (response.getSequence() == 1) {
                    updateSoftwareVersion(response);
                }
                break;
            case READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                if (BluetoothLeService.getState().holderUsageEnabled) {
                    ExtendedHolderUsageDataMessage  extendedHolderUsageDataFromCharger = (ExtendedHolderUsageDataMessage) oldOne;
                    // Record type 0 is the first part of an experience. If valueB is 8 or less it
                    // is complete on its own; otherwise it is kept and the second part is
                    // requested.
                    if (extendedHolderUsageDataFromCharger.getRecordType() == 0) {
                        lastExperience = extendedHolderUsageDataFromCharger;
                        if (lastExperience.getValueB() <= 8) {
                            processExperience(lastExperience, experienceReader.nextIndex());
                        } else {
                            queueExperienceRead(false);

                        }
                    } else if (extendedHolderUsageDataFromCharger.getRecordType() == 0x17) {
                        if (lastExperience != null) {
                            extendedHolderUsageDataFromCharger.copyFrom(lastExperience);
                            processExperience(extendedHolderUsageDataFromCharger, experienceReader.nextIndex());
                        } else {
                            queueExperienceRead(true);
                        }
                    } else {
                        Log.d(tag, "Unknown extendedHolderUsageDataFromCharger offset or first is null!");
                    }
                }
                break;
            case WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                if (BluetoothLeService.getState().holderUsageEnabled) {
                    markHolderWasPaired(holderDevice);
                    // The acknowledgement write has been answered, so the next index is read, or
                    // the next range if this one is done.
                    queueExperienceRead(true);
                }
                break;
            case READ_SERIAL_NUMBER_RESPONSE:
                // Sequence 0 carries the charger's own serial number; any other sequence carries
                // the serial number of the attached holder.
                if (oldOne.getSequence() == 0) {
                    onSerialNumberRead((SerialNumberResponse) oldOne);
                } else {
                    registerHolder((SerialNumberResponse) oldOne);
                }
                break;
            case READ_HAPTIC_PROFILE_RESPONSE:
                markHolderWasPaired(holderDevice);
                HapticProfileCommand.VibratorMode vibratorMode = ((HapticProfileCommand) oldOne).getMode();
                updateHapticSetting(vibratorMode);
                break;
            case READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
                int chargedVibrationDuration = ((HolderChargedVibrationProfileMessage) oldOne).getDuration();
                applyHolderChargedVibration(chargedVibrationDuration);
                break;
            case WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
                persistHolderChargedVibration();
                break;
            case READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE:
                if (BluetoothLeService.getState().errorReportingEnabled) {
                    markHolderWasPaired(holderDevice);
                    Log.i(tag, "READ_HOLDER_DETAILED_SYSTEM_ERROR_RESPONSE received");
                }
                break;
            case READ_CHARGER_CAPABILITIES_RESPONSE:
                Log.d(tag, "Charger capabilities received. ");
                ChargerCapabilitiesMessage message = (ChargerCapabilitiesMessage) oldOne;
                // Stores or returns the index range to read, built from the life data and
                // capabilities. The next two branches dereference lifeData.
                ExperienceIndexRange range = ExperienceIndexRangeDao.getInstance().insertRange(device, lifeData, message);
                if (device.getDeviceSerialNumber() != null) {
                    if (device.getHolderDevice() != null && device.getHolderDevice().getDeviceSerialNumber() != null) {
                        // The returned stats are not used here.
                        DailyStatsManager.getInstance().findStatsForDate(lifeData.getLifeCountC(), device.getDeviceSerialNumber(), device.getHolderDevice().getDeviceSerialNumber());
                    }
                    DailyStatsManager.getInstance().updateTotalExperiences(device.getDeviceSerialNumber(), lifeData.getLifeCountC());
                }
                // A range already fully checked starts no reads. Otherwise a tracker over it
                // begins the per-index read loop.
                if (!(range.isFullyChecked())) {
                    Log.d(tag, "Starting read process " + "oldestIndex="+ range.getOldestRecordIndex()+ " lastIndex="+range.getLastRecordIndex());
                    experienceReader  = new RecordIndexTracker(device, range);
                    queueExperienceRead(true);
                }
                break;
            case READ_CHARGER_LIFE_DATA_RESPONSE:
                if (BluetoothLeService.getState().lifeDataEnabled) {
                    lifeData = (ChargerLifeDataMessage) oldOne;
                    ChargerLifeDataStorage.getInstance().saveLifeData(lifeData, device);
                    SyncFlags.setFlag2(true);
                    // Queues capabilities next, so lifeData is set when that response arrives.
                    pendingCommands.addFirst(ChargerCapabilitiesMessage.newReadRequest());
                }
                break;
            case READ_HOLDER_LIFE_DATA_RESPONSE:
                if (BluetoothLeService.getState().lifeDataEnabled) {
                    HolderLifeDataCommand command = (HolderLifeDataCommand) oldOne;
                    markHolderWasPaired(holderDevice);
                    HolderLifeDataStore.getInstance().saveLifeData(command, holderDevice, device);
                    SyncFlags.setFlag4(true);
                }
                break;
            case WRITE_HOLDER_STATUS_RESPONSE:
                final HolderStatusCommand statusCommand = (HolderStatusCommand) oldOne;
                Log.d(tag, "Holder status. Is cleaning: "+ statusCommand.isCleaning());
                break;
            case ERROR_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE:
                markHolderWasPaired(holderDevice);
                ExtendedHolderErrorMessage extendedHolderErrorMessage = (ExtendedHolderErrorMessage)oldOne;
                // Error value 2 is treated as corrupted storage. It is recorded as an error only
                // during a FULL_READ, but in every read mode the index is acknowledged and
                // skipped.
                if (extendedHolderErrorMessage.getErrorValue() == 2 && BluetoothLeService.getState().errorReportingEnabled) {
                    if (syncMode.getMode() == CharacteristicReadPlan.ReadMode.FULL_READ) {
                        ErrorManager.getInstance().saveCorruptedStorageError(device);
                        SyncFlags.setFlag1(true);
                    }

                    // Queues the acknowledgement write for the current index before markChecked
                    // advances past it, the same order markExperienceRead uses.
                    if (experienceReader.hasNext()) {
                        pendingCommands.addFirst(ExtendedHolderUsageDataMessage.newWriteRequest(experienceReader.nextIndex()));
                    }
                    experienceReader.markChecked();
                    BluetoothLeService service = BluetoothLeService.getInstance();
                    if (service != null) {
                        // Tells local receivers which charger reported corrupted storage. Nothing
                        // is sent when no service instance exists.
                        Intent intent = new Intent("CORRUPTED_STORAGE_INTENT");
                        intent.putExtra("chargerDeviceSerialNumber", device.getDeviceSerialNumber());
                        android.support.v4.content.LocalBroadcastManager.getInstance(service)
                                .sendBroadcast(intent);
                    }
                }
                break;
            default:
                break;
        }

        // Runs after the switch for every SCP error, whatever its type. Only fatal errors during a
        // FULL_READ with error reporting on are saved.
        if (oldOne instanceof ScpErrorMessage) {
            ScpErrorMessage errorMessage = (ScpErrorMessage) oldOne;
            if (errorMessage.isFatal() && syncMode.getMode() == CharacteristicReadPlan.ReadMode.FULL_READ) {
                if (BluetoothLeService.getState().errorReportingEnabled) {
                    ErrorManager.getInstance().saveScpError(device, errorMessage);
                    SyncFlags.setFlag1(true);
                }
            }
        }
    }

    @Override
    public void onNameChanged(String name) {

    }

    private void markHolderWasPaired(HolderDevice holderDevice) {
        if (holderDevice != null) {
            // Writes to the DAO only when the flag first flips, so repeated calls cost no extra
            // writes.
            if (!holderDevice.wasPaired()) {
                holderDevice.setWasPaired(true);
                HolderDeviceDao.getInstance().updateWasPaired(holderDevice);
            }
        }
    }

    private void updateHapticSetting(HapticProfileCommand.VibratorMode vibratorMode) {
        HolderDevice holderDevice = device.getHolderDevice();
        if (holderDevice != null) {
            holderDevice.setHaptic(vibratorMode == HapticProfileCommand.VibratorMode.ON);
            // Called once the holder's haptic flag is updated from the mode, and only when a
            // holder is attached.
            DeviceManager.getInstance().deleteHolder(holderDevice);
        }
    }

    private void applyHolderChargedVibration(int durationMs) {
        // A read response stores the new duration and persists it. A write response only persists
        // the value already held by the device.
        device.setHolderChargedVibrationMills(durationMs);
        persistHolderChargedVibration();
    }

    private void persistHolderChargedVibration() {
        ChargerDeviceRepository.getInstance().updateHolderChargedVibration(device);
    }

    /**
     * firstPart selects which half of the record to request. The read is appended at the tail,
     * unlike the acknowledgement writes, which go to the front.
     */
    private void queueExperienceRead(boolean firstPart) {
        if (experienceReader.hasNext()) {
            Log.d(tag, "Read experience from index ="+experienceReader.nextIndex() + "part:"+ (firstPart ? 1: 2));
            pendingCommands.add(ExtendedHolderUsageDataMessage.newReadRequest(firstPart, experienceReader.nextIndex()));
        } else {
           // The tracker has no more indices, so the next incomplete range is looked for.
           advanceReadRange();
        }
    }

    private void storeExperience(JSONObject object) {
        try {
            // StartHeatingTime is given in seconds; it is multiplied by 1000 to get the
            // millisecond date used for the daily stats lookup.
            long startHeatingTime = object.getLong("StartHeatingTime") * 1000;
            String holderSerialNumber = object.getString("HolderSerialNumber");
            DailyStats stats = DailyStatsManager.getInstance().findStatsForDate(startHeatingTime, device.getDeviceSerialNumber(), holderSerialNumber);
            // Creates a new daily record keyed by date, charger serial and holder serial when none
            // is stored for that day.
            if (stats == null) {
                stats = new DailyStats();
                stats.setDate(startHeatingTime);
                stats.setChargerSerialNumber(device.getDeviceSerialNumber());
                stats.setHolderSerialNumber(holderSerialNumber);
            }
            // Each stored experience adds one to the day's experience count and its PuffCount to
            // the day's puff total.
            stats.setDailyExperiencesCount(stats.getDailyExperiencesCount() + 1);
            stats.setDailyPuffCount(stats.getDailyPuffCount() + object.getInt("PuffCount"));
            DailyStatsManager.getInstance().saveExperience(stats);

        } catch (JSONException e) {
            // A missing or mistyped JSON field skips the stats update for this experience; the
            // experience itself was already inserted.
            e.printStackTrace();
        }
    }


    /**
     * lastRecordIndex is the tracker's current index when the call is made. The posted lambda
     * reads the tracker's record later, on the main thread.
     */
    private void processExperience(ExtendedHolderUsageDataMessage message, final int lastRecordIndex) {
        if (!message.isFlagSet()) {
            if (message.isFormatThree()) {
                // The insert and the stats update run later, on the main thread. The
                // acknowledgement below is queued right away, without waiting for the insert.
                handler.post(() -> {
                    JSONObject jsonObject = ExperienceRepository.getInstance().insertExperience(message, device, lastRecordIndex, experienceReader.getRecord());
                    if (jsonObject != null) {
                        storeExperience(jsonObject);
                        SyncFlags.setFlag3(true);
                    } else {
                        Log.e(tag, "Failed to insert experience object");
                    }
                });
                message.setValid(true);
            } else {
                Log.e(tag, "Experience object has unsupported format");
            }
            lastExperience = null;
            markExperienceRead();
        } else {
            lastExperience = null;
            markExperienceRead();
        }

    }

    private void markExperienceRead() {
        Log.d(tag, "Mark experience as read index = " + experienceReader.nextIndex());
        // The write for this index goes to the front, and markChecked then moves the tracker on.
        // Its response triggers the next read through
        // WRITE_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE.
        pendingCommands.addFirst(ExtendedHolderUsageDataMessage.newWriteRequest(experienceReader.nextIndex()));
        experienceReader.markChecked();
    }

    private void advanceReadRange() {

        // The finished tracker is released before the DAO is asked for incomplete ranges.
        experienceReader.release();
        List<ExperienceIndexRange> incompleteRanges = ExperienceIndexRangeDao.getInstance().getNonCompletedRanges(device.getDeviceSerialNumber());
        if (!incompleteRanges.isEmpty()) {
            Log.d(tag, "Choose another range to read");
            // Takes the first incomplete range from the DAO list and starts reading it with a new
            // tracker.
            ExperienceIndexRange nextRange = incompleteRanges.get(0);
            experienceReader = new RecordIndexTracker(device, nextRange);
            Log.d(tag, "Holder Exp" + " Preparing write: " + experienceReader.nextIndex());
            queueExperienceRead(true);
        } else {
            Log.d(tag, "All ranges completed");
        }
    }

    private void onSerialNumberRead(SerialNumberResponse response) {
        String serialNumber = buildSerialString(response);
        device.setDeviceNumber(response.getSerialNumber());
        device.setDeviceSerialNumber(serialNumber);
        // Posted to the main looper after the serial fields are set on the device.
        handler.post(() -> DeviceManager.getInstance().markChargerPaired(device));
    }

    @NonNull
    private String buildSerialString(SerialNumberResponse response) {
        byte[] b1 = ByteUtils.intToBytes16(response.getSerialPart1());
        String valOne = String.format("%02X", b1[1]) + String.format("%02X", b1[0]);
        byte[] b2 = ByteUtils.intToBytes16(response.getSerialPart2());
        String valTwo =  String.format("%02X", b2[1]) + String.format("%02X", b2[0]);
        byte[] b3 = ByteUtils.intToBytes16(response.getSerialPart3());
        String valThree = String.format("%02X", b3[1]) + String.format("%02X", b3[0]);
        byte[] b4 = ByteUtils.longToBytes32(response.getSerialNumber());
        String valFour = String.format("%02X", b4[3]) + String.format("%02X", b4[2]) + String.format("%02X", b4[1]) + String.format("%02X", b4[0]);
        return "0x"+ valOne  + valTwo + valThree + valFour;
    }

    private void registerHolder(SerialNumberResponse response) {
        // Reuses a stored holder with the same device number. Otherwise it builds a new one from
        // the formatted serial.
        HolderDevice holderDevice = HolderDeviceDao.getInstance().getByDeviceNumber(response.getSerialNumber());
        if (holderDevice == null) {
            holderDevice =  new HolderDevice(buildSerialString(response), response.getSerialNumber());
        }
        markHolderWasPaired(holderDevice);
        device.setHolderDevice(holderDevice);
        DeviceManager.getInstance().refreshChargerHolder(device);
    }

    private void updateSoftwareVersion(SoftwareIdentificationResponse response) {
        HolderDevice holderDevice = device.getHolderDevice();
        String versionString = response.getVersionString();
        if (holderDevice != null && !versionString.equals(holderDevice.getSoftwareRevision())) {
            holderDevice.setSoftwareRevision(versionString);
            HolderDeviceDao.getInstance().updateSoftwareRevision(holderDevice);
        }
    }

    /**
     * Works like registerHolder, but takes the device number and serial text directly and does not
     * mark the holder as paired.
     */
    private void registerHolderById(long id, String number) {
        HolderDevice holderDevice = HolderDeviceDao.getInstance().getByDeviceNumber(id);

        if (holderDevice == null) {
            holderDevice = new HolderDevice(number, id);
        }
        device.setHolderDevice(holderDevice);
        DeviceManager.getInstance().refreshChargerHolder(device);
    }

    /**
     * Empty only once every command has been answered or dropped, since a sent command stays
     * queued until its response arrives.
     */
    public boolean isCommandQueueEmpty() {
        return pendingCommands.isEmpty();
    }



}
