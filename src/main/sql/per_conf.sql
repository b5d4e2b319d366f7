-- Makes res/raw/per_conf.db: the user's settings store, copied to <private>/obnolia/conf/per_conf.db
-- (and per_conf.dbtmp.db) at start. Read by oneByone/data PerConfStore, DownloadHistory, HistoryDao,
-- CityListQuery (ConfDb.paidListTable) and HistoryDao (ConfDb.freeListTable).
-- Rebuild with ./build.sh.

-- Key/value settings; read by position (1 = pc_key, 2 = pc_value), so the column order matters.
CREATE TABLE per_conf (per_conf_seq INTEGER PRIMARY KEY, pc_key TEXT, pc_value TEXT);
-- Bundled data version: raise it when the bundled scenic databases change (ScenicDataInitTask).
INSERT INTO per_conf (pc_key, pc_value) VALUES ('scenic_db_version', '1');

-- ConfDb.paidListTable: cities bought on this device (pl_key = device id, pl2sc_code = city code,
-- pl_zip_ver > 0 once its data is downloaded). Empty: nothing is bought on a new install.
CREATE TABLE paid_list (pl_key TEXT, pl2sc_code TEXT, pl_zip_ver INTEGER);

-- ConfDb.freeListTable: scenic areas free for this device (park_id = scenic area code). Empty.
CREATE TABLE free_list (device_id TEXT, park_id TEXT);

-- The code creates these two itself when missing (same statements as DownloadHistory and HistoryDao).
CREATE TABLE IF NOT EXISTS down_history (city_code VARCHAR(64),downing_size VARCHAR(64),downed  INTEGER);
CREATE TABLE IF NOT EXISTS history_list (history_seq INTEGER PRIMARY KEY,sl_code VARCHAR(64),sl_city_code VARCHAR(64));
