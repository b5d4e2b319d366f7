-- Tables of every res/raw/scenic_<code>.db (one per city of scenic_list_city, plus the trial area
-- 00863299); each scenic_<code>.sql reads this first. Read by oneByone/data ScenicQuery,
-- ScenicPointQuery, MapVectorQuery, TalkPointQuery and RouteQuery.
-- Codes: city 8 digits, scenic area = city + 6 digits, point = area + 3 digits.

-- Scenic areas of the city. sc_level 0..5 picks drawable level0..level5; sc_has_map 1 when the area
-- has a scenic_map row (and map tiles on the file server); sc_key keys the scenic_map encoding.
CREATE TABLE scenic (sc_code TEXT, sc_name TEXT, sc_intro TEXT, sc_level INTEGER,
    sc_address TEXT, city_code TEXT, sc_order INTEGER, sc_has_map INTEGER,
    sc_longitude REAL, sc_latitude REAL, sc_key TEXT);

-- Points of each area. sp_type '0' = main point (button, audio), '1' = auxiliary (service point).
-- sc_in_pic_x/y: position on the area's map picture in unscaled pixels (0 when the area has no map).
-- sp_level: the main point's priority.
CREATE TABLE scenic_point (sp_order INTEGER, sc_code TEXT, sp_code TEXT, sp_name TEXT,
    sp_about TEXT, sp_long_about TEXT, sp_type TEXT, sp_level INTEGER,
    sc_in_pic_x INTEGER, sc_in_pic_y INTEGER);

-- Area map: picture size, tile grid (240x240 tiles: sm_sgm_wn columns, sm_sgm_hn rows; the last column
-- and row hold what is left of the picture, narrower than 240) and the six
-- calibration values, picture x = a1*lng + a2*lat + a3, y = b1*lng + b2*lat + b3, stored as
-- CryptoUtil.encrypt(CryptoUtil.encrypt("example01", scenic.sc_key), plain number text)
-- (made by encode.py, which prints these rows).
CREATE TABLE scenic_map (sc_code TEXT, sm_pic_w INTEGER, sm_pic_h INTEGER,
    sm_sgm_wn INTEGER, sm_sgm_hn INTEGER, sc_vp_a1 TEXT, sc_vp_a2 TEXT, sc_vp_a3 TEXT,
    sc_vp_b1 TEXT, sc_vp_b2 TEXT, sc_vp_b3 TEXT);

-- Talk points (TalkPointQuery): circles on the map picture that play a main point's audio when the
-- visitor walks in. Centre tp_x/tp_y and radius tp_radius in unscaled picture pixels.
CREATE TABLE talk_point (sc_code TEXT, sp_code TEXT, tp_x INTEGER, tp_y INTEGER, tp_radius INTEGER);

-- Recommended routes (RouteQuery), listed by rt_seq. rt_order < 0 is the "clear route" entry.
-- rt_points: the polyline in unscaled picture pixels, "x,y;x,y;..." (empty for the clear entry).
CREATE TABLE route (rt_seq INTEGER PRIMARY KEY, sc_code TEXT, rt_title TEXT, rt_desc TEXT,
    rt_order INTEGER, rt_points TEXT);
