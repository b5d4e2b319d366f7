#!/bin/sh
# Rebuilds the bundled SQLite files in src/main/res/raw from the .sql files beside this script:
# per_conf.db, scenic_list.db and scenic_<code>.db (one per scenic_<code>.sql; scenic_schema.sql is
# the shared table set those files read). Needs the sqlite3 command. Run: src/main/sql/build.sh
set -e
cd "$(dirname "$0")"
out=../res/raw
mkdir -p "$out"
for sql in per_conf.sql scenic_list.sql scenic_[0-9]*.sql; do
    db="$out/$(basename "$sql" .sql).db"
    rm -f "$db"
    sqlite3 -bail "$db" < "$sql"
    echo "$db"
done
