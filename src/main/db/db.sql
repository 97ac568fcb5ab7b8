-- the database db.zip ships (entry db.dat): sqlite3 db.dat < db.sql && zip -X -j ../assets/db.zip db.dat
PRAGMA journal_mode=DELETE;
CREATE TABLE Status_Property (STATUS_NAME TEXT PRIMARY KEY, STATUS_VALUE TEXT);
CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, drid TEXT, fbid TEXT, sinaid TEXT, trid TEXT,
  sexual TEXT, bday TEXT, country TEXT, userphotourl TEXT, userbigphotourl TEXT, state TEXT, email TEXT);
CREATE TABLE userscore (id INTEGER PRIMARY KEY, drid TEXT, totalscore TEXT DEFAULT '0', level TEXT DEFAULT '1',
  credit TEXT DEFAULT '0', totaltime TEXT DEFAULT '0', totaltrip TEXT DEFAULT '0', totaldistance TEXT DEFAULT '0',
  worldrank TEXT DEFAULT '0', totalrank TEXT DEFAULT '0');
CREATE TABLE history (id INTEGER PRIMARY KEY, transport TEXT, date TEXT, score TEXT, totaltime TEXT,
  totaldistance TEXT, avgspeed TEXT, maxspeed TEXT, badspeedup TEXT, totalspeedup TEXT, badspeeddown TEXT,
  totalspeeddown TEXT, filename TEXT, maxholdcount TEXT, holdcounttime TEXT, worstspeedup TEXT,
  worstspeeddown TEXT, lowspeeddis TEXT, highspeeddis TEXT, idletime TEXT);
CREATE TABLE topfourhistory (id INTEGER PRIMARY KEY, bestid TEXT, bestscore TEXT DEFAULT '0', bestdate TEXT,
  farthestid TEXT, farthestdistance TEXT DEFAULT '0', farthestdate TEXT, longestid TEXT,
  longesttime TEXT DEFAULT '0', longestdate TEXT, fastestid TEXT, fastestsp TEXT DEFAULT '0', fastestdate TEXT);
CREATE TABLE tmpvalue (speed TEXT, latitude TEXT, longitude TEXT, altitude TEXT, situtation TEXT);
CREATE TABLE badge (id INTEGER PRIMARY KEY, type TEXT, subtype TEXT, condition1 TEXT, condition2 TEXT,
  result1 TEXT, result2 TEXT, finished TEXT DEFAULT '0', finishdate TEXT);
CREATE TABLE ImageTable (IMAGE_TYPE INTEGER, MODE INTEGER, CONTENT_TYPE INTEGER, CONTENT_ID TEXT,
  SORT_BY INTEGER, CREATETIME TEXT, URL TEXT, ABS_PATH TEXT, SLOGAN TEXT, CLICK_URL TEXT);
CREATE TABLE weeklyranking (id INTEGER PRIMARY KEY, rank TEXT, drid TEXT, name TEXT, score TEXT,
  country TEXT, userphoto TEXT);
CREATE TABLE worldranklist (id INTEGER PRIMARY KEY, drid TEXT, rank TEXT, name TEXT, imglink TEXT,
  totalscore TEXT, nation TEXT);
CREATE TABLE worldrankmap (id INTEGER PRIMARY KEY, drid TEXT, name TEXT, imglink TEXT, totalscore TEXT,
  nation TEXT);
CREATE TABLE friendrank (id INTEGER PRIMARY KEY, drid TEXT, rank TEXT, name TEXT, imglink TEXT,
  totalscore TEXT, nation TEXT);
CREATE TABLE friend (id INTEGER PRIMARY KEY, drid TEXT, name TEXT, weeklyscore TEXT, country TEXT, state TEXT);
CREATE TABLE notification (id INTEGER PRIMARY KEY, type TEXT, description TEXT, "from" TEXT, "to" TEXT,
  createTime TEXT);
CREATE TABLE UpdateTimeTable (MODE INTEGER, CONTENT_TYPE INTEGER, ID INTEGER, UPDATE_TIME INTEGER);

INSERT INTO Status_Property (STATUS_NAME, STATUS_VALUE) VALUES
 ('login_check','N'),('kmh_or_mph','0'),('speedunit','KMH'),('running_voice','0'),
 ('endlocation','0,0'),('restore','N'),('update_ok','N');

INSERT INTO badge (id,type,subtype,condition1,condition2,finished) VALUES
 ( 1,'1','1','1','0','0'),( 2,'1','1','5','0','0'),( 3,'1','1','20','0','0'),( 4,'1','1','100','0','0'),
 ( 5,'1','2','3','0','0'),( 6,'1','2','5','0','0'),( 7,'1','2','10','0','0'),( 8,'1','2','20','0','0'),
 ( 9,'2','1','10','30','0'),(10,'2','1','30','50','0'),(11,'2','1','50','100','0'),(12,'2','1','100','0','0'),
 (13,'2','2','10','30','0'),(14,'2','2','30','50','0'),(15,'2','2','50','100','0'),(16,'2','2','100','0','0'),
 (17,'3','1','0','4','0'),(18,'3','1','4','7','0'),
 (19,'3','2','15','60','0'),(20,'3','2','60','120','0'),(21,'3','2','120','0','0'),
 (22,'4','1','1','0','0'),(23,'4','1','5','0','0'),(24,'4','1','10','0','0'),
 (25,'4','2','3','0','0'),(26,'4','2','5','0','0'),(27,'4','2','10','0','0'),
 (28,'4','3','3000','0','0'),(29,'4','3','10000','0','0'),(30,'4','3','50000','0','0'),(31,'4','3','100000','0','0'),
 (32,'5','1','0','0','0'),(33,'5','2','0','0','0'),(34,'5','3','0','0','0'),(35,'5','4','10','0','0'),
 (36,'6','1','10','0','0'),(37,'6','1','50','0','0'),(38,'6','1','100','0','0'),(39,'6','1','500','0','0'),
 (40,'7','1','5','0','0'),(41,'7','1','10','0','0'),(42,'7','1','50','0','0'),(43,'7','1','100','0','0'),
 (44,'7','2','5','0','0'),(45,'7','2','10','0','0'),(46,'7','2','50','0','0'),(47,'7','2','100','0','0'),
 (48,'8','1','1','0','0'),(49,'8','1','10','0','0'),(50,'8','1','20','0','0'),(51,'8','1','50','0','0'),(52,'8','1','100','0','0'),
 (53,'9','1','5','0','0'),(54,'9','1','10','0','0'),(55,'9','1','20','0','0'),(56,'9','1','30','0','0'),(57,'9','1','50','0','0');
