#!/bin/bash
# Makes the sample media that match the bundled databases (run build.sh first; needs sqlite3,
# ImageMagick's /usr/bin/convert, ffmpeg and zip):
#  - the file server's tree stubs/data/0086/<city>/ for every city of scenic_list_city and the trial
#    area 00863299: img/<city>.jpg, img/<scenic>.jpg, img/<point>_152-152.jpg,
#    img/<point>_218-152.jpg (plain placeholders, one solid shape each), audio/<point>_24Kbps.mp3
#    and audio/<point>_32Kbps.m4a (2 s sine tones), and for each scenic_map row the tile folder
#    map/<scenic>/<scenic>_<col>-<row>.jpg (solid tiles in a checkerboard of two colours, sm_sgm_wn
#    columns x sm_sgm_hn rows, 240x240, the last column and row cut to the sm_pic_w x sm_pic_h
#    picture; the server zips the folder as map/<scenic>.zip);
#  - the trial's assets src/main/assets/0086/00863299/: its points' pictures and m4a audio and
#    map/00863299030001.zip (the tile folder zipped), which ScenicDataInitTask copies out.
# Run: src/main/sql/media.sh
set -e
cd "$(dirname "$0")"
raw=../res/raw
data=../../../stubs/data/0086
assets=../assets/0086/00863299
CONVERT=/usr/bin/convert
COLOURS=('#d9534f' '#f0ad4e' '#5cb85c' '#5bc0de' '#428bca' '#9b59b6' '#e67e22' '#16a085' '#c0392b' '#2c3e50')
n=0
for city in $(sqlite3 $raw/scenic_list.db "SELECT slc_city_code FROM scenic_list_city") 00863299; do
    db=$raw/scenic_$city.db
    dir=$data/$city
    rm -rf "$dir"
    mkdir -p "$dir/img" "$dir/audio" "$dir/map"
    $CONVERT -size 218x152 xc:'#eef2f7' -fill '#2f6fb0' -draw 'rectangle 24,24 194,128' -strip -quality 60 "$dir/img/$city.jpg"
    for scenic in $(sqlite3 $db "SELECT sc_code FROM scenic ORDER BY sc_order"); do
        $CONVERT -size 218x152 xc:'#f3f7ee' -fill '#3d8b3d' -draw 'polygon 109,20 200,132 18,132' -strip -quality 60 "$dir/img/$scenic.jpg"
        for point in $(sqlite3 $db "SELECT sp_code FROM scenic_point WHERE sc_code='$scenic' ORDER BY sp_order"); do
            c=${COLOURS[$((n % ${#COLOURS[@]}))]}
            $CONVERT -size 152x152 xc:'#f4f4f4' -fill "$c" -draw 'circle 76,76 76,14' -strip -quality 60 "$dir/img/${point}_152-152.jpg"
            $CONVERT -size 218x152 xc:'#f4f4f4' -fill "$c" -draw 'roundrectangle 14,14 204,138 14,14' -strip -quality 60 "$dir/img/${point}_218-152.jpg"
            f=$((330 + 55 * (n % 12)))
            ffmpeg -loglevel error -y -f lavfi -i "sine=frequency=$f:duration=2" -ac 1 -ar 22050 -c:a libmp3lame -b:a 24k -map_metadata -1 -fflags +bitexact "$dir/audio/${point}_24Kbps.mp3"
            ffmpeg -loglevel error -y -f lavfi -i "sine=frequency=$f:duration=2" -ac 1 -ar 22050 -c:a aac -b:a 32k -map_metadata -1 -fflags +bitexact "$dir/audio/${point}_32Kbps.m4a"
            n=$((n + 1))
        done
    done
    sqlite3 -separator ' ' $db "SELECT sc_code, sm_sgm_wn, sm_sgm_hn, sm_pic_w, sm_pic_h FROM scenic_map" | while read scenic cols rows w h; do
        mkdir -p "$dir/map/$scenic"
        for ((r = 0; r < rows; r++)); do
            for ((col = 0; col < cols; col++)); do
                if (((col + r) % 2)); then t='#cfe3b5'; else t='#efe6c8'; fi
                tw=$((w - col * 240 < 240 ? w - col * 240 : 240)); th=$((h - r * 240 < 240 ? h - r * 240 : 240))
                $CONVERT -size ${tw}x${th} xc:"$t" -strip -quality 60 "$dir/map/$scenic/${scenic}_$col-$r.jpg"
            done
        done
    done
done

# The trial area's own copy (played without the network).
rm -rf "$assets"
mkdir -p "$assets/img" "$assets/audio" "$assets/map"
cp $data/00863299/img/*_152-152.jpg $data/00863299/img/*_218-152.jpg "$assets/img/"
cp $data/00863299/audio/*_32Kbps.m4a "$assets/audio/"
(cd $data/00863299/map/00863299030001 && zip -q -X -D - *.jpg) > "$assets/map/00863299030001.zip"
