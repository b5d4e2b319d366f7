#!/usr/bin/env python3
# Makes the map numbers used in scenic_<code>.sql: for each area with a map it prints the
# scenic_map row (the six calibration values sc_vp_a1..b3 in CryptoUtil's encoding) and each
# point's picture position sc_in_pic_x/y (also the talk point centre) from its lng/lat.
# Picture x = a1*lng + a2*lat + a3, y = b1*lng + b2*lat + b3 (unscaled picture pixels).
# Stored value = encrypt(encrypt("example01", sc_key), plain text), where encrypt is
# com.obnolia.download.CryptoUtil: a digit d becomes (k - d) mod 10, a letter (k - c) mod 26
# within its case, anything else stays; k is the key's char at i % key length. It is its own
# inverse, so the app's encrypt with the same key gives the plain text back.
# Run: python3 encode.py


def encrypt(key, text):
    if text is None or not key:
        return text
    out = []
    for i, c in enumerate(text):
        k = ord(key[i % len(key)])
        if '0' <= c <= '9':
            out.append(chr(ord('0') + (k - (ord(c) - ord('0'))) % 10))
        elif 'a' <= c <= 'z':
            out.append(chr(ord('a') + (k - (ord(c) - ord('a'))) % 26))
        elif 'A' <= c <= 'Z':
            out.append(chr(ord('A') + (k - (ord(c) - ord('A'))) % 26))
        else:
            out.append(c)
    return ''.join(out)


CLIENT_ID = "example01"  # AppConfig.clientId

# area code: (sc_key, picture w, h (not multiples of 240, like real pictures: the last tile column
# and row are narrower), a1, a2, b1, b2, top-left lng, top-left lat, points)
# a3 and b3 are chosen so that (top-left lng, lat) falls on picture pixel (0, 0).
AREAS = {
    "00863201030001": ("Zs7Qm2Lk", 1100, 1300, 160000, 2000, -1500, -188000, 118.8455, 32.0640, [
        ("00863201030001001", "博爱坊", 118.8487, 32.0583),
        ("00863201030001002", "陵门", 118.8486, 32.0606),
        ("00863201030001003", "碑亭", 118.8486, 32.0614),
        ("00863201030001004", "祭堂", 118.8485, 32.0632),
        ("00863201030001005", "游客服务中心", 118.8472, 32.0580),
    ]),
    "00863202030001": ("Yt4Hw8Pd", 1060, 780, 76800, 900, -700, -90000, 120.2220, 31.5240, [
        ("00863202030001001", "充山隐秀", 120.2240, 31.5215),
        ("00863202030001002", "长春桥", 120.2255, 31.5200),
        ("00863202030001003", "鼋头渚", 120.2282, 31.5175),
        ("00863202030001004", "太湖仙岛", 120.2318, 31.5168),
        ("00863202030001005", "游船码头", 120.2296, 31.5186),
    ]),
    "00863299030001": ("Qx2Jr6Nb", 800, 800, 216000, 1000, -800, -253000, 120.6268, 31.3273, [
        ("00863299030001001", "兰雪堂", 120.6282, 31.3262),
        ("00863299030001005", "小飞虹", 120.6289, 31.3251),
        ("00863299030001008", "远香堂", 120.6290, 31.3257),
        ("00863299030001012", "见山楼", 120.6277, 31.3267),
    ]),
}


def num(v):
    s = repr(float(v))
    return s[:-2] if s.endswith(".0") else s


for code, (key, w, h, a1, a2, b1, b2, lng0, lat0, points) in AREAS.items():
    a3 = -(a1 * lng0 + a2 * lat0)
    b3 = -(b1 * lng0 + b2 * lat0)
    token = encrypt(CLIENT_ID, key)
    plain = [num(round(v, 4)) for v in (a1, a2, a3, b1, b2, b3)]
    enc = [encrypt(token, p) for p in plain]
    a3, b3 = float(plain[2]), float(plain[5])
    print("-- %s sc_key %s, plain a1..b3 = %s" % (code, key, ", ".join(plain)))
    print("INSERT INTO scenic_map VALUES ('%s', %d, %d, %d, %d, %s);"
          % (code, w, h, (w + 239) // 240, (h + 239) // 240, ", ".join("'%s'" % e for e in enc)))
    for pcode, name, lng, lat in points:
        x = a1 * lng + a2 * lat + a3
        y = b1 * lng + b2 * lat + b3
        assert 0 <= x <= w and 0 <= y <= h, (pcode, x, y)
        print("--   %s %s lng %.4f lat %.4f -> x %d y %d" % (pcode, name, lng, lat, round(x), round(y)))
