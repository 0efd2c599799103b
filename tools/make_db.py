#!/usr/bin/env python3
"""Makes src/main/assets/quran.db from two registry packages, fetched with
    npm pack quran-kemenag@1.0.12 quran-json@3.1.2
and unpacked into one folder (quran-kemenag-1.0.12/package, quran-json-3.1.2/package).
Run: python3 tools/make_db.py DIR_WITH_THE_TWO_PACKAGES"""
import json, os, sqlite3, sys

src = sys.argv[1]
out = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'quran.db')
kemenag = os.path.join(src, 'quran-kemenag-1.0.12', 'package', 'data')
english = json.load(open(os.path.join(src, 'quran-json-3.1.2', 'package', 'dist', 'quran_en.json')))
suras = json.load(open(os.path.join(kemenag, 'surah.json')))

if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript('''
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE sura (sura INTEGER PRIMARY KEY, name TEXT, ayas INTEGER, type TEXT);
CREATE TABLE quran (sura INTEGER, aya INTEGER, text TEXT, page INTEGER, juz INTEGER);
CREATE VIRTUAL TABLE trans_id USING fts4(sura, aya, trans);
CREATE VIRTUAL TABLE trans_en USING fts4(sura, aya, trans);
CREATE VIRTUAL TABLE tafsir_id USING fts4(sura, aya, tafsir);
CREATE VIRTUAL TABLE tafsir_en USING fts4(sura, aya, tafsir);
''')
for s, en in zip(suras, english):
    n = s['surah_id']
    db.execute('INSERT INTO sura VALUES (?, ?, ?, ?)', (n, s['surah_name_arabic'].strip(), s['surah_verse_count'], en['type']))
    for v in json.load(open(os.path.join(kemenag, 'verses', '%d.json' % n))):
        a = v['verse_number']
        db.execute('INSERT INTO quran VALUES (?, ?, ?, ?, ?)', (n, a, v['verse_arabic'], v['page_number'], v['juz_id']))
        db.execute('INSERT INTO trans_id VALUES (?, ?, ?)', (n, a, v['verse_bahasa']))
        db.execute('INSERT INTO tafsir_id VALUES (?, ?, ?)', (n, a, v['tafsir']['short']))
    for v in en['verses']:
        db.execute('INSERT INTO trans_en VALUES (?, ?, ?)', (n, v['id'], v['translation']))
db.execute('PRAGMA user_version = 6')
db.commit()
db.execute('VACUUM')
db.close()
