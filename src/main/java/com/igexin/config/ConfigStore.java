/*
 * Persists the static Config fields as rows of a config table, one row per fixed numeric id from 1
 * to 18. saveConfig writes every field, and loadConfig reads the rows back in id order into
 * Config. The async methods queue smaller Task subclasses on Settings, each of which writes one
 * group of fields. The id-to-field mapping must stay identical across saveConfig, loadConfig and
 * every task, because only the id links a row to its field.
 */
package com.igexin.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.common.base.executor.Settings;
import com.igexin.push.storage.db.Persistable;

public final class ConfigStore implements Persistable{
	
	private static ConfigStore instance = null;	
	public static ConfigStore getInstance(){
		if(instance == null)
			instance = new ConfigStore();
		
		return instance;
	}
	
	/**
	 * Writes one row through SQLite replace, so a row that conflicts on a unique column is swapped
	 * for the new one rather than duplicated. The name column is written, but loadConfig keys only
	 * on id.
	 */
	static void putValue(SQLiteDatabase db, int id, String name, String value){
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("name", name);
		cv.put("value", value);
		
		db.replace("config", null, cv);
	}
	
	@Override
	public final void loadConfig(SQLiteDatabase db) {
		Cursor cursor = null;
		try{
			// Ordering by id applies rows in ascending id order. Only id and value are read, so
			// the name column plays no part in loading.
			cursor = db.rawQuery("select id, value from config order by id", null);
			 {
				if (cursor != null) {
					while (cursor.moveToNext()) {
						int id = cursor.getInt(0);
						// values are stored via String.valueOf, so "null" marks an unset value
						String value = cursor.getString(1);
						
						// Ids with no case here fall through the switch, so unknown rows are
						// ignored.
						switch (id) {				
						case 1:
							Config.silentBegin = value.equals("null") ? null : Integer.valueOf(value);
							break;
						case 2:
							Config.silentDuration = value.equals("null") ? null : Integer.valueOf(value);
							break;
							
						case 3:
							Config.blockEndTime = value.equals("null") ? null : Long.valueOf(value);
							break;
						
						case 4:
							// Boolean.valueOf gives true only for "true" in any letter case, so
							// any other stored text sets the flag to false.
							if(!value.equals("null")) Config.doMainBackUp = Boolean.valueOf(value);
							break;
							
						case 5:
							if(!value.equals("null")) Config.readLocalCell = Boolean.valueOf(value);
							break;
							
						case 6:
							if(!value.equals("null")) Config.uploadAppList = Boolean.valueOf(value);
							break;
							
						case 7:
							if(!value.equals("null")) Config.sendMessage = Boolean.valueOf(value);
							break;
							
						case 8:
							if(!value.equals("null")) Config.setTag = Boolean.valueOf(value);
							break;
							
						case 9:
							if(!value.equals("null")) Config.setSilentTime = Boolean.valueOf(value);
							break;
							
						case 10:
							if(!value.equals("null")) Config.departClearId = Boolean.valueOf(value);
							break;
							
						case 11:
							if(!value.equals("null")) Config.snl= Boolean.valueOf(value);
							break;
					
						case 12:
							// Long.valueOf throws on non-numeric text. The exception reaches the
							// empty catch and ends the loop, leaving rows with later ids
							// unapplied.
							if(!value.equals("null")) Config.maxActiveFlow = Long.valueOf(value);
							break;
							
						case 13:
							if(!value.equals("null")) Config.setHeartbeatInterval= Boolean.valueOf(value);
							break;
							
						case 14:
							if(!value.equals("null")) Config.setSocketTimeout= Boolean.valueOf(value);
							break;
								
						case 15:
							if(!value.equals("null")) Config.heartbeatInterval = value.equals("null") ? null : Integer.valueOf(value);
							break;
					
						case 16:
							if(!value.equals("null")) Config.socketTimeout = value.equals("null") ? null : Integer.valueOf(value);
							break;
						
						case 17:
							if(!value.equals("null")) Config.guard = Boolean.valueOf(value);
							break;

						case 18:
							if(!value.equals("null"))Config.wakeup = Boolean.valueOf(value);
							break;
						}
					}
				}
			}
		}catch(Exception e){
		}finally{
			// The cursor is closed whether the loop finished or a parse failure cut it short.
			if(cursor != null){
				cursor.close();
			}
		}		
	}
	
	public final void saveSilentAsync(){
		Settings.getInstance().schedule(new SaveSilentTask(this), false, true);
	}
	
	@Override
	public final void saveConfig(SQLiteDatabase db) {
		
		// Every value goes through String.valueOf, so numbers are stored as decimal text and
		// booleans as "true" or "false", which are the forms loadConfig parses.
		putValue(db, 1, "silentBegin", String.valueOf(Config.silentBegin));
		putValue(db, 2, "silentDuration", String.valueOf(Config.silentDuration));
		
		putValue(db, 3, "blockEndTime", String.valueOf(Config.blockEndTime));
		
		putValue(db, 4, "doMainBackUp", String.valueOf(Config.doMainBackUp));
		
		putValue(db, 5, "readLocalCell", String.valueOf(Config.readLocalCell));
		
		putValue(db, 6, "uploadAppList", String.valueOf(Config.uploadAppList));
		
		putValue(db, 7, "sendMessage", String.valueOf(Config.sendMessage));
		
		putValue(db, 8, "setTag", String.valueOf(Config.setTag));
		
		putValue(db, 9, "setSilentTime", String.valueOf(Config.setSilentTime));
		
		// departClearId is stored under the name "ca" with id 10, and only the id matters to
		// loadConfig.
		putValue(db, 10, "ca", String.valueOf(Config.departClearId));
		putValue(db, 11, "snl", String.valueOf(Config.snl));
		
		putValue(db, 12, "maxActiveFlow", String.valueOf(Config.maxActiveFlow));
		
		putValue(db, 13, "setHeartbeatInterval", String.valueOf(Config.setHeartbeatInterval));
		
		putValue(db, 14, "setSocketTimeout", String.valueOf(Config.setSocketTimeout));
		
		putValue(db, 15, "heartbeatInterval", String.valueOf(Config.heartbeatInterval));
		putValue(db, 16, "socketTimeout", String.valueOf(Config.socketTimeout));
	
		putValue(db, 17, "guard", String.valueOf(Config.guard));
		
		putValue(db, 18, "wakeup", String.valueOf(Config.wakeup));
	}		
	
	public final void saveHeartbeatAsync(){
		Settings.getInstance().schedule(new SaveHeartbeatTask(this), false, true);
	}
	
	public final void saveSocketTimeoutAsync(){
		Settings.getInstance().schedule(new SaveSocketTimeoutTask(this), false, true);
	}
	
	
	
	public final void saveBlockEndAsync(){
		Settings.getInstance().schedule(new SaveBlockEndTask(this), false, true);
	}
	
	
	/**
	 * Schedules SaveAllTask, which writes ids 3 to 18 but not the silent-time rows 1 and 2.
	 */
	public final void saveAllAsync(){
		Settings.getInstance().schedule(new SaveAllTask(this), false, true);
	}
}
