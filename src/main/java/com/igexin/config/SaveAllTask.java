/*
 * A Task that writes the Config fields for ids 3 through 18 into the config table through
 * ConfigStore.putValue, using the database field it inherits from Task. ConfigStore.saveAllAsync
 * creates and schedules it.
 */
package com.igexin.config;

import com.igexin.push.task.Task;

final class SaveAllTask extends Task{

    final ConfigStore store;
    
    SaveAllTask(ConfigStore configStore)
    {
        store = configStore;
    }

    /**
     * Fields are read when run executes, so a value changed after scheduling but before running is
     * the one stored. Each call replaces a single row, so writing id 3 after id 15 does not change
     * the result.
     */
    @Override
    public final void run()
    {
        // Ids 1 and 2 are left out here; SaveSilentTask and saveConfig write them.
        ConfigStore.putValue(database, 4, "doMainBackUp", String.valueOf(Config.doMainBackUp));
        ConfigStore.putValue(database, 5, "readLocalCell", String.valueOf(Config.readLocalCell));
        ConfigStore.putValue(database, 6, "uploadAppList", String.valueOf(Config.uploadAppList));
        ConfigStore.putValue(database, 7, "sendMessage", String.valueOf(Config.sendMessage));
        ConfigStore.putValue(database, 8, "setTag", String.valueOf(Config.setTag));
        ConfigStore.putValue(database, 9, "setSilentTime", String.valueOf(Config.setSilentTime));
        ConfigStore.putValue(database, 10, "ca", String.valueOf(Config.departClearId));
        ConfigStore.putValue(database, 11, "snl", String.valueOf(Config.snl));
        ConfigStore.putValue(database, 12, "maxActiveFlow", String.valueOf(Config.maxActiveFlow));
        ConfigStore.putValue(database, 13, "setHeartbeatInterval", String.valueOf(Config.setHeartbeatInterval));
        ConfigStore.putValue(database, 14, "setSocketTimeout", String.valueOf(Config.setSocketTimeout));
        ConfigStore.putValue(database, 15, "heartbeatInterval", String.valueOf(Config.heartbeatInterval));
        ConfigStore.putValue(database, 3, "blockEndTime", String.valueOf(Config.blockEndTime));
        ConfigStore.putValue(database, 16, "socketTimeout", String.valueOf(Config.socketTimeout));
        ConfigStore.putValue(database, 17, "guard", String.valueOf(Config.guard));
        ConfigStore.putValue(database, 18, "wakeup", String.valueOf(Config.wakeup));
    }
}
