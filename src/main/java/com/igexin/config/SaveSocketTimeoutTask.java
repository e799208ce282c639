/*
 * A Task scheduled by ConfigStore.saveSocketTimeoutAsync that rewrites only the id 16
 * socketTimeout row, reading Config when run executes.
 */
package com.igexin.config;

import com.igexin.push.task.Task;

final class SaveSocketTimeoutTask extends Task{

    final ConfigStore store;
    
    SaveSocketTimeoutTask(ConfigStore configStore)
    {
        store = configStore;
    }

    @Override
    public final void run()
    {
        ConfigStore.putValue(database, 16, "socketTimeout", String.valueOf(Config.socketTimeout));
    }

}
