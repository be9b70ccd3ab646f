package com.telmerix.activityscheduler;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.work.Configuration;

import app.base.HiltApplicationBase;

/**
 * The application class. Its Hilt base builds the app component and injects the worker factory
 * before onCreate; WorkManager then creates its workers (MessageWorker) through that factory.
 */
public class MainApplication extends HiltApplicationBase implements Configuration.Provider {

    public HiltWorkerFactory workerFactory;

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }
}
