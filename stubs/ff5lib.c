/*
 * Stand-in for the native game engine ff5lib (the engine is not rebuilt). It holds the natives
 * that the Java code calls, and each prints one line naming the call and its arguments. When the
 * environment variable FF5LIB_LOG names a file, each line is also appended to it.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#define MAIN(name) Java_com_valvirio_android_1googleplay_FFV_1GP_MainActivity_##name
#define PAD(name) Java_net_lorvivik_util_PadInput_##name

static void say(const char *format, ...) {
    char line[128];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    printf("ff5lib %s\n", line);
    fflush(stdout);
    const char *path = getenv("FF5LIB_LOG");
    FILE *log = path ? fopen(path, "a") : NULL;
    if (log) {
        fprintf(log, "ff5lib %s\n", line);
        fclose(log);
    }
}

JNIEXPORT jint JNICALL MAIN(init)(JNIEnv *env, jobject self) { say("init"); return 0; }
JNIEXPORT void JNICALL MAIN(render)(JNIEnv *env, jobject self) { say("render"); }
JNIEXPORT void JNICALL MAIN(pause)(JNIEnv *env, jobject self) { say("pause"); }
JNIEXPORT void JNICALL MAIN(resume)(JNIEnv *env, jobject self) { say("resume"); }
JNIEXPORT void JNICALL MAIN(quit)(JNIEnv *env, jobject self) { say("quit"); }
JNIEXPORT void JNICALL MAIN(glrelease)(JNIEnv *env, jobject self) { say("glrelease"); }

JNIEXPORT void JNICALL MAIN(sizeChange)(JNIEnv *env, jobject self, jint width, jint height) {
    say("sizeChange %d %d", (int) width, (int) height);
}

JNIEXPORT void JNICALL MAIN(touch)(JNIEnv *env, jobject self, jint type, jint index, jfloat x, jfloat y) {
    say("touch %d %d %.1f %.1f", (int) type, (int) index, (double) x, (double) y);
}

JNIEXPORT void JNICALL PAD(Initialize)(JNIEnv *env, jclass cls) { say("Initialize"); }
JNIEXPORT void JNICALL PAD(Clear)(JNIEnv *env, jclass cls) { say("Clear"); }

JNIEXPORT void JNICALL PAD(OnPressKey)(JNIEnv *env, jclass cls, jint code) {
    say("OnPressKey %d", (int) code);
}

JNIEXPORT void JNICALL PAD(OnReleaseKey)(JNIEnv *env, jclass cls, jint code) {
    say("OnReleaseKey %d", (int) code);
}
