/*
 * Keeps one ReaderController per ChargerDevice in a static map and lets UI code observe per-device
 * state through ReaderListener callbacks. Setting the name, data listener or selection listener
 * stores the value and notifies every listener; the two listener setters first point the new
 * listener's storage at the device mapped to this controller. setFeed merges frames from
 * completed, ready fragments into a type-sorted list and notifies listeners, while
 * filterVisibleItems keeps a separate list with one frame per type.
 */
package com.brarera.iqos.reader.session;

import android.support.annotation.Nullable;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.devicestatus.DeviceStatus;
import com.brarera.iqos.reader.protocol.framing.GattFragment;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.protocol.framing.ReaderFeedInfo;
import com.brarera.iqos.reader.charger.message.ExtendedHolderUsageDataMessage;
import com.brarera.iqos.reader.holder.HolderStatus;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ReaderController {
    /**
     * An instance of ReaderController class for each device
     */
    private static final Map<ChargerDevice, ReaderController> instances = new Hashtable<>();

    String name;

    HolderStatus dataListener;

    DeviceStatus selectionListener;

    private GattFragment feed;

    private List<ReaderListener> listeners = new ArrayList<>();

    /**
     * Frames from setFeed ordered by type; at most one unflagged frame per type is kept.
     */
    private List<MessageFrame> sortedItems = new ArrayList<>();

    private List<MessageFrame> visibleItems = new ArrayList<>();

    private ReaderController() {
    }

    public static synchronized ReaderController getInstance(final ChargerDevice address) {
        ReaderController controller = instances.get(address);
        if (controller == null) {
            controller = new ReaderController();

            instances.put(address, controller);
        }

        return controller;
    }

    public static synchronized void renameDevice(final ChargerDevice target) {
        // Only the stored key equal to target is updated, so the map keeps its own key object
        // while taking target's name.
        for (ChargerDevice d : instances.keySet()) {
            if (d.equals(target)) {
                d.setName(target.getName());
            }
        }
    }

    public static synchronized void replaceInstance(final ChargerDevice address) {
        ReaderController oldController = ReaderController.getInstance(address);

        // getInstance creates a controller when none is mapped, so the carried-over listeners come
        // from either the existing controller or a just-created one.
        if (oldController != null) {
            List<ReaderListener> oldListeners = oldController.listeners;

            ReaderController newController = new ReaderController();

            instances.put(address, newController);

            // Both controllers share the same list object, so listeners added through either reach
            // both until removeListener gives one of them a new list.
            newController.listeners = oldListeners;
        }
    }

    // region Listeners
    public synchronized HolderStatus getDataListener() {
        return dataListener;
    }

    public synchronized void setDataListener(HolderStatus newDataListener) {
        dataListener = newDataListener;

        // Reverse lookup: the device whose mapped controller is this one becomes the listener's
        // storage; equals is Object identity here because ReaderController does not override it.
        for (ChargerDevice d : instances.keySet()) {
            if (equals(instances.get(d))) {
                dataListener.setStorage(d);
            }
        }

        notifyDataListener();
    }

    public synchronized DeviceStatus getSelectionListener() {
        return selectionListener;
    }

    public synchronized void setSelectionListener(DeviceStatus newSelectionListener) {
        selectionListener = newSelectionListener;

        for (ChargerDevice d : instances.keySet()) {
            if (equals(instances.get(d))) {
                selectionListener.setStorage(d);
            }
        }

        notifySelectionListener();
    }

    public synchronized void setName(String newName) {
        name = newName;
        notifyName();
    }

    public String getName() {
        return name;
    }

    public @Nullable
    GattFragment getFeed() {
        return feed;
    }

    public void setFeed(GattFragment newFeed) {
        feed = newFeed;

        // Incomplete fragments are only stored; frames are merged once the fragment is complete
        // and its message is ready with a frame.
        if (feed.isComplete()) {
            ReaderFeedInfo feedInfo = feed.getMessage();

            MessageFrame frame = feedInfo.getFrame();

            if (feedInfo.isReady() && frame != null) {
                // toRemove collects the frames to keep: the new frame first, then the filtered
                // existing ones.
                List<MessageFrame> toRemove = new ArrayList<>();

                toRemove.add(frame);

                // Existing frames of other types and flagged frames are kept next to the new one
                Stream.of(sortedItems).filter(x -> x != null
                        && (!x.getType().equals(frame.getType()) || isFlagged(x)))
                        .collect(Collectors.toCollection(() -> toRemove));
                // Example: with sortedItems holding an A frame and an unflagged B frame, a new B
                // frame yields A then the new B; had the old B been flagged, both B frames would
                // remain. Null entries are dropped.
                sortedItems = Stream.of(toRemove).sorted(
                        (x, y) -> x.getType().compareTo(y.getType())).collect(Collectors.toList());

                for (ChargerDevice d : instances.keySet()) {
                    if (equals(instances.get(d))) {
                        frame.setStorage(d);
                    }
                }

                notifyItemAdded(frame);
            }
        }
    }

    /**
     * Adds the frame to the visible items, replacing any item of the same type
     */
    public void filterVisibleItems(MessageFrame frame) {

        // Unlike setFeed, flagged frames get no exemption here and no listener is notified.
        List<MessageFrame> visibleItemsList = new ArrayList<>();

        visibleItemsList.add(frame);

        Stream.of(visibleItems).filter(x -> x != null && (!x.getType()
                .equals(frame.getType()))).collect(Collectors.toCollection(() -> visibleItemsList));
        visibleItems = Stream.of(visibleItemsList).sorted(
                (x, y) -> x.getType().compareTo(y.getType())).collect(Collectors.toList());

    }

    public List<MessageFrame> getVisibleItems() {
        return visibleItems;
    }

    /**
     * Only ExtendedHolderUsageDataMessage frames with their flag set are exempt from replacement
     * in setFeed.
     */
    private boolean isFlagged(MessageFrame item) {
        return item instanceof ExtendedHolderUsageDataMessage && ((ExtendedHolderUsageDataMessage) item).isFlagSet();
    }

    public List<MessageFrame> getSortedItems() {
        return sortedItems;
    }

    public synchronized void addListener(ReaderListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(ReaderListener listener) {
        // Removes by reference and builds a new list rather than editing the possibly shared one
        // in place.
        listeners = Stream.of(listeners).filter(x -> x != listener).collect(Collectors.toList());
    }
    // endregion

    // region private methods
    private synchronized void notifyName() {
        Stream.of(listeners).forEach(x -> x.onNameChanged(name));
    }

    private synchronized void notifyDataListener() {
        Stream.of(listeners).forEach(x -> x.onDataListenerChanged(dataListener));
    }

    private synchronized void notifySelectionListener() {
        Stream.of(listeners).forEach(x -> x.onSelectionListenerChanged(selectionListener));
    }

    private synchronized void notifyItemAdded(MessageFrame item) {
        Stream.of(listeners).forEach(x -> x.onItemChanged(item));
    }
    // endregion

    public interface ReaderListener {
        void onNameChanged(String name);
        void onDataListenerChanged(HolderStatus newDataListener);
        void onSelectionListenerChanged(DeviceStatus newSelectionListener);
        void onItemChanged(MessageFrame item);
    }
}
