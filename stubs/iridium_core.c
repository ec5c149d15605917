/*
 * Stand-in for libiRidium.so, the native core of i2 Control (its renderer and engine), which is
 * not rebuilt here. It defines every native method of com.welnetra.workdata.IridiumLib, logs each
 * call with its arguments through android.util.Log under the tag "iRidiumCore", and returns 0,
 * false or null. Calls made every frame or audio buffer (coreWork, coreRedraw, getToast, record,
 * cameraFrame) are logged only the first time after each init.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define FN(name) Java_com_welnetra_workdata_IridiumLib_##name

enum { ONCE_WORK, ONCE_REDRAW, ONCE_TOAST, ONCE_RECORD, ONCE_CAMERA, ONCE_COUNT };
static int logged[ONCE_COUNT];

static void say(JNIEnv *env, const char *fmt, ...)
{
    char line[1024];
    va_list args;
    va_start(args, fmt);
    vsnprintf(line, sizeof line, fmt, args);
    va_end(args);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL)
        return;
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
            "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "iRidiumCore");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

static int first(int which)
{
    if (logged[which])
        return 0;
    logged[which] = 1;
    return 1;
}

/* Copies a Java string into buf as modified UTF-8; null becomes "null". */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size)
{
    if (s == NULL)
        return "null";
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

#define TEXT(s, buf) text(env, s, buf, sizeof buf)
#define PLAIN(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c) { say(env, #name); }

JNIEXPORT jint JNICALL FN(getVibro)(JNIEnv *env, jclass c) { say(env, "getVibro"); return 0; }
JNIEXPORT jint JNICALL FN(getVibrate)(JNIEnv *env, jclass c) { say(env, "getVibrate"); return 0; }
JNIEXPORT jstring JNICALL FN(getNotify)(JNIEnv *env, jclass c) { say(env, "getNotify"); return NULL; }

JNIEXPORT jstring JNICALL FN(getToast)(JNIEnv *env, jclass c)
{
    if (first(ONCE_TOAST))
        say(env, "getToast");
    return NULL;
}

JNIEXPORT void JNICALL FN(init)(JNIEnv *env, jclass c, jint w, jint h, jfloat xdpi, jfloat ydpi,
        jint ori, jstring doc, jstring res, jstring id, jstring name, jstring host, jint ip)
{
    char d[256], r[256], i[128], n[128], hn[128];
    memset(logged, 0, sizeof logged);
    say(env, "init %d %d %g %g %d %s %s %s %s %s %d", w, h, xdpi, ydpi, ori, TEXT(doc, d),
        TEXT(res, r), TEXT(id, i), TEXT(name, n), TEXT(host, hn), ip);
}

PLAIN(deinit)
PLAIN(WillResignActive)
PLAIN(BecomeActive)
PLAIN(WillTerminate)
PLAIN(pause)
PLAIN(resume)
PLAIN(callSystemMenu)
PLAIN(KeepAlive)
PLAIN(onTouchCancel)

JNIEXPORT void JNICALL FN(RecieveNotify)(JNIEnv *env, jclass c, jstring sender, jstring data)
{
    char s[256], d[512];
    say(env, "RecieveNotify %s %s", TEXT(sender, s), TEXT(data, d));
}

JNIEXPORT void JNICALL FN(RecieveScheme)(JNIEnv *env, jclass c, jstring scheme, jint mode,
        jstring data)
{
    char s[256], d[512];
    say(env, "RecieveScheme %s %d %s", TEXT(scheme, s), mode, TEXT(data, d));
}

JNIEXPORT void JNICALL FN(coreRedraw)(JNIEnv *env, jclass c)
{
    if (first(ONCE_REDRAW))
        say(env, "coreRedraw");
}

JNIEXPORT void JNICALL FN(coreWork)(JNIEnv *env, jclass c)
{
    if (first(ONCE_WORK))
        say(env, "coreWork");
}

JNIEXPORT void JNICALL FN(Shake)(JNIEnv *env, jclass c, jboolean state)
{
    say(env, "Shake %s", state ? "true" : "false");
}

JNIEXPORT void JNICALL FN(Battery)(JNIEnv *env, jclass c, jint state, jint level)
{
    say(env, "Battery %d %d", state, level);
}

JNIEXPORT void JNICALL FN(Orientation)(JNIEnv *env, jclass c, jint ori) { say(env, "Orientation %d", ori); }
JNIEXPORT void JNICALL FN(setVolume)(JNIEnv *env, jclass c, jint v) { say(env, "setVolume %d", v); }
JNIEXPORT void JNICALL FN(setBrightness)(JNIEnv *env, jclass c, jint b) { say(env, "setBrightness %d", b); }

JNIEXPORT jboolean JNICALL FN(setOrientation)(JNIEnv *env, jclass c, jint ori)
{
    say(env, "setOrientation %d", ori);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(record)(JNIEnv *env, jclass c, jshortArray buffer, jint end)
{
    if (first(ONCE_RECORD))
        say(env, "record %d of %d", end, buffer ? (*env)->GetArrayLength(env, buffer) : 0);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL FN(NetStatus)(JNIEnv *env, jclass c, jint type, jboolean state)
{
    say(env, "NetStatus %d %s", type, state ? "true" : "false");
}

JNIEXPORT jboolean JNICALL FN(RequestBackGround)(JNIEnv *env, jclass c)
{
    say(env, "RequestBackGround");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL FN(multitouch)(JNIEnv *env, jclass c, jint type, jint id, jfloat x,
        jfloat y, jint ts)
{
    say(env, "multitouch %d %d %g %g %d", type, id, x, y, ts);
}

JNIEXPORT void JNICALL FN(touch)(JNIEnv *env, jclass c, jint type, jfloat x, jfloat y)
{
    say(env, "touch %d %g %g", type, x, y);
}

JNIEXPORT void JNICALL FN(Location)(JNIEnv *env, jclass c, jdouble lat, jdouble lon, jdouble alt,
        jdouble acc, jdouble speed)
{
    say(env, "Location %g %g %g %g %g", lat, lon, alt, acc, speed);
}

JNIEXPORT void JNICALL FN(onKeyDown)(JNIEnv *env, jclass c, jint key, jchar ch, jint scan)
{
    say(env, "onKeyDown %d %d %d", key, ch, scan);
}

JNIEXPORT void JNICALL FN(onKeyUp)(JNIEnv *env, jclass c, jint key, jchar ch, jint scan)
{
    say(env, "onKeyUp %d %d %d", key, ch, scan);
}

JNIEXPORT jboolean JNICALL FN(BackPress)(JNIEnv *env, jclass c)
{
    say(env, "BackPress");
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(MenuPress)(JNIEnv *env, jclass c)
{
    say(env, "MenuPress");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL FN(onInsertText)(JNIEnv *env, jclass c, jstring s)
{
    char t[512];
    say(env, "onInsertText %s", TEXT(s, t));
}

JNIEXPORT void JNICALL FN(compas)(JNIEnv *env, jclass c, jfloat w, jfloat x, jfloat y)
{
    say(env, "compas %g %g %g", w, x, y);
}

JNIEXPORT void JNICALL FN(gyroscope)(JNIEnv *env, jclass c, jfloat w, jfloat x, jfloat y)
{
    say(env, "gyroscope %g %g %g", w, x, y);
}

JNIEXPORT void JNICALL FN(accelerometer)(JNIEnv *env, jclass c, jfloat w, jfloat x, jfloat y)
{
    say(env, "accelerometer %g %g %g", w, x, y);
}

JNIEXPORT void JNICALL FN(light)(JNIEnv *env, jclass c, jfloat w) { say(env, "light %g", w); }

JNIEXPORT void JNICALL FN(magnetic)(JNIEnv *env, jclass c, jfloat w, jfloat x, jfloat y)
{
    say(env, "magnetic %g %g %g", w, x, y);
}

JNIEXPORT void JNICALL FN(cameraFrame)(JNIEnv *env, jclass c, jstring name, jint w, jint h,
        jint pitch, jint format, jbyteArray data)
{
    char n[256];
    if (first(ONCE_CAMERA))
        say(env, "cameraFrame %s %d %d %d %d %d", TEXT(name, n), w, h, pitch, format,
            data ? (*env)->GetArrayLength(env, data) : 0);
}
