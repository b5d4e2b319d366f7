-- Makes res/raw/scenic_list.db: the list of cities and their scenic areas, copied to
-- <private>/obnolia/conf/scenic_list.db at start. Read by ScenicDataInitTask (one bundled
-- scenic_<slc_city_code>.db per city row), ScenicCityRepository, CityListQuery, DownloadHistory,
-- HistoryDao.loadScenicList and ScenicQuery.findNearestScenic. The trial area 00863299 is not a
-- city row: ScenicDataInitTask copies scenic_00863299.db separately.
-- Codes: city 8 digits (0086 + province + city), scenic area = city + 6 digits, point = area + 3.
-- Rebuild with ./build.sh.

-- slc_scenics_zip: size in bytes of the city's data zip (0086/<city>/<city>.zip as the stand-in's
-- file server makes it from stubs/data/0086/<city>); slc_downed '1' marks a city whose data came pre-installed.
CREATE TABLE scenic_list_city (scenic_list_city_seq INTEGER PRIMARY KEY, slc_city_code TEXT,
    slc_city_name TEXT, slc_intro TEXT, slc_order INTEGER, slc_downed TEXT,
    slc_scenic_total INTEGER, slc_scenics_zip INTEGER);
INSERT INTO scenic_list_city VALUES (1, '00863201', '南京',
    '六朝古都、十朝都会，钟山风景区、秦淮河与玄武湖交相辉映，有中山陵、夫子庙、玄武湖等名胜。',
    1, '0', 3, 237280);
INSERT INTO scenic_list_city VALUES (2, '00863202', '无锡',
    '太湖明珠、江南鱼米之乡，湖光山色秀美，有鼋头渚、灵山胜境等名胜。',
    2, '0', 2, 147156);

-- City code to name.
CREATE TABLE city_code (cc_code TEXT, cc_name TEXT);
INSERT INTO city_code VALUES ('00863201', '南京');
INSERT INTO city_code VALUES ('00863202', '无锡');

-- Scenic areas per city (sl_level 0..5 picks drawable level0..level5; sl_pic is the cover picture
-- 0086/<city>/img/<sl_code>.jpg).
CREATE TABLE scenic_list (scenic_list_seq INTEGER PRIMARY KEY, sl_code TEXT, sl_name TEXT,
    sl_intro TEXT, sl_level INTEGER, sl_addr TEXT, sl_pic TEXT, sl2slc_city_code TEXT);
INSERT INTO scenic_list VALUES (1, '00863201030001', '中山陵',
    '中山陵是孙中山先生的陵寝，位于南京紫金山南麓，依山而建，由博爱坊、墓道、陵门、碑亭、祭堂和墓室组成，整体平面呈警钟形。',
    5, '南京市玄武区石象路7号', '00863201030001.jpg', '00863201');
INSERT INTO scenic_list VALUES (2, '00863201030002', '夫子庙',
    '夫子庙秦淮风光带以夫子庙古建筑群为中心、秦淮河为纽带，集古迹、园林、画舫、街市与民俗于一体，是南京最热闹的历史街区。',
    5, '南京市秦淮区贡院街152号', '00863201030002.jpg', '00863201');
INSERT INTO scenic_list VALUES (3, '00863201030003', '玄武湖',
    '玄武湖是江南最大的城内公园，湖中五洲以桥堤相连，东枕紫金山，西靠明城墙，四季景色各异。',
    4, '南京市玄武区玄武巷1号', '00863201030003.jpg', '00863201');
INSERT INTO scenic_list VALUES (4, '00863202030001', '鼋头渚',
    '鼋头渚位于无锡西南太湖之滨，因巨石突入湖中形似神鼋昂首而得名，有“太湖第一名胜”之称，春季樱花尤为著名。',
    5, '无锡市滨湖区鼋渚路1号', '00863202030001.jpg', '00863202');
INSERT INTO scenic_list VALUES (5, '00863202030002', '灵山胜境',
    '灵山胜境位于无锡马山太湖之滨，以灵山大佛为中心，有九龙灌浴、灵山梵宫等景观，是著名的佛教文化景区。',
    5, '无锡市滨湖区马山灵山路1号', '00863202030002.jpg', '00863202');

-- Every area's position, for the nearest-area lookup at start, and its list fields for the search
-- across cities (ScenicSearch); same columns and values as each city's scenic table, less sc_key.
CREATE TABLE scenic (sc_code TEXT, sc_name TEXT, sc_intro TEXT, sc_level INTEGER,
    sc_address TEXT, city_code TEXT, sc_order INTEGER, sc_has_map INTEGER,
    sc_longitude REAL, sc_latitude REAL);
INSERT INTO scenic VALUES ('00863201030001', '中山陵',
    '中山陵是孙中山先生的陵寝，位于南京紫金山南麓，依山而建，由博爱坊、墓道、陵门、碑亭、祭堂和墓室组成，整体平面呈警钟形。',
    5, '南京市玄武区石象路7号', '00863201', 1, 1, 118.8485, 32.0610);
INSERT INTO scenic VALUES ('00863201030002', '夫子庙',
    '夫子庙秦淮风光带以夫子庙古建筑群为中心、秦淮河为纽带，集古迹、园林、画舫、街市与民俗于一体，是南京最热闹的历史街区。',
    5, '南京市秦淮区贡院街152号', '00863201', 2, 0, 118.7890, 32.0210);
INSERT INTO scenic VALUES ('00863201030003', '玄武湖',
    '玄武湖是江南最大的城内公园，湖中五洲以桥堤相连，东枕紫金山，西靠明城墙，四季景色各异。',
    4, '南京市玄武区玄武巷1号', '00863201', 3, 0, 118.7945, 32.0765);
INSERT INTO scenic VALUES ('00863202030001', '鼋头渚',
    '鼋头渚位于无锡西南太湖之滨，因巨石突入湖中形似神鼋昂首而得名，有“太湖第一名胜”之称，春季樱花尤为著名。',
    5, '无锡市滨湖区鼋渚路1号', '00863202', 1, 1, 120.2275, 31.5195);
INSERT INTO scenic VALUES ('00863202030002', '灵山胜境',
    '灵山胜境位于无锡马山太湖之滨，以灵山大佛为中心，有九龙灌浴、灵山梵宫等景观，是著名的佛教文化景区。',
    5, '无锡市滨湖区马山灵山路1号', '00863202', 2, 0, 120.1010, 31.4345);
