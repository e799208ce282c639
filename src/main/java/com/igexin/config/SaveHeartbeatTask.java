/*
 * A Task scheduled by ConfigStore.saveHeartbeatAsync that rewrites only the id 15
 * heartbeatInterval row, reading Config when run executes.
 */
package com.igexin.config;

import com.igexin.push.task.Task;

final class SaveHeartbeatTask extends Task{

    final ConfigStore store;
    
    SaveHeartbeatTask(ConfigStore configStore)
    {
        store = configStore;
    }

    @Override
    public final void run()
    {
        ConfigStore.putValue(database, 15, "heartbeatInterval", String.valueOf(Config.heartbeatInterval));
    }

}
