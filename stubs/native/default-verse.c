/*
 * Stand-in for the native library default-verse (stubs/, see README). The real library holds the
 * database key, which stays hidden; the bundled database here is not encrypted, so this one
 * returns no key (an empty string) and decodes nothing.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_fenrelix_Bible_BibleApp_bibleDefaultVerse(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}
