/*
 * Loads the charger from the screen's "device" argument into the charger field and shows its name
 * in the input. On save, it applies the trimmed input to that charger and leaves through
 * BasePresenter.navigateBack. onViewCreated must run first; until then charger is null and onSave
 * only navigates back.
 */
package com.brarera.iqos.main.fragments.device.rename;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Renames the charger the device detail screen passed as its "device" argument.
 */
class DeviceRenamePresenter extends BasePresenter<DeviceRenameView> {

    private ChargerDevice charger;

    DeviceRenamePresenter(DeviceRenameView view) {
        super(view);
    }

    void onViewCreated() {
        // A null bundle or a missing "device" entry leaves charger null, and the input then keeps
        // whatever text it already had.
        charger = getView().getArguments() != null ? (ChargerDevice) getView().getArguments().getSerializable("device") : null;
        if (charger != null) {
            getView().getNameInput().setText(charger.getName());
        }
    }

    /**
     * Stores a non-empty new name (in the database and the charger's live reader) and leaves the screen.
     */
    void onSave() {
        // Trimming makes an input of only spaces count as empty. The charger is changed and passed
        // to DeviceManager.removeChargerWithBinding only for a non-empty name, but the screen is
        // left in every case.
        String name = getView().getNameInput().getText().toString().trim();
        if (charger != null && !name.isEmpty()) {
            charger.setName(name);
            DeviceManager.getInstance().removeChargerWithBinding(charger);
        }
        navigateBack();
    }
}
