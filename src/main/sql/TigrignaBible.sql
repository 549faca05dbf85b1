-- Source of the bundled database asset assets/databases/TigrignaBible.sqlite (not encrypted).
-- Built with: sqlite3 target/assets/databases/TigrignaBible.sqlite < src/main/sql/TigrignaBible.sql
-- Schema the code reads and writes, and a few sample chapters per translation.
-- Verse rows: _id ascending in reading order; verseNum 0 and verseName '0' on section, book and
-- chapter title rows; a heading carries the verseNum of the verse after it and verseName '0'.
-- contentId: 0 book title, 1 chapter title, 2 verse, 3 heading, 4 heading "Title (refs)",
-- 5 section line (formatId 2 blue). formatId of a verse: 0 plain, 1 paragraph "a# b",
-- 2 lines "a ¶ b", 3 subheading "Title# text", 4 red, 5 red paragraph, 6 red lines,
-- 7 red subheading, 8 red letters "text <red words>".

PRAGMA user_version = 382;

BEGIN TRANSACTION;

CREATE TABLE Books (
  _id INTEGER PRIMARY KEY,
  title TEXT NOT NULL,
  titleGeez TEXT NOT NULL,
  titleGeezShort TEXT NOT NULL
);

CREATE TABLE VersesTIG (_id INTEGER PRIMARY KEY, bookId INTEGER NOT NULL, chapterId INTEGER NOT NULL,
  verseNum INTEGER NOT NULL, verseName TEXT NOT NULL, contentId INTEGER NOT NULL,
  formatId INTEGER NOT NULL DEFAULT 0, text TEXT NOT NULL);
CREATE TABLE VersesGEZ (_id INTEGER PRIMARY KEY, bookId INTEGER NOT NULL, chapterId INTEGER NOT NULL,
  verseNum INTEGER NOT NULL, verseName TEXT NOT NULL, contentId INTEGER NOT NULL,
  formatId INTEGER NOT NULL DEFAULT 0, text TEXT NOT NULL);
CREATE TABLE VersesKJV (_id INTEGER PRIMARY KEY, bookId INTEGER NOT NULL, chapterId INTEGER NOT NULL,
  verseNum INTEGER NOT NULL, verseName TEXT NOT NULL, contentId INTEGER NOT NULL,
  formatId INTEGER NOT NULL DEFAULT 0, text TEXT NOT NULL);
CREATE TABLE VersesASV (_id INTEGER PRIMARY KEY, bookId INTEGER NOT NULL, chapterId INTEGER NOT NULL,
  verseNum INTEGER NOT NULL, verseName TEXT NOT NULL, contentId INTEGER NOT NULL,
  formatId INTEGER NOT NULL DEFAULT 0, text TEXT NOT NULL);
CREATE TABLE VersesAMH (_id INTEGER PRIMARY KEY, bookId INTEGER NOT NULL, chapterId INTEGER NOT NULL,
  verseNum INTEGER NOT NULL, verseName TEXT NOT NULL, contentId INTEGER NOT NULL,
  formatId INTEGER NOT NULL DEFAULT 0, text TEXT NOT NULL);

CREATE INDEX VersesTIGRef ON VersesTIG (bookId, chapterId, verseNum);
CREATE INDEX VersesGEZRef ON VersesGEZ (bookId, chapterId, verseNum);
CREATE INDEX VersesKJVRef ON VersesKJV (bookId, chapterId, verseNum);
CREATE INDEX VersesASVRef ON VersesASV (bookId, chapterId, verseNum);
CREATE INDEX VersesAMHRef ON VersesAMH (bookId, chapterId, verseNum);

-- tagged: 1-5 highlight colour, 0 none; bibleId: translation index.
CREATE TABLE Bookmarks (
  _id INTEGER PRIMARY KEY,
  bookId INTEGER NOT NULL,
  chapterId INTEGER NOT NULL,
  verseNum INTEGER NOT NULL,
  tagged INTEGER NOT NULL DEFAULT 0,
  bibleId INTEGER NOT NULL,
  UNIQUE (bibleId, bookId, chapterId, verseNum) ON CONFLICT REPLACE
);

CREATE TABLE ChapterNotes (
  _id INTEGER PRIMARY KEY,
  bookId INTEGER NOT NULL,
  chapterId INTEGER NOT NULL,
  note TEXT,
  UNIQUE (bookId, chapterId) ON CONFLICT REPLACE
);

-- verseId: _id in the verse table of bibleId; date: yyyy-MM-dd HH:mm:ss, set on insert and update.
CREATE TABLE History (
  _id INTEGER PRIMARY KEY,
  bookId INTEGER NOT NULL,
  chapterId INTEGER NOT NULL,
  verseId INTEGER NOT NULL DEFAULT 0,
  bibleId INTEGER NOT NULL DEFAULT 0,
  verseName TEXT,
  date TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))
);
CREATE TRIGGER HistoryDate AFTER UPDATE OF bookId, chapterId, verseId, bibleId, verseName ON History
BEGIN
  UPDATE History SET date = datetime('now', 'localtime') WHERE _id = NEW._id;
END;

-- vid, svid, evid: book*1000000 + chapter*1000 + verse; evid 0 is a single verse.
CREATE TABLE CrossReferences (
  _id INTEGER PRIMARY KEY,
  vid INTEGER NOT NULL,
  svid INTEGER NOT NULL,
  evid INTEGER NOT NULL DEFAULT 0,
  rank INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX CrossReferencesVid ON CrossReferences (vid);

-- Keyed by a contentId 4 heading row; refList "b/c/v-v2" or "b/c/v-c2/v2", comma-separated.
CREATE TABLE VerseLinksTIG (
  bookId INTEGER NOT NULL,
  chapterId INTEGER NOT NULL,
  verseNum INTEGER NOT NULL,
  refList TEXT NOT NULL
);
CREATE TABLE VerseLinksGEZ (
  bookId INTEGER NOT NULL,
  chapterId INTEGER NOT NULL,
  verseNum INTEGER NOT NULL,
  refList TEXT NOT NULL
);

INSERT INTO Books (_id, title, titleGeez, titleGeezShort) VALUES
(1, 'Genesis', 'ኦሪት ዘፍጥረት', 'ዘፍ'),
(2, 'Exodus', 'ኦሪት ዘጸኣት', 'ዘጸ'),
(3, 'Leviticus', 'ኦሪት ዘሌዋውያን', 'ዘሌ'),
(4, 'Numbers', 'ኦሪት ዘሁልቍ', 'ዘሁ'),
(5, 'Deuteronomy', 'ኦሪት ዘዳግም', 'ዘዳ'),
(6, 'Joshua', 'መጽሓፍ ኢያሱ', 'ኢያ'),
(7, 'Judges', 'መጽሓፍ መሳፍንቲ', 'መሳ'),
(8, 'Ruth', 'መጽሓፍ ሩት', 'ሩት'),
(9, '1 Samuel', 'ቀዳማይ ሳሙኤል', '1ሳሙ'),
(10, '2 Samuel', 'ካልኣይ ሳሙኤል', '2ሳሙ'),
(11, '1 Kings', 'ቀዳማይ ነገስት', '1ነገ'),
(12, '2 Kings', 'ካልኣይ ነገስት', '2ነገ'),
(13, '1 Chronicles', 'ቀዳማይ ዜና መዋእል', '1ዜና'),
(14, '2 Chronicles', 'ካልኣይ ዜና መዋእል', '2ዜና'),
(15, 'Ezra', 'መጽሓፍ ዕዝራ', 'ዕዝ'),
(16, 'Nehemiah', 'መጽሓፍ ነህምያ', 'ነህ'),
(17, 'Esther', 'መጽሓፍ ኣስቴር', 'ኣስ'),
(18, 'Job', 'መጽሓፍ እዮብ', 'እዮ'),
(19, 'Psalms', 'መዝሙር ዳዊት', 'መዝ'),
(20, 'Proverbs', 'መጽሓፍ ምሳሌ', 'ምሳ'),
(21, 'Ecclesiastes', 'መጽሓፍ መክብብ', 'መክ'),
(22, 'Song of Solomon', 'መሓልየ መሓልይ', 'መሓ'),
(23, 'Isaiah', 'ትንቢት ኢሳይያስ', 'ኢሳ'),
(24, 'Jeremiah', 'ትንቢት ኤርምያስ', 'ኤር'),
(25, 'Lamentations', 'ሰቆቓው ኤርምያስ', 'ሰቆ'),
(26, 'Ezekiel', 'ትንቢት ሕዝቅኤል', 'ሕዝ'),
(27, 'Daniel', 'ትንቢት ዳንኤል', 'ዳን'),
(28, 'Hosea', 'ትንቢት ሆሴእ', 'ሆሴ'),
(29, 'Joel', 'ትንቢት ዮኤል', 'ዮኤ'),
(30, 'Amos', 'ትንቢት ኣሞጽ', 'ኣሞ'),
(31, 'Obadiah', 'ትንቢት ኣብድዩ', 'ኣብድ'),
(32, 'Jonah', 'ትንቢት ዮናስ', 'ዮና'),
(33, 'Micah', 'ትንቢት ሚክያስ', 'ሚክ'),
(34, 'Nahum', 'ትንቢት ናሆም', 'ናሆ'),
(35, 'Habakkuk', 'ትንቢት ኣንባቆም', 'ኣን'),
(36, 'Zephaniah', 'ትንቢት ሶፎንያስ', 'ሶፎ'),
(37, 'Haggai', 'ትንቢት ሃጌ', 'ሃጌ'),
(38, 'Zechariah', 'ትንቢት ዘካርያስ', 'ዘካ'),
(39, 'Malachi', 'ትንቢት ሚልክያስ', 'ሚል'),
(40, 'Matthew', 'ወንጌል ማቴዎስ', 'ማቴ'),
(41, 'Mark', 'ወንጌል ማርቆስ', 'ማር'),
(42, 'Luke', 'ወንጌል ሉቃስ', 'ሉቃ'),
(43, 'John', 'ወንጌል ዮሃንስ', 'ዮሃ'),
(44, 'Acts', 'ግብሪ ሃዋርያት', 'ግብ'),
(45, 'Romans', 'ናብ ሰብ ሮሜ', 'ሮሜ'),
(46, '1 Corinthians', 'ቀዳመይቲ ናብ ሰብ ቆሮንቶስ', '1ቆሮ'),
(47, '2 Corinthians', 'ካልኣይቲ ናብ ሰብ ቆሮንቶስ', '2ቆሮ'),
(48, 'Galatians', 'ናብ ሰብ ገላትያ', 'ገላ'),
(49, 'Ephesians', 'ናብ ሰብ ኤፌሶን', 'ኤፌ'),
(50, 'Philippians', 'ናብ ሰብ ፊልጲ', 'ፊል'),
(51, 'Colossians', 'ናብ ሰብ ቆሎሴ', 'ቆሎ'),
(52, '1 Thessalonians', 'ቀዳመይቲ ናብ ሰብ ተሰሎንቄ', '1ተሰ'),
(53, '2 Thessalonians', 'ካልኣይቲ ናብ ሰብ ተሰሎንቄ', '2ተሰ'),
(54, '1 Timothy', 'ቀዳመይቲ ናብ ጢሞቴዎስ', '1ጢሞ'),
(55, '2 Timothy', 'ካልኣይቲ ናብ ጢሞቴዎስ', '2ጢሞ'),
(56, 'Titus', 'ናብ ቲቶ', 'ቲቶ'),
(57, 'Philemon', 'ናብ ፊልሞና', 'ፊልሞ'),
(58, 'Hebrews', 'ናብ እብራውያን', 'እብ'),
(59, 'James', 'መልእኽቲ ያእቆብ', 'ያእ'),
(60, '1 Peter', 'ቀዳመይቲ መልእኽቲ ጴጥሮስ', '1ጴጥ'),
(61, '2 Peter', 'ካልኣይቲ መልእኽቲ ጴጥሮስ', '2ጴጥ'),
(62, '1 John', 'ቀዳመይቲ መልእኽቲ ዮሃንስ', '1ዮሃ'),
(63, '2 John', 'ካልኣይቲ መልእኽቲ ዮሃንስ', '2ዮሃ'),
(64, '3 John', 'ሳልሰይቲ መልእኽቲ ዮሃንስ', '3ዮሃ'),
(65, 'Jude', 'መልእኽቲ ይሁዳ', 'ይሁ'),
(66, 'Revelation', 'ራእይ ዮሃንስ', 'ራእ');

-- Tigrigna (translation index 2, the default). Matthew 1:5-6 is one merged row.
INSERT INTO VersesTIG (bookId, chapterId, verseNum, verseName, contentId, formatId, text) VALUES
(1, 1, 0, '0', 5, 2, 'ብሉይ ኪዳን'),
(1, 1, 0, '0', 0, 0, 'ኦሪት ዘፍጥረት'),
(1, 1, 0, '0', 1, 0, 'ምዕራፍ 1'),
(1, 1, 1, '0', 4, 0, 'ፍጥረት (ዮሃ 1፡1-5)'),
(1, 1, 1, '1', 2, 0, 'ኣብ መጀመርታ ኣምላኽ ሰማይን ምድርን ፈጠረ።'),
(1, 1, 2, '2', 2, 0, 'ምድሪ ድማ ባዶን ጥፍኣትን ነበረት፣ ጸልማት ኣብ ልዕሊ ዓሚቕ ነበረ፣ መንፈስ ኣምላኽ ድማ ኣብ ልዕሊ ማያት ይንቀሳቐስ ነበረ።'),
(1, 1, 3, '3', 2, 0, 'ኣምላኽ ድማ ብርሃን ይኹን በለ፣ ብርሃን ድማ ኰነ።'),
(1, 1, 4, '4', 2, 0, 'ኣምላኽ ነቲ ብርሃን ጽቡቕ ምዃኑ ረኣየ፣ ብርሃን ድማ ካብ ጸልማት ፈለየ።'),
(1, 1, 5, '5', 2, 1, 'ኣምላኽ ንብርሃን መዓልቲ ንጸልማት ድማ ለይቲ ኢሉ ሰመዮ።# ምሸትን ንግሆን ኰነ፣ ቀዳመይቲ መዓልቲ።'),
(1, 2, 0, '0', 1, 0, 'ምዕራፍ 2'),
(1, 2, 1, '0', 3, 0, 'ሻብዓይቲ መዓልቲ'),
(1, 2, 1, '1', 2, 0, 'ሰማይን ምድርን ኩሉ ሰራዊቶምን ተወድኡ።'),
(1, 2, 2, '2', 2, 0, 'ኣምላኽ ኣብ ሻብዓይቲ መዓልቲ ነቲ ዝገበሮ ግብሩ ወድኤ፣ ካብ ኩሉ ግብሩ ድማ ኣዕረፈ።'),
(1, 2, 3, '3', 2, 0, 'ኣምላኽ ንሻብዓይቲ መዓልቲ ባረኻ ቀደሳ ድማ።'),
(31, 1, 0, '0', 0, 0, 'ትንቢት ኣብድዩ'),
(31, 1, 0, '0', 1, 0, 'ምዕራፍ 1'),
(31, 1, 1, '1', 2, 3, 'ራእይ ኣብድዩ።# ጎይታ እግዚኣብሄር ብዛዕባ ኤዶም ከምዚ ይብል።'),
(31, 1, 2, '2', 2, 0, 'እንሆ ኣብ መንጎ ህዝብታት ንእሽቶ ገይረካ፣ ኣዝዩ ድማ ተናዒቕካ ኢኻ።'),
(31, 1, 3, '3', 2, 0, 'ትዕቢት ልብኻ ኣታለለካ።'),
(40, 1, 0, '0', 5, 2, 'ሓድሽ ኪዳን'),
(40, 1, 0, '0', 0, 0, 'ወንጌል ማቴዎስ'),
(40, 1, 0, '0', 1, 0, 'ምዕራፍ 1'),
(40, 1, 1, '0', 3, 0, 'ትውልዲ ኢየሱስ ክርስቶስ'),
(40, 1, 1, '1', 2, 0, 'መጽሓፍ ትውልዲ ኢየሱስ ክርስቶስ ወዲ ዳዊት ወዲ ኣብርሃም።'),
(40, 1, 2, '2', 2, 0, 'ኣብርሃም ንይስሃቕ ወለደ፣ ይስሃቕ ንያእቆብ ወለደ፣ ያእቆብ ንይሁዳን ነሕዋቱን ወለደ።'),
(40, 1, 3, '3', 2, 0, 'ይሁዳ ካብ ትዕማር ንፋሬስን ንዛራን ወለደ፣ ፋሬስ ንኤስሮም ወለደ፣ ኤስሮም ንኣራም ወለደ።'),
(40, 1, 4, '4', 2, 0, 'ኣራም ንኣሚናዳብ ወለደ፣ ኣሚናዳብ ንነኣሶን ወለደ፣ ነኣሶን ንሰልሞን ወለደ።'),
(40, 1, 5, '5-6', 2, 0, 'ሰልሞን ካብ ራኬብ ንቦኣዝ ወለደ፣ ቦኣዝ ካብ ሩት ንዖቤድ ወለደ፣ ዖቤድ ንእሴይ ወለደ፣ እሴይ ንንጉስ ዳዊት ወለደ።'),
(40, 5, 0, '0', 1, 0, 'ምዕራፍ 5'),
(40, 5, 1, '0', 3, 0, 'ስብከት ኣብ ከረን'),
(40, 5, 1, '1', 2, 0, 'ነቶም ብዙሓት ህዝቢ ምስ ረኣየ ናብ ከረን ደየበ፣ ምስ ተቐመጠ ድማ ደቀ መዛሙርቱ ናብኡ መጹ።'),
(40, 5, 2, '2', 2, 0, 'ኣፉ ከፊቱ ከምዚ ኢሉ መሃሮም።'),
(40, 5, 3, '3', 2, 7, 'ብጹኣን# ብመንፈስ ድኻታት ብጹኣን እዮም፣ መንግስቲ ሰማያት ናቶም እያ እሞ።'),
(40, 5, 4, '4', 2, 6, 'እቶም ዝሓዝኑ ብጹኣን እዮም፣ ¶ ክጸናንዑ እዮም እሞ።'),
(40, 5, 5, '5', 2, 4, 'ለዋሃት ብጹኣን እዮም፣ ንምድሪ ክወርስዋ እዮም እሞ።'),
(40, 5, 6, '6', 2, 5, 'ጽድቂ ዝጠምዩን ዝጸምኡን ብጹኣን እዮም፣# ክጸግቡ እዮም እሞ።'),
(43, 1, 0, '0', 0, 0, 'ወንጌል ዮሃንስ'),
(43, 1, 0, '0', 1, 0, 'ምዕራፍ 1'),
(43, 1, 1, '0', 4, 0, 'ቃል (ዘፍ 1፡1-2፡3)'),
(43, 1, 1, '1', 2, 2, 'ብመጀመርታ ቃል ነበረ፣ ¶ እቲ ቃል ምስ ኣምላኽ ነበረ፣ ¶ እቲ ቃል ኣምላኽ ነበረ።'),
(43, 1, 2, '2', 2, 0, 'ንሱ ብመጀመርታ ምስ ኣምላኽ ነበረ።'),
(43, 1, 3, '3', 2, 0, 'ኩሉ ብእኡ ኰነ፣ ካብቲ ዝኾነ ድማ ብዘይካኡ ሓደ እኳ ዝኾነ የልቦን።'),
(43, 1, 4, '4', 2, 0, 'ህይወት ኣብኡ ነበረት፣ እታ ህይወት ድማ ብርሃን ሰብ ነበረት።'),
(43, 1, 5, '5', 2, 0, 'እቲ ብርሃን ኣብ ጸልማት የብርህ፣ ጸልማት ግና ኣይሰዓሮን።'),
(43, 3, 0, '0', 1, 0, 'ምዕራፍ 3'),
(43, 3, 1, '0', 3, 0, 'ኢየሱስን ኒቆዲሞስን'),
(43, 3, 1, '1', 2, 0, 'ካብ ፈሪሳውያን ኒቆዲሞስ ዝበሃል ሓለቓ ኣይሁድ ሓደ ሰብኣይ ነበረ።'),
(43, 3, 2, '2', 2, 0, 'ንሱ ብለይቲ ናብ ኢየሱስ መጺኡ፣ ረቢ፣ ካብ ኣምላኽ ዝመጻእካ መምህር ምዃንካ ንፈልጥ ኢና፣ በሎ።'),
(43, 3, 3, '3', 2, 8, 'ኢየሱስ መሊሱ ከምዚ በሎ፣ <ብሓቂ ብሓቂ እብለካ ኣለኹ፣ ሰብ ዳግማይ እንተ ዘይተወልደ መንግስቲ ኣምላኽ ኪርኢ ኣይክእልን እዩ።>');

-- Ge'ez (translation index 3). Matthew 1:5-6 is one merged row.
INSERT INTO VersesGEZ (bookId, chapterId, verseNum, verseName, contentId, formatId, text) VALUES
(1, 1, 0, '0', 5, 2, 'ብሉይ ኪዳን'),
(1, 1, 0, '0', 0, 0, 'ኦሪት ዘልደት'),
(1, 1, 0, '0', 1, 0, 'ምዕራፍ 1'),
(1, 1, 1, '0', 4, 0, 'ፍጥረት (ዮሐ 1፡1-5)'),
(1, 1, 1, '1', 2, 0, 'ቀዳሚ ገብረ እግዚአብሔር ሰማየ ወምድረ።'),
(1, 1, 2, '2', 2, 0, 'ወምድርሰ ኢታስተርኢ ወኢኮነት ድልውተ ወጽልመት መልዕልተ ቀላይ ወመንፈሰ እግዚአብሔር ይጼልል መልዕልተ ማይ።'),
(1, 1, 3, '3', 2, 0, 'ወይቤ እግዚአብሔር ለይኩን ብርሃን ወኮነ ብርሃን።'),
(1, 1, 4, '4', 2, 0, 'ወርእዮ እግዚአብሔር ለብርሃን ከመ ሠናይ ወፈለጠ እግዚአብሔር ማእከለ ብርሃን ወማእከለ ጽልመት።'),
(1, 1, 5, '5', 2, 1, 'ወሰመዮ እግዚአብሔር ለብርሃን ዕለተ ወለጽልመት ሌሊተ።# ወኮነ ሌሊተ ወኮነ ጽባሐ ዕለተ እሑድ።'),
(1, 2, 0, '0', 1, 0, 'ምዕራፍ 2'),
(1, 2, 1, '0', 3, 0, 'ሰንበት'),
(1, 2, 1, '1', 2, 0, 'ወተፈጸመ ሰማይ ወምድር ወኩሉ ሠርጉ።'),
(1, 2, 2, '2', 2, 0, 'ወፈጸመ እግዚአብሔር ኩሎ ግብሮ ዘገብረ ወአዕረፈ በሳብዕት ዕለት እምኩሉ ግብሩ።'),
(1, 2, 3, '3', 2, 0, 'ወባረካ እግዚአብሔር ለሳብዕት ዕለት ወቀደሳ።'),
(31, 1, 0, '0', 0, 0, 'ትንቢተ አብድዩ'),
(31, 1, 0, '0', 1, 0, 'ምዕራፍ 1'),
(31, 1, 1, '1', 2, 3, 'ራእየ አብድዩ።# ከመዝ ይቤ እግዚአብሔር አምላክ በእንተ ኤዶም።'),
(31, 1, 2, '2', 2, 0, 'ናሁ ወሐድኩከ በውስተ አሕዛብ ወምኑን አንተ ጥቀ።'),
(31, 1, 3, '3', 2, 0, 'ትዕቢተ ልብከ አስሐተከ።'),
(40, 1, 0, '0', 5, 2, 'ሐዲስ ኪዳን'),
(40, 1, 0, '0', 0, 0, 'ወንጌል ዘማቴዎስ'),
(40, 1, 0, '0', 1, 0, 'ምዕራፍ 1'),
(40, 1, 1, '0', 3, 0, 'ልደቱ ለኢየሱስ ክርስቶስ'),
(40, 1, 1, '1', 2, 0, 'መጽሐፈ ልደቱ ለኢየሱስ ክርስቶስ ወልደ ዳዊት ወልደ አብርሃም።'),
(40, 1, 2, '2', 2, 0, 'አብርሃም ወለዶ ለይስሐቅ ወይስሐቅ ወለዶ ለያዕቆብ ወያዕቆብ ወለዶሙ ለይሁዳ ወለአኃዊሁ።'),
(40, 1, 3, '3', 2, 0, 'ወይሁዳ ወለዶሙ ለፋሬስ ወለዛራ እምትዕማር ወፋሬስ ወለዶ ለኤስሮም ወኤስሮም ወለዶ ለአራም።'),
(40, 1, 4, '4', 2, 0, 'ወአራም ወለዶ ለአሚናዳብ ወአሚናዳብ ወለዶ ለነአሶን ወነአሶን ወለዶ ለሰልሞን።'),
(40, 1, 5, '5-6', 2, 0, 'ወሰልሞን ወለዶ ለቦኤዝ እምራኬብ ወቦኤዝ ወለዶ ለኢዮቤድ እምሩት ወኢዮቤድ ወለዶ ለእሴይ ወእሴይ ወለዶ ለዳዊት ንጉሥ።'),
(40, 5, 0, '0', 1, 0, 'ምዕራፍ 5'),
(40, 5, 1, '0', 3, 0, 'ትምህርት ዘውስተ ደብር'),
(40, 5, 1, '1', 2, 0, 'ወሶበ ርእየ ሰብአ ዐርገ ውስተ ደብር ወነበረ ወቀርቡ ኀቤሁ አርዳኢሁ።'),
(40, 5, 2, '2', 2, 0, 'ወከሠተ አፉሁ ወመሀሮሙ እንዘ ይብል።'),
(40, 5, 3, '3', 2, 7, 'ብፁዓን# ብፁዓን ነዳያን በመንፈስ እስመ ሎሙ ይእቲ መንግሥተ ሰማያት።'),
(40, 5, 4, '4', 2, 6, 'ብፁዓን እለ ይላሕዉ ¶ እስመ እሙንቱ ይትፌሥሑ።'),
(40, 5, 5, '5', 2, 4, 'ብፁዓን የዋሃን እስመ እሙንቱ ይወርስዋ ለምድር።'),
(40, 5, 6, '6', 2, 5, 'ብፁዓን እለ ይርኅቡ ወይጸምኡ ለጽድቅ# እስመ እሙንቱ ይጸግቡ።'),
(43, 1, 0, '0', 0, 0, 'ወንጌል ዘዮሐንስ'),
(43, 1, 0, '0', 1, 0, 'ምዕራፍ 1'),
(43, 1, 1, '0', 4, 0, 'ቃል (ዘፍ 1፡1-2፡3)'),
(43, 1, 1, '1', 2, 2, 'ቀዳሚሁ ቃል ውእቱ ¶ ወውእቱ ቃል ኀበ እግዚአብሔር ውእቱ ¶ ወእግዚአብሔር ውእቱ ቃል።'),
(43, 1, 2, '2', 2, 0, 'ወውእቱ ቀዳሚሁ ኀበ እግዚአብሔር ውእቱ።'),
(43, 1, 3, '3', 2, 0, 'ኩሉ ቦቱ ኮነ ወዘእንበሌሁሰ አልቦ ዘኮነ።'),
(43, 1, 4, '4', 2, 0, 'ቦቱ ሕይወት ውእቱ ወሕይወትሰ ብርሃኑ ለእጓለ እመሕያው።'),
(43, 1, 5, '5', 2, 0, 'ወብርሃንሰ ውስተ ጽልመት ያበርህ ወጽልመትሰ ኢረከቦ።'),
(43, 3, 0, '0', 1, 0, 'ምዕራፍ 3'),
(43, 3, 1, '0', 3, 0, 'ኢየሱስ ወኒቆዲሞስ'),
(43, 3, 1, '1', 2, 0, 'ወሀሎ አሐዱ ብእሲ እምፈሪሳውያን ዘስሙ ኒቆዲሞስ መልአከ አይሁድ።'),
(43, 3, 2, '2', 2, 0, 'ወመጽአ ኀበ ኢየሱስ ሌሊተ ወይቤሎ ረቢ ነአምር ከመ እምኀበ እግዚአብሔር መጻእከ መምህር።'),
(43, 3, 3, '3', 2, 8, 'ወአውሥአ ኢየሱስ ወይቤሎ <አማን አማን እብለከ ዘኢተወልደ ዳግመ ኢይክል ርእዮታ ለመንግሥተ እግዚአብሔር።>');

-- King James Version (translation index 4).
INSERT INTO VersesKJV (bookId, chapterId, verseNum, verseName, contentId, formatId, text) VALUES
(1, 1, 0, '0', 5, 2, 'THE OLD TESTAMENT'),
(1, 1, 0, '0', 0, 0, 'THE FIRST BOOK OF MOSES, CALLED GENESIS'),
(1, 1, 0, '0', 1, 0, 'Chapter 1'),
(1, 1, 1, '0', 4, 0, 'The Creation (John 1:1-5)'),
(1, 1, 1, '1', 2, 0, 'In the beginning God created the heaven and the earth.'),
(1, 1, 2, '2', 2, 0, 'And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.'),
(1, 1, 3, '3', 2, 0, 'And God said, Let there be light: and there was light.'),
(1, 1, 4, '4', 2, 0, 'And God saw the light, that it was good: and God divided the light from the darkness.'),
(1, 1, 5, '5', 2, 1, 'And God called the light Day, and the darkness he called Night.# And the evening and the morning were the first day.'),
(1, 2, 0, '0', 1, 0, 'Chapter 2'),
(1, 2, 1, '0', 3, 0, 'The Seventh Day'),
(1, 2, 1, '1', 2, 0, 'Thus the heavens and the earth were finished, and all the host of them.'),
(1, 2, 2, '2', 2, 0, 'And on the seventh day God ended his work which he had made; and he rested on the seventh day from all his work which he had made.'),
(1, 2, 3, '3', 2, 0, 'And God blessed the seventh day, and sanctified it: because that in it he had rested from all his work which God created and made.'),
(31, 1, 0, '0', 0, 0, 'OBADIAH'),
(31, 1, 0, '0', 1, 0, 'Chapter 1'),
(31, 1, 1, '1', 2, 3, 'The vision of Obadiah.# Thus saith the Lord GOD concerning Edom; We have heard a rumour from the LORD, and an ambassador is sent among the heathen, Arise ye, and let us rise up against her in battle.'),
(31, 1, 2, '2', 2, 0, 'Behold, I have made thee small among the heathen: thou art greatly despised.'),
(31, 1, 3, '3', 2, 0, 'The pride of thine heart hath deceived thee, thou that dwellest in the clefts of the rock, whose habitation is high; that saith in his heart, Who shall bring me down to the ground?'),
(40, 1, 0, '0', 5, 2, 'THE NEW TESTAMENT'),
(40, 1, 0, '0', 0, 0, 'THE GOSPEL ACCORDING TO ST. MATTHEW'),
(40, 1, 0, '0', 1, 0, 'Chapter 1'),
(40, 1, 1, '0', 3, 0, 'The Genealogy of Jesus Christ'),
(40, 1, 1, '1', 2, 0, 'The book of the generation of Jesus Christ, the son of David, the son of Abraham.'),
(40, 1, 2, '2', 2, 0, 'Abraham begat Isaac; and Isaac begat Jacob; and Jacob begat Judas and his brethren;'),
(40, 1, 3, '3', 2, 0, 'And Judas begat Phares and Zara of Thamar; and Phares begat Esrom; and Esrom begat Aram;'),
(40, 1, 4, '4', 2, 0, 'And Aram begat Aminadab; and Aminadab begat Naasson; and Naasson begat Salmon;'),
(40, 1, 5, '5', 2, 0, 'And Salmon begat Booz of Rachab; and Booz begat Obed of Ruth; and Obed begat Jesse;'),
(40, 1, 6, '6', 2, 0, 'And Jesse begat David the king; and David the king begat Solomon of her that had been the wife of Urias;'),
(40, 5, 0, '0', 1, 0, 'Chapter 5'),
(40, 5, 1, '0', 3, 0, 'The Sermon on the Mount'),
(40, 5, 1, '1', 2, 0, 'And seeing the multitudes, he went up into a mountain: and when he was set, his disciples came unto him:'),
(40, 5, 2, '2', 2, 0, 'And he opened his mouth, and taught them, saying,'),
(40, 5, 3, '3', 2, 7, 'The Beatitudes# Blessed are the poor in spirit: for theirs is the kingdom of heaven.'),
(40, 5, 4, '4', 2, 6, 'Blessed are they that mourn: ¶ for they shall be comforted.'),
(40, 5, 5, '5', 2, 4, 'Blessed are the meek: for they shall inherit the earth.'),
(40, 5, 6, '6', 2, 5, 'Blessed are they which do hunger and thirst after righteousness:# for they shall be filled.'),
(43, 1, 0, '0', 0, 0, 'THE GOSPEL ACCORDING TO ST. JOHN'),
(43, 1, 0, '0', 1, 0, 'Chapter 1'),
(43, 1, 1, '0', 4, 0, 'The Word (Genesis 1:1-2:3)'),
(43, 1, 1, '1', 2, 2, 'In the beginning was the Word, ¶ and the Word was with God, ¶ and the Word was God.'),
(43, 1, 2, '2', 2, 0, 'The same was in the beginning with God.'),
(43, 1, 3, '3', 2, 0, 'All things were made by him; and without him was not any thing made that was made.'),
(43, 1, 4, '4', 2, 0, 'In him was life; and the life was the light of men.'),
(43, 1, 5, '5', 2, 0, 'And the light shineth in darkness; and the darkness comprehended it not.'),
(43, 3, 0, '0', 1, 0, 'Chapter 3'),
(43, 3, 1, '0', 3, 0, 'Jesus and Nicodemus'),
(43, 3, 1, '1', 2, 0, 'There was a man of the Pharisees, named Nicodemus, a ruler of the Jews:'),
(43, 3, 2, '2', 2, 0, 'The same came to Jesus by night, and said unto him, Rabbi, we know that thou art a teacher come from God: for no man can do these miracles that thou doest, except God be with him.'),
(43, 3, 3, '3', 2, 8, 'Jesus answered and said unto him, <Verily, verily, I say unto thee, Except a man be born again, he cannot see the kingdom of God.>');

-- American Standard Version (translation index 5).
INSERT INTO VersesASV (bookId, chapterId, verseNum, verseName, contentId, formatId, text) VALUES
(1, 1, 0, '0', 5, 2, 'THE OLD TESTAMENT'),
(1, 1, 0, '0', 0, 0, 'THE FIRST BOOK OF MOSES, COMMONLY CALLED GENESIS'),
(1, 1, 0, '0', 1, 0, 'Chapter 1'),
(1, 1, 1, '0', 4, 0, 'The Creation (John 1:1-5)'),
(1, 1, 1, '1', 2, 0, 'In the beginning God created the heavens and the earth.'),
(1, 1, 2, '2', 2, 0, 'And the earth was waste and void; and darkness was upon the face of the deep: and the Spirit of God moved upon the face of the waters.'),
(1, 1, 3, '3', 2, 0, 'And God said, Let there be light: and there was light.'),
(1, 1, 4, '4', 2, 0, 'And God saw the light, that it was good: and God divided the light from the darkness.'),
(1, 1, 5, '5', 2, 1, 'And God called the light Day, and the darkness he called Night.# And there was evening and there was morning, one day.'),
(1, 2, 0, '0', 1, 0, 'Chapter 2'),
(1, 2, 1, '0', 3, 0, 'The Seventh Day'),
(1, 2, 1, '1', 2, 0, 'And the heavens and the earth were finished, and all the host of them.'),
(1, 2, 2, '2', 2, 0, 'And on the seventh day God finished his work which he had made; and he rested on the seventh day from all his work which he had made.'),
(1, 2, 3, '3', 2, 0, 'And God blessed the seventh day, and hallowed it; because that in it he rested from all his work which God had created and made.'),
(31, 1, 0, '0', 0, 0, 'OBADIAH'),
(31, 1, 0, '0', 1, 0, 'Chapter 1'),
(31, 1, 1, '1', 2, 3, 'The vision of Obadiah.# Thus saith the Lord Jehovah concerning Edom: We have heard tidings from Jehovah, and an ambassador is sent among the nations, saying, Arise ye, and let us rise up against her in battle.'),
(31, 1, 2, '2', 2, 0, 'Behold, I have made thee small among the nations: thou art greatly despised.'),
(31, 1, 3, '3', 2, 0, 'The pride of thy heart hath deceived thee, O thou that dwellest in the clefts of the rock, whose habitation is high; that saith in his heart, Who shall bring me down to the ground?'),
(40, 1, 0, '0', 5, 2, 'THE NEW TESTAMENT'),
(40, 1, 0, '0', 0, 0, 'THE GOSPEL ACCORDING TO MATTHEW'),
(40, 1, 0, '0', 1, 0, 'Chapter 1'),
(40, 1, 1, '0', 3, 0, 'The Genealogy of Jesus Christ'),
(40, 1, 1, '1', 2, 0, 'The book of the generation of Jesus Christ, the son of David, the son of Abraham.'),
(40, 1, 2, '2', 2, 0, 'Abraham begat Isaac; and Isaac begat Jacob; and Jacob begat Judah and his brethren;'),
(40, 1, 3, '3', 2, 0, 'and Judah begat Perez and Zerah of Tamar; and Perez begat Hezron; and Hezron begat Ram;'),
(40, 1, 4, '4', 2, 0, 'and Ram begat Amminadab; and Amminadab begat Nahshon; and Nahshon begat Salmon;'),
(40, 1, 5, '5', 2, 0, 'and Salmon begat Boaz of Rahab; and Boaz begat Obed of Ruth; and Obed begat Jesse;'),
(40, 1, 6, '6', 2, 0, 'and Jesse begat David the king. And David begat Solomon of her that had been the wife of Uriah;'),
(40, 5, 0, '0', 1, 0, 'Chapter 5'),
(40, 5, 1, '0', 3, 0, 'The Sermon on the Mount'),
(40, 5, 1, '1', 2, 0, 'And seeing the multitudes, he went up into the mountain: and when he had sat down, his disciples came unto him:'),
(40, 5, 2, '2', 2, 0, 'and he opened his mouth and taught them, saying,'),
(40, 5, 3, '3', 2, 7, 'The Beatitudes# Blessed are the poor in spirit: for theirs is the kingdom of heaven.'),
(40, 5, 4, '4', 2, 6, 'Blessed are they that mourn: ¶ for they shall be comforted.'),
(40, 5, 5, '5', 2, 4, 'Blessed are the meek: for they shall inherit the earth.'),
(40, 5, 6, '6', 2, 5, 'Blessed are they that hunger and thirst after righteousness:# for they shall be filled.'),
(43, 1, 0, '0', 0, 0, 'THE GOSPEL ACCORDING TO JOHN'),
(43, 1, 0, '0', 1, 0, 'Chapter 1'),
(43, 1, 1, '0', 4, 0, 'The Word (Genesis 1:1-2:3)'),
(43, 1, 1, '1', 2, 2, 'In the beginning was the Word, ¶ and the Word was with God, ¶ and the Word was God.'),
(43, 1, 2, '2', 2, 0, 'The same was in the beginning with God.'),
(43, 1, 3, '3', 2, 0, 'All things were made through him; and without him was not anything made that hath been made.'),
(43, 1, 4, '4', 2, 0, 'In him was life; and the life was the light of men.'),
(43, 1, 5, '5', 2, 0, 'And the light shineth in the darkness; and the darkness apprehended it not.'),
(43, 3, 0, '0', 1, 0, 'Chapter 3'),
(43, 3, 1, '0', 3, 0, 'Jesus and Nicodemus'),
(43, 3, 1, '1', 2, 0, 'Now there was a man of the Pharisees, named Nicodemus, a ruler of the Jews:'),
(43, 3, 2, '2', 2, 0, 'the same came unto him by night, and said to him, Rabbi, we know that thou art a teacher come from God; for no one can do these signs that thou doest, except God be with him.'),
(43, 3, 3, '3', 2, 8, 'Jesus answered and said unto him, <Verily, verily, I say unto thee, Except one be born anew, he cannot see the kingdom of God.>');

INSERT INTO CrossReferences (vid, svid, evid, rank) VALUES
(1001001, 43001001, 43001003, 5),
(1001003, 43001004, 43001005, 3),
(43001001, 1001001, 0, 5),
(43001001, 1001001, 1002003, 3),
(43001003, 1001001, 0, 4),
(43001003, 1002001, 1002003, 2),
(43001004, 1001003, 0, 2),
(40001001, 40001006, 0, 1);

INSERT INTO VerseLinksTIG (bookId, chapterId, verseNum, refList) VALUES
(1, 1, 1, '43/1/1-5'),
(43, 1, 1, '1/1/1-2/3');
INSERT INTO VerseLinksGEZ (bookId, chapterId, verseNum, refList) VALUES
(1, 1, 1, '43/1/1-5'),
(43, 1, 1, '1/1/1-2/3');

COMMIT;
