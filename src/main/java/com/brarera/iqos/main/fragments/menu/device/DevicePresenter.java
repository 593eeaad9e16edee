/*
 * Fills the left menu's device list and keeps it current. start reads the click configuration for
 * the button and the link, registers a local broadcast receiver for connection and device-update
 * actions, and, when the screen has a DEVICE section, builds an adapter over the combined device
 * list. Each broadcast reloads that list and switches between the list and the placeholder; stop
 * unregisters the receiver. Row clicks and the two configured actions each end by calling
 * refreshMainScreen on the hosting activity.
 */
package com.brarera.iqos.main.fragments.menu.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ConfigurableViewWithState;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.DeviceType;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class DevicePresenter extends BasePresenter<DeviceMenuView> implements DevicePresenterContract {
    /**
     * Stays null when the screen has no DEVICE section, which the receiver checks before
     * reloading.
     */
    DeviceAdapter adapter;
    /**
     * Action maps read in start from the views' params; the click handlers pass them to
     * handleAction.
     */
    private Map bottomButtonConfig;
    private Map profileConfig;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter == null) {
                return;
            }
            // The adapter's list is replaced rather than edited, then notifyDataSetChanged redraws
            // the rows.
            adapter.setDevices(loadDevices());
            // An empty list hides the ListView and shows the placeholder, and otherwise the
            // reverse, just as start does.
            if (adapter.getCount() == 0) {
                getView().getNoDevicesView().setVisibility(View.VISIBLE);
                getView().getListView().setVisibility(View.GONE);
            } else {
                getView().getNoDevicesView().setVisibility(View.GONE);
                getView().getListView().setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    };

    DevicePresenter(DeviceMenuView view) {
        super(view);
    }

    @Override
    public void start() {
        // Both lookups use the params of views found in onCreateView, so start must run after
        // those views exist.
        bottomButtonConfig = ConfigurationManager.getInstance().getSectionMap(getView().getBottomButton().getParams());
        profileConfig = ConfigurationManager.getInstance().getSectionMap(getView().getViewProfileLink().getParams());
        // Registered with the local broadcast manager, so only broadcasts sent through it inside
        // this app arrive.
        IntentFilter filter = new IntentFilter("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED");
        filter.addAction("ACTION_DEVICE_UPDATE");
        filter.addAction("ACTION_UNKNOWN_DEVICE_BONDED");
        filter.addAction("ACTION_UNKNOWN_DEVICE_UN_BONDED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        Map config = ConfigurationManager.getInstance().getSectionMapByIds(getView().getScreenName(), "DEVICE");
        // Without a DEVICE section no adapter or click handler is installed, and visibility stays
        // as the layout set it.
        if (config != null) {
            ListView listView = getView().getListView();
            listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
            adapter = new DeviceAdapter(config, loadDevices());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    Device device = adapter.getDevice(position);
                    bundle.putSerializable("device", device);
                    // Every device type except OS_PAIRED also gets the UPDATE_CONSUMER_PRODUCTS
                    // flag in the bundle.
                    if (device.getType() != DeviceType.OS_PAIRED) {
                        bundle.putSerializable("UPDATE_CONSUMER_PRODUCTS", true);
                    }
                    navigateTo("PROFILE_DEVICE_DETAIL", null, bundle);
                    refreshMainScreen();
                }
            });
            if (adapter.getCount() == 0) {
                getView().getListView().setVisibility(View.GONE);
                getView().getNoDevicesView().setVisibility(View.VISIBLE);
            } else {
                getView().getListView().setVisibility(View.VISIBLE);
                getView().getNoDevicesView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void stop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    private List<Device> loadDevices() {
        // Devices known to DeviceManager come first, followed by the records BluetoothHelper
        // builds from them; the second list is appended to the one DeviceManager returned.
        List<Device> devices = DeviceManager.getInstance().getAllDevicesFlat();
        List<? extends Device> pairedDev = BluetoothHelper.buildDeviceRecords(devices);
        devices.addAll(pairedDev);
        return devices;
    }

    @Override
    public void onBottomButtonClick() {
        applyAction(bottomButtonConfig);
    }

    @Override
    public void onProfileClick() {
        applyAction(profileConfig);
    }

    private void applyAction(Map config) {
        ConfigurationManager.handleAction(config, getActivity());
        refreshMainScreen();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }


    /**
     * Calls unregisterReceiver only when hosted by GlobalActivity; in any other activity this does
     * nothing.
     */
    final void refreshMainScreen() {
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).unregisterReceiver();
        }
    }

    private class DeviceAdapter extends BaseAdapter {
        /**
         * The screen's DEVICE section, supplying the DEVICE_IMAGE, DEVICE_NAME and BATTERY_VALUE
         * styles.
         */
        private final Map config;
        private List<Device> devices;
        private LayoutInflater inflater;

        DeviceAdapter(Map config, List<Device> devices) {
            this.config = config;
            this.devices = devices;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return getDevice(i);
        }

        public Device getDevice(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ConfigurationManager mgr = ConfigurationManager.getInstance();
            DeviceViewHolder holder;
            Device device = getDevice(i);
            // Rows are recycled: a new row finds its children once and keeps them in a
            // DeviceViewHolder tag, and a reused row reads them back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_device_item, viewGroup, false);
                holder = new DeviceViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.device_image);
                holder.batteryVisual = (ConfigurableViewWithState) convertView.findViewById(R.id.device_battery_value_visual);
                holder.errorIcon = (ImageView) convertView.findViewById(R.id.device_error_image);
                holder.nameView = (ConfigurableTextView) convertView.findViewById(R.id.device_name);
                holder.batteryValueView = (ConfigurableTextView) convertView.findViewById(R.id.device_battery_value);
                convertView.setTag(holder);
            } else {
                holder = (DeviceViewHolder) convertView.getTag();
            }

            String assetKey = device.getAssetKey();
            DeviceType deviceType = device.getType();

            Map sectionItem = null;
            // A registering device ignores its asset key and goes to the registering default
            // below.
            if (assetKey != null && device.getPairingStatus() != Device.PairingStatus.REGISTERING) {
                sectionItem = (Map) mgr.getSectionItem(assetKey);
            }
            // Fallback when the asset key is absent or has no section, tried in order:
            // registering, charger or pending, holder, registered, OS paired. A charger whose
            // asset key has no section gets DEFAULT_CHARGER; a device matching none of these stays
            // without a section.
            if (sectionItem == null) {
                if (device.getPairingStatus() == Device.PairingStatus.REGISTERING) {
                    sectionItem = (Map) mgr.getSectionItem("DEFAULT_REGISTERING");
                } else if (deviceType == DeviceType.CHARGER || deviceType == DeviceType.PENDING) {
                    sectionItem = (Map) mgr.getSectionItem("DEFAULT_CHARGER");
                } else if (deviceType == DeviceType.HOLDER) {
                    sectionItem = (Map) mgr.getSectionItem("DEFAULT_HOLDER");
                } else if (device.getPairingStatus() == Device.PairingStatus.REGISTERED) {
                    sectionItem = (Map) mgr.getSectionItem("UNKNOWN_DEVICE");
                } else if (device.getPairingStatus() == Device.PairingStatus.OS_PAIRED) {
                    sectionItem = (Map) mgr.getSectionItem("OS_PAIRED");
                }
            }

            // A missing section, or one without left_menu_image, falls back to DEVICE_IMAGE from
            // the adapter config; the image may be named by a string or described by a map.
            if (sectionItem != null && sectionItem.containsKey("left_menu_image")) {
                Object image = sectionItem.get("left_menu_image");
                if (image instanceof String) {
                    mgr.applyImageByName(holder.iconView, (String) image, true);
                } else if (image instanceof Map) {
                    mgr.applyImageView(holder.iconView, (Map) image, true);
                }
            } else {
                mgr.applyImageView(holder.iconView, (Map) config.get("DEVICE_IMAGE"), true);
            }

            Map deviceName = (Map) config.get("DEVICE_NAME");
            if (deviceName != null) {
                // Copied so the device name is set without changing the shared config map used by
                // every row.
                Map nameCfg = new HashMap<>(deviceName);
                nameCfg.put("text", device.getName());
                holder.nameView.setVisibility(View.VISIBLE);
                mgr.applyTextView(holder.nameView, nameCfg);
                // The error icon appears only for pending devices.
                holder.errorIcon.setVisibility(device.isPending() ? View.VISIBLE : View.GONE);
			} else { 
                // INVISIBLE keeps the name's space in the row, while the error icon is removed.
                holder.nameView.setVisibility(View.INVISIBLE);
                holder.errorIcon.setVisibility(View.GONE);
            }
			
            Map batteryStyle = (Map) config.get("BATTERY_VALUE");
            int batteryLevel = device.getBatteryLevel();
            // The level is shown only when a style exists, the level is not negative and the
            // device is connected; otherwise both battery views are removed.
            if (batteryStyle != null && batteryLevel >= 0 && device.isConnected()) {
                Map custom = new HashMap(batteryStyle);
                // A level of 85 renders as 85%, and Locale.US keeps the digits Western.
                custom.put("text", String.format(Locale.US, "%d%%", batteryLevel));
                mgr.applyTextView(holder.batteryValueView, custom);
                holder.batteryVisual.setVisibility(View.VISIBLE);
                holder.batteryValueView.setVisibility(View.VISIBLE);

                holder.batteryVisual.setValue(batteryLevel);
                // The visual gets the same map that styled the text, including its percent text.
                holder.batteryVisual.setMap(custom);

            } else {
                holder.batteryVisual.setVisibility(View.GONE);
                holder.batteryValueView.setVisibility(View.GONE);
            }


            return convertView;
        }

        void setDevices(List<Device> devices) {
            this.devices = devices;
        }
    }

    /**
     * Caches one row's five child views so that getView avoids repeating findViewById.
     */
    private static class DeviceViewHolder {
        ImageView iconView;
        ConfigurableViewWithState batteryVisual;
        ConfigurableTextView nameView;
        ConfigurableTextView batteryValueView;
        ImageView errorIcon;
    }
}
