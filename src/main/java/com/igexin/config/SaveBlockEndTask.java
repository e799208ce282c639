/*
 * A Task scheduled by ConfigStore.saveBlockEndAsync that rewrites only the id 3 blockEndTime row
 * from the current Config value.
 */
package com.igexin.config;

import com.igexin.push.task.Task;

final class SaveBlockEndTask extends Task{

    final ConfigStore store;
    
    SaveBlockEndTask(ConfigStore configStore)
    {
        store = configStore;
    }

    @Override
    public final void run()
    {
        ConfigStore.putValue(database, 3, "blockEndTime", String.valueOf(Config.blockEndTime));
    }
}
