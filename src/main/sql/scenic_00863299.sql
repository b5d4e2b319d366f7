-- Makes res/raw/scenic_00863299.db: the trial area 拙政园 (area 00863299030001 of the trial
-- "city" 00863299, not a row of scenic_list_city), copied to <private>/obnolia/conf/scenic_00863299.db
-- at start. SplashAct's trial plays point 00863299030001008; its picture and audio ship in
-- assets/0086/00863299/. Map numbers come from `python3 encode.py`; each point's lng/lat is noted
-- beside it. Rebuild with ./build.sh.
.read scenic_schema.sql

INSERT INTO scenic VALUES ('00863299030001', '拙政园',
    '拙政园始建于明代正德年间，是苏州现存最大的古典园林，全园以水为中心，分东、中、西三部分，亭台楼榭皆临水而建。',
    5, '苏州市姑苏区东北街178号', '00863299', 1, 1, 120.6285, 31.3260, 'Qx2Jr6Nb');

-- 拙政园 (map: 800x800, 4x4 tiles)
INSERT INTO scenic_point VALUES (1, '00863299030001', '00863299030001001', '兰雪堂',
    '东部花园的主厅。',
    '兰雪堂是拙政园东部的主体建筑，取李白“独立天地间，清风洒兰雪”的诗意。堂前两侧植白皮松与翠竹，是入园后的第一处厅堂。',
    '0', 2, 301, 277); -- lng 120.6282 lat 31.3262
INSERT INTO scenic_point VALUES (2, '00863299030001', '00863299030001005', '小飞虹',
    '园中难得一见的廊桥。',
    '小飞虹是苏州园林中少见的廊桥，朱红的廊柱倒映在水中，如同一道彩虹，因此得名。',
    '0', 1, 451, 555); -- lng 120.6289 lat 31.3251
INSERT INTO scenic_point VALUES (3, '00863299030001', '00863299030001008', '远香堂',
    '中部主厅，夏日荷香远溢。',
    '远香堂是拙政园中部的主体建筑，四面长窗通透，可环览四周景色。堂北临荷花池，取周敦颐《爱莲说》“香远益清”之意，夏日荷风送香。',
    '0', 3, 474, 403); -- lng 120.6290 lat 31.3257
INSERT INTO scenic_point VALUES (4, '00863299030001', '00863299030001012', '见山楼',
    '三面环水的两层楼阁。',
    '见山楼三面环水，底层称“藕香榭”，楼上可远眺，取陶渊明“采菊东篱下，悠然见南山”的诗意而得名。',
    '0', 2, 194, 151); -- lng 120.6277 lat 31.3267

-- 拙政园 map; plain a1..b3 = 216000, 1000, -26086716.1, -800, -253000, 8022308.34, sc_key Qx2Jr6Nb
INSERT INTO scenic_map VALUES ('00863299030001', 800, 800, 4, 4, '057740', '1637', '-47764876.2', '-837', '-484405', '4615107.92');

INSERT INTO talk_point VALUES ('00863299030001', '00863299030001001', 301, 277, 35);
INSERT INTO talk_point VALUES ('00863299030001', '00863299030001005', 451, 555, 35);
INSERT INTO talk_point VALUES ('00863299030001', '00863299030001008', 474, 403, 35);
INSERT INTO talk_point VALUES ('00863299030001', '00863299030001012', 194, 151, 35);

INSERT INTO route VALUES (1, '00863299030001', '中部精华路线', '兰雪堂—远香堂—小飞虹—见山楼，约1小时',
    1, '301,277;390,340;474,403;451,555;330,420;194,151');
INSERT INTO route VALUES (2, '00863299030001', '清除路线', '不显示推荐路线', -1, '');
