/*
 * Runs as an IntentService worker: for each non-null intent it computes one cutoff five days in
 * the past and passes it to deleteSynchronizedBefore on four storage singletons, for holder life
 * data, charger life data, experience and error records. IntentService handles intents one at a
 * time on a background thread, so the four calls run in the order shown and never overlap with
 * another run.
 */
package com.brarera.iqos.helpers.cleaners;

import android.app.IntentService;
import android.content.Intent;

import com.brarera.iqos.reader.storage.objects.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.objects.ErrorObject;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;
import com.brarera.iqos.reader.storage.objects.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.records.ChargerLifeDataStorage;
import com.brarera.iqos.reader.storage.records.ErrorManager;
import com.brarera.iqos.reader.storage.records.ExperienceRepository;
import com.brarera.iqos.reader.storage.records.HolderLifeDataStore;

import java.util.Date;

import org.joda.time.DateTime;

public class DbCleanerService extends IntentService {

    public DbCleanerService() {
        super("DbCleanerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The cutoff is computed once so all four stores use the same moment; a run at noon on
            // day 10 passes noon on day 5 to each of them.
            Date date = new DateTime().minusDays(5).toDate();

            HolderLifeDataStore sHolderLifeDataStore = HolderLifeDataStore.getInstance();
            sHolderLifeDataStore.deleteSynchronizedBefore(HolderLifeDataObject.class, date);

            ChargerLifeDataStorage sChargerLifeDataStorage = ChargerLifeDataStorage.getInstance();
            sChargerLifeDataStorage.deleteSynchronizedBefore(ChargerLifeDataObject.class, date);

            ExperienceRepository sExperienceRepository = ExperienceRepository.getInstance();
            sExperienceRepository.deleteSynchronizedBefore(ExperienceObject.class, date);

            ErrorManager sErrorManager = ErrorManager.getInstance();
            sErrorManager.deleteSynchronizedBefore(ErrorObject.class, date);
        }
    }
}
